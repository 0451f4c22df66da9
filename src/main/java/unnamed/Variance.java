/*
 * Four projection kinds, each with a fixed number from 0 (IN) to 3 (STAR).
 */
package unnamed;

/** kotlin-reflect metadata ProtoBuf.Type.Argument.Projection. */
public enum Variance {
    IN(0),
    OUT(1),
    INV(2),
    STAR(3);

    public final int number;

    Variance(int number) {
        this.number = number;
    }
}
