package unnamed;

/** kotlin-reflect metadata ProtoBuf.Type.Argument.Builder. */
public abstract class DeviceSettingsMessageBuilder implements MessageBuilder {
    public ByteData unknownFields;

    public static DeviceSettingsMessageBuilder create() {
        throw new UnsupportedOperationException();
    }

    public abstract void mergeFrom(DeviceSettingsMessage other);
}
