/*
 * A zero-argument Kotlin function object whose invoke result depends on a variant number fixed at
 * construction. Variants 0 through 6 exist as prebuilt constants and return either a random int,
 * one of the element serializers' descriptors, or the null serializer instance. The
 * DescriptorSource constructor sets variant 7, which falls to the default branch and builds a new
 * object descriptor named kotlin.Unit on each call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;
import kotlin.text.StringsKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlin.collections.ArraysKt;

public final class DescriptorKind extends Lambda implements Function0 {
    public static final DescriptorKind RANDOM_INT = new DescriptorKind(0, 0);
    public static final DescriptorKind PRIMITIVE_DESCRIPTOR = new DescriptorKind(0, 1);
    public static final DescriptorKind NULL_DESCRIPTOR = new DescriptorKind(0, 2);
    public static final DescriptorKind LITERAL_DESCRIPTOR = new DescriptorKind(0, 3);
    public static final DescriptorKind OBJECT_DESCRIPTOR = new DescriptorKind(0, 4);
    public static final DescriptorKind ARRAY_DESCRIPTOR = new DescriptorKind(0, 5);
    public static final DescriptorKind NULL_INSTANCE = new DescriptorKind(0, 6);
    // Selects which value compute() yields.
    public final int variant;

    public DescriptorKind(DescriptorSource source) {
        super(0);
        // The source argument is not stored; only the variant is set, so every instance made this
        // way behaves the same.
        this.variant = 7;
    }

    public DescriptorKind(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives a value from
                // 65536 up to 2147483647 (Integer.MAX_VALUE), with no overflow.
                return Random.Default.nextInt(2147418112) + 65536;
            case 1:
                return PrimitiveElementSerializer.descriptor;
            case 2:
                return NullElementSerializer.descriptor;
            case 3:
                return LiteralElementSerializer.descriptor;
            case 4:
                return ObjectElementSerializer.descriptor;
            case 5:
                return ArrayElementSerializer.descriptor;
            case 6:
                return NullElementSerializer.INSTANCE;
            default:
                StructureKind kind = StructureKind.OBJECT;
                SerialDescriptor[] typeParameters = new SerialDescriptor[0];
                // The name is a non-blank literal and the kind is OBJECT, so neither error branch
                // runs and a descriptor is always built and returned.
                boolean blank = StringsKt.isBlank("kotlin.Unit");
                SerialDescriptorImpl descriptor = null;
                if (blank) {
                    Errors.illegalArgument("Blank serial names are prohibited");
                } else {
                    if (kind == StructureKind.CLASS) {
                        Errors.illegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    } else {
                        DescriptorBuilder builder = new DescriptorBuilder("kotlin.Unit");
                        descriptor = new SerialDescriptorImpl("kotlin.Unit", kind, builder.elementNames.size(), ArraysKt.toList(typeParameters), builder);
                    }
                }
                return descriptor;
        }
    }
}
