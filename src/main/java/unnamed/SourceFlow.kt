package unnamed

/** A source whose value can be awaited (DelegatingSuspendCoroutine); origin unsure. */
interface SourceFlow {
    suspend fun awaitValue(): Any?
}
