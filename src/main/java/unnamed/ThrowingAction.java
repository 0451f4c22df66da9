package unnamed;

public final class ThrowingAction implements ObjectEncoder {
    public static final ThrowingAction INSTANCE = new ThrowingAction();

    static {
        Class<ChainLink> levelOneType = ChainLink.class;
        Class<ChainLink> levelTwoType = ChainLink.class;
        Class<ChainLink> levelThreeType = ChainLink.class;
        Class<ChainLink> levelFourType = ChainLink.class;
        Class<ChainLink> levelFiveType = ChainLink.class;
        // Runs once at class initialization and installs a five-level nested chain around seed 1,
        // with nesting arguments 2 through 6.
        Chains.install(Chains.link(ChainLink.class,
                Chains.nest(Chains.link(levelFiveType,
                Chains.nest(Chains.link(levelFourType, Chains.nest(Chains.link(levelThreeType, Chains.nest(Chains.link(levelTwoType, Chains.nest(Chains.link(levelOneType, new ChainSeed(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object next, Object iterator) {
        // Never returns normally; it always throws the failure built from next.
        throw Chains.failure(next);
    }
}
