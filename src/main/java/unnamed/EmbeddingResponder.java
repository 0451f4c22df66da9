/*
 * Runs as a coroutine body that answers one embeddings request against a single
 * LiteRtEmbeddingModel profile. create makes a fresh copy that holds the coroutine scope, and
 * invoke runs it. invokeSuspend checks the model name, encoding format, dimensions, input type and
 * input texts in that order, and any failed check reports a warning or error and returns null.
 * Valid texts are embedded one at a time. The vectors become a JSON response string that is
 * returned in a TaskResult with timing and size metrics.
 */
package unnamed;

import com.google.ai.edge.litertlm.InputData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.coroutines.JobKt;

public final class EmbeddingResponder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String modelName;
    public final LiteRtEmbeddingModel profile;
    public final JsonObject request;
    /**
     * Holds the CoroutineScope given to create; it is read only to check for cancellation between
     * embeddings.
     */
    public Object receiver;

    public EmbeddingResponder(String modelName, LiteRtEmbeddingModel profile, JsonObject request, Continuation continuation) {
        super(2, continuation);
        this.modelName = modelName;
        this.profile = profile;
        this.request = request;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        EmbeddingResponder embeddingResponder = new EmbeddingResponder(this.modelName, this.profile, this.request, continuation);
        embeddingResponder.receiver = value;
        return embeddingResponder;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EmbeddingResponder) create((Continuation) continuation, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String encodingFormat;
        CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
        ResultKt.throwOnFailure(result);
        // The requested model name must match the profile's configured model id exactly; otherwise
        // nothing is embedded.
        if (Intrinsics.areEqual(this.modelName, this.profile.config.model.id)) {
            Map map = this.request;
            // A missing or JSON-null encoding_format counts as "float"; any other value is
            // rejected further down.
            JsonElement encodingFormatElement = (JsonElement) map.get("encoding_format");
            if (encodingFormatElement != null) {
                JsonPrimitive primitive = JsonElementKt.getJsonPrimitive(encodingFormatElement);
                if (primitive instanceof JsonNull) {
                    encodingFormat = null;
                } else {
                    encodingFormat = primitive.getContent();
                }
                if (encodingFormat == null) {
                    encodingFormat = "float";
                }
            } else {
                encodingFormat = "float";
            }
            if (encodingFormat.equals("float")) {
                // A missing dimensions field, or one that does not read as an int, is accepted. A
                // given value must equal the profile's size: for example, 256 against a
                // 768-dimension profile is refused rather than resized.
                JsonElement dimensionsElement = (JsonElement) map.get("dimensions");
                Integer dimensions = null;
                if (dimensionsElement != null) {
                    dimensions = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(dimensionsElement));
                }
                if (dimensions == null || dimensions.intValue() == this.profile.config.model.embeddingDimensions) {
                    JsonElement inputTypeElement = (JsonElement) map.get("input_type");
                    // input_type defaults to "document" when it is missing or null. It is passed
                    // with each text to EmbeddingPrompts.format.
                    String inputType = "document";
                    if (inputTypeElement != null) {
                        JsonPrimitive inputTypePrimitive = JsonElementKt.getJsonPrimitive(inputTypeElement);
                        if (inputTypePrimitive instanceof JsonNull) {
                            inputType = null;
                        } else {
                            inputType = inputTypePrimitive.getContent();
                        }
                        if (inputType == null) {
                            inputType = "document";
                        }
                    }
                    JsonElement inputElement = (JsonElement) map.get("input");
                    if (inputElement == null) {
                        Errors.error("input is missing");
                        return null;
                    }
                    List list = null;
                    // A single string becomes a one-item list. Numbers, booleans and non-string
                    // array items are rejected as non-text.
                    if (inputElement instanceof JsonPrimitive) {
                        JsonPrimitive jsonPrimitive = (JsonPrimitive) inputElement;
                        if (!jsonPrimitive.isString()) {
                            inputElement = null;
                        }
                        JsonPrimitive jsonPrimitive2 = (JsonPrimitive) inputElement;
                        if (jsonPrimitive2 == null) {
                            Errors.error("input must be text");
                            return null;
                        }
                        String content = jsonPrimitive2.getContent();
                        if (content == null) {
                            Errors.error("input must be text");
                            return null;
                        }
                        list = CollectionsKt.listOf(content);
                    } else if (inputElement instanceof JsonArray) {
                        Iterable iterable = (Iterable) inputElement;
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        Iterator it = iterable.iterator();
                        while (it.hasNext()) {
                            JsonPrimitive item = JsonElementKt.getJsonPrimitive((JsonElement) it.next());
                            if (!item.isString()) {
                                item = null;
                            }
                            if (item == null) {
                                Errors.error("input must be text");
                                return null;
                            }
                            String itemContent = item.getContent();
                            if (itemContent == null) {
                                Errors.error("input must be text");
                                return null;
                            }
                            arrayList.add(itemContent);
                        }
                        list = arrayList;
                    } else {
                        Errors.error("input must be text");
                        return null;
                    }
                    int size = list.size();
                    // Requires 1 to 64 texts. Each must be non-blank and at most 32000 bytes in
                    // UTF-8: for example, 16000 copies of "é" (2 bytes each) pass, while 16001
                    // copies fail, as does a text of only spaces.
                    if (1 <= size && size < 65) {
                        if (!list.isEmpty()) {
                            Iterator checkIterator = list.iterator();
                            while (checkIterator.hasNext()) {
                                String text = (String) checkIterator.next();
                                if (!StringsKt.isBlank(text)) {
                                    byte[] bytes = text.getBytes(Charsets.UTF_8);
                                    bytes.getClass();
                                    if (bytes.length <= 32000) {
                                        continue;
                                    }
                                }
                                Errors.warn("Use 1–64 non-empty texts, each at most 32 KB; split long documents before indexing");
                                return null;
                            }
                        }
                        // The timer covers only the embedding loop, not validation or JSON
                        // building.
                        long startNanos = System.nanoTime();
                        ArrayList vectors = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                        Iterator embedIterator = list.iterator();
                        while (embedIterator.hasNext()) {
                            // Cancellation is checked before each text, so a cancelled scope stops
                            // the work between texts instead of finishing the batch.
                            JobKt.ensureActive(coroutineScope.getCoroutineContext());
                            // Each text is embedded on its own, with the profile's configured
                            // dimension count, so vectors keeps the order of the input.
                            vectors.add(this.profile.embed(this.profile.config.model.embeddingDimensions, CollectionsKt.listOf(new InputData.Text(EmbeddingPrompts.format((String) embedIterator.next(), inputType)))));
                        }
                        double elapsedMs = (System.nanoTime() - startNanos) / 1000000.0d;
                        // The response has object "list", echoes the request's model name, and has
                        // a data array with one embedding object per vector.
                        LinkedHashMap response = new LinkedHashMap();
                        Chains.putString("list", "object", response);
                        Chains.putString(this.modelName, "model", response);
                        ArrayList data = new ArrayList();
                        Iterator vectorIterator = vectors.iterator();
                        int index = 0;
                        while (vectorIterator.hasNext()) {
                            Object next = vectorIterator.next();
                            int nextIndex = index + 1;
                            // The output index follows input order; a negative value means the int
                            // counter overflowed.
                            if (index >= 0) {
                                float[] vector = (float[]) next;
                                LinkedHashMap embeddingObject = new LinkedHashMap();
                                Chains.putString("embedding", "object", embeddingObject);
                                embeddingObject.put("index", JsonElementKt.JsonPrimitive(Integer.valueOf(index)));
                                ArrayList values = new ArrayList();
                                for (float f : vector) {
                                    values.add(JsonElementKt.JsonPrimitive(Float.valueOf(f)));
                                }
                                embeddingObject.put("embedding", new JsonArray(values));
                                data.add(new JsonObject(embeddingObject));
                                index = nextIndex;
                            } else {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                        }
                        response.put("data", new JsonArray(data));
                        String jsonObject = new JsonObject(response).toString();
                        Iterator countIterator = list.iterator();
                        // Counts Unicode code points rather than UTF-16 units; for example, "a😀"
                        // counts 2 even though its length is 3.
                        long codePoints = 0;
                        while (countIterator.hasNext()) {
                            String text = (String) countIterator.next();
                            codePoints += text.codePointCount(0, text.length());
                        }
                        long vectorCount = vectors.size();
                        // Multiplying by 1000 turns vectors per millisecond into vectors per
                        // second; for example, 4 vectors in 200 ms gives 20 vectors/s.
                        double vectorsTimes1000 = vectors.size() * 1000.0d;
                        // The rate uses a floor of 0.001 ms; the reported duration stays unclamped.
                        double divisor = elapsedMs < 0.001d ? 0.001d : elapsedMs;
                        return new TaskResult("application/json", jsonObject, null, new TaskMetrics(elapsedMs, codePoints, vectorCount, vectorsTimes1000 / divisor, "vectors/s"));
                    }
                    Errors.warn("Use 1–64 non-empty texts, each at most 32 KB; split long documents before indexing");
                    return null;
                }
                Errors.warn("Choose the profile with the requested dimensions; embeddings are not silently resized");
                return null;
            }
            Errors.warn("Only float embedding output is supported");
            return null;
        }
        Errors.warn("Embedding profile mismatch");
        return null;
    }
}
