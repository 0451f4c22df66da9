package ai.minovel.provider

/** The first [n] characters (the whole string when shorter). */
internal fun String.limit(n: Int): String = take(n)
