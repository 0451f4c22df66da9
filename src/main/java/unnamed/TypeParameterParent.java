package unnamed;

/** kotlin-reflect ClassifierDescriptor: its type constructor and default type. */
public interface TypeParameterParent extends ClassifierRef {
    TypeConstructorImpl typeConstructor();

    PlainType defaultType();
}
