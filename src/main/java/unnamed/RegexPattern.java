package unnamed;

import java.util.regex.Pattern;

/** Kotlin's kotlin.text.Regex: a compiled java.util.regex.Pattern with Regex's operations. */
public final class RegexPattern {
    public final Pattern pattern;

    public RegexPattern(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /** Regex.matches: true when the whole input matches. */
    public final boolean matches(CharSequence input) {
        return this.pattern.matcher(input).matches();
    }

    /** Regex.replace: every match replaced by replacement ($1 etc. refer to groups). */
    public final String replace(CharSequence input, String replacement) {
        return this.pattern.matcher(input).replaceAll(replacement);
    }
}
