package unnamed;

/** kotlinx.serialization IntArrayBuilder: the int array being filled and its position. */
public final class IntArrayBuilder {
    public int[] buffer;
    public int position;

    public void ensureCapacity(int requiredCapacity) {
        throw new UnsupportedOperationException();
    }
}
