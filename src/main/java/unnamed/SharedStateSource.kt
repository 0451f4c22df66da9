package unnamed

/** A marker StateFlowImpl implements (kotlinx.coroutines shared-flow internals; unsure which). */
interface SharedStateSource
