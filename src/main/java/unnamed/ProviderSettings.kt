package unnamed

/** The pairing saved in prefs "provider_settings": gateway URL, node id and node token. */
data class ProviderSettings(
    val gateway: String,
    val node: String,
    val token: String,
)
