/*
 * Stores a grid position as rows, columns, two offsets and a derived index, and interprets the
 * constructor arguments according to kind. matches tests rowOffset against a value derived from an
 * argument, and recompute rebuilds index from the two offsets. For kind 1, toString prints the
 * index and colOffset.
 */
package unnamed;

public final class Position {
    public final int rows;
    public final int columns;
    public final int rowOffset;
    public final int colOffset;
    public int index;
    public final int kind;

    // Kind 1 keeps the arguments in order; other kinds rotate them and derive the index.
    public Position(int rows, int rowOffset, int col, int columns, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.index = -1;
                this.rows = rows;
                this.columns = rowOffset;
                this.rowOffset = col;
                this.colOffset = columns;
                return;
            default:
                // For example, Position(2, 3, 4, 5, 0) stores rows 2, columns 5, rowOffset 3,
                // colOffset 4 and index 7.
                this.rows = rows;
                this.columns = columns;
                this.rowOffset = rowOffset;
                this.colOffset = col;
                this.index = rowOffset + col;
                return;
        }
    }

    /**
     * Rejects -1 and otherwise compares rowOffset with (i % 3) * 3; for example, i = 5 needs
     * rowOffset 6. A negative i gives a negative remainder in Java, so it never matches a
     * non-negative rowOffset.
     */
    public boolean matches(int i) {
        if (i == -1 || this.rowOffset != (i % 3) * 3) {
            return false;
        }
        return true;
    }

    public void recompute() {
        // Uses integer division; for example, colOffset 65 and rowOffset 7 give 2 * 3 + 2 = 8.
        this.index = ((this.colOffset / 30) * 3) + (this.rowOffset / 3);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                // Prints index and colOffset separated by "|", such as "-1|5" before recompute has
                // run.
                return this.index + "|" + this.colOffset;
            default:
                return super.toString();
        }
    }
}
