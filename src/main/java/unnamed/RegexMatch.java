package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Kotlin's MatchResult of a Regex search (kotlin.text.MatcherMatchResult): the matcher positioned
 * on one match of input, its group values, and the next match.
 */
public final class RegexMatch {
    public final Matcher matcher;
    public final CharSequence input;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    /** Group 0 (the whole match) and then each group; an unmatched group is "". */
    public final List<String> groupValues() {
        final List<String> values = new ArrayList<>(this.matcher.groupCount() + 1);
        for (int i = 0; i <= this.matcher.groupCount(); i++) {
            final String group = this.matcher.group(i);
            values.add(group == null ? "" : group);
        }
        return values;
    }

    /** The next match after this one, or null. An empty match moves on by one character. */
    public final RegexMatch next() {
        final int end = this.matcher.end();
        final int nextIndex = end + (end == this.matcher.start() ? 1 : 0);
        if (nextIndex > this.input.length()) {
            return null;
        }
        final Matcher next = this.matcher.pattern().matcher(this.input);
        return next.find(nextIndex) ? new RegexMatch(next, this.input) : null;
    }
}
