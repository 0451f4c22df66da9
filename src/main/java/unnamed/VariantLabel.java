/*
 * Decodes a 60-bit row into a labelled field whose label and value depend on variant: variant 0
 * always writes (3103) and keeps the value, while other variants choose by size.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

public final class VariantLabel extends FieldDecoder {
    public final int variant;

    public VariantLabel(BitArray bitRow, int variant) {
        super(bitRow);
        this.variant = variant;
    }

    @Override // unnamed.FieldDecoder
    public final void appendCode(StringBuilder sb, int value) {
        switch (this.variant) {
            case 0:
                sb.append("(3103)");
                return;
            default:
                // For any variant but 0, values below 10000 are labelled (3202) and those from
                // 10000 up (3203); adjustValue matches this by subtracting 10000, so 12345 gives
                // (3203) and 2345.
                sb.append(value < 10000 ? "(3202)" : "(3203)");
                return;
        }
    }

    @Override // unnamed.FieldDecoder
    public final int adjustValue(int value) {
        switch (this.variant) {
            case 0:
                return value;
            default:
                return value < 10000 ? value : value - 10000;
        }
    }

    @Override // unnamed.FieldDecoder
    public final String decode() throws NotFoundException {
        // Only a row of exactly 60 bits decodes. Any other size throws NotFoundException before anything is
        // appended.
        if (this.bits.getSize() != 60) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder sb = new StringBuilder();
        appendDigits(sb, 5);
        appendValue(sb, 45, 15);
        return sb.toString();
    }
}
