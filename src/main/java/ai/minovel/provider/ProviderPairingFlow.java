/*
 * Runs device pairing against a gateway as a two-step blocking exchange and returns the decoded
 * ProviderPairingResult. It POSTs the pairing code to the begin endpoint and decodes a
 * PairingHandshake. Only when the status is awaiting_device_info and the handshake token is
 * non-blank does it POST that token, plus the device details, to the complete endpoint. Both steps
 * share the PairingClient's OkHttpClient and lazy Json codec. A non-success response at either
 * step becomes an IOException whose message comes from describePairingError. invoke builds a fresh
 * instance through create and runs invokeSuspend directly, so each call repeats the whole
 * exchange.
 */
package ai.minovel.provider;

import java.io.IOException;

import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;
import kotlin.coroutines.Continuation;
import unnamed.DeviceInfo;
import unnamed.Errors;
import kotlin.Result.Failure;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import kotlinx.serialization.json.Json;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import unnamed.RequestBuilder;
import okhttp3.internal.connection.RealCall;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.ResultKt;
import unnamed.ResultUtils;
import unnamed.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ProviderPairingFlow
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final String $gateway;
    public final PairingClient $client;
    public final String $pairingCode;

    public ProviderPairingFlow(String $gateway, PairingClient $client, String $pairingCode, Continuation completion) {
        super(2, completion);
        this.$gateway = $gateway;
        this.$client = $client;
        this.$pairingCode = $pairingCode;
    }

    /**
     * Copies the three captured values into a new instance tied to the given completion; the value
     * argument is not used.
     */
    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new ProviderPairingFlow($gateway, $client, $pairingCode, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // A failed result passed in on resume is rethrown here, before any request is sent.
            ResultKt.throwOnFailure(result);
            char[] trimChars = {'/'};
            // trimEnd strips every trailing slash, so a gateway ending in two slashes still joins
            // the endpoint paths with exactly one.
            String baseUrl = StringsKt.trimEnd($gateway, trimChars);
            String beginUrl = baseUrl + "/api/provider/pair";
            BeginPairingRequest beginRequest = new BeginPairingRequest($pairingCode);
            Request.Builder beginBuilder = new Request.Builder();
            beginBuilder.url(beginUrl);
            PairingClient client = $client;
            Json json = (Json) client.json.getValue();
            String beginBody = json.encodeToString(BeginPairingRequest.Companion.serializer(), beginRequest);
            beginBuilder.method("POST", RequestBody.create(beginBody, MediaType.get("application/json")));
            Request beginHttpRequest = beginBuilder.build();
            OkHttpClient httpClient = client.httpClient;
            // execute blocks the calling thread until the response arrives, and the response must
            // be closed on every path, which the code below does.
            Response beginResponse = new RealCall(httpClient, beginHttpRequest, false).execute();
            Throwable failure;
            // Any throwable while reading or checking the begin response leaves this block with
            // failure set. The code after the block then closes the response and rethrows that
            // throwable.
            readBegin: {
                String payload;
                try {
                    ResponseBody responseBody = beginResponse.body();
                    if (responseBody != null) {
                        payload = responseBody.string();
                    } else {
                        payload = null;
                    }
                } catch (Throwable e) {
                    failure = e;
                    break readBegin;
                }
                String confirmationPayload = "";
                Object handshakeResult;
                try {
                    if (payload == null) {
                        // A missing body is treated as empty text. That text fails to decode, so
                        // it takes either the error path or the invalid-data path.
                        payload = "";
                    }
                    if (!beginResponse.isSuccessful()) {
                        Object errorResult;
                        try {
                            errorResult = json.decodeFromString(PairingError.Companion.serializer(), payload);
                        } catch (Throwable decodeError) {
                            errorResult = new Failure(decodeError);
                        }
                        // When the error body does not decode, the error is null and
                        // describePairingError falls back to the generic message with the status
                        // code.
                        PairingError error = (PairingError) (errorResult instanceof Failure ? null : errorResult);
                        throw new IOException(PairingClient.describePairingError(client, error, beginResponse.code()));
                    }
                    try {
                        handshakeResult = json.decodeFromString(PairingHandshake.Companion.serializer(), payload);
                    } catch (Throwable decodeError) {
                        handshakeResult = new Failure(decodeError);
                    }
                    // A decode failure becomes an IOException with the decode error as its cause,
                    // so bad handshake JSON surfaces as an IOException rather than a serialization
                    // error.
                    Throwable decodeFailure = ResultUtils.exceptionOrNull(handshakeResult);
                    if (decodeFailure != null) {
                        throw new IOException("Gateway returned invalid pairing data", decodeFailure);
                    }
                } catch (Throwable e) {
                    failure = e;
                    break readBegin;
                }
                // On the success path the begin response is closed here, before the second request
                // starts.
                beginResponse.close();
                PairingHandshake handshake = (PairingHandshake) handshakeResult;
                // Both conditions are needed: any other status, or a blank token, skips the second
                // request.
                if (Intrinsics.areEqual(handshake.getStatus(), "awaiting_device_info") && !StringsKt.isBlank(handshake.getHandshakeToken())) {
                    DeviceInfo deviceInfo = (DeviceInfo) client.deviceInfoSource.get();
                    String completeUrl = baseUrl + "/api/provider/pair/complete";
                    // The device fields come from the one DeviceInfo snapshot read just above. The
                    // three literal arguments are fixed in this call, so this code always sends
                    // the same values for them.
                    CompletePairingRequest completeRequest = new CompletePairingRequest(handshake.getHandshakeToken(), deviceInfo.deviceInstanceId,
                            deviceInfo.previousNodeId, deviceInfo.deviceName, deviceInfo.manufacturer, deviceInfo.model, "android", deviceInfo.osVersion,
                            deviceInfo.apiLevel, deviceInfo.cpuAbi, "0.10.20-pilot", 44);
                    Request.Builder completeBuilder = new Request.Builder();
                    completeBuilder.url(completeUrl);
                    String completeBody = json.encodeToString(CompletePairingRequest.Companion.serializer(), completeRequest);
                    completeBuilder.method("POST", RequestBody.create(completeBody, MediaType.get("application/json")));
                    Request completeHttpRequest = completeBuilder.build();
                    Response completeResponse = new RealCall(httpClient, completeHttpRequest, false).execute();
                    Object pairingResult;
                    try {
                        ResponseBody responseBody = completeResponse.body();
                        String completePayload;
                        if (responseBody != null) {
                            completePayload = responseBody.string();
                        } else {
                            completePayload = null;
                        }
                        // A null body leaves confirmationPayload empty, which fails both decodes
                        // below.
                        if (completePayload != null) {
                            confirmationPayload = completePayload;
                        }
                        if (!completeResponse.isSuccessful()) {
                            Object errorResult;
                            try {
                                errorResult = json.decodeFromString(PairingError.Companion.serializer(), confirmationPayload);
                            } catch (Throwable decodeError) {
                                errorResult = new Failure(decodeError);
                            }
                            PairingError error = (PairingError) (errorResult instanceof Failure ? null : errorResult);
                            throw new IOException(PairingClient.describePairingError(client, error, completeResponse.code()));
                        }
                        try {
                            pairingResult = json.decodeFromString(ProviderPairingResult.Companion.serializer(), confirmationPayload);
                        } catch (Throwable decodeError) {
                            pairingResult = new Failure(decodeError);
                        }
                        Throwable decodeFailure = ResultUtils.exceptionOrNull(pairingResult);
                        if (decodeFailure != null) {
                            throw new IOException("Gateway returned invalid pairing data", decodeFailure);
                        }
                    } catch (Throwable e) {
                        // Any throwable in the completion step closes completeResponse, attaching
                        // any close error to it as suppressed, and is rethrown unchanged.
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(completeResponse, e);
                        }
                    }
                    completeResponse.close();
                    return pairingResult;
                }
                // Reached when the status or token check fails, in which case no completion
                // request is sent.
                Errors.fail("Gateway did not confirm the handshake in time");
                return null;
            }
            // Closes the begin response, attaching any close error to failure as suppressed, then
            // rethrows failure.
            try {
                throw failure;
            } finally {
                CloseableKt.closeFinally(beginResponse, failure);
            }
        } catch (Throwable thrown) {
            // Everything thrown, including the IOExceptions built above, passes out unwrapped
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // scope is passed as create's unused value, and the result of invokeSuspend is returned as
        // is.
        return ((ProviderPairingFlow) create((Continuation) completion, scope)).invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
