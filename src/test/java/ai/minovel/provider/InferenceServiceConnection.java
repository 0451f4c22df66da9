package ai.minovel.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import unnamed.BackendKind;
import unnamed.ModelCatalog;
import unnamed.ModelDownloader;
import unnamed.ProviderArtifact;
import unnamed.ProviderModel;

/**
 * Test helper: talks to an inference process (an InferenceService made by Robolectric) over its
 * Messenger, with the requests InferenceClient sends, and waits (bounded) for the replies.
 */
final class InferenceServiceConnection {
    private final Messenger service;
    private final List<Message> replies = new ArrayList<>();
    private int lastRequestId;
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), message -> {
        replies.add(Message.obtain(message));
        return true;
    }));

    InferenceServiceConnection(Context context, Class<? extends InferenceService> type) {
        InferenceService process = Robolectric.buildService(type).create().get();
        service = new Messenger(process.onBind(new Intent(context, type)));
    }

    /** Loads a catalog model as InferenceClient.loadModel asks for it and returns the reply. */
    Bundle load(String modelId) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        bundle.putString("compute", "CPU");
        Bundle reply = send(2, bundle);
        assertEquals(reply.getString("error"), InferenceEvent.Loaded.getValue(), reply.getInt("what"));
        return reply;
    }

    static Bundle request(String modelId, String payload) {
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        bundle.putString("payload", payload);
        return bundle;
    }

    /** The JSON result of an answered request. */
    static JSONObject body(Bundle reply) throws Exception {
        assertEquals(reply.getString("error"), InferenceEvent.Inference.getValue(), reply.getInt("what"));
        return new JSONObject(new String(Files.readAllBytes(new File(reply.getString("result_path")).toPath()), StandardCharsets.UTF_8));
    }

    /** The error text of a refused request. */
    String failure(String modelId, String payload) throws Exception {
        Bundle reply = send(4, request(modelId, payload));
        assertEquals(InferenceEvent.Failed.getValue(), reply.getInt("what"));
        return reply.getString("error");
    }

    /**
     * Test files installed as ModelDownloader leaves them: a copy of catalog model [id] whose
     * artifacts are [files] (same names and URLs, their own size and SHA-256) goes first in the
     * catalog, and the files are written into its model directory. Returns the copy, for the test to
     * remove from the catalog.
     */
    static ProviderModel installPinned(Context context, String id, Map<String, byte[]> files) throws Exception {
        ProviderModel m = ModelCatalog.findModelById(id);
        List<ProviderArtifact> artifacts = new ArrayList<>();
        for (ProviderArtifact artifact : m.artifacts) {
            byte[] bytes = files.get(artifact.fileName);
            StringBuilder sha = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sha.append(String.format("%02x", b));
            }
            artifacts.add(new ProviderArtifact(artifact.fileName, artifact.url, sha.toString(), bytes.length));
        }
        ProviderModel pinned = new ProviderModel(m.id, m.familyId, m.displayName, m.modelName, m.runtime, m.capability, m.quant,
                m.downloadPrecision, m.chipset, m.contextSize, m.maximumContextTokens, m.estimatedKvBytesPerToken, m.maxOutputTokens,
                artifacts, m.maxConcurrency, m.minimumRamGB, m.minimumAvailableRamMB, m.minimumUsefulDecodeTokensPerSecond,
                m.estimatedOptimizationBytes, m.excludedSocModels, m.recommendationPriority, m.provisionalQualityScore,
                m.embeddingDimensions, m.embeddingModalities, m.detail);
        ModelCatalog.models.add(0, pinned);
        String dirName = m.runtime == BackendKind.LITERT_EMBEDDING ? "eg2-" + pinned.getFirstArtifactSha256() : id;
        File dir = new File(new File(new ModelDownloader(context, 4).modelsDir, dirName), "artifacts");
        dir.mkdirs();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            Files.write(new File(dir, file.getKey()).toPath(), file.getValue());
        }
        return pinned;
    }

    /** Sends one request to the inference process and waits (bounded) for its reply. */
    Bundle send(int what, Bundle bundle) throws Exception {
        int requestId = ++lastRequestId;
        bundle.putInt("request_id", requestId);
        Message message = Message.obtain(null, what);
        message.setData(bundle);
        message.replyTo = replyTo;
        service.send(message);
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message reply : replies) {
                if (reply.getData().getInt("request_id") == requestId) {
                    replies.remove(reply);
                    Bundle data = reply.getData();
                    data.putInt("what", reply.what);
                    return data;
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no reply from the inference process");
    }
}
