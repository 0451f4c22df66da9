package unnamed

/** A one-argument callback: kotlin's Function1 (also Callback in Java callers' TypeCasts). */
typealias Callback = (Any?) -> Any?
