package unnamed

/** A one-argument callback of the decompiled code: kotlin's Function1 (also Callback in Java callers' TypeCasts). */
typealias Callback = (Any?) -> Any?
