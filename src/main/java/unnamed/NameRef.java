package unnamed;

/** kotlin-reflect JavaTypeParameter as a TypeParameterResolver looks it up. */
public interface NameRef {
}
