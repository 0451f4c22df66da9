/*
 * Loads a vocabulary file with one token per line and turns text into fixed 256-slot model input.
 * tokenize lowercases the text and splits it into words and single punctuation characters, then
 * maps each word to vocabulary pieces by greedy longest match. It frames up to 254 piece ids with
 * the [CLS] and [SEP] ids, pads with the [PAD] id and builds a matching attention mask.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.MapsKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.io.CloseableKt;

public final class WordPieceTokenizer {
    /**
     * Maps each line's text to its zero-based line number. A repeated line keeps its first
     * position in iteration order but takes the later number.
     */
    public final LinkedHashMap<String, Long> vocabulary;
    public final long padTokenId;
    public final long unkTokenId;
    public final long clsTokenId;
    public final long sepTokenId;

    /**
     * Reads the file as UTF-8. A vocabulary without [UNK], [CLS] or [SEP] is rejected through
     * Errors.throwIllegalState, while a missing [PAD] falls back to id 0.
     */
    public WordPieceTokenizer(File file) {
        try {
            Charset charset = Charsets.UTF_8;
            ArrayList lines = new ArrayList();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
            try {
                for (Iterator lineIterator = TextStreamsKt.lineSequence(reader).iterator(); lineIterator.hasNext(); ) {
                    String line = (String) lineIterator.next();
                    lines.add(line);
                }
            } catch (Throwable e) {
                // Closes the reader with the pending error attached, then rethrows that error.
                CloseableKt.closeFinally(reader, e);
                throw e;
            }
            reader.close();
            Iterable indexedLines = CollectionsKt.withIndex(lines);
            // Presizes the map for the line count, never below 16.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(indexedLines, 10));
            LinkedHashMap map = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            Iterator iterator = indexedLines.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                IndexedValue item = (IndexedValue) iterator.next();
                map.put(item.getValue(), (long) item.getIndex());
            }
            this.vocabulary = map;
            Long unk = this.vocabulary.get("[UNK]");
            if (unk == null) {
                Errors.throwIllegalState("tokenizer vocabulary lacks [UNK]");
                throw null;
            }
            this.unkTokenId = unk;
            Long cls = this.vocabulary.get("[CLS]");
            if (cls == null) {
                Errors.throwIllegalState("tokenizer vocabulary lacks [CLS]");
                throw null;
            }
            this.clsTokenId = cls;
            Long sep = this.vocabulary.get("[SEP]");
            if (sep == null) {
                Errors.throwIllegalState("tokenizer vocabulary lacks [SEP]");
                throw null;
            }
            this.sepTokenId = sep;
            Long pad = this.vocabulary.get("[PAD]");
            this.padTokenId = pad != null ? pad.longValue() : 0L;
        } catch (Throwable e) {
            // Rethrows any failure as it is, including checked ones such as IOException.
            throw sneakyThrow(e);
        }
    }

    public final TokenBatch tokenize(String text) {
        ArrayList tokenIds = new ArrayList();
        String lowerCase = text.toLowerCase(Locale.ROOT);
        ArrayList<String> words = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // Whitespace ends a word, and letters and digits extend it. Any other character ends the
        // word and becomes a word of its own, so "Hi, you!" gives hi , you !.
        for (int i = 0; i < lowerCase.length(); i++) {
            char ch = lowerCase.charAt(i);
            if (CharsKt.isWhitespace(ch)) {
                flushToken(sb, words);
            } else if (Character.isLetterOrDigit(ch)) {
                sb.append(ch);
            } else {
                flushToken(sb, words);
                words.add(String.valueOf(ch));
            }
        }
        flushToken(sb, words);
        Iterator<String> wordIterator = words.iterator();
        while (wordIterator.hasNext()) {
            String word = wordIterator.next();
            // Stops taking words once 254 ids are collected, which leaves room for [CLS] and [SEP]
            // in the 256 slots.
            if (tokenIds.size() < 254) {
                List pieceIds;
                // A word longer than 100 characters becomes one [UNK] without any lookup.
                if (word.length() > 100) {
                    pieceIds = CollectionsKt.listOf(Long.valueOf(this.unkTokenId));
                } else {
                    ArrayList found = new ArrayList();
                    int start = 0;
                    // Greedy longest-match-first split into vocabulary pieces.
                    while (true) {
                        if (start < word.length()) {
                            int end = word.length();
                            Long id = null;
                            // Shrinks the end until the piece is in the vocabulary. Pieces after
                            // the first carry a ## prefix, so with play and ##ing present, playing
                            // becomes play then ##ing.
                            while (start < end) {
                                String piece = word.substring(start, end);
                                if (start != 0) {
                                    piece = "##".concat(piece);
                                }
                                id = this.vocabulary.get(piece);
                                if (id != null) {
                                    break;
                                }
                                end--;
                            }
                            // If any remainder has no match, the pieces found so far are dropped
                            // and the whole word becomes a single [UNK].
                            if (id == null) {
                                pieceIds = CollectionsKt.listOf(Long.valueOf(this.unkTokenId));
                                break;
                            } else {
                                found.add(id);
                                start = end;
                            }
                        } else {
                            pieceIds = found;
                            break;
                        }
                    }
                }
                // The last word's pieces are cut to fit the room left, so that word may be only
                // partly included.
                CollectionsKt.addAll(tokenIds, CollectionsKt.take(pieceIds, 254 - tokenIds.size()));
            }
        }
        // Counts [CLS] and [SEP] as well, so the size is at most 256.
        long size = tokenIds.size() + 2;
        long[] inputIds = new long[256];
        for (int i = 0; i < 256; i++) {
            inputIds[i] = this.padTokenId;
        }
        // Stays zero past the first size slots. The third array passed to TokenBatch is all zero.
        long[] attentionMask = new long[256];
        inputIds[0] = this.clsTokenId;
        int index = 0;
        for (Object tokenId : tokenIds) {
            int position = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            inputIds[position] = ((Number) tokenId).longValue();
            index = position;
        }
        // [SEP] follows the last piece, so an empty text yields [CLS], [SEP] and then padding,
        // with size 2.
        inputIds[tokenIds.size() + 1] = this.sepTokenId;
        int length = (int) size;
        for (int i = 0; i < length; i++) {
            attentionMask[i] = 1;
        }
        return new TokenBatch(inputIds, attentionMask, new long[256], size);
    }

    /**
     * Adds the buffered word only when it is non-empty and then clears the buffer, so runs of
     * separators add nothing.
     */
    public static final void flushToken(StringBuilder sb, ArrayList<String> tokens) {
        if (sb.length() > 0) {
            tokens.add(sb.toString());
            sb.setLength(0);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
