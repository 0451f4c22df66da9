package unnamed;

/** kotlin-reflect UnwrappedType as the Java type enhancement names it. */
public interface UnwrappedTypeModel extends TypeModel {
}
