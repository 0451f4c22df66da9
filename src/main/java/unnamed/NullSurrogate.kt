package unnamed

/** kotlinx.coroutines' NULL symbol: stands for a null value where null means "no value". */
object NullSurrogate {
    @JvmField val NULL = Any()
}
