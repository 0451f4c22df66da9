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
import kotlinx.coroutines.CoroutineScope;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Answers one embedding request for a single model profile. Each failed check reports through
 * Errors and returns null, so no response is built. A valid request embeds every text and returns
 * a JSON list with timing figures.
 */
public final class EmbeddingResponder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String modelName;
    public final LiteRtEmbeddingModel profile;
    public final JsonObject request;
    public Object receiver;

    public EmbeddingResponder(String modelName, LiteRtEmbeddingModel profile, JsonObject request, Continuation continuation) {
        super(2, continuation);
        this.modelName = modelName;
        this.profile = profile;
        this.request = request;
    }

    /**
     * A fresh copy receives the coroutine scope as its receiver, which invokeSuspend then reads.
     */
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

    /**
     * Check order matters for the message the caller sees: model, encoding format, dimensions,
     * then input shape and sizes.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        String str;
        CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
        // Rethrows a failure passed into the resumption before any work starts.
        ResultUtils.throwOnFailure(result);
        // The requested model name must equal this profile's model id exactly.
        if (ObjectsEquality.equal(this.modelName, this.profile.config.model.id)) {
            Map map = this.request;
            JsonElement jsonElement = (JsonElement) map.get("encoding_format");
            // An absent or JSON null encoding_format means float, and float is the only format
            // accepted.
            if (jsonElement != null) {
                JsonPrimitive primitive = JsonElements.jsonPrimitive(jsonElement);
                if (primitive instanceof JsonNull) {
                    str = null;
                } else {
                    str = primitive.getContent();
                }
                if (str == null) {
                    str = "float";
                }
            } else {
                str = "float";
            }
            if (str.equals("float")) {
                JsonElement jsonElement2 = (JsonElement) map.get("dimensions");
                Integer num = null;
                if (jsonElement2 != null) {
                    num = JsonElements.intOrNull(JsonElements.jsonPrimitive(jsonElement2));
                }
                // An absent dimensions value, or one that intOrNull gives as null, skips the
                // check; otherwise it must equal the profile's dimensions.
                if (num == null || num.intValue() == this.profile.config.model.embeddingDimensions) {
                    JsonElement jsonElement3 = (JsonElement) map.get("input_type");
                    // input_type defaults to document when it is absent or null, and it is passed
                    // with each text to EmbeddingPrompts.format.
                    String str2 = "document";
                    if (jsonElement3 != null) {
                        JsonPrimitive primitive2 = JsonElements.jsonPrimitive(jsonElement3);
                        if (primitive2 instanceof JsonNull) {
                            str2 = null;
                        } else {
                            str2 = primitive2.getContent();
                        }
                        if (str2 == null) {
                            str2 = "document";
                        }
                    }
                    JsonElement jsonElement4 = (JsonElement) map.get("input");
                    if (jsonElement4 == null) {
                        Errors.error("input is missing");
                        return null;
                    }
                    List list = null;
                    // input may be one string or an array of strings; a number, a boolean, an
                    // object or any non-string array item is rejected.
                    if (jsonElement4 instanceof JsonPrimitive) {
                        JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement4;
                        if (!jsonPrimitive.isString()) {
                            jsonElement4 = null;
                        }
                        JsonPrimitive jsonPrimitive2 = (JsonPrimitive) jsonElement4;
                        if (jsonPrimitive2 == null) {
                            Errors.error("input must be text");
                            return null;
                        }
                        String content = jsonPrimitive2.getContent();
                        if (content == null) {
                            Errors.error("input must be text");
                            return null;
                        }
                        list = ListBuilders.of(content);
                    } else if (jsonElement4 instanceof JsonArray) {
                        Iterable iterable = (Iterable) jsonElement4;
                        ArrayList arrayList = new ArrayList(CollectionUtil.collectionSizeOrDefault(iterable, 10));
                        Iterator it = iterable.iterator();
                        while (it.hasNext()) {
                            JsonPrimitive item = JsonElements.jsonPrimitive((JsonElement) it.next());
                            if (!item.isString()) {
                                item = null;
                            }
                            if (item == null) {
                                Errors.error("input must be text");
                                return null;
                            }
                            String content2 = item.getContent();
                            if (content2 == null) {
                                Errors.error("input must be text");
                                return null;
                            }
                            arrayList.add(content2);
                        }
                        list = arrayList;
                    } else {
                        Errors.error("input must be text");
                        return null;
                    }
                    int size = list.size();
                    // The batch must hold 1 to 64 texts.
                    if (1 <= size && size < 65) {
                        if (!list.isEmpty()) {
                            Iterator it2 = list.iterator();
                            while (it2.hasNext()) {
                                String str3 = (String) it2.next();
                                if (!StringUtils3.isBlank(str3)) {
                                    // The limit counts bytes in the default charset, not
                                    // characters, so multibyte text reaches 32000 sooner.
                                    byte[] bytes = str3.getBytes(TextCharsets.STANDARD);
                                    bytes.getClass();
                                    if (bytes.length <= 32000) {
                                        continue;
                                    }
                                }
                                Errors.warn("Use 1–64 non-empty texts, each at most 32 KB; split long documents before indexing");
                                return null;
                            }
                        }
                        // The timing covers only the embedding loop, not validation or JSON
                        // building.
                        long nanoTime = System.nanoTime();
                        ArrayList arrayList2 = new ArrayList(CollectionUtil.collectionSizeOrDefault(list, 10));
                        Iterator it3 = list.iterator();
                        while (it3.hasNext()) {
                            // Cancellation is checked only between texts, so an embed call that
                            // has started runs to the end.
                            CancellationChecks.ensureActive(coroutineScope.getCoroutineContext());
                            // Each text is embedded on its own, at the profile's configured
                            // dimension count.
                            arrayList2.add(this.profile.embed(this.profile.config.model.embeddingDimensions, ListBuilders.of(new InputData.Text(EmbeddingPrompts.format((String) it3.next(), str2)))));
                        }
                        // Nanoseconds to milliseconds, for example 2,500,000 ns gives 2.5.
                        double nanoTime2 = (System.nanoTime() - nanoTime) / 1000000.0d;
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        Chains.putString("list", "object", linkedHashMap);
                        Chains.putString(this.modelName, "model", linkedHashMap);
                        ArrayList arrayList3 = new ArrayList();
                        Iterator it4 = arrayList2.iterator();
                        int i2 = 0;
                        while (it4.hasNext()) {
                            Object next = it4.next();
                            int i3 = i2 + 1;
                            // Output index i2 follows input order; a negative value means the int
                            // counter overflowed.
                            if (i2 >= 0) {
                                float[] fArr = (float[]) next;
                                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                                Chains.putString("embedding", "object", linkedHashMap2);
                                linkedHashMap2.put("index", JsonElements.primitive(Integer.valueOf(i2)));
                                ArrayList arrayList4 = new ArrayList();
                                for (float f : fArr) {
                                    arrayList4.add(JsonElements.primitive(Float.valueOf(f)));
                                }
                                linkedHashMap2.put("embedding", new JsonArray(arrayList4));
                                arrayList3.add(new JsonObject(linkedHashMap2));
                                i2 = i3;
                            } else {
                                ListBuilders.throwIndexOverflow();
                                throw null;
                            }
                        }
                        linkedHashMap.put("data", new JsonArray(arrayList3));
                        String jsonObject = new JsonObject(linkedHashMap).toString();
                        Iterator it5 = list.iterator();
                        long j = 0;
                        // Counts Unicode code points, so a surrogate pair counts once even though
                        // its length is 2.
                        while (it5.hasNext()) {
                            String str4 = (String) it5.next();
                            j += str4.codePointCount(0, str4.length());
                        }
                        long j2 = j;
                        long size2 = arrayList2.size();
                        // Vectors times 1000 divided by milliseconds gives vectors per second, for
                        // example 4 vectors in 8 ms gives 500.
                        double size3 = arrayList2.size() * 1000.0d;
                        // The rate uses a floor of 0.001 ms; the reported duration stays unclamped.
                        double divisor = nanoTime2 < 0.001d ? 0.001d : nanoTime2;
                        return new TaskResult("application/json", jsonObject, null, new ModelState(nanoTime2, j2, size2, size3 / divisor, "vectors/s"));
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
