package unnamed;

public final class ThrowingHandler3 implements ObjectEncoder {
   public static final ThrowingHandler3 INSTANCE = new ThrowingHandler3();

   static {
      // Registers the chain once, when the class is first loaded.
      Chains.register(Chains.link(ChainTarget.class, Chains.withDepth(Chains.link(ChainTarget.class, new ChainStep(1)), 2)));
   }

   @Override
   public final void accept(Object value, Object context) {
      // Never returns normally; always throws the error built from value, and context is ignored.
      throw Chains.error(value);
   }
}
