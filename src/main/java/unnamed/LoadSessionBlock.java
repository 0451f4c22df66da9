/*
 * Runs as a coroutine body: invoke makes a fresh copy through create and calls invokeSuspend,
 * which does all its work without suspending and writes the session, tokenizer and timing into the
 * shared MiniLmEmbedder.
 */
package unnamed;

import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import java.io.File;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.ResultKt;

/**
 * The load step of MiniLmEmbedder, run on a background dispatcher: finds the ONNX model and
 * vocab.txt among the embedder's installed files, opens the ONNX Runtime session on the CPU
 * (1 to 4 intra-op threads), reads the vocabulary, and embeds "Hello world" once as a warm-up,
 * whose timing becomes the embedder's state. A session loaded earlier is closed first.
 */
public final class LoadSessionBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MiniLmEmbedder embedder;

    public LoadSessionBlock(MiniLmEmbedder embedder, Continuation completion) {
        super(2, completion);
        this.embedder = embedder;
    }

    @Override // unnamed.SuspendLambda
    public final Continuation create(Continuation completion, Object value) {
        return new LoadSessionBlock(this.embedder, completion);
    }

    @Override // unnamed.SuspendLambda
    public final Object invokeSuspend(Object input) {
        // Rethrows a failure delivered as the resume value before any work starts.
        ResultKt.throwOnFailure(input);
        MiniLmEmbedder embedder = this.embedder;
        File modelFile = null;
        File vocabFile = null;
        // Options map file names to a File or a path; if several names end in .onnx, the last one
        // met in the map's iteration order wins.
        for (Object item : embedder.options.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            Object value = entry.getValue();
            File file = value instanceof File ? (File) value : new File(String.valueOf(value));
            String name = String.valueOf(entry.getKey());
            if (name.endsWith(".onnx")) {
                modelFile = file;
            } else if (name.equals("vocab.txt")) {
                vocabFile = file;
            }
        }
        // Both files are checked before the old session is touched, so a missing file leaves a
        // loaded model in place.
        if (modelFile == null || !modelFile.isFile()) {
            throw new IllegalStateException("embedding model file is not installed");
        }
        if (vocabFile == null || !vocabFile.isFile()) {
            throw new IllegalStateException("embedding vocabulary is not installed");
        }
        try {
            // The field is cleared before closing so the embedder never holds a closed session; if
            // creating the new one then fails, the field stays null.
            OrtSession previous = embedder.session;
            if (previous != null) {
                embedder.session = null;
                previous.close();
            }
            WordPieceTokenizer tokenizer = new WordPieceTokenizer(vocabFile);
            OrtSession session;
            OrtSession.SessionOptions options = new OrtSession.SessionOptions();
            try {
                // Thread count follows the cores but is clamped: 8 cores give 4 threads, 2 cores
                // give 2, and 0 would give 1.
                options.setIntraOpNumThreads(RangesKt.coerceIn(Runtime.getRuntime().availableProcessors(), 1, 4));
                session = embedder.environment.createSession(modelFile.getAbsolutePath(), options);
            } finally {
                // Session options are closed whether createSession succeeds or throws.
                options.close();
            }
            // Both are assigned before the warm-up because it runs through the embedder itself.
            embedder.session = session;
            embedder.tokenizer = tokenizer;
            TokenBatch warmUp = tokenizer.tokenize("Hello world");
            long start = System.nanoTime();
            embedder.embed(warmUp);
            // Nanoseconds to milliseconds: 25,000,000 ns gives 25.0 ms, and the rate below then
            // reads 1000 / 25 = 40 vectors/s.
            double elapsedMs = (System.nanoTime() - start) / 1E06;
            // A zero elapsed time reports a rate of 0.0 instead of dividing by zero.
            embedder.state = new TaskMetrics(elapsedMs, warmUp.tokenCount, 1L, elapsedMs > 0.0 ? 1000.0 / elapsedMs : 0.0, "vectors/s");
            return Unit.INSTANCE;
        } catch (OrtException e) {
            throw new IllegalStateException("ONNX Runtime could not load the embedding model: " + e.getMessage(), e);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((LoadSessionBlock) create((Continuation) completion, scope)).invokeSuspend(Unit.INSTANCE);
    }
}
