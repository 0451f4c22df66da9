package unnamed;

/** kotlin-reflect type of a parameter whose type was not inferred. */
public class UninferredParameterType implements TypeRef {
}
