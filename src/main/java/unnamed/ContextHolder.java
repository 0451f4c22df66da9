package unnamed;

/** Dagger InstanceFactory holding the application context. */
public class ContextHolder {
    public final Object context;

    public ContextHolder(Object context) {
        this.context = context;
    }
}
