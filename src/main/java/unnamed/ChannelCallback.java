package unnamed;

import kotlin.jvm.functions.Function1;

/** Merged kotlin-reflect lambdas chosen by kind (9: the array type of a primitive kind in a module). */
public final class ChannelCallback implements Function1 {
    public ChannelCallback(int kind, Object captured) {
    }

    @Override
    public Object invoke(Object module) {
        throw new UnsupportedOperationException();
    }
}
