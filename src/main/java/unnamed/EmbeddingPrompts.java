package unnamed;

/**
 * EmbeddingGemma's task prompts: a query is embedded as "task: search result | query: <text>",
 * a document (and any other input type) as "title: none | text: <text>".
 */
public final class EmbeddingPrompts {
    private EmbeddingPrompts() {
    }

    public static String format(String text, String inputType) {
        if ("query".equals(inputType)) {
            return "task: search result | query: " + text;
        }
        return "title: none | text: " + text;
    }
}
