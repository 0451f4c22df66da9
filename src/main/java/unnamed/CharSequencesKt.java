package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's CharSequence functions under the name that the tree calls them by. */
public final class CharSequencesKt {
    private CharSequencesKt() {
    }

    /**
     * text without suffix at its end (Kotlin's removeSuffix); text unchanged when it does not end
     * with suffix. The benchmark labels use it to drop a model's " · 768d" size, since a run
     * checks every vector size: "EmbeddingGemma 2 · Text · 768d" gives "EmbeddingGemma 2 · Text".
     */
    public static String removeSuffix(String text, String suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }
}
