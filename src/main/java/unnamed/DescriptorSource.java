package unnamed;

/** Source of the kotlin.Unit descriptor lambda in DescriptorKind (kotlinx.serialization ObjectSerializer); only its type is used. */
public interface DescriptorSource {
}
