/*
 * Works out how many bytes of a frame remain once its padding is removed.
 */
package unnamed;

public abstract class FramePadding {
    public static int computePadding(int length, int flags, int paddingLength) {
        // With flag bit 8 set one byte is excluded first: length 10, flags 8, padding 4 gives 9
        // minus 4, so 5.
        int payloadLength = (flags & 8) != 0 ? length - 1 : length;
        if (paddingLength <= payloadLength) {
            return payloadLength - paddingLength;
        }
        Errors.fail(Chains.describeIndex("PROTOCOL_ERROR padding ", paddingLength, payloadLength, " > remaining length "));
        return 0;
    }
}
