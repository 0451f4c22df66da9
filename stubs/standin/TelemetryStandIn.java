package standin;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the gateway's device telemetry API: a part of {@link GatewayStandIn} that receives
 * POST /api/provider/device/presence, /diagnostics, /support-reports and /embedding-benchmarks,
 * each with "Authorization: Bearer" and the node token. The token must be one the gateway issued
 * (the credentials supplier: node_id -> node_token, e.g. PairingStandIn::issuedCredentials) and
 * belong to the node named in the body (node_id; device_id for support reports): else 401 / 403.
 * A body without its required fields is answered 400. What it accepts it keeps for a test to read:
 * every presence ({@link #presence}), the diagnostics by event_id
 * (a repeated event_id is accepted again without a second copy), the support reports by
 * submission_id (a repeated submission_id is answered 409, details above
 * {@link #MAX_REPORT_DETAILS} characters 413) and the benchmark reports by submission_id (a
 * repeated one is accepted again without a second copy).
 */
public final class TelemetryStandIn {
    public static final String BASE = "/api/provider/device";
    /** Longest support report text the host takes. */
    public static final int MAX_REPORT_DETAILS = 64_000;

    private final Supplier<Map<String, String>> credentials;

    /** Every presence accepted, oldest first. */
    public final List<JSONObject> presence = Collections.synchronizedList(new ArrayList<>());
    /** Diagnostics accepted, by event_id. */
    public final Map<String, JSONObject> diagnostics = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Support reports accepted, by submission_id. */
    public final Map<String, JSONObject> supportReports = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Embedding benchmark reports accepted, by submission_id. */
    public final Map<String, JSONObject> benchmarks = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The status of every answer given to a support report, in order. */
    public final List<Integer> supportReportAnswers = Collections.synchronizedList(new ArrayList<>());

    /** False answers every request with 503, as a host under maintenance. */
    public volatile boolean available = true;
    /**
     * True keeps each new support report but answers 500, as a host whose answer got lost after
     * it stored the report.
     */
    public volatile boolean failAfterStoringReports = false;

    public TelemetryStandIn(GatewayStandIn server, Supplier<Map<String, String>> credentials) {
        this.credentials = credentials;
        server.route("POST", BASE + "/presence", request -> receive(request, "node_id", this::presence));
        server.route("POST", BASE + "/diagnostics", request -> receive(request, "node_id", this::diagnostic));
        server.route("POST", BASE + "/support-reports", request -> receive(request, "device_id", this::supportReport));
        server.route("POST", BASE + "/embedding-benchmarks", request -> receive(request, "node_id", this::benchmark));
    }

    private interface Accept {
        GatewayStandIn.Response accept(JSONObject body) throws JSONException;
    }

    private GatewayStandIn.Response receive(GatewayStandIn.Request request, String nodeField, Accept accept) {
        if (!available) {
            return error(503, "unavailable", "the gateway is under maintenance");
        }
        String token = request.bearerToken();
        String tokenNode = null;
        for (Map.Entry<String, String> entry : credentials.get().entrySet()) {
            if (entry.getValue().equals(token)) {
                tokenNode = entry.getKey();
            }
        }
        if (tokenNode == null) {
            return error(401, "node_token_invalid", "missing or unknown node token");
        }
        JSONObject body;
        try {
            body = new JSONObject(request.bodyText());
        } catch (JSONException e) {
            return error(400, "invalid_json", "the body is not a JSON object");
        }
        String node = body.optString(nodeField, "");
        if (node.isEmpty()) {
            return error(400, "invalid_payload", nodeField + " is required");
        }
        if (!node.equals(tokenNode)) {
            return error(403, "node_mismatch", "the token does not belong to " + nodeField + " " + node);
        }
        try {
            return accept.accept(body);
        } catch (JSONException e) {
            return error(400, "invalid_payload", e.getMessage());
        }
    }

    private GatewayStandIn.Response presence(JSONObject body) throws JSONException {
        require(body, "app_version_name", "provider_state");
        body.getInt("app_version_code");
        String appState = body.getString("app_state");
        if (!appState.equals("foreground") && !appState.equals("background")) {
            throw new JSONException("app_state must be foreground or background");
        }
        presence.add(body);
        return accepted(200, "received_at", Instant.now().toString());
    }

    private GatewayStandIn.Response diagnostic(JSONObject body) throws JSONException {
        require(body, "event_id", "device_occurred_at", "category", "code", "app_version_name");
        for (String field : new String[] {"android_version", "manufacturer", "device_model", "soc_model"}) {
            body.getString(field);
        }
        body.getInt("app_version_code");
        body.getInt("sdk_int");
        Instant.parse(body.getString("device_occurred_at"));
        oneOf(body, "severity", "warning", "error", "fatal");
        oneOf(body, "process", "main", "inference");
        String id = body.getString("event_id");
        if (diagnostics.putIfAbsent(id, body) != null) {
            return accepted(200, "event_id", id);
        }
        return accepted(202, "event_id", id);
    }

    private GatewayStandIn.Response supportReport(JSONObject body) throws JSONException {
        require(body, "app_version", "platform", "details");
        String id = body.getString("submission_id");
        if (!id.matches("[0-9a-f]{32}")) {
            throw new JSONException("submission_id must be 32 hex characters");
        }
        GatewayStandIn.Response answer;
        if (body.getString("details").length() > MAX_REPORT_DETAILS) {
            answer = error(413, "report_too_large", "details are longer than " + MAX_REPORT_DETAILS + " characters");
        } else if (supportReports.putIfAbsent(id, body) != null) {
            answer = error(409, "duplicate_submission", "report " + id + " was already received");
        } else if (failAfterStoringReports) {
            answer = error(500, "internal_error", "the report was stored but the answer failed");
        } else {
            answer = accepted(201, "submission_id", id);
        }
        supportReportAnswers.add(answer.status);
        return answer;
    }

    private GatewayStandIn.Response benchmark(JSONObject body) throws JSONException {
        require(body, "submission_id", "suite", "app_version");
        body.getInt("schema");
        JSONArray results = body.getJSONArray("results");
        if (results.length() == 0) {
            throw new JSONException("results must not be empty");
        }
        String id = body.getString("submission_id");
        if (benchmarks.putIfAbsent(id, body) != null) {
            return accepted(200, "submission_id", id);
        }
        return accepted(201, "submission_id", id);
    }

    private static void require(JSONObject body, String... fields) throws JSONException {
        for (String field : fields) {
            if (body.getString(field).trim().isEmpty()) {
                throw new JSONException(field + " must not be blank");
            }
        }
    }

    private static void oneOf(JSONObject body, String field, String... values) throws JSONException {
        String value = body.getString(field);
        for (String allowed : values) {
            if (allowed.equals(value)) {
                return;
            }
        }
        throw new JSONException(field + " has an unknown value: " + value);
    }

    private static GatewayStandIn.Response accepted(int status, String key, String value) throws JSONException {
        return GatewayStandIn.Response.json(status, new JSONObject().put("status", "accepted").put(key, value).toString());
    }

    private static GatewayStandIn.Response error(int status, String code, String message) {
        try {
            return GatewayStandIn.Response.json(status, new JSONObject().put("code", code).put("error", message).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
