package unnamed;

import java.util.RandomAccess;

/**
 * The context sizes an LLM can be loaded with, smallest first. ModelCatalog.fittingPresets offers
 * those up to a model's maximumContextTokens; the chosen option's tokens go to the load request.
 */
public enum ContextOption {
    STANDARD_4K(4096, "4K"),
    EXTENDED_8K(8192, "8K"),
    LARGE_16K(16384, "16K"),
    MAXIMUM_32K(32768, "32K");

    private static final EntryList entries = new Entries(values());

    private final int tokens;
    private final String label;

    ContextOption(int tokens, String label) {
        this.tokens = tokens;
        this.label = label;
    }

    /** All options in declaration order, as Kotlin's enum entries. */
    public static EntryList getEntries() {
        return entries;
    }

    /** The context window in tokens. */
    public final int getTokens() {
        return this.tokens;
    }

    /** Short label for the context choice, e.g. "8K". */
    public final String getLabel() {
        return this.label;
    }

    private static final class Entries extends IndexedList implements EntryList, RandomAccess {
        private final ContextOption[] options;

        Entries(ContextOption[] options) {
            this.options = options;
        }

        @Override
        public int size() {
            return this.options.length;
        }

        @Override
        public Object get(int index) {
            return this.options[index];
        }
    }
}
