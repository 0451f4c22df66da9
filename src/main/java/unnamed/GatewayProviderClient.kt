/*
 * Runs an Android device as a provider on a gateway WebSocket: it connects with a bearer token,
 * announces its models and an EC public key in a hello, then checks the gateway's welcome and
 * admission messages before it serves work. The welcomed and admitted flags enforce the order:
 * first the welcome, then admission probe requests, then admission_ready, then ordinary requests.
 * A run_request is validated and then launched as the single job allowed in activeRequests, which
 * is guarded by lock. runRequest decrypts an ECDH/AES-GCM payload, runs the engine, and sends
 * encrypted chunks between response_start and response_end envelopes. connect suspends until the
 * outbound deferred is completed by a failure, a close or close(), and UI status flows through
 * EventBus state updates.
 */
package unnamed

import android.os.Build
import android.util.Base64
import android.util.Log

import java.io.Closeable
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.interfaces.ECPublicKey
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Owns one gateway connection at a time. Per-request work runs in the given scope, while socket
 * callbacks run on the HTTP client's own threads.
 */
class GatewayProviderClient(
    val config: ProviderConfig,
    val engine: GatewayInferenceEngine,
    val payloadCrypto: ConfidentialPayloadCrypto,
    private val scope: CoroutineScope
) : Closeable {

    /**
     * Read once at construction. Its url and token are used by connect, and its nodeId is used by
     * sendHello.
     */
    private val credentials = config.credentials()

    /**
     * Maps each capability to the model id used on the wire. It starts as each descriptor's own
     * id, and associate keeps only the last model for a shared capability. A welcome sent while
     * requestedAlias is set replaces the CHAT entry with the gateway's offer id. Every lookup uses
     * getValue, so a capability with no entry throws.
     */
    @Volatile
    private var modelIds: Map<Capability, String> =
        config.models.associate { it.descriptor.capability to it.descriptor.id }
    /**
     * Parses gateway frames and decrypted request bodies. Both are read as generic JSON trees
     * rather than typed classes.
     */
    private val json = Json { ignoreUnknownKeys = true }

    // Completed once the connection ends; holds the failure, or null on a regular close.
    private val outbound = CompletableDeferred<Throwable?>()
    /**
     * A read timeout of 0 disables read timeouts, so an idle socket waiting for requests stays
     * open. The 15-second pings are what detect a dead link instead.
     */
    private val httpClient = OkHttpClient.Builder()
        .pingInterval(15, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .build()
    /**
     * Maps each request id to its job. Finished jobs are pruned only when the next run_request
     * arrives, so entries can outlive their jobs. Every access goes through lock.
     */
    internal val activeRequests = mutableMapOf<String, Job>()
    /**
     * Monitor shared by handleMessage, close and countActiveRequests for every read or write of
     * activeRequests.
     */
    internal val lock = Any()

    /**
     * Set by connect and cleared by close. While it is null, send fails its check.
     */
    @Volatile
    private var webSocket: WebSocket? = null

    /**
     * Replaced on each welcome. Only one welcome is accepted per connection, so in practice it is
     * launched once.
     */
    private var heartbeatJob: Job? = null

    @Volatile
    private var admitted = false

    @Volatile
    private var welcomed = false

    @Volatile
    var lastError: String? = null

    /**
     * The first outcome wins: a later failure or close does not overwrite outbound, so connect
     * rethrows the earliest error. cancel drops the socket without a close handshake.
     */
    internal fun failConnection(message: String) {
        if (!outbound.isCompleted) {
            outbound.complete(IOException(message))
        }
        webSocket?.cancel()
    }

    /**
     * Same as the message variant, but it keeps the original throwable, so connect rethrows it
     * unchanged.
     */
    internal fun failConnection(error: Throwable) {
        if (!outbound.isCompleted) {
            outbound.complete(error)
        }
        webSocket?.cancel()
    }

    /**
     * Stops the heartbeat, then cancels and forgets every job under lock. It then completes
     * outbound with null, so a pending connect returns instead of throwing, and a later onClosed
     * cannot turn that into a failure. Last, it sends close code 1000 and shuts down the
     * dispatcher's executor, after which this client's HTTP client cannot start new calls.
     */
    override fun close() {
        heartbeatJob?.cancel()
        synchronized(lock) {
            activeRequests.values.forEach { it.cancel() }
            activeRequests.clear()
        }
        if (!outbound.isCompleted) {
            outbound.complete(null)
        }
        webSocket?.close(1000, "provider stopping")
        webSocket = null
        httpClient.dispatcher.executorService.shutdown()
    }

    /**
     * Suspends for the whole life of the connection. It returns normally only when close()
     * completed outbound with null. A server close, a transport failure or a failConnection call
     * makes it throw.
     */
    suspend fun connect() {
        val request = Request.Builder()
            .url(credentials.url)
            .header("Authorization", "Bearer " + credentials.token)
            .build()
        webSocket = httpClient.newWebSocket(
            request,
            object : WebSocketListener() {
                // The hello is sent as soon as the socket opens. Nothing else may be sent before
                // the gateway's welcome arrives.
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    sendHello()
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    // A malformed frame, or any require or error inside handleMessage, throws out
                    // of this callback. That includes a protocol violation.
                    handleMessage(json.parseToJsonElement(text).jsonObject)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    // Even a clean close from the server completes outbound with an IOException
                    // built from its reason, so connect throws.
                    failConnection(reason)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    failConnection(t)
                }
            }
        )
        // Blocks only this coroutine. Socket callbacks keep running on the client's threads until
        // outbound is completed.
        val failure = outbound.await()
        if (failure != null) {
            throw failure
        }
    }

    fun send(payload: JsonObject) {
        // WebSocket.send returns false when the socket is closing or its outgoing queue is full.
        // This check turns that, or a null socket, into an IllegalStateException.
        check(webSocket?.send(payload.toString()) == true) { "provider WebSocket is unavailable" }
    }

    /**
     * Sends
     * {"version":2,"type":"request_failed","request_id":id,"failure":{code,message,retryable}}.
     * retryable is true only for expired deadlines and a busy provider.
     */
    internal fun sendRequestFailure(
        requestId: String,
        code: String,
        message: String,
        retryable: Boolean
    ) = send(
        wireEnvelope(requestId, "request_failed", "failure") {
            put("code", code)
            put("message", message)
            put("retryable", retryable)
        }
    )

    /**
     * Closes a response after its chunks. finish_reason is always "stop", and usage comes either
     * from the engine or from buildUsage.
     */
    private fun sendResponseEnd(requestId: String, usage: JsonObject) = send(
        buildJsonObject {
            put("version", 2)
            put("type", "response_end")
            put("request_id", requestId)
            put(
                "end",
                buildJsonObject {
                    put("finish_reason", "stop")
                    put("usage", usage)
                }
            )
        }
    )

    /** The running requests of this client. */
    internal fun countActiveRequests(): Int = countActiveRequests(this)

    /**
     * Flattens newlines and caps the text at 300 characters so it fits one status line. An
     * exception with a null message falls back to its class name, for example "IOException".
     */
    fun errorSummary(error: Throwable): String =
        (error.message ?: error.javaClass.simpleName).replace('\n', ' ').take(300)

    internal fun sendHeartbeat() {
        // active_requests comes from the shared EventBus state, not from this client's map.
        // draining is always false.
        val status = EventBus.state.value
        send(
            JsonObject(
                mapOf(
                    "version" to JsonPrimitive(2),
                    "type" to JsonPrimitive("heartbeat"),
                    "heartbeat" to JsonObject(
                        mapOf(
                            "unix_ms" to JsonPrimitive(System.currentTimeMillis()),
                            "active_requests" to JsonPrimitive(status.activeRequests),
                            "draining" to JsonPrimitive(false)
                        )
                    )
                )
            )
        )
    }

    /**
     * Builds the hello frame. It carries the node, the device name, one offer per configured model
     * and the raw public key that the gateway uses to encrypt payloads for this device.
     */
    private fun sendHello() {
        val hello = buildJsonObject {
            put("node_id", credentials.nodeId)
            val manufacturer = Build.MANUFACTURER.trim()
            var deviceName = Build.MODEL.trim()
            // Example: manufacturer "Maker" with model "Tab 7" gives "Maker Tab 7". Model "maker
            // Tab 7" stays as it is, since the prefix check ignores case. A blank model gives
            // "Maker", and both blank give "Android device".
            if (deviceName.isBlank()) {
                deviceName = if (manufacturer.isBlank()) "Android device" else manufacturer
            } else if (!manufacturer.isBlank() && !deviceName.startsWith(manufacturer, ignoreCase = true)) {
                deviceName = "$manufacturer $deviceName"
            }
            put("device_name", deviceName.take(80))
            put("runner_version", "android-0.10.20-pilot")
            put("protocol_version", 2)
            // Capacity 1 is declared here and per offer through coerceAtMost(1), which matches the
            // single slot that run_request grants.
            put("max_concurrency", 1)
            put("security_level", "shielded")
            put("execution_variant", "native_managed")
            val offers = config.models.map { model ->
                val alias = if (model.descriptor.capability == Capability.CHAT) config.requestedAlias else null
                buildJsonObject {
                    val descriptor = model.descriptor
                    val kind = descriptor.capability
                    put("model_id", descriptor.id)
                    put("display_name", descriptor.displayName)
                    put("kind", kind.wireName)
                    put("artifact_sha256", descriptor.firstArtifactSha256)
                    put("runtime_version", descriptor.runtimePath)
                    put("backend_sha256", descriptor.runtimeSha256)
                    val backend = descriptor.runtime
                    put(
                        "backend_tree_sha256",
                        if (backend != BackendKind.LITERT_LM && backend != BackendKind.LITERT_EMBEDDING) {
                            descriptor.runtimeSha256
                        } else {
                            "4a94a3f955ad7c58cbcdfc5cb4ff566187bb9e8c5bc2c4056b4e226646c7e8fd"
                        }
                    )
                    // runRequest expects this same hash in runtime_manifest_sha256, except for
                    // chat when an alias is requested.
                    put("runtime_manifest_sha256", descriptor.computeManifestHash())
                    put("backend_model", descriptor.modelPath)
                    put("context_size", model.contextSize)
                    // A missing quantization is sent as an empty string, not null.
                    put("quantization", descriptor.quant ?: "")
                    put("artifact_size_bytes", descriptor.totalArtifactBytes)
                    put("source_url", descriptor.downloadUrl)
                    put("max_concurrency", model.maxConcurrency.coerceAtMost(1))
                    // Chat advertises both chat and streaming, while other kinds advertise only
                    // their wire name.
                    val capabilities = when (kind) {
                        Capability.CHAT -> listOf("chat", "streaming")
                        else -> listOf(kind.wireName)
                    }
                    put("capabilities", JsonArray(capabilities.map { JsonPrimitive(it) }))
                    if (alias != null) {
                        put("requested_alias", alias)
                    }
                }
            }
            put("offers", JsonArray(offers))
            // The cast assumes the crypto object holds an EC key pair. Any other key type throws
            // ClassCastException here.
            val publicKey = payloadCrypto.keyPair.public as ECPublicKey
            // Uncompressed P-256 point: 0x04 || X || Y
            val rawKey = ByteArray(65)
            // 0x04 is the SEC1 marker for an uncompressed point. runRequest checks for the same
            // marker on peer keys.
            rawKey[0] = 4
            // The coordinates are written at offsets 1 and 33, so each must fill 32 bytes.
            // runRequest splits peer keys at the same offsets.
            ConfidentialPayloadCrypto.fixedWidthBytes(publicKey.w.affineX).copyInto(rawKey, 1)
            ConfidentialPayloadCrypto.fixedWidthBytes(publicKey.w.affineY).copyInto(rawKey, 33)
            put(
                "payload_encryption",
                JsonObject(
                    mapOf(
                        "scheme" to JsonPrimitive("ecdh-p256-hkdf-sha256-aes-256-gcm"),
                        "public_key" to JsonPrimitive(Base64.encodeToString(rawKey, Base64.NO_WRAP))
                    )
                )
            )
            // Responses use the same scheme, with keys derived from each request's shared secret.
            put("response_encryption", "ecdh-p256-hkdf-sha256-aes-256-gcm")
        }
        send(
            JsonObject(
                mapOf(
                    "version" to JsonPrimitive(2),
                    "type" to JsonPrimitive("hello"),
                    "hello" to hello
                )
            )
        )
        // The phase stays at Connecting until a welcome moves it to Checking.
        EventBus.mutableState.update {
            it.copy(
                phase = "Connecting",
                message = "Waiting for gateway confirmation\u2026",
                failed = false,
                encryption = payloadCrypto.encryption
            )
        }
    }

    /**
     * Dispatches one gateway frame. A protocol violation or an unknown type throws, and this is
     * never answered on the socket. Problems with a single request are answered with
     * request_failed, and the connection continues.
     */
    private fun handleMessage(message: JsonObject) {
        val versionText = message.string("version")
        // Example: {"version":2} and {"version":"2"} both give the content "2" and pass. A missing
        // version throws "unsupported protocol version". A value such as "2.0" fails the first
        // test and then the intOrNull check.
        if (versionText?.toIntOrNull() != 2) {
            val version = message["version"]
                ?: throw IllegalArgumentException("unsupported protocol version")
            require(version.jsonPrimitive.intOrNull == 2) { "unsupported protocol version" }
        }
        when (message.string("type")) {
            "update_required" -> error("gateway requires a newer Android provider")
            "admission_ready" -> {
                // The admission object is required even before the order check. A frame without it
                // fails with "admission is missing".
                val admission = message.requiredObject("admission")
                // admission_ready is valid only once, after a welcome. A repeat, or one sent
                // before the welcome, is rejected.
                require(welcomed && !admitted) { "gateway sent admission confirmation out of order" }
                // A missing, non-numeric or zero timestamp becomes 0 and is rejected.
                val verifiedAt = admission["verified_at_unix_ms"]?.jsonPrimitive?.longOrNull ?: 0L
                require(verifiedAt > 0L) { "gateway admission timestamp is invalid" }
                // Keeps the text of each primitive and drops nulls and nested values. A missing
                // array counts as empty.
                val verified = (admission["verified_model_ids"] as? JsonArray)
                    ?.mapNotNull { (it as? JsonPrimitive)?.takeUnless { value -> value is JsonNull }?.content }
                    ?: emptyList()
                // Every chat model must appear among the verified ids under its wire id, which is
                // the alias offer id when one was set. If any is missing, the connection fails.
                for (model in config.models.filter { it.descriptor.capability == Capability.CHAT }) {
                    if (modelIds.getValue(model.descriptor.capability) in verified) {
                        continue
                    }
                    error("gateway did not verify " + model.descriptor.displayName)
                }
                // Since every chat model passed above, only non-chat models can land here. They
                // stay usable but are reported as unverified.
                val unverified = config.models.filter { modelIds.getValue(it.descriptor.capability) !in verified }
                admitted = true
                // The status update also stores the unverified list as unverifiedModels.
                EventBus.update { (StatusUpdateCallback(this, 3, ArrayList(unverified)).invoke(it) as ProgressInfo).copy(unverifiedModels = unverified) }
            }
            "set_drain" -> return
            "welcome" -> {
                val welcome = message.requiredObject("welcome")
                // A second welcome is rejected, so the CHAT id and the heartbeat are set up
                // exactly once.
                require(!welcomed) { "gateway sent duplicate welcome" }
                require(welcome.string("security_level") == "shielded") {
                    "gateway selected an unsupported security level"
                }
                require(welcome.string("execution_variant") == "native_managed") {
                    "gateway selected an unsupported execution variant"
                }
                // With an alias, exactly one returned offer id must start with "ofr_". Example:
                // offers [{"model_id":"ofr_a"},{"model_id":"m1"}] give ["ofr_a"], and CHAT maps to
                // "ofr_a". Zero or two matches store the reason in lastError and fail.
                if (config.requestedAlias != null) {
                    val offers: List<JsonElement> = (welcome["offers"] as? JsonArray) ?: emptyList()
                    val offerIds = offers
                        .mapNotNull { (it as? JsonObject)?.string("model_id") }
                        .filter { it.startsWith("ofr_") }
                    if (offerIds.size != 1) {
                        val reason = "Corvane did not keep the chat model to you and your pools. " +
                            "Update the app, or share it with everyone."
                        lastError = reason
                        error(reason)
                    }
                    modelIds = modelIds + (Capability.CHAT to offerIds.single())
                }
                welcomed = true
                // Example: 0 is raised to 1 and 900 is lowered to 300. A missing or non-integer
                // value uses 10 seconds.
                val heartbeatSeconds =
                    welcome["heartbeat_seconds"]?.jsonPrimitive?.intOrNull?.coerceIn(1, 300) ?: 10
                heartbeatJob?.cancel()
                // The job is launched in the client's scope. It is cancelled by close or by
                // replacement.
                heartbeatJob = scope.launch {
                    periodicCheck(this, heartbeatSeconds)
                }
                EventBus.mutableState.update {
                    it.copy(
                        phase = "Checking",
                        message = "Gateway is sending an encrypted test request\u2026",
                        failed = false
                    )
                }
            }
            "cancel_request" -> {
                // A missing or unknown id is ignored. Cancelling leaves the entry in the map until
                // the next run_request prunes it.
                val requestId = message.string("request_id") ?: return
                synchronized(lock) {
                    activeRequests[requestId]?.cancel()
                }
            }
            "run_request" -> {
                val requestId = message.string("request_id") ?: error("request_id is missing")
                val request = message.requiredObject("request")
                val modelId = request.string("model_id") ?: error("model_id is missing")
                // Matches by wire id, so with an alias the gateway must send the chat offer id,
                // not the descriptor id.
                val model = config.models.firstOrNull { modelIds.getValue(it.descriptor.capability) == modelId }
                if (model == null) {
                    sendRequestFailure(requestId, "wrong_model_variant", "request model does not match loaded model", false)
                    return
                }
                // If kind is missing, the model's own kind is assumed.
                val kind = request.string("kind") ?: model.descriptor.capability.wireName
                if (kind != model.descriptor.capability.wireName) {
                    sendRequestFailure(
                        requestId,
                        "wrong_capability",
                        "request capability does not match loaded runtime",
                        false
                    )
                    return
                }
                // 0 means no deadline.
                val deadline = request["deadline_unix_ms"]?.jsonPrimitive?.longOrNull ?: 0L
                val admissionProbe = request["admission_probe"]?.jsonPrimitive?.booleanOrNull ?: false
                // Admission probes are accepted right after the welcome. Ordinary requests must
                // also wait for admission_ready.
                require(welcomed && (admissionProbe || admitted)) { "request arrived before provider admission" }
                Log.i(
                    "CorvaneProvider",
                    if (admissionProbe) "Admission request accepted" else "Inference request accepted"
                )
                // Example: a deadline of 1000 with the clock at 1000 or later is refused as
                // retryable.
                if (deadline > 0L && System.currentTimeMillis() >= deadline) {
                    sendRequestFailure(requestId, "deadline_expired", "request deadline expired", true)
                    return
                }
                // Any non-null plaintext payload is refused, even when an encrypted one is also
                // present.
                if (request["payload"] != null && request["payload"] !is JsonNull) {
                    sendRequestFailure(
                        requestId,
                        "plaintext_payload_rejected",
                        "Android provider accepts encrypted payloads only",
                        false
                    )
                    return
                }
                // Example: with maxRequestBytes 1000 the limit is 1064. A base64 length of 1416
                // estimates 1062 and passes, while 1420 estimates 1065 and is refused. A missing
                // ciphertext is refused with the same code.
                val ciphertext = request["encrypted_payload"]?.jsonObject?.string("ciphertext")
                // Base64 length estimate of the decoded ciphertext, with room for the GCM tag.
                if (ciphertext == null || ciphertext.length * 3L / 4L > model.limits.maxRequestBytes + 64L) {
                    sendRequestFailure(requestId, "request_too_large", "request exceeds provider limit", false)
                    return
                }
                synchronized(lock) {
                    // Drops finished or cancelled jobs so that they do not hold the only slot.
                    activeRequests.entries.removeAll { !it.value.isActive }
                    if (activeRequests.size < 1) {
                        // The job starts lazily, so it is stored under its id before it can run. A
                        // fast finish or a cancel_request then always finds it.
                        val job = scope.launch(start = CoroutineStart.LAZY) {
                            runInferenceRequest(requestId, request, model, deadline, admissionProbe)
                        }
                        activeRequests[requestId] = job
                        if (!admissionProbe) {
                            // Admission probes do not count toward totalRequests.
                            EventBus.update { it.copy(totalRequests = it.totalRequests + 1) }
                        }
                        job.start()
                        return
                    }
                    // A busy refusal is retryable, so the gateway can send the request again
                    // later.
                    sendRequestFailure(requestId, "no_capacity", "Android provider is busy", true)
                }
            }
            else -> error("unsupported gateway message")
        }
    }

    /**
     * Decrypts and serves one admitted request. Any require or error here throws out of the
     * calling coroutine and is not turned into a request_failed frame. Both derived keys, the
     * shared secret and the plaintext are zeroed on every path.
     */
    internal suspend fun runRequest(
        requestId: String,
        request: JsonObject,
        model: LoadRequest,
        deadline: Long,
        admissionProbe: Boolean
    ) {
        // This is the wire id, not the descriptor id. It goes into both the request and the
        // response associated data.
        val modelId = modelIds.getValue(model.descriptor.capability)
        val descriptor = model.descriptor
        val backendModelId = descriptor.id
        val kind = descriptor.capability
        val securityLevel = request.string("security_level") ?: error("security_level is missing")
        val executionVariant = request.string("execution_variant") ?: error("execution_variant is missing")
        val manifest = request.string("runtime_manifest_sha256") ?: ""
        // For a chat model served under an alias, the gateway must send no manifest hash, so the
        // expected value is an empty string.
        val expectedManifest =
            if (config.requestedAlias == null || kind != Capability.CHAT) descriptor.computeManifestHash() else ""
        require(manifest == expectedManifest) {
            "runtime manifest does not match the selected Android model/runtime"
        }
        require(securityLevel == "shielded" && executionVariant == "native_managed") {
            "unsupported security execution policy"
        }
        val payload = request.requiredObject("encrypted_payload")
        val scheme = payload.string("scheme") ?: error("encryption scheme is missing")
        val ephemeralKey = payload.requiredBase64("ephemeral_public_key")
        val nonce = payload.requiredBase64("nonce")
        val ciphertext = payload.requiredBase64("ciphertext")
        val additionalData = payload.requiredBase64("additional_data")
        // The additional data must bind the ciphertext to this exact request.
        val expectedData = (
            "$requestId\u0000$modelId\u0000$deadline\u0000$securityLevel\u0000" +
                "$executionVariant\u0000$manifest\u0000$admissionProbe"
            ).toByteArray(Charsets.UTF_8)
        // Example: request r1, model m1, no deadline, an empty manifest and no probe must give
        // exactly "r1\0m1\00\0shielded\0native_managed\0\0false" in UTF-8. The same bytes are then
        // fed to GCM, so a tampered field fails in one check or the other.
        require(additionalData.contentEquals(expectedData)) { "encrypted request metadata mismatch" }
        val keyPair = payloadCrypto.keyPair
        require(scheme == "ecdh-p256-hkdf-sha256-aes-256-gcm") { "unsupported payload encryption scheme" }
        // AES-GCM here uses a 12-byte nonce.
        require(nonce.size == 12) { "invalid AES-GCM nonce" }
        val privateKey = keyPair.private
        val publicKey = keyPair.public as ECPublicKey
        // Peer keys must be 65-byte uncompressed points with the 0x04 marker, the same layout that
        // sendHello uses.
        require(ephemeralKey.size == 65 && ephemeralKey[0] == 4.toByte()) { "invalid raw P-256 public key" }
        val x = BigInteger(1, ephemeralKey.copyOfRange(1, 33))
        val y = BigInteger(1, ephemeralKey.copyOfRange(33, 65))
        // The peer point is built on this device's own curve parameters, so both keys share one
        // curve.
        val peerKey = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(ECPoint(x, y), publicKey.params))
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(privateKey)
        agreement.doPhase(peerKey, true)
        val sharedSecret = agreement.generateSecret()
        // Two separate keys come from one secret: the label strings keep the request and response
        // directions apart.
        val requestKey = ConfidentialPayloadCrypto.deriveKey(
            sharedSecret,
            "corvane/provider-payload/v2/request".toByteArray(StandardCharsets.UTF_8)
        )
        val responseKey = ConfidentialPayloadCrypto.deriveKey(
            sharedSecret,
            "corvane/provider-payload/v2/response".toByteArray(StandardCharsets.UTF_8)
        )
        // Decrypts with a 128-bit tag and the associated data. A wrong key, nonce, data or
        // ciphertext throws. On failure the response key is zeroed before rethrowing, and the
        // secret and request key are zeroed in every case.
        val plaintext = try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(requestKey, "AES"), GCMParameterSpec(128, nonce))
            cipher.updateAAD(additionalData)
            cipher.doFinal(ciphertext)
        } catch (e: Throwable) {
            responseKey.fill(0, 0, 32)
            throw e
        } finally {
            sharedSecret.fill(0)
            requestKey.fill(0, 0, 32)
        }
        // One counter starts at 0 and is shared by every sendEncrypted call for this request.
        // Role, token, stop and DONE chunks therefore carry consecutive sequence numbers.
        val sequence = Ref.LongRef()

        // Encrypts the text in chunks of at most 64 KiB and sends each one with the next sequence number.
        fun sendEncrypted(text: String) =
            sendResponseChunks(sequence, this, requestId, modelId, securityLevel, executionVariant, responseKey, text)

        // The outer finally zeroes the plaintext and the response key whether the request succeeds
        // or throws.
        try {
            require(plaintext.size <= model.limits.maxRequestBytes) { "decrypted request exceeds provider limit" }
            // The plaintext is wiped right after parsing, whether or not the parse succeeds.
            val body = try {
                json.decodeFromString(JsonElement.serializer(), String(plaintext, Charsets.UTF_8)).jsonObject
            } finally {
                plaintext.fill(0)
            }
            // Non-chat kinds run in a single call: start, one encrypted body, then end. Probes do
            // not add to handledRequests.
            if (kind != Capability.CHAT) {
                val response = engine.execute(body, backendModelId)
                send(
                    wireEnvelope(requestId, "response_start", "start") {
                        put("status", response.status)
                        put("content_type", response.contentType)
                    }
                )
                sendEncrypted(response.body)
                sendResponseEnd(requestId, response.usage)
                EventBus.mutableState.update {
                    it.copy(
                        message = model.descriptor.capability.completionMessage,
                        lastKind = model.descriptor.capability,
                        lastDetails = response.details,
                        handledRequests = it.handledRequests + if (admissionProbe) 0 else 1
                    )
                }
                return
            }
            val messages = parseMessages((body["messages"] ?: error("messages are missing")).jsonArray)
            val tools = body["tools"]?.takeUnless { it is JsonNull }?.toString()
            // max_completion_tokens wins over max_tokens. Example: {"max_tokens":64} gives 64, and
            // neither key gives 256.
            val maxTokens = body["max_completion_tokens"]?.jsonPrimitive?.intOrNull
                ?: body["max_tokens"]?.jsonPrimitive?.intOrNull
                ?: 256
            val stream = body["stream"]?.jsonPrimitive?.booleanOrNull ?: false
            // created is in whole seconds, as the chunk and completion objects expect.
            val created = System.currentTimeMillis() / 1000L
            val text = StringBuilder()
            var started = false
            Log.i("CorvaneProvider", "Dispatching LLM generation")
            // The engine must call the start callback before any tokens. Streaming sends each
            // token at once, while non-streaming collects them for a single completion object.
            val result = engine.generateChat(
                backendModelId,
                messages,
                tools,
                maxTokens,
                {
                    started = true
                    send(
                        wireEnvelope(requestId, "response_start", "start") {
                            put("status", 200)
                            put("content_type", if (stream) "text/event-stream" else "application/json")
                        }
                    )
                    // The first stream event only announces the assistant role, with a null
                    // finish_reason.
                    if (stream) {
                        val delta = JsonObject(mapOf("role" to JsonPrimitive("assistant")))
                        sendEncrypted("data: " + chatChunk(requestId, modelId, created, delta, JsonNull) + "\n\n")
                    }
                },
                { token ->
                    if (stream) {
                        val delta = JsonObject(mapOf("content" to JsonPrimitive(token)))
                        sendEncrypted("data: " + chatChunk(requestId, modelId, created, delta, JsonNull) + "\n\n")
                    } else {
                        text.append(token)
                    }
                }
            )
            // If the engine returned without calling start, no response_start was sent, so the
            // request fails here instead of sending an end.
            check(started) { "generation did not start" }
            // A stream ends with an empty delta carrying finish_reason "stop", then the [DONE]
            // marker, before response_end.
            if (stream) {
                sendEncrypted(
                    "data: " + chatChunk(requestId, modelId, created, JsonObject(emptyMap()), JsonPrimitive("stop")) +
                        "\n\n"
                )
                sendEncrypted("data: [DONE]\n\n")
            } else {
                sendEncrypted(chatCompletion(requestId, modelId, created, text.toString(), result.metrics, model.compute))
            }
            sendResponseEnd(requestId, buildUsage(result.metrics, model.compute))
            // A probe leaves the counters alone, because the gateway is still checking its output.
            if (!admissionProbe) {
                EventBus.mutableState.update {
                    it.copy(
                        message = "Last LLM request completed",
                        handledRequests = it.handledRequests + 1,
                        lastKind = model.descriptor.capability,
                        lastMetrics = result.metrics
                    )
                }
            } else {
                EventBus.mutableState.update {
                    it.copy(message = "Gateway is checking test response accuracy\u2026")
                }
            }
        } finally {
            plaintext.fill(0)
            responseKey.fill(0)
        }
    }

    companion object {
        /** runRequest's sendEncrypted, lifted so that the start callback (StreamResponse) can call it too. */
        @JvmStatic
        fun sendResponseChunks(
            sequence: Ref.LongRef,
            client: GatewayProviderClient,
            requestId: String,
            modelId: String,
            securityLevel: String,
            executionVariant: String,
            responseKey: ByteArray,
            text: String
        ) {
            var next = sequence.element
            val bytes = text.toByteArray(Charsets.UTF_8)
            var offset = 0
            while (offset < bytes.size) {
                val end = minOf(65536, bytes.size - offset) + offset
                val chunk = bytes.copyOfRange(offset, end)
                // The per-chunk associated data ties each chunk to its request, model, policy and
                // sequence number. Reordered or replayed chunks therefore fail to authenticate.
                val chunkData =
                    "$requestId\u0000$modelId\u0000$securityLevel\u0000$executionVariant\u0000$next"
                        .toByteArray(Charsets.UTF_8)
                // The plaintext chunk copy is zeroed even if encryption throws.
                val encrypted = try {
                    client.payloadCrypto.encryptChunk(next, responseKey, chunk, chunkData)
                } finally {
                    chunk.fill(0)
                }
                client.send(
                    wireEnvelope(requestId, "response_chunk", "chunk") {
                        put("sequence", encrypted.sequence)
                        put("nonce", encrypted.nonce)
                        put("ciphertext", encrypted.ciphertext)
                    }
                )
                next += 1L
                offset = end
            }
            // Wipes the full UTF-8 copy once every chunk is sent. The Kotlin string itself cannot
            // be wiped.
            bytes.fill(0)
            sequence.element = next
        }

        /**
         * Public entry point to wireEnvelope for code outside this class.
         */
        @JvmStatic
        fun buildEnvelope(requestId: String, type: String, key: String, build: JsonObjectBuilder.() -> Unit): JsonObject =
            wireEnvelope(requestId, type, key, build)

        /**
         * Public entry point to chatChunk for code outside this class.
         */
        @JvmStatic
        fun buildStreamChunk(id: String, model: String, created: Long, delta: JsonObject, finishReason: JsonPrimitive): JsonObject =
            chatChunk(id, model, created, delta, finishReason)

        /**
         * Builds {"version":2,"type":type,"request_id":id,key:{...}}. The nested object under key
         * holds the fields added by build.
         */
        private fun wireEnvelope(
            requestId: String,
            type: String,
            key: String,
            build: JsonObjectBuilder.() -> Unit
        ): JsonObject = buildJsonObject {
            put("version", 2)
            put("type", type)
            put("request_id", requestId)
            put(key, buildJsonObject(build))
        }

        /**
         * Turns request messages into role and text pairs. A missing role throws. String content
         * is used as is, and null or absent content becomes "". For an array, only the text parts
         * are joined with newlines, so [text "a", image, text "b"] gives "a\nb".
         */
        private fun parseMessages(messages: JsonArray): List<ChatMessage> = messages.map { item ->
            val message = item.jsonObject
            val role = message.string("role") ?: error("message role is missing")
            val content = when (val value = message["content"]) {
                is JsonNull -> ""
                is JsonPrimitive -> value.content
                is JsonArray -> value
                    .mapNotNull { part ->
                        (part as? JsonObject)?.takeIf { it.string("type") == "text" }?.string("text")
                    }
                    .joinToString("\n")
                else -> ""
            }
            ChatMessage(role, content)
        }

        /**
         * Returns null for a missing key or a JSON null. Throws if the value is an object or an
         * array.
         */
        private fun JsonObject.string(name: String): String? =
            this[name]?.jsonPrimitive?.takeUnless { it is JsonNull }?.content

        /**
         * A missing field throws "<name> is missing" before any decoding.
         */
        private fun JsonObject.requiredBase64(name: String): ByteArray =
            Base64.decode(string(name) ?: error("$name is missing"), Base64.DEFAULT)

        private fun JsonObject.requiredObject(name: String): JsonObject =
            this[name]?.jsonObject ?: error("$name is missing")

        /**
         * Maps NaN, infinity and negative values to 0.0. Example: -1.0 becomes 0.0, and 12.5 stays
         * 12.5.
         */
        private fun Double.finiteOrZero(): Double = if (isFinite() && this >= 0.0) this else 0.0

        /**
         * Total tokens is the sum of prompt and completion tokens, for example 10 + 20 = 30. The
         * compute backend name is sent in lowercase.
         */
        private fun buildUsage(result: BenchmarkResult, compute: Backend): JsonObject =
            buildJsonObject {
                put("prompt_tokens", result.promptTokens)
                put("completion_tokens", result.completionTokens)
                put("total_tokens", result.promptTokens + result.completionTokens)
                put("ttft_ms", result.ttftMs.finiteOrZero())
                put("prefill_tokens_per_second", result.prefillTps.finiteOrZero())
                put("decode_tokens_per_second", result.decodeTps.finiteOrZero())
                put("compute", compute.name.lowercase())
            }

        /**
         * One streaming event with a single choice at index 0. The response id is the request id.
         */
        private fun chatChunk(
            id: String,
            model: String,
            created: Long,
            delta: JsonObject,
            finishReason: JsonPrimitive
        ): JsonObject = buildJsonObject {
            put("id", id)
            put("object", "chat.completion.chunk")
            put("created", created)
            put("model", model)
            put(
                "choices",
                JsonArray(
                    listOf(
                        JsonObject(
                            mapOf(
                                "index" to JsonPrimitive(0),
                                "delta" to delta,
                                "finish_reason" to finishReason
                            )
                        )
                    )
                )
            )
        }

        /**
         * Serialises the whole non-streamed answer to a string, so it can be encrypted as ordinary
         * response text. Usage appears here and again in response_end.
         */
        private fun chatCompletion(
            id: String,
            model: String,
            created: Long,
            content: String,
            result: BenchmarkResult,
            compute: Backend
        ): String = buildJsonObject {
            put("id", id)
            put("object", "chat.completion")
            put("created", created)
            put("model", model)
            put(
                "choices",
                JsonArray(
                    listOf(
                        JsonObject(
                            mapOf(
                                "index" to JsonPrimitive(0),
                                "message" to JsonObject(
                                    mapOf(
                                        "role" to JsonPrimitive("assistant"),
                                        "content" to JsonPrimitive(content)
                                    )
                                ),
                                "finish_reason" to JsonPrimitive("stop")
                            )
                        )
                    )
                )
            )
            put("usage", buildUsage(result, compute))
        }.toString()

        /**
         * Counts only active jobs, so finished entries that have not yet been pruned are not
         * included.
         */
        fun countActiveRequests(client: GatewayProviderClient): Int =
            synchronized(client.lock) {
                client.activeRequests.values.count(Job::isActive)
            }
    }
}
