/*
 * Runs a sentence-embedding model through ONNX Runtime on the CPU and turns one token batch into a
 * single unit-length float vector. load and embedJson hand their work to coroutine blocks on the
 * default dispatcher, while unload closes the session and clears the session, tokenizer and state
 * fields. embed reads the session field on every call and returns null while it is unset. It feeds
 * fixed one-row, 256-column id, mask and type tensors, mean-pools the output over masked positions
 * and scales the result to length one.
 */
package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OnnxValue;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;
import ai.onnxruntime.TensorInfo;

import java.nio.FloatBuffer;
import java.nio.LongBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.json.JsonObject;
import kotlin.jdk7.AutoCloseableKt;

public final class MiniLmEmbedder implements EmbeddingModel {
    public final Map options;
    /**
     * Null until set outside the constructor and again after unload; embed checks it before each
     * run.
     */
    public OrtSession session;
    public WordPieceTokenizer tokenizer;
    /**
     * Returned by getState and reset to null by unload.
     */
    public TaskMetrics state;
    public String modelName;

    /**
     * Shared ONNX Runtime environment used to create every input tensor; unload closes only the
     * session, never this environment.
     */
    public final OrtEnvironment environment;

    public MiniLmEmbedder(Map options) {
        this.options = options;
        this.modelName = "MiniLM INT8 · ONNX Runtime CPU";
        this.environment = OrtEnvironment.getEnvironment();
    }

    @Override
    public TaskMetrics getState() {
        return this.state;
    }

    @Override
    public Object unload(Continuation continuation) {
        // Read once into a local so the null check and the close act on the same session object.
        OrtSession session = this.session;
        if (session != null) {
            try {
                session.close();
            } catch (OrtException e) {
                throw sneakyThrow(e);
            }
        }
        // Reached only if close succeeds; a failing close leaves all three fields set.
        this.session = null;
        this.tokenizer = null;
        this.state = null;
        return Unit.INSTANCE;
    }

    @Override
    public Object load(Continuation continuation) {
        // LoadSessionBlock runs on the default dispatcher, off the caller's thread.
        Object object = kotlinx.coroutines.BuildersKt.withContext(Dispatchers.getDefault(), new LoadSessionBlock(this, null), continuation);
        // Passes the coroutine suspension marker through unchanged; otherwise the load has
        // completed and Unit is returned.
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }

    @Override
    public String getModelName() {
        return this.modelName;
    }

    @Override
    public Object embedJson(JsonObject request, String model, Continuation continuation) {
        // Unlike load, the withContext result is returned as is, whether that is the suspension
        // marker or the ProviderJob's value.
        return kotlinx.coroutines.BuildersKt.withContext(Dispatchers.getDefault(), new ProviderJob(this, request, model, null, 1), continuation);
    }

