/*
 * Static catalog of on-device models and the queries the app runs over it. Every query scans the
 * shared models list in order, so entries from EmbeddingProfiles.profiles are met before the
 * bundled ones. recommendedModels narrows a capability to models BenchmarkSupport accepts on this
 * device, drops NPU embedding profiles whose dispatch library is absent, and keeps one model per
 * family. pickDefault builds on that list and, for chat, filters and sorts it further.
 * supportedBackends and fittingPresets derive per-model runtime options from the runtime kind and
 * maximumContextTokens.
 */
package unnamed;

import ai.minovel.provider.MainActivity;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public abstract class ModelCatalog {
    // Embedding profiles come first, followed by the bundled chat, translation, OCR, speech and embedding models.
    public static final ArrayList models = (ArrayList) CollectionsKt.plus(
            EmbeddingProfiles.profiles,
            CollectionsKt.listOf(new ProviderModel[]{
                    new ProviderModel("android-qwen3-1.7b-q4_0-gguf-v1", "qwen3-1.7b-utility", "Qwen3 1.7B \u00b7 Utility", "unsloth/Qwen3-1.7B-GGUF", BackendKind.LLAMA_CPP, Capability.CHAT, "Q4_0", null, 32768, 114688, 1024, CommonUtil.artifactList("Qwen3-1.7B-Q4_0.gguf", "https://huggingface.co/unsloth/Qwen3-1.7B-GGUF/resolve/cfa1c6334eba56403300a5efaa6f1f7bde3565c5/Qwen3-1.7B-Q4_0.gguf?download=true", "ceb717d67f50a4072caa105b1d5d85c49c3fe53fa1083d4c8478a40d7b6bb2b1", 1056782816L), 0, 6, 1600, 4.0, 1056782816L, null, 0, 6, null, "Short summaries, extraction, classification and simple tool calls \u00b7 Q4_0 \u00b7 \u22481.06 GB \u00b7 from 6 GB RAM", 14172544),
                    new ProviderModel("android-qwen3-4b-instruct-2507-q4_0-gguf-v1", "qwen3-4b-instruct-2507", "Qwen3 4B Instruct \u00b7 Standard", "unsloth/Qwen3-4B-Instruct-2507-GGUF", BackendKind.LLAMA_CPP, Capability.CHAT, "Q4_0", null, 163840, 147456, 1024, CommonUtil.artifactList("Qwen3-4B-Instruct-2507-Q4_0.gguf", "https://huggingface.co/unsloth/Qwen3-4B-Instruct-2507-GGUF/resolve/1ad76a6d2f031a7ebfb2669f96c820b440f2023c/Qwen3-4B-Instruct-2507-Q4_0.gguf?download=true", "e0ba675d86ab277c61701c6793659b2ae801d95e3be791464c321e6fbf613be2", 2375773280L), 0, 8, 3200, 3.0, 2375773280L, null, 80, 8, null, "General-purpose model \u00b7 Q4_0 \u00b7 \u22482.38 GB \u00b7 CPU/GPU \u00b7 from 8 GB RAM", 13123968),
                    new ProviderModel("android-qwen3-4b-instruct-2507-w4a16-qairt-sm8750-v1", "qwen3-4b-instruct-2507", "Qwen3 4B Instruct \u00b7 Snapdragon 8 Elite NPU", "ai-hub-models/Qwen3-4B-Instruct-2507", BackendKind.GENIEX_QAIRT, Capability.CHAT, "W4A16", "SM8750", 4096, 0, 2048, null, 0, 8, 3200, 3.0, 0L, null, 100, 8, null, "Same Standard model \u00b7 QAIRT W4A16 \u00b7 SM8750 only \u00b7 NPU", 13395968),
                    new ProviderModel("android-qwen3-4b-instruct-2507-w4a16-qairt-sm8850-v1", "qwen3-4b-instruct-2507", "Qwen3 4B Instruct \u00b7 Snapdragon 8 Elite Gen 5 NPU", "ai-hub-models/Qwen3-4B-Instruct-2507", BackendKind.GENIEX_QAIRT, Capability.CHAT, "W4A16", "SM8850", 4096, 0, 2048, null, 0, 8, 3200, 3.0, 0L, null, 100, 8, null, "Same Standard model \u00b7 QAIRT W4A16 \u00b7 SM8850 only \u00b7 NPU", 13395968),
                    new ProviderModel("android-gemma-4-e2b-it-litertlm-v1", "gemma-4-e2b-it", "Gemma 4 E2B \u00b7 LiteRT", "litert-community/gemma-4-E2B-it-litert-lm", BackendKind.LITERT_LM, Capability.CHAT, "mixed-2/4/8-bit", null, 32768, 40960, 1024, CommonUtil.artifactList("gemma-4-E2B-it.litertlm", "https://huggingface.co/litert-community/gemma-4-E2B-it-litert-lm/resolve/6e5c4f1e395deb959c494953478fa5cec4b8008f/gemma-4-E2B-it.litertlm?download=true", "181938105e0eefd105961417e8da75903eacda102c4fce9ce90f50b97139a63c", 2588147712L), 0, 6, 2200, 5.0, 2000000000L, null, 70, 8, null, "Multimodal weights; the provider currently uses the stable text-only path \u00b7 \u22482.59 GB + cache \u00b7 from 6 GB RAM and 2.2 GB free", 13123968),
                    new ProviderModel("android-gemma-4-e4b-it-litertlm-v1", "gemma-4-e4b-it", "Gemma 4 E4B \u00b7 LiteRT Premium", "litert-community/gemma-4-E4B-it-litert-lm", BackendKind.LITERT_LM, Capability.CHAT, "mixed-2/4/8-bit", null, 32768, 65536, 1024, CommonUtil.artifactList("gemma-4-E4B-it.litertlm", "https://huggingface.co/litert-community/gemma-4-E4B-it-litert-lm/resolve/28299f30ee4d43294517a4ac93abd6163412f07f/gemma-4-E4B-it.litertlm?download=true", "0b2a8980ce155fd97673d8e820b4d29d9c7d99b8fa6806f425d969b145bd52e0", 3659530240L), 0, 12, 3800, 4.0, 3000000000L, SetsKt.setOf("TENSORG5"), 60, 9, null, "Premium text-only configuration \u00b7 \u22483.66 GB + cache \u00b7 from 12 GB RAM \u00b7 Tensor G5 disabled because of an upstream crash", 12599680),
                    new ProviderModel("android-mlkit-translation", null, "ML Kit Translation", "mlkit-translate", BackendKind.MLKIT_TRANSLATE, Capability.TRANSLATION, null, null, 0, 0, 0, null, 0, 0, 0, 0.0, 0L, null, 0, 0, null, "About 60 languages \u00b7 on the phone \u00b7 language packs download on first use", 16777154),
                    new ProviderModel("android-tesseract-ocr-ukr-eng", null, "Tesseract OCR \u00b7 UKR + ENG", "tesseract/tessdata_fast-ukr-eng", BackendKind.TESSERACT, Capability.OCR, null, null, 0, 0, 0, CollectionsKt.listOf(new ProviderArtifact[]{new ProviderArtifact("ukr.traineddata", "https://raw.githubusercontent.com/tesseract-ocr/tessdata_fast/87416418657359cb625c412a48b6e1d6d41c29bd/ukr.traineddata", "d59e53e2bded32f4445f124b4b00240fcac7e8044c003ab822ccb94f0b3db59b", 3825102L), new ProviderArtifact("eng.traineddata", "https://raw.githubusercontent.com/tesseract-ocr/tessdata_fast/87416418657359cb625c412a48b6e1d6d41c29bd/eng.traineddata", "7d4322bd2a7749724879683fc3912cb542f19906c83bcc1a52132556427170b2", 4113088L)}), 0, 0, 0, 0.0, 0L, null, 0, 0, null, "Ukrainian and English \u00b7 CPU \u00b7 Apache-2.0", 16768962),
                    new ProviderModel("android-whisper-base-multilingual", null, "Whisper Base \u00b7 Multilingual", "ggerganov/whisper.cpp/ggml-base.bin", BackendKind.WHISPER_CPP, Capability.SPEECH_TO_TEXT, null, null, 0, 0, 0, CommonUtil.artifactList("ggml-base.bin", "https://huggingface.co/ggerganov/whisper.cpp/resolve/5359861c739e955e79d9a303bcbc70fb988958b1/ggml-base.bin", "60ed5bc3dd14eea856493d334349b405782ddcaf0028d4b5df4088345fba2efe", 147951465L), 0, 0, 0, 0.0, 0L, null, 0, 0, null, "99 languages, including Ukrainian \u00b7 CPU \u00b7 148 MB", 16768962),
                    new ProviderModel("android-all-minilm-l6-v2-qint8", null, "all-MiniLM-L6-v2 \u00b7 INT8", "sentence-transformers/all-MiniLM-L6-v2", BackendKind.ONNX_EMBEDDING, Capability.EMBEDDINGS, null, null, 0, 0, 0, CollectionsKt.listOf(new ProviderArtifact[]{new ProviderArtifact("model_qint8_arm64.onnx", "https://huggingface.co/sentence-transformers/all-MiniLM-L6-v2/resolve/1110a243fdf4706b3f48f1d95db1a4f5529b4d41/onnx/model_qint8_arm64.onnx", "4278337fd0ff3c68bfb6291042cad8ab363e1d9fbc43dcb499fe91c871902474", 23026053L), new ProviderArtifact("vocab.txt", "https://huggingface.co/sentence-transformers/all-MiniLM-L6-v2/resolve/1110a243fdf4706b3f48f1d95db1a4f5529b4d41/vocab.txt", "07eced375cec144d27c900241f3e339478dec958f92fddbc551f295c992038a3", 231508L)}), 2, 0, 0, 0.0, 0L, null, 0, 0, null, "384 dimensions \u00b7 English \u00b7 23 MB \u00b7 Apache-2.0", 16752578)
            }));

    /**
     * Chooses backends from the runtime kind, checking kinds in this order: embedding profiles get
     * NPU when bound to a chipset and CPU plus GPU otherwise, QAIRT gets NPU only, llama.cpp gets
     * AUTO and CPU, any other runtime whose isLlm is true gets AUTO, GPU and CPU, and everything
     * else gets CPU alone.
     */
    public static List supportedBackends(ProviderModel model) {
        BackendKind runtime = model.runtime;
        if (runtime == BackendKind.LITERT_EMBEDDING) {
            // Only this branch looks at chipset; a QAIRT model gets NPU from the next branch
            // whatever its chipset is.
            return model.chipset != null ? CollectionsKt.listOf(Backend.NPU) : CollectionsKt.listOf(new Backend[]{Backend.CPU, Backend.GPU});
        }
        if (runtime == BackendKind.GENIEX_QAIRT) {
            return CollectionsKt.listOf(Backend.NPU);
        }
        if (runtime == BackendKind.LLAMA_CPP) {
            return CollectionsKt.listOf(new Backend[]{Backend.AUTO, Backend.CPU});
        }
        return runtime.isLlm() ? CollectionsKt.listOf(new Backend[]{Backend.AUTO, Backend.GPU, Backend.CPU}) : CollectionsKt.listOf(Backend.CPU);
    }

    /**
     * Returns the ContextOption entries, in their declared order, whose token count is at most
     * maximumContextTokens; runtimes that are not LLMs get an empty list. For an LLM the result is
     * never empty, because when no option fits, STANDARD_4K is returned on its own even though it
     * too exceeds the limit.
     */
    public static List fittingPresets(ProviderModel model) {
        if (!model.runtime.isLlm()) {
            return EmptyList.INSTANCE;
        }
        EntryList entries = ContextOption.getEntries();
        ArrayList fitting = new ArrayList();
        IndexedList indexedEntries = (IndexedList) entries;
        IndexedIterator iterator = new IndexedIterator(0, indexedEntries);
        while (iterator.hasNext()) {
            Object contextOption = iterator.next();
            // The comparison is inclusive: a model whose limit equals an option's token count
            // keeps that option.
            if (((ContextOption) contextOption).getTokens() <= model.maximumContextTokens) {
                fitting.add(contextOption);
            }
        }
        // For example, a model with maximumContextTokens 0 matches no option that has a positive
        // token count, so it gets the list [STANDARD_4K].
        return fitting.isEmpty() ? CollectionsKt.listOf(ContextOption.STANDARD_4K) : fitting;
    }

    /**
     * Linear lookup by exact, case-sensitive id equality; a null or blank id returns null without
     * scanning, and an unknown id also yields null. When two entries share an id, the first one in
     * the list wins, so an embedding profile would shadow a bundled model with the same id.
     */
    public static ProviderModel findModelById(String id) {
        Object obj;
        if (id == null || TextUtil.isBlank(id)) {
            return null;
        }
        Iterator it = models.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Intrinsics.areEqual(((ProviderModel) obj).id, id)) {
                break;
            }
        }
        return (ProviderModel) obj;
    }

    /**
     * Reports whether at least one model of the category can run here. It keeps the models
     * BenchmarkSupport.isSupported accepts, then returns true at the first one with no
     * compatibility issue, no resource issue and enough total RAM. An empty category, or one where
     * no model passes, yields false.
     */
    public static boolean hasUsableModel(Context context, Capability category) {
        ArrayList candidates = modelsByCategory(category);
        ArrayList supportedModels = new ArrayList();
        for (Object obj : candidates) {
            if (BenchmarkSupport.isSupported(context, (ProviderModel) obj)) {
                supportedModels.add(obj);
            }
        }
        if (supportedModels.isEmpty()) {
            return false;
        }
        for (ProviderModel providerModel : (ArrayList<ProviderModel>) supportedModels) {
            DeviceProfile deviceProfile = BenchmarkSupport.deviceProfile(context);
            // A minimumRamGB of zero or below means there is no RAM floor; otherwise total RAM
            // must reach it. For example, a model needing 8 on a device reporting 6 is skipped,
            // and the loop moves on to the next model.
            if (BenchmarkSupport.compatibilityIssue(deviceProfile, providerModel) == null && BenchmarkSupport.resourceIssue(deviceProfile, providerModel) == null && (providerModel.minimumRamGB <= 0 || deviceProfile.totalRamGb >= providerModel.minimumRamGB)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new mutable list of the catalog entries with exactly this capability, in catalog
     * order. A capability with no match yields an empty list, and callers may change the result
     * without touching models.
     */
    public static ArrayList modelsByCategory(Capability category) {
        ArrayList result = new ArrayList();
        for (Object obj : models) {
            if (((ProviderModel) obj).capability == category) {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * Builds the recommendation list in three passes: device support via
     * BenchmarkSupport.isSupported, presence of the Qualcomm dispatch library for chipset-bound
     * embedding profiles, and one pick per familyId. The result follows the order in which each
     * family first appears in the catalog, and it can be empty.
     */
    public static ArrayList recommendedModels(MainActivity context, Capability category) {
        ArrayList candidates = modelsByCategory(category);
        ArrayList supportedModels = new ArrayList();
        for (Object obj : candidates) {
            if (BenchmarkSupport.isSupported(context, (ProviderModel) obj)) {
                supportedModels.add(obj);
            }
        }
        // NPU embedding profiles need the Qualcomm dispatch library shipped with the app.
        ArrayList availableModels = new ArrayList();
        for (Object obj2 : supportedModels) {
            ProviderModel providerModel = (ProviderModel) obj2;
            // A model is dropped only when all three hold: it is a LITERT_EMBEDDING profile, it
            // names a chipset, and libLiteRtDispatch_Qualcomm.so is not a regular file in the
            // app's native library directory. Models of every other runtime pass unchanged.
            if (providerModel.runtime != BackendKind.LITERT_EMBEDDING || providerModel.chipset == null || new File(context.getApplicationInfo().nativeLibraryDir, "libLiteRtDispatch_Qualcomm.so").isFile()) {
                availableModels.add(obj2);
            }
        }
        // LinkedHashMap keeps families in first-seen order, and that order becomes the order of
        // the returned picks. Models whose familyId is null share a single group under the null
        // key, so at most one of them is recommended per call.
        LinkedHashMap byFamily = new LinkedHashMap();
        for (Object obj3 : availableModels) {
            String familyId = ((ProviderModel) obj3).familyId;
            Object familyModels = byFamily.get(familyId);
            if (familyModels == null) {
                familyModels = new ArrayList();
                byFamily.put(familyId, familyModels);
            }
            ((List) familyModels).add(obj3);
        }
        // Per family, prefer a chipset-independent model, otherwise the one with the highest priority.
        Iterable collectionValues = byFamily.values();
        ArrayList picks = new ArrayList(CollectionsKt.collectionSizeOrDefault(collectionValues, 10));
        Iterator it = collectionValues.iterator();
        while (it.hasNext()) {
            Iterable iterable = (List) it.next();
            Iterator it2 = iterable.iterator();
            Object obj;
            // First pass: the first model in the group without a chipset wins outright, even over
            // chipset-bound entries that have a higher recommendationPriority.
            while (true) {
                if (!it2.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it2.next();
                if (((ProviderModel) obj).chipset == null) {
                    break;
                }
            }
            ProviderModel chosen = (ProviderModel) obj;
            if (chosen == null) {
                // Second pass, reached only when every model in the group is chipset-bound: it
                // keeps the one with the highest recommendationPriority. Because the comparison is
                // strict, ties keep the earlier model. For example, priorities 100 and 100 pick
                // the first model, while 80 followed by 100 picks the second.
                Iterator it3 = iterable.iterator();
                // Each group holds at least one model, because its list is created just before the
                // first add, so groups built above never take this empty-group branch.
                if (!it3.hasNext()) {
                    Errors.throwEmpty();
                    return null;
                }
                Object next = it3.next();
                if (it3.hasNext()) {
                    int recommendationPriority = ((ProviderModel) next).recommendationPriority;
                    do {
                        Object next2 = it3.next();
                        int recommendationPriority2 = ((ProviderModel) next2).recommendationPriority;
                        if (recommendationPriority < recommendationPriority2) {
                            next = next2;
                            recommendationPriority = recommendationPriority2;
                        }
                    } while (it3.hasNext());
                }
                chosen = (ProviderModel) next;
            }
            picks.add(chosen);
        }
        return picks;
    }

    /**
     * Maps a capability to a fixed budget: 16777216 (16 × 1024 × 1024) for OCR and speech-to-text,
     * and 1048576 (1024 × 1024) for chat, embeddings and translation. Any other capability is
     * passed to Errors.throwUnexpected.
     */
    public static int memoryBudget(Capability category) {
        switch (category) {
            case OCR:
            case SPEECH_TO_TEXT:
                return 16777216;
            case CHAT:
            case EMBEDDINGS:
            case TRANSLATION:
                return 1048576;
            default:
                Errors.throwUnexpected();
                return 0;
        }
    }

    /**
     * Picks the default model for a capability from recommendedModels. For anything other than
     * chat it is the first recommendation, or null when there is none. For chat, recommendations
     * are filtered through a BenchmarkCallback on the activity, collected, sorted with the
     * comparator pair built below, and the first survivor is returned; if none survive, the first
     * recommendation is used instead.
     */
    public static ProviderModel pickDefault(MainActivity activity, Capability category) {
        ArrayList candidates = recommendedModels(activity, category);
        if (category != Capability.CHAT) {
            return (ProviderModel) CollectionsKt.firstOrNull(candidates);
        }
        // For chat, take the best-ranked recommended model that passes the device check.
        ModelSequence modelSequence = new ModelSequence(1, candidates);
        BenchmarkCallback benchmarkCallback = new BenchmarkCallback(activity, 3);
        FilteringSequence filteringSequence = new FilteringSequence(modelSequence, true, benchmarkCallback);
        FileComparator fileComparator = new FileComparator(17);
        OrderingComparator orderingComparator = new OrderingComparator(4, fileComparator);
        ArrayList passing = new ArrayList();
        Iterator it = filteringSequence.iterator();
        while (true) {
            EntryIterator entryIterator = (EntryIterator) it;
            if (!entryIterator.hasNext()) {
                break;
            }
            passing.add(entryIterator.next());
        }
        // sortWith is a stable sort, so models that the comparator ranks equally keep their
        // recommendation order.
        CollectionsKt.sortWith(passing, orderingComparator);
        Iterator it2 = passing.iterator();
        ProviderModel topModel = (ProviderModel) (!it2.hasNext() ? null : it2.next());
        // Because of this fallback, chat can still get a model that failed the filter; the result
        // is null only when nothing was recommended at all.
        return topModel == null ? (ProviderModel) CollectionsKt.firstOrNull(candidates) : topModel;
    }
}
