/*
 * Shared ModuleCapability key named InvalidModuleNotifier, created once when the class loads.
 */
package unnamed;

public abstract class InvalidModuleNotifierHolder {
    public static final ModuleCapability INSTANCE = new ModuleCapability("InvalidModuleNotifier", 1);
}