    /**
     * Expects inputIds, attentionMask and tokenTypeIds to match the fixed 1 by 256 shape;
     * attentionMask is indexed up to the smaller of the output length and 256.
     */
    public final float[] embed(TokenBatch tokens) {
        try {
            OrtSession session = this.session;
            if (session == null) {
                Logger.warn("embedding session is not loaded");
                return null;
            }
            long[] inputIds = tokens.inputIds;
            long[] attentionMask = tokens.attentionMask;
            long[] shape = {1, 256};
            LongBuffer ids = LongBuffer.wrap(inputIds);
            OnnxTensor idsTensor = OnnxTensor.createTensor(this.environment, ids, shape);
            Throwable idsFailure = null;

            try {
                LongBuffer mask = LongBuffer.wrap(attentionMask);
                OnnxTensor maskTensor = OnnxTensor.createTensor(this.environment, mask, shape);
                Throwable maskFailure = null;

                try {
                    LongBuffer typeIds = LongBuffer.wrap(tokens.tokenTypeIds);
                    OnnxTensor typeTensor = OnnxTensor.createTensor(this.environment, typeIds, shape);
                    Throwable typeFailure = null;

                    try {
                        Map inputs = new LinkedHashMap();
                        // Each tensor is added only when the model declares that input name, so a
                        // model without token_type_ids still runs; all three tensors are created
                        // and closed either way.
                        if (session.getInputNames().contains("input_ids")) {
                            inputs.put("input_ids", idsTensor);
                        }

                        if (session.getInputNames().contains("attention_mask")) {
                            inputs.put("attention_mask", maskTensor);
                        }

                        if (session.getInputNames().contains("token_type_ids")) {
                            inputs.put("token_type_ids", typeTensor);
                        }

                        OrtSession.Result result = session.run(inputs);
                        Throwable resultFailure = null;

                        float[] embedding;
                        try {
                            // The first output is taken as per-token hidden states shaped [batch,
                            // sequence, hidden].
                            OnnxValue output = result.get(0);
                            OnnxTensor outputTensor;
                            if (output instanceof OnnxTensor) {
                                outputTensor = (OnnxTensor) output;
                            } else {
                                outputTensor = null;
                            }

                            if (outputTensor == null) {
                                throw new IllegalStateException("embedding model returned a non-tensor");
                            }

                            TensorInfo info = outputTensor.getInfo();
                            if (info == null) {
                                throw new IllegalStateException("embedding output shape is unavailable");
                            }

                            long[] outputShape = info.getShape();
                            // Any rank other than 3, or a batch size other than 1, is rejected
                            // before the buffer is read.
                            if (outputShape.length != 3) {
                                throw new IllegalArgumentException("unexpected embedding output shape");
                            }

                            if (outputShape[0] != 1L) {
                                throw new IllegalArgumentException("unexpected embedding output shape");
                            }

                            int seqLen = (int) outputShape[1];
                            int hiddenSize = (int) outputShape[2];
                            FloatBuffer buffer = outputTensor.getFloatBuffer();
                            // Holds the whole output row-major, so token i occupies hidden[i *
                            // hiddenSize] through hidden[i * hiddenSize + hiddenSize - 1].
                            float[] hidden = new float[seqLen * hiddenSize];
                            buffer.get(hidden);
                            float[] pooled = new float[hiddenSize];
                            int tokenCount = 0;

                            // Mean-pool the token vectors covered by the attention mask, then L2-normalize.
                            for (int index = 0; index < seqLen && (long) index < 256L; ++index) {
                                // Positions with a zero mask are skipped. For example, a mask
                                // starting 1, 1, 1, 0 gives tokenCount 3 and sums only rows 0 to
                                // 2.
                                if (attentionMask[index] != 0L) {
                                    ++tokenCount;
                                    int offset = index * hiddenSize;

                                    for (int dim = 0; dim < hiddenSize; ++dim) {
                                        pooled[dim] += hidden[offset + dim];
                                    }
                                }
                            }

                            // An all-zero mask would otherwise divide by zero in the averaging
                            // step below.
                            if (tokenCount <= 0) {
                                throw new IllegalArgumentException("tokenizer produced an empty sequence");
                            }

                            double norm = 0.0;

                            for (int dim = 0; dim < hiddenSize; ++dim) {
                                // Each sum becomes a mean. The squared values are accumulated in a
                                // double for the vector length.
                                float value = pooled[dim] / (float) tokenCount;
                                pooled[dim] = value;
                                norm += (double) (value * value);
                            }

                            float scale = (float) Math.sqrt(norm);
                            // The floor keeps the division finite; an all-zero mean stays a zero
                            // vector. For example, means [3, 4] give norm 25, scale 5 and the
                            // result [0.6, 0.8].
                            if (scale < 1.0E-12F) {
                                scale = 1.0E-12F;
                            }

                            for (int dim = 0; dim < hiddenSize; ++dim) {
                                pooled[dim] /= scale;
                            }

                            embedding = pooled;
                        } catch (Throwable e) {
                            // The failure is recorded so that closeFinally adds any error from
                            // closing as suppressed instead of letting it replace this one.
                            resultFailure = e;
                            throw e;
                        } finally {
                            // The result and each tensor are closed with any failure, from the
                            // innermost outward: result, type, mask, then ids.
                            AutoCloseableKt.closeFinally(result, resultFailure);
                        }

                        return embedding;
                    } catch (Throwable e) {
                        typeFailure = e;
                        throw e;
                    } finally {
                        AutoCloseableKt.closeFinally(typeTensor, typeFailure);
                    }
                } catch (Throwable e) {
                    maskFailure = e;
                    throw e;
                } finally {
                    AutoCloseableKt.closeFinally(maskTensor, maskFailure);
                }
            } catch (Throwable e) {
                idsFailure = e;
                throw e;
            } finally {
                AutoCloseableKt.closeFinally(idsTensor, idsFailure);
            }
        } catch (Throwable e) {
            // Every throwable, including checked OrtException from tensor creation or run, is
            // rethrown unchanged and not wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked ONNX Runtime exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally. Callers write throw sneakyThrow(e) so the compiler treats that
        // path as ending.
        throw (T) thrown;
    }
}
