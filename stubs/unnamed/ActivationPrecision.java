// Stand-in for LiteRT-LM's activation data type setting (0.18.0), which the app calls
// ActivationPrecision; nativeCode is the value handed to the native engine.
package unnamed;

public enum ActivationPrecision {
    FLOAT32(0),
    FLOAT16(1),
    INT16(2),
    INT8(3);

    public final int nativeCode;

    ActivationPrecision(int nativeCode) {
        this.nativeCode = nativeCode;
    }
}
