package unnamed

/**
 * The app's merged one-argument lambdas, chosen by [kind]. Kind 9, the one in use, ignores its
 * argument: the self-test does not stream its probe's text.
 */
class NoOpTextCallback(@JvmField val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
    }
}
