package unnamed

/**
 * Requests the inference service handles, by Message.what: 2 load, 3 chat, 4 task inference,
 * 6 close, 7 embedding benchmark (the codes InferenceClient sends). Ping (5) has no action and is
 * left unhandled.
 */
enum class InferenceAction(val value: Int) {
    LOAD(2),
    CHAT(3),
    INFERENCE(4),
    CLOSE(6),
    BENCHMARK(7),
    ;

    companion object {
        @JvmField
        val byValue: Map<Int, InferenceAction> = entries.associateBy { it.value }
    }
}
