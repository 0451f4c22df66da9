package ai.minovel.provider

/**
 * Replies of the inference service, by Message.what; each carries request_id in its Bundle.
 * 101 progress (phase, detail), 104 inference result and 105 failure (replyInference), 107
 * benchmark progress (BenchmarkProgressListener) are fixed by their senders.
 */
enum class InferenceEvent(val value: Int) {
    Progress(101),
    Loaded(102),
    Chat(103),
    Inference(104),
    Failed(105),
    Closed(106),
    BenchmarkProgress(107),
    Benchmark(108),
    PartialText(109),
    Thinking(110),
    ;

    companion object {
        @JvmField
        val byValue: Map<Int, InferenceEvent> = entries.associateBy { it.value }
    }
}
