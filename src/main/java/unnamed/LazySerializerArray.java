package unnamed;

import java.util.ArrayList;

public final class LazySerializerArray extends FunctionBase implements ChannelHandleHelper {
  public final int kind;
  public final zb1 descriptor;

  public LazySerializerArray(zb1 serialDescriptor, int i) {
    super(0);
    this.kind = i;
    this.descriptor = serialDescriptor;
  }

  @Override
  public final Object compute() {
    // kind chooses the result. 0 gives a hash of the descriptor with its parameter descriptors. 1
    // gives the child serializers, or the empty array when there are none. Any other value gives
    // the descriptors of the type-parameter serializers.
    switch (this.kind) {
      case 0:
        return DescriptorHashing.hashOf(this.descriptor,
            (ElementDescriptor[]) this.descriptor.lazyParamDescriptors.getValue());
      case 1:
        jr0[] childSerializers = this.descriptor.generatedSerializer
            .childSerializers();
        if (childSerializers != null) {
          return childSerializers;
        }
        return EmptySerializers.empty;
      default:
        jr0[] typeParametersSerializers = this.descriptor.generatedSerializer
            .typeParametersSerializers();
        ArrayList arrayList = null;
        if (typeParametersSerializers != null) {
          arrayList = new ArrayList(typeParametersSerializers.length);
          for (jr0 serializer : typeParametersSerializers) {
            arrayList.add(serializer.getDescriptor());
          }
        }
        // arrayList stays null when there are no type-parameter serializers.
        return DescriptorArrays.compact(arrayList);
    }
  }
}
