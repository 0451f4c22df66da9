package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the gateway's provider WebSocket (protocol v2), a part of {@link GatewayStandIn}
 * with its own state, on the path the paired gateway address names (default /api/provider/ws).
 * <ul>
 * <li>The connection must carry "Authorization: Bearer" with a node token issued for the node id
 * that the hello names (the credentials come from the pairing stand-in or {@link #addNode});
 * otherwise it is closed with 1008.</li>
 * <li>hello: checks version 2, security level "shielded", execution variant "native_managed" and the
 * payload key (scheme ecdh-p256-hkdf-sha256-aes-256-gcm, a raw uncompressed P-256 point). A
 * runner_version below {@link #minimumRunnerVersion} is answered with update_required. Otherwise
 * welcome: the offers (an "ofr_" id for an offer with a requested_alias) and heartbeat_seconds.</li>
 * <li>Admission: one encrypted admission probe per offer whose kind has a probe body (chat,
 * embeddings, OCR, translation and speech_to_text by default, {@link #probeBodies}); a probe
 * answered with a retryable request_failed (a busy node: "no_capacity") is sent again after a
 * short pause, a bounded number of times; an answer that decrypts and checks verifies the offer,
 * then admission_ready {verified_at_unix_ms, verified_model_ids}.</li>
 * <li>Requests ({@link #send}) are encrypted to the node's key with a fresh ephemeral P-256 key of
 * this stand-in: ECDH, HKDF-SHA256 (info corvane/provider-payload/v2/request and .../response),
 * AES-256-GCM with the request metadata as additional data. response_start, response_chunk (each
 * decrypted with its sequence in the additional data, in order from 0) and response_end, or
 * request_failed, make the {@link Answer}.</li>
 * <li>heartbeat frames are kept ({@link #heartbeats}); {@link #setDrain}, {@link #cancel} and
 * {@link #requireUpdate} send the other gateway messages.</li>
 * </ul>
 */
public final class GatewayProtocolStandIn {
    public static final String SCHEME = "ecdh-p256-hkdf-sha256-aes-256-gcm";
    private static final String OCR_PROBE_TEXT = "Gateway probe 2026";
    private static final String TRANSLATION_PROBE_TEXT = "Good morning, my friend!";
    /** Tries of a probe that fails with a retryable request_failed, and the pause between them. */
    private static final int PROBE_TRIES = 5;
    private static final long PROBE_RETRY_PAUSE_MS = 500;
    private static final byte[] REQUEST_INFO = "corvane/provider-payload/v2/request".getBytes(StandardCharsets.UTF_8);
    private static final byte[] RESPONSE_INFO = "corvane/provider-payload/v2/response".getBytes(StandardCharsets.UTF_8);

    /** What came back for one request. */
    public static final class Answer {
        public int status;
        public String contentType;
        /** The decrypted response text (all chunks in sequence order). */
        public String body = "";
        public JSONObject usage;
        public String finishReason;
        /** request_failed code, or null. */
        public String failureCode;
        public String failureMessage;
        public boolean retryable;
        public int chunks;

        @Override
        public String toString() {
            return failureCode != null ? "failed " + failureCode + ": " + failureMessage
                    : status + " " + contentType + " " + body;
        }
    }

    /** The connected node: its hello, its key and its offers. */
    public static final class Node {
        public final String nodeId;
        public final JSONObject hello;
        public final PublicKey payloadKey;
        /** Offer model id (after aliasing) -> offer from the hello. */
        public final Map<String, JSONObject> offers = new LinkedHashMap<>();
        final GatewayStandIn.Session session;

        Node(String nodeId, JSONObject hello, PublicKey payloadKey, GatewayStandIn.Session session) {
            this.nodeId = nodeId;
            this.hello = hello;
            this.payloadKey = payloadKey;
            this.session = session;
        }
    }

    private static final class Pending {
        final String modelId;
        final String securityLevel = "shielded";
        final String executionVariant = "native_managed";
        final byte[] responseKey;
        final Answer answer = new Answer();
        final CompletableFuture<Answer> done = new CompletableFuture<>();
        final Map<Long, byte[]> chunks = new java.util.TreeMap<>();

        Pending(String modelId, byte[] responseKey) {
            this.modelId = modelId;
            this.responseKey = responseKey;
        }
    }

    private final GatewayStandIn server;
    private final Supplier<Map<String, String>> credentials;
    private final Map<String, String> extraNodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final KeyPairGenerator keys;
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();

    /** Kind wire name -> JSON body of its admission probe. */
    public final Map<String, String> probeBodies = new ConcurrentHashMap<>();
    /** heartbeat_seconds sent in the welcome. */
    public volatile int heartbeatSeconds = 10;
    /** Lowest runner_version ("android-X.Y.Z...") admitted; an older one gets update_required. */
    public volatile String minimumRunnerVersion = "android-0.0.0";
    /** The heartbeat frames received, newest last. */
    public final List<JSONObject> heartbeats = Collections.synchronizedList(new ArrayList<>());
    /** Every frame type received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** Why the last connection was refused or closed by this stand-in, or null. */
    public volatile String lastRejection;

    private volatile Node node;
    private volatile CompletableFuture<Node> admitted = new CompletableFuture<>();
    private volatile List<String> verifiedModelIds = Collections.emptyList();

    public GatewayProtocolStandIn(GatewayStandIn server, Supplier<Map<String, String>> credentials) {
        this(server, credentials, "/api/provider/ws");
    }

    public GatewayProtocolStandIn(GatewayStandIn server, Supplier<Map<String, String>> credentials, String path) {
        this.server = server;
        this.credentials = credentials;
        try {
            keys = KeyPairGenerator.getInstance("EC");
            keys.initialize(new ECGenParameterSpec("secp256r1"), random);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        probeBodies.put("chat", "{\"messages\":[{\"role\":\"user\",\"content\":\"Reply with the word ready.\"}],\"max_tokens\":16}");
        probeBodies.put("embeddings", "{\"input\":[\"Admission probe sentence.\"]}");
        try {
            probeBodies.put("ocr", "{\"image_base64\":\"" + textImageBase64(OCR_PROBE_TEXT) + "\"}");
        } catch (Exception | Error noFonts) {
            // Without fonts no image can be drawn; OCR offers then stay unverified.
        }
        probeBodies.put("translation", "{\"input\":\"" + TRANSLATION_PROBE_TEXT + "\",\"target_language\":\"uk\"}");
        probeBodies.put("speech_to_text", "{\"audio_base64\":\"" + Base64.getEncoder().encodeToString(toneWav()) + "\"}");
        server.webSocket(path, new GatewayStandIn.WebSocketHandler() {
            @Override
            public void onOpen(GatewayStandIn.Session session) throws Exception {
                String token = session.request.bearerToken();
                if (token == null || !allNodes().containsValue(token)) {
                    reject(session, "invalid node token");
                }
            }

            @Override
            public void onText(GatewayStandIn.Session session, String text) throws Exception {
                handle(session, new JSONObject(text));
            }

            @Override
            public void onClose(GatewayStandIn.Session session) {
                Node current = node;
                if (current != null && current.session == session) {
                    node = null;
                    admitted = new CompletableFuture<>();
                    for (Pending request : pending.values()) {
                        request.done.completeExceptionally(new IllegalStateException("node disconnected"));
                    }
                    pending.clear();
                }
            }
        });
    }

    /** The address the app is paired with: ws://127.0.0.1:port/path. */
    public static String address(GatewayStandIn server, String path) {
        return server.webSocketUrl() + path;
    }

    /** Accepts [token] for [nodeId] besides the pairing stand-in's credentials. */
    public void addNode(String nodeId, String token) {
        extraNodes.put(nodeId, token);
    }

    /** Waits until a node is connected and admitted; returns it. */
    public Node awaitAdmitted(long timeoutMillis) throws Exception {
        return admitted.get(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** The connected node, or null. */
    public Node node() {
        return node;
    }

    /** The model ids that admission verified. */
    public List<String> verifiedModelIds() {
        return verifiedModelIds;
    }

    /** Sends an encrypted run_request for [modelId] with the JSON [body] and waits for the answer. */
    public Answer send(String modelId, String body, long timeoutMillis) throws Exception {
        Node current = node;
        if (current == null) {
            throw new IllegalStateException("no node is connected");
        }
        String requestId = "req_" + UUID.randomUUID().toString().replace("-", "");
        Pending request = runRequest(current, requestId, modelId, body, false, System.currentTimeMillis() + timeoutMillis);
        return request.done.get(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** Sends set_drain. */
    public void setDrain(boolean draining) throws Exception {
        sendToNode(new JSONObject().put("version", 2).put("type", "set_drain")
                .put("drain", new JSONObject().put("draining", draining)));
    }

    /** Sends cancel_request for [requestId]. */
    public void cancel(String requestId) throws Exception {
        sendToNode(new JSONObject().put("version", 2).put("type", "cancel_request").put("request_id", requestId));
    }

    /** Sends update_required. */
    public void requireUpdate() throws Exception {
        sendToNode(new JSONObject().put("version", 2).put("type", "update_required"));
    }

    private void sendToNode(JSONObject message) throws Exception {
        Node current = node;
        if (current == null) {
            throw new IllegalStateException("no node is connected");
        }
        current.session.send(message.toString());
    }

    private Map<String, String> allNodes() {
        Map<String, String> all = new LinkedHashMap<>(credentials == null ? Collections.emptyMap() : credentials.get());
        all.putAll(extraNodes);
        return all;
    }

    private void reject(GatewayStandIn.Session session, String reason) throws Exception {
        lastRejection = reason;
        session.close(1008, reason);
    }

    private void handle(GatewayStandIn.Session session, JSONObject message) throws Exception {
        String type = message.optString("type");
        received.add(type);
        if (message.optInt("version", -1) != 2) {
            reject(session, "unsupported protocol version");
            return;
        }
        switch (type) {
            case "hello":
                hello(session, message.getJSONObject("hello"));
                return;
            case "heartbeat":
                heartbeats.add(message.getJSONObject("heartbeat"));
                return;
            case "response_start": {
                Pending request = pending.get(message.getString("request_id"));
                if (request != null) {
                    JSONObject start = message.getJSONObject("start");
                    request.answer.status = start.getInt("status");
                    request.answer.contentType = start.getString("content_type");
                }
                return;
            }
            case "response_chunk": {
                String requestId = message.getString("request_id");
                Pending request = pending.get(requestId);
                if (request != null) {
                    JSONObject chunk = message.getJSONObject("chunk");
                    long sequence = chunk.getLong("sequence");
                    byte[] additionalData = (requestId + "\u0000" + request.modelId + "\u0000" + request.securityLevel + "\u0000"
                            + request.executionVariant + "\u0000" + sequence).getBytes(StandardCharsets.UTF_8);
                    byte[] plain = aesGcm(Cipher.DECRYPT_MODE, request.responseKey, Base64.getDecoder().decode(chunk.getString("nonce")),
                            additionalData, Base64.getDecoder().decode(chunk.getString("ciphertext")));
                    if (request.chunks.put(sequence, plain) != null) {
                        request.done.completeExceptionally(new IllegalStateException("sequence " + sequence + " repeated"));
                    }
                }
                return;
            }
            case "response_end": {
                Pending request = pending.remove(message.getString("request_id"));
                if (request != null) {
                    JSONObject end = message.getJSONObject("end");
                    request.answer.finishReason = end.optString("finish_reason");
                    request.answer.usage = end.optJSONObject("usage");
                    java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
                    long expected = 0;
                    for (Map.Entry<Long, byte[]> entry : request.chunks.entrySet()) {
                        if (entry.getKey() != expected++) {
                            request.done.completeExceptionally(new IllegalStateException("chunk " + (expected - 1) + " is missing"));
                            return;
                        }
                        text.write(entry.getValue());
                    }
                    request.answer.chunks = request.chunks.size();
                    request.answer.body = text.toString(StandardCharsets.UTF_8);
                    request.done.complete(request.answer);
                }
                return;
            }
            case "request_failed": {
                Pending request = pending.remove(message.getString("request_id"));
                if (request != null) {
                    JSONObject failure = message.getJSONObject("failure");
                    request.answer.failureCode = failure.getString("code");
                    request.answer.failureMessage = failure.optString("message");
                    request.answer.retryable = failure.optBoolean("retryable");
                    request.done.complete(request.answer);
                }
                return;
            }
            default:
                reject(session, "unsupported provider message " + type);
        }
    }

    private void hello(GatewayStandIn.Session session, JSONObject hello) throws Exception {
        String nodeId = hello.getString("node_id");
        String token = allNodes().get(nodeId);
        if (token == null || !token.equals(session.request.bearerToken())) {
            reject(session, "node token does not belong to node " + nodeId);
            return;
        }
        if (compareVersions(hello.optString("runner_version"), minimumRunnerVersion) < 0) {
            lastRejection = "runner " + hello.optString("runner_version") + " is older than " + minimumRunnerVersion;
            session.send(new JSONObject().put("version", 2).put("type", "update_required").toString());
            return;
        }
        if (!"shielded".equals(hello.optString("security_level")) || !"native_managed".equals(hello.optString("execution_variant"))) {
            reject(session, "unsupported security level or execution variant");
            return;
        }
        JSONObject encryption = hello.getJSONObject("payload_encryption");
        if (!SCHEME.equals(encryption.optString("scheme"))) {
            reject(session, "unsupported payload encryption");
            return;
        }
        PublicKey payloadKey = rawToKey(Base64.getDecoder().decode(encryption.getString("public_key")));
        Node connected = new Node(nodeId, hello, payloadKey, session);
        JSONArray welcomeOffers = new JSONArray();
        JSONArray offers = hello.getJSONArray("offers");
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            String modelId = offer.getString("model_id");
            if (offer.has("requested_alias")) {
                modelId = "ofr_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                welcomeOffers.put(new JSONObject().put("model_id", modelId).put("alias", offer.getString("requested_alias")));
            }
            connected.offers.put(modelId, offer);
        }
        node = connected;
        JSONObject welcome = new JSONObject()
                .put("security_level", "shielded")
                .put("execution_variant", "native_managed")
                .put("offers", welcomeOffers)
                .put("heartbeat_seconds", heartbeatSeconds);
        session.send(new JSONObject().put("version", 2).put("type", "welcome").put("welcome", welcome).toString());
        // The probes run on their own thread: their answers arrive on this connection's reader.
        Thread probes = new Thread(() -> admit(connected), "gateway-stand-in-admission");
        probes.setDaemon(true);
        probes.start();
    }

    private void admit(Node connected) {
        List<String> verified = new ArrayList<>();
        try {
            for (Map.Entry<String, JSONObject> offer : connected.offers.entrySet()) {
                String kind = offer.getValue().optString("kind");
                String body = probeBodies.get(kind);
                if (body == null) {
                    continue;
                }
                Answer answer = null;
                for (int tries = 0; tries < PROBE_TRIES && (answer == null || answer.retryable); tries++) {
                    if (answer != null) {
                        Thread.sleep(PROBE_RETRY_PAUSE_MS);
                    }
                    String requestId = "adm_" + UUID.randomUUID().toString().replace("-", "");
                    Pending request = runRequest(connected, requestId, offer.getKey(), body, true, System.currentTimeMillis() + 120_000L);
                    answer = request.done.get(120, TimeUnit.SECONDS);
                }
                if (checks(kind, answer)) {
                    verified.add(offer.getKey());
                }
            }
            verifiedModelIds = verified;
            JSONObject admission = new JSONObject()
                    .put("verified_at_unix_ms", System.currentTimeMillis())
                    .put("verified_model_ids", new JSONArray(verified));
            connected.session.send(new JSONObject().put("version", 2).put("type", "admission_ready").put("admission", admission).toString());
            admitted.complete(connected);
        } catch (Exception e) {
            lastRejection = "admission failed: " + e;
            admitted.completeExceptionally(e);
        }
    }

    /** Whether a probe answer is a real answer of its kind. */
    static boolean checks(String kind, Answer answer) {
        if (answer.failureCode != null || answer.status < 200 || answer.status >= 300) {
            return false;
        }
        try {
            if ("chat".equals(kind)) {
                if (answer.contentType.startsWith("text/event-stream")) {
                    return answer.body.trim().endsWith("data: [DONE]");
                }
                JSONObject completion = new JSONObject(answer.body);
                return "chat.completion".equals(completion.optString("object"))
                        && !completion.getJSONArray("choices").getJSONObject(0).getJSONObject("message").optString("content").isEmpty();
            }
            if ("embeddings".equals(kind)) {
                JSONArray embedding = new JSONObject(answer.body).getJSONArray("data").getJSONObject(0).getJSONArray("embedding");
                return embedding.length() > 0;
            }
            if ("ocr".equals(kind)) {
                String text = new JSONObject(answer.body).optString("text");
                return text.replaceAll("\\s+", " ").trim().equalsIgnoreCase(OCR_PROBE_TEXT);
            }
            if ("translation".equals(kind)) {
                JSONObject translation = new JSONObject(answer.body);
                String text = translation.optString("text").trim();
                return "translation".equals(translation.optString("object")) && "uk".equals(translation.optString("target_language"))
                        && !text.isEmpty() && !text.equals(TRANSLATION_PROBE_TEXT);
            }
            if ("speech_to_text".equals(kind)) {
                // The probe holds one voiced stretch.
                JSONObject transcription = new JSONObject(answer.body);
                return "transcription".equals(transcription.optString("object")) && transcription.getJSONArray("segments").length() == 1
                        && !transcription.optString("text").trim().isEmpty();
            }
            return !answer.body.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    private Pending runRequest(Node target, String requestId, String modelId, String body, boolean probe, long deadline) throws Exception {
        JSONObject offer = target.offers.get(modelId);
        if (offer == null) {
            throw new IllegalArgumentException("node does not offer " + modelId);
        }
        String manifest = offer.has("requested_alias") ? "" : offer.optString("runtime_manifest_sha256");
        KeyPair ephemeral = keys.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(ephemeral.getPrivate());
        agreement.doPhase(target.payloadKey, true);
        byte[] secret = agreement.generateSecret();
        byte[] requestKey = hkdf(secret, REQUEST_INFO);
        byte[] responseKey = hkdf(secret, RESPONSE_INFO);
        String securityLevel = "shielded";
        String executionVariant = "native_managed";
        byte[] additionalData = (requestId + "\u0000" + modelId + "\u0000" + deadline + "\u0000" + securityLevel + "\u0000"
                + executionVariant + "\u0000" + manifest + "\u0000" + probe).getBytes(StandardCharsets.UTF_8);
        byte[] nonce = new byte[12];
        random.nextBytes(nonce);
        byte[] ciphertext = aesGcm(Cipher.ENCRYPT_MODE, requestKey, nonce, additionalData, body.getBytes(StandardCharsets.UTF_8));
        Base64.Encoder base64 = Base64.getEncoder();
        JSONObject encrypted = new JSONObject()
                .put("scheme", SCHEME)
                .put("ephemeral_public_key", base64.encodeToString(keyToRaw((ECPublicKey) ephemeral.getPublic())))
                .put("nonce", base64.encodeToString(nonce))
                .put("ciphertext", base64.encodeToString(ciphertext))
                .put("additional_data", base64.encodeToString(additionalData));
        JSONObject request = new JSONObject()
                .put("model_id", modelId)
                .put("kind", offer.optString("kind"))
                .put("deadline_unix_ms", deadline)
                .put("admission_probe", probe)
                .put("encrypted_payload", encrypted)
                .put("security_level", securityLevel)
                .put("execution_variant", executionVariant);
        if (!manifest.isEmpty()) {
            request.put("runtime_manifest_sha256", manifest);
        }
        Pending waiting = new Pending(modelId, responseKey);
        pending.put(requestId, waiting);
        target.session.send(new JSONObject().put("version", 2).put("type", "run_request")
                .put("request_id", requestId).put("request", request).toString());
        return waiting;
    }

    /** A PNG (Base64) with [text] in black on white, large enough for OCR. */
    public static String textImageBase64(String text) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(640, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 640, 120);
        graphics.setColor(java.awt.Color.BLACK);
        graphics.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 48));
        graphics.drawString(text, 20, 80);
        graphics.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** A 16 kHz mono 16-bit PCM WAV: 0.25 s silence, 0.5 s of a 440 Hz tone, 0.25 s silence. */
    static byte[] toneWav() {
        int rate = 16000;
        short[] samples = new short[rate];
        for (int i = rate / 4; i < rate * 3 / 4; i++) {
            samples[i] = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / rate));
        }
        return wav(samples, rate);
    }

    /** A RIFF/WAVE file of 16-bit mono PCM samples. */
    public static byte[] wav(short[] samples, int rate) {
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(44 + samples.length * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples.length * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        out.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        out.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples.length * 2);
        for (short sample : samples) {
            out.putShort(sample);
        }
        return out.array();
    }

    /** HKDF-SHA256 (RFC 5869), empty salt, 32 bytes. */
    static byte[] hkdf(byte[] secret, byte[] info) throws Exception {
        Mac extract = Mac.getInstance("HmacSHA256");
        extract.init(new SecretKeySpec(new byte[32], "HmacSHA256"));
        byte[] prk = extract.doFinal(secret);
        Mac expand = Mac.getInstance("HmacSHA256");
        expand.init(new SecretKeySpec(prk, "HmacSHA256"));
        expand.update(info);
        expand.update((byte) 1);
        return expand.doFinal();
    }

    static byte[] aesGcm(int mode, byte[] key, byte[] nonce, byte[] additionalData, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        cipher.updateAAD(additionalData);
        return cipher.doFinal(input);
    }

    private PublicKey rawToKey(byte[] raw) throws Exception {
        if (raw.length != 65 || raw[0] != 4) {
            throw new IllegalArgumentException("payload key is not a raw uncompressed P-256 point");
        }
        ECPublicKey own = (ECPublicKey) keys.generateKeyPair().getPublic();
        ECPoint point = new ECPoint(new BigInteger(1, java.util.Arrays.copyOfRange(raw, 1, 33)),
                new BigInteger(1, java.util.Arrays.copyOfRange(raw, 33, 65)));
        return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, own.getParams()));
    }

    private static byte[] keyToRaw(ECPublicKey key) {
        byte[] raw = new byte[65];
        raw[0] = 4;
        fixed(key.getW().getAffineX(), raw, 1);
        fixed(key.getW().getAffineY(), raw, 33);
        return raw;
    }

    private static void fixed(BigInteger value, byte[] out, int offset) {
        byte[] bytes = value.toByteArray();
        int length = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - length, out, offset + 32 - length, length);
    }

    /** Compares "android-0.10.20-pilot" style versions by their numbers. */
    static int compareVersions(String a, String b) {
        String[] left = a.replaceAll("[^0-9.]", " ").trim().split("[ .]+");
        String[] right = b.replaceAll("[^0-9.]", " ").trim().split("[ .]+");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int x = i < left.length && !left[i].isEmpty() ? Integer.parseInt(left[i]) : 0;
            int y = i < right.length && !right[i].isEmpty() ? Integer.parseInt(right[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
}
