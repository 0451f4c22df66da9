package unnamed;

/** kotlin-reflect ClassDescriptor as the Java type enhancement names it. */
public interface ClassModel extends TypeParameterParent {
}
