package unnamed;

/** kotlin-reflect DefinitelyNotNullType: T & Any over its original type. */
public final class NotNullTypeImpl {
    public final SimpleTypeImpl original;

    public NotNullTypeImpl(SimpleTypeImpl original) {
        this.original = original;
    }
}
