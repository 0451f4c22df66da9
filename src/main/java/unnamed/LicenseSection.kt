package unnamed

/** One component of the third-party notices: its [title] (the text after "§ ") and its notice [body]. */
data class LicenseSection(val title: String, val body: String)
