package unnamed

/** kotlinx.coroutines Flow of any values, as StateFlowImpl names it without a type argument. */
typealias Flow = kotlinx.coroutines.flow.Flow<Any?>
