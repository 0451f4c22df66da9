package unnamed;

/** kotlin-reflect KotlinType as the Java type enhancement names it. */
public interface TypeModel {
    UnwrappedTypeModel unwrap();
}
