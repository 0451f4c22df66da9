package unnamed;

import java.util.Set;

/** CameraX Config: options by key, each with a priority. */
public interface OptionSource {
    Set keys();

    Object getValue(Object key);

    Object getPriority(Object key);

    Object retrieveOption(Object key, Object defaultValue);
}
