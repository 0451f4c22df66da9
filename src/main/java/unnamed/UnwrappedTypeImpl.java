package unnamed;

/** kotlin-reflect UnwrappedType: a simple or a flexible type. */
public abstract class UnwrappedTypeImpl extends KotlinTypeImpl {
    @Override
    public final UnwrappedTypeImpl unwrap() {
        return this;
    }
}
