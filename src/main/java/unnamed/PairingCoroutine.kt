/*
 * Provides four suspend helpers. One starts a producer coroutine that writes a ChannelFlow into a
 * channel, and hands that channel to a collector. One loads a backend, runs a short self-test
 * generation, and returns the stats only when tokens came back fast enough. One runs a block on
 * the main dispatcher through MainThreadTask. One pairs the phone with a gateway off the main
 * thread, then fills the inputs, saves preferences and refreshes the screen, with the buttons
 * re-enabled whatever happens.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import ai.minovel.provider.MainActivity
import ai.minovel.provider.PairingClient
import ai.minovel.provider.ProviderPairingResult
import ai.minovel.provider.pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow

suspend fun runChannelProducer(
    scope: CoroutineScope,
    collector: FlowCollector<Any?>,
    flow: ChannelFlow<Any?>,
) {
    // A flow capacity of -3 is passed to the channel as -2; every other value is passed on
    // unchanged.
    val requestedCap = flow.capacity.let { if (it == -3) -2 else it }
    val producerBlock = ProviderSuspendLambda(flow, null, 0)
    val ch = Channel<Any?>(requestedCap, flow.onBufferOverflow, null)
    // The scope's context and the flow's own context are merged first, so the flow's elements are
    // present in the producer's context.
    val merged = newCoroutineContext(scope.coroutineContext, flow.context, true)
    // Fall back to the default dispatcher when the context has none
    val ctx = if (merged !== Dispatchers.Default && merged[ContinuationInterceptor] == null) merged + Dispatchers.Default else merged
    val coroutine = CoroutineProducer(ctx, ch)
    // ATOMIC start means the producer body begins running even if it is cancelled before it is
    // dispatched.
    coroutine.start(CoroutineStart.ATOMIC, coroutine, producerBlock)
    emitAllFromChannel(collector, coroutine, true)
}

suspend fun runBenchmark(backend: LlmClient, request: LoadRequest, backendValue: Backend): BenchmarkResult? {
    // The benchmark loads a variant of the caller's request whose backend is backendValue.
    val benchRequest = request.copy(backend = backendValue)
    backend.load(benchRequest)
    val benchMessages = listOf(
        ChatMessage(
            role = "user",
            content = "From the text \"Customer Maria has 3 blue and 4 green items\", return one JSON object with ok=true, name=\"Maria\" (name only) and sum=7. No explanation.",
        ),
    )
    val result = backend.generate(
        benchMessages,
        null,
        48,
        NoOpCallback(8),
        NoOpTextCallback(9),
    )
    // The answer is checked before speed is judged, so a wrong answer never reaches the speed
    // test.
    requireSelfTestAnswer(result.text)
    val stats = result.stats
    // Worked example: decodeTps 12.0 with a model minimum of 10.0 returns the stats. With 8.0, the
    // method logs "decode 8.0 tok/s is below the useful minimum 10.0 tok/s" and returns null;
    // Locale.US keeps the decimal point a dot.
    if (stats.completionTokens > 0L) {
        val tokensPerSecond = stats.decodeTps
        if (tokensPerSecond >= request.model.minimumUsefulDecodeTokensPerSecond) {
            return stats
        }
        Logger.info(
            String.format(
                Locale.US,
                "decode %.1f tok/s is below the useful minimum %.1f tok/s",
                tokensPerSecond,
                request.model.minimumUsefulDecodeTokensPerSecond,
            ),
        )
    } else {
        Logger.error("backend returned no tokens")
    }
    // Null means the backend is unusable here: it produced no tokens or decoded too slowly.
    return null
}

suspend fun runLifecycleBlock(
    scope: CoroutineScope,
    owner: TaskOwner,
    block: suspend CoroutineScope.() -> Unit,
) {
    // Main.immediate runs MainThreadTask without redispatching when the caller is already on the
    // main thread.
    withContext(Dispatchers.Main.immediate, MainThreadTask(owner, scope, block, null))
}

suspend fun runPairing(
    activity: MainActivity,
    gateway: String,
    deviceName: String,
) {
    // The buttons are read before the try so the finally block can re-enable them on success,
    // failure and cancellation alike.
    val buttons = activity.pairingButtons
    try {
        val client: PairingClient = activity.pairingClient.value
        // The pair call runs on the IO dispatcher; the UI updates after it resume on the caller's
        // context.
        val paired: ProviderPairingResult = withContext(Dispatchers.IO) {
            client.pair(gateway, deviceName)
        }
        // An address that fails normalization throws here and is reported by the generic catch
        // below like any other pairing failure.
        val normalizedGateway = MainActivity.normalizeConnectionUrl(paired.gateway)
            ?: throw IllegalStateException("The gateway returned an invalid WebSocket address")
        activity.gatewayInput.setText(normalizedGateway)
        activity.nodeInput.setText(paired.nodeId)
        activity.tokenInput.setText(paired.nodeToken)
        // apply() writes the preferences in the background; the stored device_name is dropped once
        // pairing succeeds.
        activity.preferences.edit()
            .putString("gateway", normalizedGateway)
            .putString("node", paired.nodeId)
            .putString("token", paired.nodeToken)
            .remove("device_name")
            .apply()
        DeviceTelemetry.restartTelemetry()
        DeviceTelemetry.recordBreadcrumb("Linked this phone to an Orbisoft account")
        activity.selectCapabilityWithDefaults(activity.currentCapability)
        activity.updateCards()
        activity.refreshStatusCard()
        activity.setPairingStatus("This phone is linked. Choose what to share and start.", error = false)
        MainActivity.refreshStartButton(activity)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        DeviceTelemetry.recordBreadcrumb(
            "Linking failed: ${error.message ?: error.javaClass.simpleName}",
        )
        DeviceTelemetry.reportError(
            method = "gateway",
            severity = "warning",
            path = "pairing_failed",
            throwable = error,
        )
        activity.setPairingStatus(error.message ?: "Could not pair the phone", error = true)
    } finally {
        for (button in buttons) button.isEnabled = true
    }
}
