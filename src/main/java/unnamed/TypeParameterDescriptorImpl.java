/*
 * An abstract classifier reference that reports its position index and a raw list of upper bounds.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect TypeParameterDescriptor. */
public abstract class TypeParameterDescriptorImpl implements ClassifierRef {
    public abstract int getIndex();

    public abstract List getUpperBounds();
}
