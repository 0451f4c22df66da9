package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.google.ai.edge.litertlm.EmbeddingEngine;
import com.google.ai.edge.litertlm.EmbeddingResponse;
import com.google.ai.edge.litertlm.InputData;
import com.google.ai.edge.litertlm.LiteRtLmJni;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Ref;
import kotlinx.serialization.json.JsonObject;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Embedding model backed by a LiteRT-LM engine. Until engine is assigned, embed reports an error
 * instead of computing.
 */
public final class LiteRtEmbeddingModel implements EmbeddingModel {
    public final Context context;
    public EmbeddingEngine engine;
    public double lastDuration;
    public final LoadRequest config;
    public final Map options;
    public TaskMetrics state;

    public LiteRtEmbeddingModel(Context context, LoadRequest config, Map options) {
        // getClass() serves as a null check, so a null options map throws NullPointerException.
        options.getClass();
        this.context = context;
        this.config = config;
        this.options = options;
    }

    /** Builds the benchmark input: ten JPEG frames of the bundled video, optionally followed by the fixture audio. */
    public static final List extractFramesAndAudio(LiteRtEmbeddingModel model, boolean withAudio) throws IOException {
        Context context = model.context;
        File videoFile = BenchmarkMediaLoader.copyAssetToCache(context, "fox-v2.mp4");
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoFile.getAbsolutePath());
            List inputs = new java.util.ArrayList();
            for (int i = 0; i < 10; i++) {
                // Timestamps are in microseconds, so frames are taken at seconds 0 through 9.
                // Option 3 is OPTION_CLOSEST.
                Bitmap frame = mediaMetadataRetriever.getFrameAtTime(i * 1000000L, 3);
                // One missing frame aborts the whole extraction. The finally block still releases
                // the retriever.
                if (frame == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // JPEG at quality 85 keeps each image input smaller than raw pixels.
                    frame.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    byteArray.getClass();
                    inputs.add(new InputData.Image(byteArray));
                    frame.recycle();
                } catch (Throwable th) {
                    // Recycle on the failure path as well, so a compress error still frees the
                    // bitmap's pixel memory.
                    frame.recycle();
                    throw th;
                }
            }
            if (withAudio) {
                inputs.add(new InputData.Audio(BenchmarkMediaLoader.loadFixtureWav(context, true)));
            }
            return CollectionsKt.toList(inputs);
        } finally {
            mediaMetadataRetriever.release();
        }
    }

    public final float[] embed(int dimensions, List inputs) {
        EmbeddingEngine embeddingEngine = this.engine;
        if (embeddingEngine != null) {
            inputs.getClass();
            EmbeddingResponse response;
            // The handle is read and used under the engine lock, so embedding calls on one engine
            // run one at a time.
            synchronized (embeddingEngine.lock) {
                Number handle = embeddingEngine.handle;
                if (handle == null) {
                    throw new IllegalStateException("EmbeddingEngine is not initialized.");
                }
                long handleValue = handle.longValue();
                InputData[] inputDataArr = (InputData[]) inputs.toArray(new InputData[0]);
                response = LiteRtLmJni.INSTANCE.nativeComputeEmbedding(handleValue, inputDataArr, false, null, null, null);
            }
            // Truncation happens outside the lock and uses the caller's dimensions.
            return EmbeddingUtils.truncate(response.getEmbedding(), dimensions);
        }
        // Reached only when engine is null. If Errors.report returns, the caller gets null.
        Errors.report("Required value was null.");
        return null;
    }

    /** The native engine a benchmark sample needs; null until the model is loaded. */
    public final Object getSession() {
        return this.engine;
    }

    /** The cold load time in ms, reported with every benchmark progress update. */
    public final double getWeight() {
        return this.lastDuration;
    }

    /**
     * Embeds one of texts at the model's vector size, taking them in turn: next counts the calls,
     * so five benchmark samples embed each of five sentences once.
     */
    public final float[] embedText(List<String> texts, Ref.IntRef next) {
        String text = texts.get(next.element % texts.size());
        next.element++;
        return embedText(text);
    }

    /** Embeds text at the model's vector size. */
    public final float[] embedText(String text) {
        return embed(this.config.model.embeddingDimensions, Collections.singletonList(new InputData.Text(text)));
    }

    /**
     * Embeds a bundled benchmark sample at the model's vector size: 0 one image (the first frame of
     * the bundled video), 1 the video's ten frames, 2 the 10-second speech sample, 3 the ten frames
     * with the video's own sound.
     */
    public final float[] embedMedia(int kind) throws IOException {
        List inputs;
        switch (kind) {
            case 0:
                inputs = extractFramesAndAudio(this, false).subList(0, 1);
                break;
            case 1:
                inputs = extractFramesAndAudio(this, false);
                break;
            case 2:
                inputs = Collections.singletonList(new InputData.Audio(BenchmarkMediaLoader.loadFixtureWav(this.context, false)));
                break;
            default:
                inputs = extractFramesAndAudio(this, true);
                break;
        }
        return embed(this.config.model.embeddingDimensions, inputs);
    }

    @Override
    public final TaskMetrics getState() {
        return this.state;
    }

    @Override
    public final Object unload(Continuation continuation) {
        Object result = BuildersKt.withContext(DispatcherDefaults.BACKGROUND, new BackgroundTask(this, null, 2), continuation);
        // Propagates suspension. Otherwise the task's own result is discarded and Unit is
        // returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public final Object load(Continuation continuation) {
        Object result = BuildersKt.withContext(DispatcherDefaults.BACKGROUND, new EmbeddingEngineInit(this, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public final String getModelName() {
        LoadRequest loadRequest = this.config;
        // For example, width 256 gives "EmbeddingGemma 2 · 256d · " followed by the backend's enum
        // name.
        return "EmbeddingGemma 2 · " + loadRequest.model.embeddingDimensions + "d · " + loadRequest.backend.name();
    }

    @Override
    public final Object embedJson(JsonObject request, String model, Continuation continuation) {
        return BuildersKt.withContext(DispatcherDefaults.BACKGROUND, new EmbeddingResponder(model, this, request, null), continuation);
    }
}
