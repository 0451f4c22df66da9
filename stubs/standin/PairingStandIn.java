package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Stand-in for the gateway's pairing API: a part of {@link GatewayStandIn} with its own state. It
 * makes pairing codes (12 characters of [A-HJ-NP-Z2-9], the same token whether typed or read from
 * the QR payload "ompera-provider:v2:" + base64url {"gateway", "pairing_token"}) and runs the
 * two-step exchange:
 * <ul>
 * <li>POST /api/provider/pair {"pairing_token"} uses the code up (once) and answers
 * {"status":"awaiting_device_info","handshake_token","expires_at"}; the handshake expires after
 * {@link #handshakeLifetimeMillis}.</li>
 * <li>POST /api/provider/pair/complete {handshake_token and the device data} checks the handshake
 * and the device data and issues node credentials {"gateway","node_id","node_token","node_name"},
 * which it keeps ({@link #issuedCredentials}). A device that pairs again with its previous node id
 * replaces that node.</li>
 * </ul>
 * Errors are {"code","error"} with the codes the app knows: pairing_token_invalid_or_expired,
 * pairing_handshake_invalid_or_expired, device_information_invalid, client_update_required,
 * device_pairing_unavailable, device_limit_reached.
 */
public final class PairingStandIn {
    public static final String PREFIX = "ompera-provider:v2:";
    private static final String CODE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String[] ABIS = {"arm64-v8a", "armeabi-v7a", "armeabi", "x86_64", "x86", "riscv64"};

    private final GatewayStandIn server;
    private final SecureRandom random = new SecureRandom();
    /** Pairing code -> time it expires (ms); a code is removed when it is used. */
    private final Map<String, Long> codes = new HashMap<>();
    /** Handshake token -> pending handshake. */
    private final Map<String, Long> handshakes = new HashMap<>();
    /** node_id -> issued node, in the order issued. */
    private final Map<String, Node> nodes = new LinkedHashMap<>();

    public volatile long codeLifetimeMillis = 10 * 60_000L;
    public volatile long handshakeLifetimeMillis = 2 * 60_000L;
    /** False answers every exchange with device_pairing_unavailable. */
    public volatile boolean pairingAvailable = true;
    /** Most nodes the account may have. */
    public volatile int deviceLimit = 5;
    /** Lowest app_version_code the gateway accepts. */
    public volatile int minimumAppVersionCode = 1;
    /** The WebSocket path of the gateway protocol; the issued gateway address is ws://host:port + this path. */
    public volatile String gatewayPath = "/api/provider/ws";

    private static final class Node {
        final String token;
        final String deviceInstanceId;

        Node(String token, String deviceInstanceId) {
            this.token = token;
            this.deviceInstanceId = deviceInstanceId;
        }
    }

    public PairingStandIn(GatewayStandIn server) {
        this.server = server;
        server.route("POST", "/api/provider/pair", request -> begin(parse(request.bodyText())));
        server.route("POST", "/api/provider/pair/complete", request -> complete(parse(request.bodyText())));
    }

    /** A new pairing code, valid for {@link #codeLifetimeMillis} and for one pairing. */
    public synchronized String newPairingCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            code.append(CODE_ALPHABET.charAt(random.nextInt(CODE_ALPHABET.length())));
        }
        codes.put(code.toString(), System.currentTimeMillis() + codeLifetimeMillis);
        return code.toString();
    }

    /** The text of a pairing QR code for a new pairing code: the gateway's base URL and the code. */
    public String newQrPayload() {
        Map<String, JsonElement> credential = new LinkedHashMap<>();
        credential.put("gateway", JsonElementKt.JsonPrimitive(server.baseUrl()));
        credential.put("pairing_token", JsonElementKt.JsonPrimitive(newPairingCode()));
        String json = new JsonObject(credential).toString();
        return PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** The node credentials issued and still valid: node_id -> node_token. */
    public synchronized Map<String, String> issuedCredentials() {
        Map<String, String> credentials = new LinkedHashMap<>();
        for (Map.Entry<String, Node> entry : nodes.entrySet()) {
            credentials.put(entry.getKey(), entry.getValue().token);
        }
        return credentials;
    }

    private synchronized GatewayStandIn.Response begin(JsonObject body) {
        if (!pairingAvailable) {
            return error(503, "device_pairing_unavailable", "device pairing is unavailable");
        }
        String code = text(body, "pairing_token");
        Long expires = code == null ? null : codes.remove(code);
        if (expires == null || expires < System.currentTimeMillis()) {
            return error(410, "pairing_token_invalid_or_expired", "pairing token is invalid or expired");
        }
        String handshake = randomToken();
        long handshakeExpires = System.currentTimeMillis() + handshakeLifetimeMillis;
        handshakes.put(handshake, handshakeExpires);
        Map<String, JsonElement> answer = new LinkedHashMap<>();
        answer.put("status", JsonElementKt.JsonPrimitive("awaiting_device_info"));
        answer.put("handshake_token", JsonElementKt.JsonPrimitive(handshake));
        answer.put("expires_at", JsonElementKt.JsonPrimitive(Instant.ofEpochMilli(handshakeExpires).toString()));
        return GatewayStandIn.Response.json(200, new JsonObject(answer).toString());
    }

    private synchronized GatewayStandIn.Response complete(JsonObject body) {
        if (!pairingAvailable) {
            return error(503, "device_pairing_unavailable", "device pairing is unavailable");
        }
        String handshake = text(body, "handshake_token");
        Long expires = handshake == null ? null : handshakes.remove(handshake);
        if (expires == null || expires < System.currentTimeMillis()) {
            return error(410, "pairing_handshake_invalid_or_expired", "pairing handshake is invalid or expired");
        }
        String instanceId = text(body, "device_instance_id");
        String deviceName = text(body, "device_name");
        Integer apiLevel = number(body, "platform_api_level");
        Integer versionCode = number(body, "app_version_code");
        if (blank(instanceId) || blank(deviceName) || blank(text(body, "manufacturer")) || blank(text(body, "model"))
                || !"android".equals(text(body, "platform")) || blank(text(body, "os_version"))
                || apiLevel == null || apiLevel < 21 || apiLevel > 99
                || !java.util.Arrays.asList(ABIS).contains(text(body, "architecture"))
                || blank(text(body, "app_version_name")) || versionCode == null || body.get("previous_node_id") == null) {
            return error(422, "device_information_invalid", "device information is invalid");
        }
        if (versionCode < minimumAppVersionCode) {
            return error(426, "client_update_required", "client update required");
        }
        String previous = text(body, "previous_node_id");
        Node replaced = nodes.get(previous);
        if (replaced != null && replaced.deviceInstanceId.equals(instanceId)) {
            nodes.remove(previous);
        } else if (nodes.size() >= deviceLimit) {
            return error(409, "device_limit_reached", "device limit reached");
        }
        String nodeId = "node_" + randomToken().substring(0, 16).toLowerCase();
        String nodeToken = randomToken() + randomToken();
        nodes.put(nodeId, new Node(nodeToken, instanceId));
        Map<String, JsonElement> answer = new LinkedHashMap<>();
        answer.put("gateway", JsonElementKt.JsonPrimitive(server.webSocketUrl() + gatewayPath));
        answer.put("node_id", JsonElementKt.JsonPrimitive(nodeId));
        answer.put("node_token", JsonElementKt.JsonPrimitive(nodeToken));
        answer.put("node_name", JsonElementKt.JsonPrimitive(deviceName));
        return GatewayStandIn.Response.json(200, new JsonObject(answer).toString());
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static JsonObject parse(String text) {
        try {
            return JsonElementKt.getJsonObject(Json.Default.parseToJsonElement(text));
        } catch (RuntimeException notAnObject) {
            return new JsonObject(new HashMap<>());
        }
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value instanceof JsonPrimitive && ((JsonPrimitive) value).isString() ? ((JsonPrimitive) value).getContent() : null;
    }

    private static Integer number(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value instanceof JsonPrimitive && !((JsonPrimitive) value).isString()
                ? JsonElementKt.getIntOrNull((JsonPrimitive) value) : null;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static GatewayStandIn.Response error(int status, String code, String message) {
        Map<String, JsonElement> answer = new LinkedHashMap<>();
        answer.put("code", JsonElementKt.JsonPrimitive(code));
        answer.put("error", JsonElementKt.JsonPrimitive(message));
        return GatewayStandIn.Response.json(status, new JsonObject(answer).toString());
    }
}
