/*
 * Suspends on the source flow's awaitValue and returns its result unchanged.
 */
package unnamed

internal suspend fun SourceFlow.delegateSuspend(): Any? = awaitValue()
