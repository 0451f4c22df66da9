/*
 * Shared ModuleCapability key named ResolutionAnchorProvider, created once when the class loads.
 */
package unnamed;

public abstract class ResolutionAnchorProviderHolder {
    public static final ModuleCapability INSTANCE = new ModuleCapability("ResolutionAnchorProvider", 1);
}
