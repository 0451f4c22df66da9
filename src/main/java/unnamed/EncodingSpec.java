package unnamed;

/** datatransport Encoding: the name of a payload encoding. */
public final class EncodingSpec {
    public final String name;

    public EncodingSpec(String name) {
        this.name = name;
    }
}
