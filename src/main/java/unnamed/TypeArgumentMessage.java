/*
 * Represents a protobuf-lite message with three optional fields: a variance enum as field 1, a
 * nested source type message as field 2 and an int32 flags value as field 3. bitField0 marks which
 * fields are present, using bits 1, 2 and 4. Size computation and writing emit only those fields,
 * followed by the raw unknown-field bytes kept from parsing. The parsing constructor reads tags
 * until the input ends, isInitialized and getSerializedSize memoize their results, and writeTo
 * calls getSerializedSize before writing anything.
 */
package unnamed;

import java.io.IOException;

public final class TypeArgumentMessage extends LiteMessage {
    public static final MessageParser DEFAULT_PARSER = new MessageParser(23);
    /**
     * A shared instance with no presence bits set; the static block fills in its default field
     * values.
     */
    public static final TypeArgumentMessage DEFAULT_INSTANCE = new TypeArgumentMessage();
    public int bitField0;
    public int flags;
    /**
     * -1 means not yet computed, while 0 and 1 cache false and true.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * Stays -1 until getSerializedSize stores the computed size.
     */
    public int memoizedSerializedSize = -1;
    public Variance variance;
    public SourceTypeMessage sourceType;
    public final ByteData unknownFields;

    static {
        DEFAULT_INSTANCE.variance = Variance.INV;
        DEFAULT_INSTANCE.sourceType = SourceTypeMessage.DEFAULT_INSTANCE;
        DEFAULT_INSTANCE.flags = 0;
    }

    public TypeArgumentMessage(CodedInput input, ExtensionLookup extensions) {
        try {
            // Defaults are set first, so any field absent from the input keeps its default value.
            variance = Variance.INV;
            sourceType = SourceTypeMessage.DEFAULT_INSTANCE;
            flags = 0;
            ByteDataOutput unknownFieldsOutput = new ByteDataOutput();
            // Tags this class does not recognise are re-encoded into this buffer, so they survive
            // a later writeTo.
            CodedOutput unknownFieldsCoded = CodedOutput.newInstance(unknownFieldsOutput, 1);
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // A tag of 0 marks the end of input.
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // Reached for tag 8, which is field 1 as a varint ((1 << 3) | 0 = 8);
                            // values 0 to 3 map to IN, OUT, INV and STAR.
                            int value = input.readInt32();
                            Variance parsed = null;
                            switch (value) {
                                case 0:
                                    parsed = Variance.IN;
                                    break;
                                case 1:
                                    parsed = Variance.OUT;
                                    break;
                                case 2:
                                    parsed = Variance.INV;
                                    break;
                                case 3:
                                    parsed = Variance.STAR;
                                    break;
                                default:
                                    break;
                            }
                            if (parsed == null) {
                                // Unrecognised enum values are kept as unknown fields.
                                unknownFieldsCoded.writeRawVarint(tag);
                                unknownFieldsCoded.writeRawVarint(value);
                            } else {
                                bitField0 |= 1;
                                variance = parsed;
                            }
                        } else if (tag == 18) {
                            // Reached for tag 18, which is field 2 length-delimited ((2 << 3) | 2
                            // = 18); a builder is made only when bit 2 is already set, meaning
                            // this field appeared earlier in the stream.
                            SourceTypeBuilder builder = null;
                            if ((bitField0 & 2) == 2) {
                                builder = SourceTypeMessage.newBuilder(sourceType);
                            }
                            sourceType = (SourceTypeMessage) input.readMessage(SourceTypeMessage.PARSER, extensions);
                            if (builder != null) {
                                // Merge with the previously read value of the same field.
                                builder.mergeFrom(sourceType);
                                sourceType = builder.buildPartial();
                            }
                            bitField0 |= 2;
                        } else if (tag == 24) {
                            // Reached for tag 24, which is field 3 as a varint (3 << 3 = 24).
                            bitField0 |= 4;
                            flags = input.readInt32();
                        } else if (!input.skipField(tag, unknownFieldsCoded)) {
                            // Other tags are copied to the unknown-field buffer, and a false
                            // result from skipField stops parsing.
                            done = true;
                        }
                    } catch (InvalidMessageException e) {
                        // The partly filled message is attached, so callers can inspect what was
                        // parsed before the error.
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException e) {
                        // Other I/O errors are wrapped the same way, so callers see only
                        // InvalidMessageException.
                        InvalidMessageException wrapped = new InvalidMessageException(e.getMessage());
                        wrapped.unfinishedMessage = this;
                        throw wrapped;
                    }
                }
            } finally {
                try {
                    // Flushing happens even after an error, and a flush failure is ignored, so the
                    // final unknownFields field is still assigned.
                    unknownFieldsCoded.flush();
                } catch (IOException e) {
                } finally {
                    unknownFields = unknownFieldsOutput.toByteData();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any checked exception without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    public TypeArgumentMessage() {
        // Used for the default instance, which has no unknown fields.
        unknownFields = ByteData.EMPTY;
    }

    public TypeArgumentMessage(TypeArgumentMessageBuilder builder) {
        // In this constructor only the unknown fields are taken from the builder.
        unknownFields = builder.unknownFields;
    }

    @Override
    public final boolean isInitialized() {
        byte initialized = memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        // The only check is on a present source type; when it is absent, the message counts as
        // initialized.
        if ((bitField0 & 2) == 2 && !sourceType.isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int total;
        if ((bitField0 & 1) == 1) {
            // computeEnumSize covers both the tag and the varint value, so variance number 1 in
            // field 1 takes 2 bytes.
            total = CodedOutput.computeEnumSize(1, variance.number);
        } else {
            total = 0;
        }
        if ((bitField0 & 2) == 2) {
            total += CodedOutput.computeMessageSize(2, sourceType);
        }
        if ((bitField0 & 4) == 4) {
            total += CodedOutput.computeInt32Size(3, flags);
        }
        // The cached total adds the raw unknown-field bytes to the sizes of the present fields.
        return memoizedSerializedSize = unknownFields.size() + total;
    }

    @Override
    public final MessageBuilder newBuilderForType() {
        return TypeArgumentMessageBuilder.create();
    }

    @Override
    public final MessageBuilder toBuilder() {
        // Copies this message into a fresh builder through mergeFrom.
        TypeArgumentMessageBuilder builder = TypeArgumentMessageBuilder.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutput output) {
        // Called only to fill the size caches before anything is written.
        getSerializedSize();
        if ((bitField0 & 1) == 1) {
            output.writeEnum(1, variance.number);
        }
        if ((bitField0 & 2) == 2) {
            output.writeMessage(2, sourceType);
        }
        if ((bitField0 & 4) == 4) {
            output.writeInt32(3, flags);
        }
        // Unknown fields are written last, in the order they were read.
        output.writeRawBytes(unknownFields);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
