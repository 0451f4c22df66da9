package unnamed;

/** kotlinx.serialization CompositeEncoder as the array serializers take it. */
public interface EncoderOutput {
}
