package unnamed;

/** emoji2 TypefaceEmojiRasterizer: the code points of one emoji sequence. */
public interface CodeSequence {
    int codeAt(int index);
}
