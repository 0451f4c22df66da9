package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** ML Kit's component registry (MlKitContext; TranslationTaskLambda label 5). ML Kit is not served here: nothing is registered unless a stand-in registers it. */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static ServiceLocator instance() {
        return INSTANCE;
    }

    public void register(Class<?> type, Object component) {
        components.put(type, component);
    }

    /** The component registered for the type; ML Kit registers none here. */
    public Object get(Class<?> type) {
        Object component = components.get(type);
        if (component == null) {
            throw new IllegalStateException("ML Kit component " + type.getSimpleName() + " is not available");
        }
        return component;
    }
}
