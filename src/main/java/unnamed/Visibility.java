package unnamed;

/** kotlin-reflect Visibility: a name and whether it is public API. */
public abstract class Visibility {
    public Visibility(String name, boolean isPublicAPI) {
    }

    public Visibility getParentVisibility() {
        throw new UnsupportedOperationException();
    }

    public String describe() {
        throw new UnsupportedOperationException();
    }
}
