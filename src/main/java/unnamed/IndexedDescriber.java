/*
 * One-argument function that turns an element index into a "name: description" line, with kind
 * choosing how target is read.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IndexedDescriber extends Lambda implements Function1 {
    public final int kind;
    public final Object target;

    public IndexedDescriber(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        // The argument must be a Number. For example, index 2 gives names[2], then ": ", then the
        // description of element 2.
        int index = ((Number) obj).intValue();
        // Kind 0 reads target as a ZodBuilder and describes its element descriptor. Any other kind
        // reads it as a ProtoDescriptor and describes types[index]. A mismatched target throws
        // ClassCastException.
        switch (i) {
            case 0:
                ZodBuilder zodBuilder = (ZodBuilder) this.target;
                return zodBuilder.names[index] + ": " + zodBuilder.getElementDescriptor(index).describe();
            default:
                ProtoDescriptor protoDescriptor = (ProtoDescriptor) this.target;
                return protoDescriptor.names[index] + ": " + protoDescriptor.types[index].describe();
        }
    }
}
