/*
 * Builds, once when the class is initialized, a fixed catalog of on-device embedding profiles and
 * exposes it through two public static lists. The static block declares fifteen base entries in
 * three groups of five, one group for each model: text only; text and image; text, image and
 * audio. In each group, the first entry has no chip name and the other four each name a chip and
 * use that chip's own artifact file. Each base entry is then copied once for every value in
 * dimensions, giving 60 profiles ordered first by base entry and then by dimension. The profiles
 * field is assigned only after the whole expansion has finished.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

/**
 * Holds only static state; all the work happens in the static initializer, which runs once, the
 * first time the class is initialized.
 */
public abstract class EmbeddingProfiles {
    /**
     * Output sizes used by the expansion below, in the order their variants are appended. With
     * four values, each base entry yields four profiles. Only 768 matches the marker written into
     * the base ids and names, so only that variant keeps the base text unchanged.
     */
    public static final List<Integer> dimensions = CollectionsKt.listOf(new Integer[]{768, 512, 256, 128});
    /**
     * Raw ArrayList of ProviderModel holding 15 × 4 = 60 entries. The four variants of a base
     * entry sit next to each other in the order 768, 512, 256, 128.
     */
    public static final ArrayList profiles;

    static {
        // Every base entry shares this runtime kind and this capability. The copies take these
        // values from their base entry, so they are the same across all sixty profiles.
        BackendKind litertRuntime = BackendKind.LITERT_EMBEDDING;
        Capability embeddings = Capability.EMBEDDINGS;
        // Each artifact list is built from a file name, a download URL, a hex string and a byte
        // count. The byte count and the size quoted in the detail text are kept in step by hand.
        // For example, 164626432 / 1,000,000 = 164.6, which the detail shows as 164 MB. Likewise,
        // 465993728 shows as 465 MB, so the text drops the fraction rather than rounding. Changing
        // an artifact therefore means editing its detail string as well.
        List artifacts = Chains.artifactListOf("embeddinggemma-2-text-270m.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-text-270m-litert-lm/resolve/9be6e8b90982095dc05c2bd162e4b954ee4dbac7/embeddinggemma-2-text-270m.litertlm", "2d079ee2f6f066b1f368e8d7c819f55214eaef1d0513b312321901f30ab286fb", 164626432L);
        // Base entry with null in the slot where the next four entries put a chip name, and "text"
        // as its modalities. Its id and display name carry the 768d marker that the expansion
        // rewrites. Its id also contains the first twelve characters of its artifact's hex string,
        // which keeps ids distinct across the five entries of a group.
        ProviderModel profile = new ProviderModel("android-eg2-text-270m-2d079ee2f6f0-768d-search-v1", "android-eg2-text-270m-2d079ee2f6f0-768d-search-v1", "EmbeddingGemma 2 · Text · 768d", "litert-community/embeddinggemma-2-text-270m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", null, 0, 0, 0, artifacts, 1, 0, 768, 0.0, 0L, null, 0, 0, "text", "100+ languages · Apache 2.0 · 164 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4104064);
        List artifacts2 = Chains.artifactListOf("embeddinggemma-2-text-270m_Qualcomm_SM8550.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-text-270m-litert-lm/resolve/9be6e8b90982095dc05c2bd162e4b954ee4dbac7/embeddinggemma-2-text-270m_Qualcomm_SM8550.litertlm", "6a5043146940e738cfa9111aa445b1cdb3dc7bbef30caef367622f14ada1a895", 207896576L);
        // The four chip entries repeat the base arguments except for the artifact list, the id
        // segment, the display-name suffix, the chip name, the size in the detail text and the
        // final integer argument.
        ProviderModel profile2 = new ProviderModel("android-eg2-text-270m-6a5043146940-768d-search-v1", "android-eg2-text-270m-6a5043146940-768d-search-v1", "EmbeddingGemma 2 · Text · 768d · SM8550 NPU", "litert-community/embeddinggemma-2-text-270m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8550", 0, 0, 0, artifacts2, 1, 0, 768, 0.0, 0L, null, 0, 0, "text", "100+ languages · Apache 2.0 · 207 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        List artifacts3 = Chains.artifactListOf("embeddinggemma-2-text-270m_Qualcomm_SM8650.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-text-270m-litert-lm/resolve/9be6e8b90982095dc05c2bd162e4b954ee4dbac7/embeddinggemma-2-text-270m_Qualcomm_SM8650.litertlm", "7dabcb17eed982d6de4435aaf29cc56147a627f6ab20a1e37aadd7af5399457b", 207798272L);
        ProviderModel profile3 = new ProviderModel("android-eg2-text-270m-7dabcb17eed9-768d-search-v1", "android-eg2-text-270m-7dabcb17eed9-768d-search-v1", "EmbeddingGemma 2 · Text · 768d · SM8650 NPU", "litert-community/embeddinggemma-2-text-270m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8650", 0, 0, 0, artifacts3, 1, 0, 768, 0.0, 0L, null, 0, 0, "text", "100+ languages · Apache 2.0 · 207 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        List artifacts4 = Chains.artifactListOf("embeddinggemma-2-text-270m_Qualcomm_SM8750.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-text-270m-litert-lm/resolve/9be6e8b90982095dc05c2bd162e4b954ee4dbac7/embeddinggemma-2-text-270m_Qualcomm_SM8750.litertlm", "b5615709768db4ca4fb4f04514e7e41b0680ccb12dd5f90371193f7fd12e7c99", 187596800L);
        ProviderModel profile4 = new ProviderModel("android-eg2-text-270m-b5615709768d-768d-search-v1", "android-eg2-text-270m-b5615709768d-768d-search-v1", "EmbeddingGemma 2 · Text · 768d · SM8750 NPU", "litert-community/embeddinggemma-2-text-270m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8750", 0, 0, 0, artifacts4, 1, 0, 768, 0.0, 0L, null, 0, 0, "text", "100+ languages · Apache 2.0 · 187 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        List artifacts5 = Chains.artifactListOf("embeddinggemma-2-text-270m_Qualcomm_SM8850.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-text-270m-litert-lm/resolve/9be6e8b90982095dc05c2bd162e4b954ee4dbac7/embeddinggemma-2-text-270m_Qualcomm_SM8850.litertlm", "72992b649c812ae9e30ffa9ad88fc662e649f7b643500d28051fbd457ad0d22a", 202293248L);
        ProviderModel profile5 = new ProviderModel("android-eg2-text-270m-72992b649c81-768d-search-v1", "android-eg2-text-270m-72992b649c81-768d-search-v1", "EmbeddingGemma 2 · Text · 768d · SM8850 NPU", "litert-community/embeddinggemma-2-text-270m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8850", 0, 0, 0, artifacts5, 1, 0, 768, 0.0, 0L, null, 0, 0, "text", "100+ languages · Apache 2.0 · 202 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        // Second model: same layout, but a different artifact revision in the URLs, modalities
        // "text,image", and a different value in the slot where the text-only entries pass 768.
        List artifacts6 = Chains.artifactListOf("embeddinggemma-2-text-vision-440m.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-text-vision-440m-litert-lm/resolve/e301f74d5551b0c2641bd5cb4652a76239d5c5f8/embeddinggemma-2-text-vision-440m.litertlm", "92dcbea108899e5d6e30d919b0744f90d9967e80c67a4ab5503ac16d54f62eb0", 387710976L);
        // All five entries of this group still write 768d into their id and display name, because
        // the expansion looks for that text regardless of the value in the numeric slot.
        ProviderModel profile6 = new ProviderModel("android-eg2-text-vision-440m-92dcbea10889-768d-search-v1", "android-eg2-text-vision-440m-92dcbea10889-768d-search-v1", "EmbeddingGemma 2 · Text + image · 768d", "litert-community/embeddinggemma-2-text-vision-440m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", null, 0, 0, 0, artifacts6, 1, 0, 1200, 0.0, 0L, null, 0, 0, "text,image", "100+ languages · Apache 2.0 · 387 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4104064);
        List artifacts7 = Chains.artifactListOf("embeddinggemma-2-text-vision-440m_Qualcomm_SM8550.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-text-vision-440m-litert-lm/resolve/e301f74d5551b0c2641bd5cb4652a76239d5c5f8/embeddinggemma-2-text-vision-440m_Qualcomm_SM8550.litertlm", "4427eecca4289555e72b297308f4c9cf97110a657de25dd2fe7946ac824f6214", 465993728L);
        ProviderModel profile7 = new ProviderModel("android-eg2-text-vision-440m-4427eecca428-768d-search-v1", "android-eg2-text-vision-440m-4427eecca428-768d-search-v1", "EmbeddingGemma 2 · Text + image · 768d · SM8550 NPU", "litert-community/embeddinggemma-2-text-vision-440m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8550", 0, 0, 0, artifacts7, 1, 0, 1200, 0.0, 0L, null, 0, 0, "text,image", "100+ languages · Apache 2.0 · 465 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        List artifacts8 = Chains.artifactListOf("embeddinggemma-2-text-vision-440m_Qualcomm_SM8650.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-text-vision-440m-litert-lm/resolve/e301f74d5551b0c2641bd5cb4652a76239d5c5f8/embeddinggemma-2-text-vision-440m_Qualcomm_SM8650.litertlm", "ec7d2ee513830337343567409f32fea4a3e4f8f7b94facd0a20f3d3523cd7480", 465747968L);
        ProviderModel profile8 = new ProviderModel("android-eg2-text-vision-440m-ec7d2ee51383-768d-search-v1", "android-eg2-text-vision-440m-ec7d2ee51383-768d-search-v1", "EmbeddingGemma 2 · Text + image · 768d · SM8650 NPU", "litert-community/embeddinggemma-2-text-vision-440m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8650", 0, 0, 0, artifacts8, 1, 0, 1200, 0.0, 0L, null, 0, 0, "text,image", "100+ languages · Apache 2.0 · 465 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        List artifacts9 = Chains.artifactListOf("embeddinggemma-2-text-vision-440m_Qualcomm_SM8750.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-text-vision-440m-litert-lm/resolve/e301f74d5551b0c2641bd5cb4652a76239d5c5f8/embeddinggemma-2-text-vision-440m_Qualcomm_SM8750.litertlm", "c5c05cb59833541a2d0d9374c7b50d2c3a406a4a84c85762775e5f9c6d96cd0c", 446611456L);
        ProviderModel profile9 = new ProviderModel("android-eg2-text-vision-440m-c5c05cb59833-768d-search-v1", "android-eg2-text-vision-440m-c5c05cb59833-768d-search-v1", "EmbeddingGemma 2 · Text + image · 768d · SM8750 NPU", "litert-community/embeddinggemma-2-text-vision-440m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8750", 0, 0, 0, artifacts9, 1, 0, 1200, 0.0, 0L, null, 0, 0, "text,image", "100+ languages · Apache 2.0 · 446 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        List artifacts10 = Chains.artifactListOf("embeddinggemma-2-text-vision-440m_Qualcomm_SM8850.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-text-vision-440m-litert-lm/resolve/e301f74d5551b0c2641bd5cb4652a76239d5c5f8/embeddinggemma-2-text-vision-440m_Qualcomm_SM8850.litertlm", "661369235aa9fc23cf04a213d4e445c4634073832279f5a261ed22650a8ebc5b", 462536704L);
        ProviderModel profile10 = new ProviderModel("android-eg2-text-vision-440m-661369235aa9-768d-search-v1", "android-eg2-text-vision-440m-661369235aa9-768d-search-v1", "EmbeddingGemma 2 · Text + image · 768d · SM8850 NPU", "litert-community/embeddinggemma-2-text-vision-440m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8850", 0, 0, 0, artifacts10, 1, 0, 1200, 0.0, 0L, null, 0, 0, "text,image", "100+ languages · Apache 2.0 · 462 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        // Third model: modalities "text,image,audio", and the same five-entry pattern of one entry
        // without a chip name followed by four chip-specific entries.
        List artifacts11 = Chains.artifactListOf("embeddinggemma-2-740m.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-740m-litert-lm/resolve/24d962e906c7d332c6428e71c9676855024569e2/embeddinggemma-2-740m.litertlm", "e7a8a2204b91e0f96e92960e84a09a89212e1633dcb7575a9bf3378b4df77f4c", 484622336L);
        ProviderModel profile11 = new ProviderModel("android-eg2-740m-e7a8a2204b91-768d-search-v1", "android-eg2-740m-e7a8a2204b91-768d-search-v1", "EmbeddingGemma 2 · Text + image + audio · 768d", "litert-community/embeddinggemma-2-740m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", null, 0, 0, 0, artifacts11, 1, 0, 1600, 0.0, 0L, null, 0, 0, "text,image,audio", "100+ languages · Apache 2.0 · 484 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4104064);
        List artifacts12 = Chains.artifactListOf("embeddinggemma-2-740m_Qualcomm_SM8550.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-740m-litert-lm/resolve/24d962e906c7d332c6428e71c9676855024569e2/embeddinggemma-2-740m_Qualcomm_SM8550.litertlm", "802686a865fd7350f2ce4b6fa17ce02a411f56b5b508ec2bd8cb7310b2db82e6", 562905088L);
        ProviderModel profile12 = new ProviderModel("android-eg2-740m-802686a865fd-768d-search-v1", "android-eg2-740m-802686a865fd-768d-search-v1", "EmbeddingGemma 2 · Text + image + audio · 768d · SM8550 NPU", "litert-community/embeddinggemma-2-740m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8550", 0, 0, 0, artifacts12, 1, 0, 1600, 0.0, 0L, null, 0, 0, "text,image,audio", "100+ languages · Apache 2.0 · 562 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        List artifacts13 = Chains.artifactListOf("embeddinggemma-2-740m_Qualcomm_SM8650.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-740m-litert-lm/resolve/24d962e906c7d332c6428e71c9676855024569e2/embeddinggemma-2-740m_Qualcomm_SM8650.litertlm", "3b8a18c6d043b8132c4eda45611296e1ae455ada82cda8b591ec0ca141e041c5", 562659328L);
        ProviderModel profile13 = new ProviderModel("android-eg2-740m-3b8a18c6d043-768d-search-v1", "android-eg2-740m-3b8a18c6d043-768d-search-v1", "EmbeddingGemma 2 · Text + image + audio · 768d · SM8650 NPU", "litert-community/embeddinggemma-2-740m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8650", 0, 0, 0, artifacts13, 1, 0, 1600, 0.0, 0L, null, 0, 0, "text,image,audio", "100+ languages · Apache 2.0 · 562 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        List artifacts14 = Chains.artifactListOf("embeddinggemma-2-740m_Qualcomm_SM8750.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-740m-litert-lm/resolve/24d962e906c7d332c6428e71c9676855024569e2/embeddinggemma-2-740m_Qualcomm_SM8750.litertlm", "ac1973c0195dc6e28a621651f2f5e04d35fdc7a7b11cdbbe94f29f5dccb57996", 543522816L);
        ProviderModel profile14 = new ProviderModel("android-eg2-740m-ac1973c0195d-768d-search-v1", "android-eg2-740m-ac1973c0195d-768d-search-v1", "EmbeddingGemma 2 · Text + image + audio · 768d · SM8750 NPU", "litert-community/embeddinggemma-2-740m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8750", 0, 0, 0, artifacts14, 1, 0, 1600, 0.0, 0L, null, 0, 0, "text,image,audio", "100+ languages · Apache 2.0 · 543 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        List artifacts15 = Chains.artifactListOf("embeddinggemma-2-740m_Qualcomm_SM8850.litertlm", "https://huggingface.co/litert-community/embeddinggemma-2-740m-litert-lm/resolve/24d962e906c7d332c6428e71c9676855024569e2/embeddinggemma-2-740m_Qualcomm_SM8850.litertlm", "19f6e8db6aa74b116d1c558c862ee131f60ce093576d3c8dd1898f656ca8080b", 559448064L);
        ProviderModel profile15 = new ProviderModel("android-eg2-740m-19f6e8db6aa7-768d-search-v1", "android-eg2-740m-19f6e8db6aa7-768d-search-v1", "EmbeddingGemma 2 · Text + image + audio · 768d · SM8850 NPU", "litert-community/embeddinggemma-2-740m-litert-lm", litertRuntime, embeddings, "INT4 QAT (text)", "SM8850", 0, 0, 0, artifacts15, 1, 0, 1600, 0.0, 0L, null, 0, 0, "text,image,audio", "100+ languages · Apache 2.0 · 559 MB. Media is tested locally; sharing serves text only. Changing the profile requires rebuilding your search index.", 4103808);
        // The order of this list sets the order of the final profiles, since each entry's variants
        // are appended before the next entry is read.
        Iterable<ProviderModel> iterable = CollectionsKt.listOf(new ProviderModel[]{profile, profile2, profile3, profile4, profile5, profile6, profile7, profile8, profile9, profile10, profile11, profile12, profile13, profile14, profile15});
        // Each base profile is expanded into one variant per supported output dimension.
        ArrayList expanded = new ArrayList();
        // Outer loop over the base entries; the inner loop builds one ProviderModel for each
        // dimension.
        for (ProviderModel model : iterable) {
            Iterable<Integer> dimensionList = dimensions;
            // Kotlin's collectionSizeOrDefault returns the size of a Collection, here 4, and falls
            // back to 10 only for other iterables. It only sets the list's starting capacity.
            int capacity = CollectionsKt.collectionSizeOrDefault(dimensionList, 10);
            ArrayList variants = new ArrayList(capacity);
            for (Integer dimension : dimensionList) {
                int intValue = dimension.intValue();
                String str = model.id;
                // Case-sensitive rewrite of the dimension marker; the dashes matter. The SM8750
                // text entry's id has the hex segment b5615709768d, which ends in 768d but is
                // preceded by 9, not a dash, so it stays intact. For 256 that id becomes
                // ...-b5615709768d-256d-search-v1. For 768 the marker is replaced by itself. A
                // base id without -768d- would give all four variants the same id.
                String profileId = StringsKt.replace(str, "-768d-", "-" + intValue + "d-", false);
                // Display names contain no hex segment, so the bare 768d is matched. For 128,
                // "Text · 768d" becomes "Text · 128d".
                String profileName = StringsKt.replace(model.displayName, "768d", intValue + "d", false);
                // Every remaining field is read from the base entry unchanged, including the
                // artifacts list. The four variants of one entry therefore differ only in id,
                // display name and dimension argument.
                String modelName = model.modelName;
                BackendKind backendKind = model.runtime;
                Capability capability = model.capability;
                String quant = model.quant;
                String precision = model.downloadPrecision;
                String chip = model.chipset;
                int contextSize = model.contextSize;
                int maximumContextTokens = model.maximumContextTokens;
                int kvBytesPerToken = model.estimatedKvBytesPerToken;
                int maxOutputTokens = model.maxOutputTokens;
                List<ProviderArtifact> modelArtifacts = model.artifacts;
                int maxConcurrency = model.maxConcurrency;
                int ramGb = model.minimumRamGB;
                int availableRamMb = model.minimumAvailableRamMB;
                double decodeRate = model.minimumUsefulDecodeTokensPerSecond;
                long optimizationBytes = model.estimatedOptimizationBytes;
                Set<String> excludedSockets = model.excludedSocModels;
                int priority = model.recommendationPriority;
                int qualityScore = model.provisionalQualityScore;
                String modalities = model.embeddingModalities;
                String detail = model.detail;
                // getClass() on a null reference throws NullPointerException, so these seven
                // fields must be non-null. A null aborts the static initializer with
                // ExceptionInInitializerError, and later uses of the class then fail with
                // NoClassDefFoundError.
                modelName.getClass();
                backendKind.getClass();
                capability.getClass();
                modelArtifacts.getClass();
                excludedSockets.getClass();
                modalities.getClass();
                detail.getClass();
                // The rewritten id fills both leading id slots, just as the base entries repeat
                // their id there. intValue is passed as a separate argument, so each variant is
                // built with its own dimension.
                variants.add(new ProviderModel(profileId, profileId, profileName, modelName, backendKind, capability, quant, precision, chip, contextSize, maximumContextTokens, kvBytesPerToken, maxOutputTokens, modelArtifacts, maxConcurrency, ramGb, availableRamMb, decodeRate, optimizationBytes, excludedSockets, priority, qualityScore, intValue, modalities, detail));
            }
            // Appends this entry's four variants, in dimension order, to the shared result.
            CollectionsKt.addAll(expanded, variants);
        }
        // Assigned last, so the field is only set if every base entry expanded without throwing.
        profiles = expanded;
    }
}
