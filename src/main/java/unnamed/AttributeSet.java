package unnamed;

import java.util.List;

/** kotlin-reflect TypeAttributes: the attributes attached to a type. */
public final class AttributeSet {
    public static final AttributeSet EMPTY = new AttributeSet(java.util.Collections.emptyList());

    public final List attributes;

    public AttributeSet(List attributes) {
        this.attributes = attributes;
    }
}
