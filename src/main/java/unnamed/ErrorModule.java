package unnamed;

/** kotlin-reflect ErrorModuleDescriptor: the module that error declarations belong to. */
public final class ErrorModule implements DeclarationNode {
    public static final ErrorModule INSTANCE = new ErrorModule();

    private ErrorModule() {
    }

    @Override
    public DeclarationNode getContainer() {
        return null;
    }
}
