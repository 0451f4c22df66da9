package unnamed;

/** kotlin-reflect ErrorClassDescriptor: the class that error types point at. */
public final class ErrorClass implements DeclarationNode, ClassDescriptorRef {
    public final Name name;

    public ErrorClass(Name name) {
        this.name = name;
    }

    @Override
    public DeclarationNode getContainer() {
        return ErrorModule.INSTANCE;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
