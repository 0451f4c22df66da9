/*
 * Abstract protobuf wire writer. The static calculators give a field's encoded byte count before
 * it is written. The instance methods write enum, int32 and message fields, raw varints and raw
 * bytes into buffered output. Buffered bytes reach the target only after flush.
 */
package unnamed;

import java.io.IOException;

/** protobuf-lite CodedOutputStream (kotlin-reflect's shaded copy). */
public abstract class CodedOutput {
    /**
     * bufferSize sets how many bytes are held before they are passed on.
     */
    public static CodedOutput newInstance(ByteDataOutput output, int bufferSize) {
        throw new UnsupportedOperationException();
    }

    public static int computeEnumSize(int fieldNumber, int value) {
        throw new UnsupportedOperationException();
    }

    public static int computeMessageSize(int fieldNumber, ProtoMessage value) {
        throw new UnsupportedOperationException();
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        throw new UnsupportedOperationException();
    }

    public abstract void writeRawVarint(int value);

    /**
     * Must be called after the last write, or buffered bytes can be lost.
     */
    public abstract void flush() throws IOException;

    public abstract void writeEnum(int fieldNumber, int value);

    public abstract void writeMessage(int fieldNumber, ProtoMessage value);

    public abstract void writeInt32(int fieldNumber, int value);

    public abstract void writeRawBytes(ByteData value);
}
