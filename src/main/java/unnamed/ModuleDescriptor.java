/*
 * Declares a module node that can report its built-ins.
 */
package unnamed;

/** kotlin-reflect ModuleDescriptor. */
public interface ModuleDescriptor extends DeclarationNode {
    BuiltIns builtIns();
}
