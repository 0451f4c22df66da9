package unnamed;

/** kotlin-reflect holder of a type that has none (a null object; which one is unsure). */
public interface TypeHolder {
    TypeModel getType();
}
