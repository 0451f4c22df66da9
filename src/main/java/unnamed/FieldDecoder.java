package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/** ZXing RSS expanded AI013x0xDecoder (package-private in ZXing): a GTIN followed by a weight with its AI. */
public abstract class FieldDecoder {
    public final BitArray bits;

    protected FieldDecoder(BitArray bits) {
        this.bits = bits;
    }

    public abstract String decode() throws NotFoundException;

    /** Appends the weight's application identifier, e.g. "(3103)". */
    public abstract void appendCode(StringBuilder sb, int weight);

    public abstract int adjustValue(int weight);

    /** "(01)9" and twelve digits read as four 10-bit groups from position, then the GTIN check digit. */
    public final void appendDigits(StringBuilder sb, int position) {
        sb.append("(01)");
        int start = sb.length();
        sb.append('9');
        for (int i = 0; i < 4; i++) {
            int block = readNumber(position + 10 * i, 10);
            if (block / 100 == 0) sb.append('0');
            if (block / 10 == 0) sb.append('0');
            sb.append(block);
        }
        int check = 0;
        for (int i = 0; i < 13; i++) {
            int digit = sb.charAt(start + i) - '0';
            check += (i & 1) == 0 ? 3 * digit : digit;
        }
        check = 10 - check % 10;
        sb.append(check == 10 ? 0 : check);
    }

    /** The weight code, then the adjusted weight read from size bits at position, as six digits. */
    public final void appendValue(StringBuilder sb, int position, int size) {
        int raw = readNumber(position, size);
        appendCode(sb, raw);
        int weight = adjustValue(raw);
        for (int divisor = 100000; divisor > 1; divisor /= 10) {
            if (weight / divisor == 0) sb.append('0');
        }
        sb.append(weight);
    }

    private int readNumber(int position, int size) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            if (bits.get(position + i)) value |= 1 << (size - i - 1);
        }
        return value;
    }
}
