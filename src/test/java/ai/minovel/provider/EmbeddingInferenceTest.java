/*
 * Each test builds a new in-process inference service, installs model files through installPinned
 * and loads the model. It then sends requests as message 4 and reads an answered body from the
 * reply's result_path, or a refusal from its error text. installPinned puts a modified copy first
 * in the shared catalog, so @After removes it again. gatherModel writes the MiniLM ONNX model by
 * hand in protobuf wire format, building fields with varint, bytes and text and joining them with
 * cat.
 */
package ai.minovel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ai.minovel.provider.InferenceServiceConnection.body;
import static ai.minovel.provider.InferenceServiceConnection.request;

import android.app.Application;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ModelCatalog;
import unnamed.ProviderModel;

/**
 * Embedding requests in the inference process (EmbeddingInferenceService, as InferenceClient sends
 * them): MiniLM on ONNX Runtime with a small model and vocabulary made here, and EmbeddingGemma on
 * the LiteRT-LM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddingInferenceTest {
    private static final String MINILM = "android-all-minilm-l6-v2-qint8";
    private static final String GEMMA_256 = "android-eg2-text-270m-2d079ee2f6f0-256d-search-v1";
    /**
     * One message covers empty batches, batches that are too large and batches with a blank
     * element.
     */
    private static final String INVALID_BATCH = "input batch is invalid";

    private Application app;
    private InferenceServiceConnection service;
    /**
     * The catalog copy that installPinned added; it stays null until a model is installed.
     */
    private ProviderModel pinned;

    @Before
    public void startInferenceProcess() {
        app = RuntimeEnvironment.getApplication();
        // Set before the connection creates the service.
        DeviceMemory.set(12_000_000_000L, 8_000_000_000L);
        service = new InferenceServiceConnection(app, EmbeddingInferenceService.class);
    }

    @After
    public void removePinnedModel() {
        ModelCatalog.models.remove(pinned);
    }

    @Test
    public void miniLmEmbedsTextsIntoVectorsThatRankBySimilarity() throws Exception {
        installMiniLm();
        // load() sends message 2 with CPU compute and already asserts that the reply was Loaded.
        Bundle loaded = service.load(MINILM);
        assertEquals("CPU", loaded.getString("compute"));
        assertEquals("MiniLM INT8 · ONNX Runtime CPU", loaded.getString("backend_summary"));

        // Three texts go in one batch, and the reply's data lists them by index in input order.
        Bundle reply = service.send(4, request(MINILM, "{\"model\":\"minilm\",\"input\":[\"Cat\",\"kitten\",\"truck\"]}"));
        JSONObject body = body(reply);
        assertEquals(MINILM, body.getString("model"));
        JSONArray data = body.getJSONArray("data");
        double[] cat = vector(data, 0), kitten = vector(data, 1), truck = vector(data, 2);
        for (double[] v : new double[][]{cat, kitten, truck}) {
            assertEquals(4, v.length);
            // Each vector has unit length, so the dot products below are cosine similarities.
            assertEquals(1.0, dot(v, v), 1e-5);
        }
        assertTrue(dot(cat, kitten) > 0.9);
        // The related pair must score at least 0.5 above the unrelated pair.
        assertTrue(dot(cat, kitten) > dot(cat, truck) + 0.5);
        // [CLS], the word and [SEP] for each text.
        assertEquals(9, new JSONObject(reply.getString("usage")).getInt("prompt_tokens"));
        // The body's usage agrees with the usage field on the reply.
        assertEquals(9, body.getJSONObject("usage").getInt("total_tokens"));
        assertEquals("vectors/s", reply.getString("task_unit"));
    }

    @Test
    public void miniLmRefusesEmptyOrOversizedBatches() throws Exception {
        installMiniLm();
        service.load(MINILM);
        StringBuilder many = new StringBuilder("[");
        // Builds a JSON array of 65 cat strings, with no comma before the first. The closing
        // bracket is added in the payload itself.
        for (int i = 0; i < 65; i++) {
            many.append(i == 0 ? "" : ",").append("\"cat\"");
        }
        assertEquals(INVALID_BATCH, service.failure(MINILM, "{\"input\":[]}"));
        assertEquals(INVALID_BATCH, service.failure(MINILM, "{\"input\":" + many + "]}"));
        // A single blank element refuses the whole batch.
        assertEquals(INVALID_BATCH, service.failure(MINILM, "{\"input\":[\"cat\",\" \"]}"));
        // A missing input and an input of the wrong type get different messages.
        assertEquals("input is missing", service.failure(MINILM, "{\"model\":\"minilm\"}"));
        assertEquals("input must be a string or string array", service.failure(MINILM, "{\"input\":{\"text\":\"cat\"}}"));
    }

    @Test
    public void embeddingGemmaAnswersAtTheProfileDimensions() throws Exception {
        installGemma();
        // The load succeeds with the three-byte file that installGemma wrote.
        Bundle loaded = service.load(GEMMA_256);
        assertEquals("EmbeddingGemma 2 · 256d · CPU", loaded.getString("backend_summary"));

        // Sends a single string rather than an array, with dimensions equal to the profile's 256.
        Bundle reply = service.send(4, request(GEMMA_256, "{\"model\":\"" + GEMMA_256 + "\",\"input\":\"a cat on a mat\",\"dimensions\":256}"));
        JSONObject body = body(reply);
        assertEquals("list", body.getString("object"));
        double[] v = vector(body.getJSONArray("data"), 0);
        assertEquals(256, v.length);
        assertEquals(1.0, dot(v, v), 1e-4);
        // task_output counts one vector for the one input text.
        assertEquals(1, reply.getLong("task_output"));
    }

    @Test
    public void embeddingGemmaRefusesOtherFormatDimensionsOrBatchSize() throws Exception {
        installGemma();
        service.load(GEMMA_256);
        String model = "{\"model\":\"" + GEMMA_256 + "\",";
        assertEquals("Only float embedding output is supported",
                service.failure(GEMMA_256, model + "\"encoding_format\":\"base64\",\"input\":\"cat\"}"));
        assertEquals("Choose the profile with the requested dimensions; embeddings are not silently resized",
                service.failure(GEMMA_256, model + "\"dimensions\":768,\"input\":\"cat\"}"));
        // An empty batch gets the EmbeddingGemma wording here, unlike MiniLM's shorter message.
        assertEquals("Use 1–64 non-empty texts, each at most 32 KB; split long documents before indexing",
                service.failure(GEMMA_256, model + "\"input\":[]}"));
    }

    /** The MiniLM files: a vocabulary and an ONNX graph that gathers 4-d token vectors. */
    private void installMiniLm() throws Exception {
        // A word's position in this array is its token id, and row i of the table is that token's
        // vector.
        String[] vocab = {"[PAD]", "[UNK]", "[CLS]", "[SEP]", "cat", "kitten", "truck"};
        // 28 floats, laid out as 7 rows of width 4 in row-major order.
        float[] table = {0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0.9f, 0.2f, 0, 0, 0, 0.1f, 1, 0};
        Map<String, byte[]> files = new HashMap<>();
        files.put("vocab.txt", String.join("\n", vocab).getBytes(StandardCharsets.UTF_8));
        // The keys must equal the catalog artifacts' file names. installPinned hashes
        // files.get(name) for each artifact, so a missing name fails there.
        files.put("model_qint8_arm64.onnx", gatherModel(table, vocab.length, 4));
        // Kept so that @After can remove the copy from the catalog.
        pinned = InferenceServiceConnection.installPinned(app, MINILM, files);
    }

    /** A placeholder model file for the EmbeddingGemma profile. */
    private void installGemma() throws Exception {
        // The name comes from the catalog, so installPinned finds these bytes under it.
        String fileName = ModelCatalog.findModelById(GEMMA_256).artifacts.get(0).fileName;
        // installPinned hashes these bytes, and for an EmbeddingGemma runtime the directory name
        // is eg2- followed by that hash.
        pinned = InferenceServiceConnection.installPinned(app, GEMMA_256, Collections.singletonMap(fileName, new byte[]{1, 2, 3}));
    }

    /**
     * ONNX ModelProto: inputs input_ids, attention_mask, token_type_ids (int64 [1,256]), output
     * last_hidden_state = Gather(table [rows, width], input_ids), float [1,256,width].
     */
    private static byte[] gatherModel(float[] table, int rows, int width) {
        // ONNX raw_data holds little-endian values, 4 bytes per float.
        ByteBuffer raw = ByteBuffer.allocate(table.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float value : table) {
            raw.putFloat(value);
        }
        // TensorProto fields: dims (1) with rows then width, data_type (2) set to 1 for float,
        // name (8) and raw_data (9). The name lets the node refer to this tensor.
        byte[] tensor = cat(varint(1, rows), varint(1, width), varint(2, 1), text(8, "table"), bytes(9, raw.array()));
        // NodeProto fields: inputs (1) in Gather's order of data then indices, output (2) and
        // op_type (4). Gather on axis 0 picks one table row per token id, which gives the output
        // shape [1,256,width].
        byte[] node = cat(text(1, "table"), text(1, "input_ids"), text(2, "last_hidden_state"), text(4, "Gather"));
        // GraphProto fields: node (1), name (2), initializer (5), inputs (11) typed int64 as
        // element type 7, and output (12) typed float as 1.
        byte[] graph = cat(bytes(1, node), text(2, "minilm"), bytes(5, tensor),
                bytes(11, valueInfo("input_ids", 7, 1, 256)), bytes(11, valueInfo("attention_mask", 7, 1, 256)),
                bytes(11, valueInfo("token_type_ids", 7, 1, 256)), bytes(12, valueInfo("last_hidden_state", 1, 1, 256, width)));
        // ModelProto fields: ir_version (1) set to 7, graph (7), and opset_import (8), whose
        // version field (2) is 13.
        return cat(varint(1, 7), bytes(7, graph), bytes(8, varint(2, 13)));
    }

    /**
     * Nests the name and type of a ValueInfoProto, the TypeProto's tensor_type with its element
     * type and shape, and one dim_value entry per dimension. For example, input_ids with dims 1
     * and 256 gets two entries.
     */
    private static byte[] valueInfo(String name, int elemType, long... dims) {
        byte[] shape = new byte[0];
        for (long dim : dims) {
            shape = cat(shape, bytes(1, varint(1, dim)));
        }
        return cat(text(1, name), bytes(2, bytes(1, cat(varint(1, elemType), bytes(2, shape)))));
    }

    /**
     * Wire type 0: the tag is field<<3, followed by the value. For example, varint(1, 7) gives the
     * bytes 0x08 0x07.
     */
    private static byte[] varint(int field, long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, (long) field << 3);
        writeVarint(out, value);
        return out.toByteArray();
    }

    /**
     * Wire type 2: the tag is (field<<3)|2, followed by the length and then the bytes. For
     * example, text(8, "table") starts 0x42 0x05.
     */
    private static byte[] bytes(int field, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, ((long) field << 3) | 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] text(int field, String value) {
        return bytes(field, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Base-128 encoding with the low 7 bits first and 0x80 set on every byte but the last. For
     * example, 300 gives 0xAC then 0x02. The unsigned shift ends a negative value after ten bytes.
     */
    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /**
     * Joins the parts in argument order. An empty part adds nothing, which valueInfo's empty
     * starting shape relies on.
     */
    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * Also checks that each item's index equals its position, so the order of the inputs is kept.
     */
    private static double[] vector(JSONArray data, int index) throws Exception {
        JSONObject item = data.getJSONObject(index);
        assertEquals(index, item.getInt("index"));
        JSONArray values = item.getJSONArray("embedding");
        double[] vector = new double[values.length()];
        for (int i = 0; i < vector.length; i++) {
            vector[i] = values.getDouble(i);
        }
        return vector;
    }

    /**
     * The loop runs over a's length, so b must be at least as long as a.
     */
    private static double dot(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i] * b[i];
        }
        return sum;
    }
}
