package unnamed

/** One chat turn as the gateway and the chat runtimes pass it: role ("system", "user", "assistant") and text. */
data class ChatMessage(
    @JvmField val role: String,
    @JvmField val content: String,
)

