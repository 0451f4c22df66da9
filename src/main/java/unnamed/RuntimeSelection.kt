package unnamed

/** The service as it passed its runtime test ([load]) and the backend the runtime chose. */
data class RuntimeSelection(
    @JvmField val load: LoadRequest,
    @JvmField val backend: Backend,
)
