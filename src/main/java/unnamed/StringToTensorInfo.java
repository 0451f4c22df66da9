/*
 * Rejects every input: apply throws UnsupportedOperationException with a message naming TensorInfo
 * and the given string.
 */
package unnamed;

import ai.onnxruntime.TensorInfo;

import java.util.function.Function;

public final class StringToTensorInfo implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object t) {
        throw new UnsupportedOperationException(TensorInfo.class.getName() + ".a(" + (String) t + ") is not in the ONNX Runtime API");
    }
}
