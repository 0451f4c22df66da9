package unnamed

/**
 * The app's merged no-argument lambdas, chosen by [kind]. Kind 8, the one in use, does nothing: the
 * self-test's start callback and the end of a LiteRT-LM reply stream.
 */
class NoOpCallback(@JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
