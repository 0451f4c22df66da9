package unnamed;

/** kotlin-reflect TypeParameterResolver (a null object). */
public interface PackageFragmentFinder {
    TypeParameterInfo findContainer(NameRef name);
}
