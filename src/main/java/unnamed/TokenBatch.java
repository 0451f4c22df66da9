package unnamed;

/**
 * One text tokenized for the MiniLM model: ids, attention mask and token type ids, each 256
 * slots, and tokenCount, the slots in use ([CLS], the pieces and [SEP]).
 */
public final class TokenBatch {
    public final long[] inputIds;
    public final long[] attentionMask;
    public final long[] tokenTypeIds;
    public final long tokenCount;

    public TokenBatch(long[] inputIds, long[] attentionMask, long[] tokenTypeIds, long tokenCount) {
        this.inputIds = inputIds;
        this.attentionMask = attentionMask;
        this.tokenTypeIds = tokenTypeIds;
        this.tokenCount = tokenCount;
    }
}
