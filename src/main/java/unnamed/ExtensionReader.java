/*
 * Decodes the five-digit add-on that follows a UPC/EAN barcode in one scanned row, checks it, and
 * turns it into a result with an optional suggested price. Each digit is read in L or G parity.
 * The sequence of parities picks a check digit from CHECK_PATTERNS, and that digit must match a
 * weighted checksum of the five digits. The counters and digit buffer are reused and reset on
 * every call, so an instance handles one decode at a time.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import java.util.EnumMap;

/** Reads the five-digit extension printed beside a UPC/EAN barcode. */
public final class ExtensionReader {
    /**
     * Run widths of the most recently decoded digit; their sum moves the position to that digit's
     * end.
     */
    public final int[] counters;
    public final StringBuilder digits;

    /** Parity patterns of the five digits; the index of the matching one is the check digit. */
    public static final int[] CHECK_PATTERNS = {24, 20, 18, 17, 12, 6, 3, 10, 9, 5};

    public ExtensionReader(final int kind) {
        switch (kind) {
            case 1:
                this.counters = new int[4];
                this.digits = new StringBuilder();
                return;
            default:
                this.counters = new int[4];
                this.digits = new StringBuilder();
                return;
        }
    }

    /**
     * startEnd[1] is where the add-on's digits begin, and startEnd[0] is used only for the first
     * result point. Throws NotFoundException when fewer than five digits fit in the row, when the
     * parity matches no pattern, or when the checksum disagrees.
     */
    public Result decodeExtension(final int rowNumber, final BitArray row, final int[] startEnd) throws NotFoundException {
        final StringBuilder sb = this.digits;
        sb.setLength(0);
        int pos = startEnd[1];
        final int end = row.getSize();
        int lgPattern = 0;
        this.counters[0] = 0;
        this.counters[1] = 0;
        this.counters[2] = 0;
        this.counters[3] = 0;
        // Stops early at the end of the row, which leaves fewer than five digits and fails below.
        for (int i = 0; i < 5 && pos < end; i++) {
            final int bestMatch = UPCEANReader.decodeDigit(row, this.counters, pos, UPCEANReader.L_AND_G_PATTERNS);
            // Matches 0 to 9 are L patterns and 10 to 19 are G patterns, so the remainder after
            // dividing by 10 is the digit.
            sb.append((char) ((bestMatch % 10) + 48));
            for (final int length : this.counters) {
                pos += length;
            }
            if (bestMatch >= 10) {
                // A G digit sets bit 4 - i, so the first digit is the highest bit. For example,
                // parities L G G L L give 01100 = 12, which is index 4 in CHECK_PATTERNS, so the
                // check digit is 4.
                lgPattern |= 1 << (4 - i);
            }
            if (i != 4) {
                // Skips the separator between digits: first to the separator bar, then past its end.
                pos = row.getNextUnset(row.getNextSet(pos));
            }
        }
        if (sb.length() != 5) {
            throw NotFoundException.getNotFoundInstance();
        }
        for (int checkDigit = 0; checkDigit < 10; checkDigit++) {
            if (lgPattern == CHECK_PATTERNS[checkDigit]) {
                final EnumMap<ResultMetadataType, Object> metadata;
                String value = sb.toString();
                final int length;
                // The checksum takes the digits at every second position counting from the
                // second-to-last, times 3, adds the other digits, multiplies by 3 again, and takes
                // the remainder mod 10. For example, "12345" gives (4+2)·3 = 18, plus 5+3+1 = 27,
                // then 81, so the check digit is 1, which needs parity pattern 20.
                int index = (length = value.length()) - 2;
                int sum = 0;
                while (index >= 0) {
                    sum += value.charAt(index) - '0';
                    index -= 2;
                }
                sum *= 3;
                int i = length - 1;
                while (i >= 0) {
                    sum += value.charAt(i) - '0';
                    i -= 2;
                }
                if ((sum * 3) % 10 != checkDigit) {
                    throw NotFoundException.getNotFoundInstance();
                }
                value = sb.toString();
                if (value.length() != 5) {
                    metadata = null;
                }
                else {
                    String price;
                    parse: {
                        final String currency;
                        // The first digit chooses the currency: 0 gives a pound sign, 5 a dollar
                        // sign, 9 marks special codes, and any other digit gives no symbol.
                        switch (value.charAt(0)) {
                            case '0': {
                                currency = "\u00a3";
                                break;
                            }
                            case '5': {
                                currency = "$";
                                break;
                            }
                            case '9': {
                                switch (value) {
                                    // 90000 gives no price metadata, 99990 gives the text Used,
                                    // and 99991 gives a zero price. Other codes starting with 9
                                    // fall through as plain amounts.
                                    case "90000": {
                                        price = null;
                                        break parse;
                                    }
                                    case "99990": {
                                        price = "Used";
                                        break parse;
                                    }
                                    case "99991": {
                                        price = "0.00";
                                        break parse;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                currency = "";
                                break;
                            }
                            default: {
                                currency = "";
                                break;
                            }
                        }
                        // The last four digits are the amount in hundredths. For example, "52495"
                        // gives 2495, shown as $24.95, and hundredths below 10 take the "0"-prefix
                        // branch.
                        final int amount = Integer.parseInt(value.substring(1));
                        final int hundredths = amount % 100;
                        price = currency + String.valueOf(amount / 100) + "."
                                + (hundredths < 10 ? Chains.withPrefix(hundredths, "0") : String.valueOf(hundredths));
                    }
                    if (price != null) {
                        metadata = new EnumMap<ResultMetadataType, Object>(ResultMetadataType.class);
                        metadata.put(ResultMetadataType.SUGGESTED_PRICE, price);
                    }
                    else {
                        metadata = null;
                    }
                }
                // The first point is the middle of the given start range and the second is the end
                // of the last digit, both on this row.
                final Result result = new Result(value, null, new ResultPoint[] { new ResultPoint((startEnd[0] + startEnd[1]) / 2.0f, rowNumber), new ResultPoint((float)pos, rowNumber) }, BarcodeFormat.UPC_EAN_EXTENSION);
                if (metadata != null) {
                    result.putAllMetadata(metadata);
                }
                return result;
            }
        }
        // No parity pattern matched, so the row holds no valid add-on.
        throw NotFoundException.getNotFoundInstance();
    }
}
