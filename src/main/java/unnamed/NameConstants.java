/*
 * Holds a pattern that matches any character that is neither a letter nor a digit, plus a name
 * prefix.
 */
package unnamed;

import kotlin.text.Regex;

public abstract class NameConstants {
    public static final Regex NON_ALPHANUMERIC = new Regex("[^\\p{L}\\p{Digit}]");
    public static final String CONTEXT_RECEIVER_PREFIX = "$context_receiver";
}
