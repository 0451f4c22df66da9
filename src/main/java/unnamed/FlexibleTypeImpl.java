package unnamed;

import java.util.List;

/** kotlin-reflect FlexibleType: a type between a lower and an upper bound; it answers as its lower bound. */
public class FlexibleTypeImpl extends UnwrappedTypeImpl implements FlexibleTypeRef {
    public final SimpleTypeImpl lowerBound;
    public final SimpleTypeImpl upperBound;

    public FlexibleTypeImpl(SimpleTypeImpl lowerBound, SimpleTypeImpl upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    @Override
    public TypeConstructorImpl getConstructor() {
        return lowerBound.getConstructor();
    }

    @Override
    public List getArguments() {
        return lowerBound.getArguments();
    }

    @Override
    public String toString() {
        return "(" + lowerBound + ".." + upperBound + ")";
    }
}
