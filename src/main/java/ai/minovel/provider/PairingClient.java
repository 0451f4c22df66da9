/*
 * Holds the HTTP client, the device information source and the lazily built JSON codec that the
 * pairing flow reads, and turns a gateway error into the message shown to the user.
 * describePairingError picks the first match among the error code, two known error texts, the
 * server's own non-blank text, and finally a generic message carrying the HTTP status.
 */
package ai.minovel.provider;

import kotlin.text.StringsKt;
import unnamed.DeviceInfoSource;
import unnamed.LabelAndJsonLambdas;
import okhttp3.OkHttpClient;
import unnamed.StringUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class PairingClient {
    public final OkHttpClient httpClient;
    public final DeviceInfoSource deviceInfoSource;
    public final Lazy json;

    public PairingClient(DeviceInfoSource deviceInfoSource) {
        this.httpClient = new OkHttpClient();
        this.deviceInfoSource = deviceInfoSource;
        // The Json instance is created on the first getValue call, so constructing a PairingClient
        // does no JSON setup.
        this.json = LazyKt.lazy(new LabelAndJsonLambdas(23));
    }

    /**
     * Example: an error whose code is device_limit_reached returns the device-limit message even
     * if its error text says something else, while an unknown code such as "x" falls through to
     * the text checks. With a null error, both code and text are null, so the result is the
     * generic message built from responseCode, e.g. 503.
     */
    public static final String describePairingError(PairingClient client, PairingError error, int responseCode) {
        String message = null;
        String code = error != null ? error.getCode() : null;
        if (code != null) {
            switch (code) {
                case "pairing_handshake_invalid_or_expired":
                    return "Server confirmation timed out. Create a new QR code in Workspace and try again.";
                case "pairing_token_invalid_or_expired":
                    return "This QR code was already used or has expired. If the phone is already paired, no new code is needed.";
                case "device_information_invalid":
                    return "The phone sent invalid device data. Update the app and try again.";
                case "client_update_required":
                    return "This Nimbrel Node version is out of date. Update the app and pair again with a new QR code.";
                case "device_pairing_unavailable":
                    return "Device connection is currently unavailable. Try again later.";
                case "device_limit_reached":
                    return "This account already has the maximum number of devices.";
                default:
                    break;
            }
        }
        String errorText = error != null ? error.getError() : null;
        if (!Intrinsics.areEqual(errorText, "pairing token is invalid or expired")) {
            if (Intrinsics.areEqual(errorText, "pairing handshake is invalid or expired")) {
                return "Server confirmation timed out. Create a new QR code in Workspace and try again.";
            }
            if (error != null) {
                String serverText = error.getError();
                if (serverText != null) {
                    // Blank server text is ignored, so the user sees the generic message with the
                    // status code instead.
                    if (!StringsKt.isBlank(serverText)) {
                        message = serverText;
                    }
                    if (message != null) {
                        return message;
                    }
                }
            }
            return StringUtils.format("Gateway rejected the connection (", responseCode, ")");
        }
        return "This QR code was already used or has expired. If the phone is already paired, no new code is needed.";
    }
}
