package unnamed;

public abstract class NameConstants {
    /**
     * Matches one character that is neither a letter nor a digit.
     */
    public static final RegexPattern NON_ALPHANUMERIC = new RegexPattern("[^\\p{L}\\p{Digit}]");
    public static final String CONTEXT_RECEIVER_PREFIX = "$context_receiver";
}
