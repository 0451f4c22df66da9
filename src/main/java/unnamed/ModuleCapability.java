package unnamed;

/** kotlin-reflect ModuleCapability: a named key of a module's capabilities. */
public final class ModuleCapability {
    public ModuleCapability(String name, int kind) {
    }
}
