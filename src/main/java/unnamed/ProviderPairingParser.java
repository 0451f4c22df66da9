/*
 * Parses a pairing string into a ProviderPairingCredential and returns null rather than throwing
 * for any rejected input. The trimmed text must start with a fixed version prefix, and the rest is
 * URL-safe Base64 of UTF-8 JSON, decoded by a lazily built Json instance. A decoded credential is
 * returned only if its gateway is a short URL that meets strict shape rules and its pairing token
 * matches a 12-character pattern.
 */
package unnamed;

import ai.minovel.provider.ProviderPairingCredential;

import java.net.URI;
import java.util.Base64;

import kotlin.Result.Failure;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ProviderPairingParser {
    public static final Regex pairingTokenPattern = new Regex("^[A-HJ-NP-Z2-9]{12}$");
    public static final Lazy lazyJson = LazyKt.lazy(new LabelAndJsonLambdas(22));

    public static ProviderPairingCredential parseCredential(String input) {
        input.getClass();
        String trimmed = StringsKt.trim(input).toString();
        Object validity = null;
        if (StringsKt.startsWith(trimmed, "ompera-provider:v2:", false)) {
            String encoded = StringsKt.removePrefix(trimmed, "ompera-provider:v2:");
            // An empty payload, or one longer than 4096 characters, is rejected before any
            // decoding.
            if (encoded.length() != 0 && encoded.length() <= 4096) {
                Object decoded;
                try {
                    byte[] bytes = Base64.getUrlDecoder().decode(encoded);
                    decoded = (ProviderPairingCredential) ((Json) lazyJson.getValue()).decodeFromString(ProviderPairingCredential.Companion.serializer(), new String(bytes, kotlin.text.Charsets.UTF_8));
                } catch (Throwable th) {
                    // Any Base64, charset or JSON error becomes a Failure, which the next line
                    // turns into null.
                    decoded = new Failure(th);
                }
                ProviderPairingCredential credential = (ProviderPairingCredential) (decoded instanceof Failure ? null : decoded);
                if (credential != null) {
                    if (credential.getGateway().length() <= 512 && pairingTokenPattern.matches(credential.getPairingToken())) {
                        try {
                            URI uri = new URI(credential.getGateway());
                            // Plain http is only accepted for a loopback gateway.
                            boolean isLocalHost = StringsKt.equals(uri.getHost(), "localhost", true) || Intrinsics.areEqual(uri.getHost(), "127.0.0.1") || Intrinsics.areEqual(uri.getHost(), "::1") || Intrinsics.areEqual(uri.getHost(), "[::1]");
                            // Accepts https, or http only on loopback, with a non-blank host, no
                            // user info, query or fragment, and an empty or root path; a gateway
                            // with path /api is rejected.
                            validity = Boolean.valueOf((Intrinsics.areEqual(uri.getScheme(), "https") || (Intrinsics.areEqual(uri.getScheme(), "http") && isLocalHost)) && uri.getHost() != null && !StringsKt.isBlank(uri.getHost()) && uri.getUserInfo() == null && uri.getQuery() == null && uri.getFragment() == null && (uri.getPath() == null || uri.getPath().length() == 0 || Intrinsics.areEqual(uri.getPath(), "/")));
                        } catch (Throwable th) {
                            validity = new Failure(th);
                        }
                        // A URI syntax error counts as invalid, so the method falls through to
                        // null.
                        if (validity instanceof Failure) {
                            validity = null;
                        }
                        if (Intrinsics.areEqual(validity, Boolean.TRUE)) {
                            return credential;
                        }
                    }
                }
                return null;
            }
        }
        return null;
    }
}
