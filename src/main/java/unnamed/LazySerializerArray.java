/*
 * A zero-argument function whose result depends on kind. Kind 0 hashes the descriptor together
 * with its lazily computed parameter descriptors. Kind 1 returns the generated child serializers,
 * or a shared empty array when there are none. Any other kind gathers the descriptors of the
 * type-parameter serializers, or null when absent, and hands them to DescriptorArrays.compact.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.KSerializer;

public final class LazySerializerArray extends Lambda implements Function0 {
  public final int kind;
  public final ZodBuilder descriptor;

  public LazySerializerArray(ZodBuilder serialDescriptor, int i) {
    super(0);
    this.kind = i;
    this.descriptor = serialDescriptor;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return DescriptorHashing.hashOf(this.descriptor,
            (ElementDescriptor[]) this.descriptor.lazyParamDescriptors.getValue());
      case 1:
        KSerializer[] childSerializers = this.descriptor.generatedSerializer
            .childSerializers();
        if (childSerializers != null) {
          return childSerializers;
        }
        return EmptySerializers.empty;
      default:
        KSerializer[] typeParametersSerializers = this.descriptor.generatedSerializer
            .typeParametersSerializers();
        ArrayList arrayList = null;
        if (typeParametersSerializers != null) {
          arrayList = new ArrayList(typeParametersSerializers.length);
          for (KSerializer serializer : typeParametersSerializers) {
            arrayList.add(serializer.getDescriptor());
          }
        }
        return DescriptorArrays.compact(arrayList);
    }
  }
}
