package unnamed;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

public final class ProviderModel {

    public final String id;
    public final String familyId;
    public final String displayName;
    public final String modelName;
    public final BackendKind runtime;
    public final Capability capability;
    public final String quant;
    public final String downloadPrecision;
    public final String chipset;
    public final int contextSize;
    public final int maximumContextTokens;
    public final int estimatedKvBytesPerToken;
    public final int maxOutputTokens;
    public final List<ProviderArtifact> artifacts;
    public final int maxConcurrency;
    public final int minimumRamGB;
    public final int minimumAvailableRamMB;
    public final double minimumUsefulDecodeTokensPerSecond;
    public final long estimatedOptimizationBytes;
    public final Set<String> excludedSocModels;
    public final int recommendationPriority;
    public final int provisionalQualityScore;
    public final int embeddingDimensions;
    public final String embeddingModalities;
    public final String detail;

    // Each bit set in mask replaces the matching argument with its default value.
    public ProviderModel(String id, String familyId, String displayName, String modelName, BackendKind runtime, Capability capability,
                         String quant, String chipset, int maximumContextTokens, int estimatedKvBytesPerToken, int maxOutputTokens,
                         List artifacts, int maxConcurrency, int minimumRamGB, int minimumAvailableRamMB,
                         double minimumUsefulDecodeTokensPerSecond, long estimatedOptimizationBytes, Set excludedSocModels,
                         int recommendationPriority, int provisionalQualityScore, String embeddingModalities, String detail, int mask) {
        this(id,
                (mask & 2) != 0 ? id : familyId,
                displayName,
                modelName,
                runtime,
                capability,
                (mask & 0x40) != 0 ? null : quant,
                (mask & 0x80) != 0 ? ((mask & 0x40) != 0 ? null : quant) : null,
                (mask & 0x100) != 0 ? null : chipset,
                (mask & 0x200) != 0 ? 0 : 4096,
                (mask & 0x400) != 0 ? ((mask & 0x200) != 0 ? 0 : 4096) : maximumContextTokens,
                (mask & 0x800) != 0 ? 0 : estimatedKvBytesPerToken,
                (mask & 0x1000) != 0 ? 0 : maxOutputTokens,
                (mask & 0x2000) != 0 ? EmptyList.INSTANCE : artifacts,
                (mask & 0x4000) != 0 ? 1 : maxConcurrency,
                (mask & 0x8000) != 0 ? 0 : minimumRamGB,
                (mask & 0x10000) != 0 ? 0 : minimumAvailableRamMB,
                (mask & 0x20000) != 0 ? 0.0 : minimumUsefulDecodeTokensPerSecond,
                (mask & 0x40000) != 0 ? 0L : estimatedOptimizationBytes,
                (mask & 0x80000) != 0 ? EmptySet.INSTANCE : excludedSocModels,
                (mask & 0x100000) != 0 ? 50 : recommendationPriority,
                (mask & 0x200000) != 0 ? 5 : provisionalQualityScore,
                (mask & 0x400000) == 0 ? 768 : 0,
                (mask & 0x800000) != 0 ? "text" : embeddingModalities,
                detail);
    }

    public ProviderModel(String id, String familyId, String displayName, String modelName, BackendKind runtime, Capability capability,
                         String quant, String downloadPrecision, String chipset, int contextSize, int maximumContextTokens, int estimatedKvBytesPerToken,
                         int maxOutputTokens, List<ProviderArtifact> artifacts, int maxConcurrency, int minimumRamGB, int minimumAvailableRamMB,
                         double minimumUsefulDecodeTokensPerSecond, long estimatedOptimizationBytes, Set<String> excludedSocModels,
                         int recommendationPriority, int provisionalQualityScore, int embeddingDimensions, String embeddingModalities, String detail) {
        familyId.getClass();
        modelName.getClass();
        runtime.getClass();
        capability.getClass();
        artifacts.getClass();
        excludedSocModels.getClass();
        embeddingModalities.getClass();
        detail.getClass();
        this.id = id;
        this.familyId = familyId;
        this.displayName = displayName;
        this.modelName = modelName;
        this.runtime = runtime;
        this.capability = capability;
        this.quant = quant;
        this.downloadPrecision = downloadPrecision;
        this.chipset = chipset;
        this.contextSize = contextSize;
        this.maximumContextTokens = maximumContextTokens;
        this.estimatedKvBytesPerToken = estimatedKvBytesPerToken;
        this.maxOutputTokens = maxOutputTokens;
        this.artifacts = artifacts;
        this.maxConcurrency = maxConcurrency;
        this.minimumRamGB = minimumRamGB;
        this.minimumAvailableRamMB = minimumAvailableRamMB;
        this.minimumUsefulDecodeTokensPerSecond = minimumUsefulDecodeTokensPerSecond;
        this.estimatedOptimizationBytes = estimatedOptimizationBytes;
        this.excludedSocModels = excludedSocModels;
        this.recommendationPriority = recommendationPriority;
        this.provisionalQualityScore = provisionalQualityScore;
        this.embeddingDimensions = embeddingDimensions;
        this.embeddingModalities = embeddingModalities;
        this.detail = detail;
    }

    public final String getFirstArtifactSha256(){
        ProviderArtifact artifact = CollectionsKt.firstOrNull(this.artifacts);
        String sha256 = null;

        if(artifact != null) {
            sha256 = artifact.sha256;
        }

        return (sha256 != null) ? sha256 : "";
    }

    /** Whether this phone can run the model at all (chipset, SoC, runtime); see BenchmarkSupport. */
    public final boolean isSupported(Context context) {
        return BenchmarkSupport.isSupported(context, this);
    }

    public final long getTotalArtifactBytes(){
        long total = 0L;

        for(ProviderArtifact artifact : this.artifacts) {
            total += artifact.sizeBytes;
        }
        return total;
    }

    public final String getRuntimeSha256(){
        BackendKind kind = this.runtime;
        switch(kind) {
            case LLAMA_CPP: return "fafbb7032a3e9e3d32ed64883f206ff0bd97efe5da46e4fd9273a6c69e82141f";

            case LITERT_LM: case LITERT_EMBEDDING: return "706cbb8a87739b2818111bf3a19a78b8f7781586d10f80adf3415581fab7595f";

            case ONNX_EMBEDDING: return "30e594a4b9246fe3ca25768570e90f71e6d33ceb7b7dd72f92dcd7c267611d3f";

            case TESSERACT: return "bce5d6413a1a5ae3d7240033fbbc851ba3217d0a08d9769400e17a077f42cb2a";

            case WHISPER_CPP: return "745c5be8877fb9483ebe4306ad39a8a526549ea8a684d2bc515e80fc917e4fa7";
        }
        return "";
    }

    public final String getModelPath(){
        String localPath = this.modelName;
        if(this.runtime == BackendKind.GENIEX_GGUF) {
            boolean hasArtifacts = !this.artifacts.isEmpty();
            if(hasArtifacts) {
                return StringUtils.concat("local/", this.id);
            }
        }
        return localPath;
    }

    public final String getRuntimePath(){
        switch(this.runtime) {
            case LLAMA_CPP: return "llama.cpp-1d971bba36d535c40477e7bd0e001d600f48d8b2/android-cpu-all-variants-norepack-v1";

            case LITERT_LM: return "litertlm-android-0.18.0/cpu-gpu";

            case ONNX_EMBEDDING: return "onnxruntime-android-1.21.1";

            case LITERT_EMBEDDING: {
                return StringUtils.format("litertlm-android-0.18.0/embedding-search-v1/", this.embeddingDimensions, "d");
            }

            case TESSERACT: return "tesseract-5.5.1/android-4.9.0";

            case MLKIT_TRANSLATE: return "mlkit-translate-17.0.3";

            case WHISPER_CPP: return "whisper.cpp-android-1.0.0";

            case GENIEX_GGUF:case GENIEX_QAIRT: {
                return StringUtils.concat("geniex-android-0.3.17/", this.runtime.getId());
            }
        }
        Errors.unreachable();
        return null;
    }

    public final String getDownloadUrl(){
        ProviderArtifact artifact = CollectionsKt.firstOrNull(this.artifacts);
        String result = null;
        if(artifact != null) {
            return artifact.url;
        } else {
            String name = this.modelName;
            int slashes = 0;
            int index = 0;

            for(; index < name.length(); ++index) {
                if (name.charAt(index) == '/') {
                    ++slashes;
                }
            }

            String searchName = null;
            if (slashes == 1) {
                searchName = name;
            }

            if (searchName != null) {
                result = "https://huggingface.co/" + searchName;
            }
        }

        return (result != null) ? result : "";
    }

    public final String computeManifestHash() throws NoSuchAlgorithmException {
        String artifactSha = this.getFirstArtifactSha256();
        String runtimePath = this.getRuntimePath();
        String runtimeSha = this.getRuntimeSha256();
        BackendKind kind = this.runtime;
        String packageSha;
        if (kind != BackendKind.LITERT_LM && kind != BackendKind.LITERT_EMBEDDING) {
            packageSha = this.getRuntimeSha256();
        } else {
            packageSha = "4a94a3f955ad7c58cbcdfc5cb4ff566187bb9e8c5bc2c4056b4e226646c7e8fd";
        }

        String wireName = this.capability.getWireName();
        String contextSizeText = String.valueOf(this.contextSize);
        String maxContextText = String.valueOf(this.maximumContextTokens);
        String quantValue = this.quant;
        String quantText = quantValue == null ? "" : quantValue;

        List<String> parts = CollectionsKt.listOf(new String[]{"ompera-android-runtime-manifest-v1", this.id, artifactSha, runtimePath, runtimeSha, packageSha, wireName, contextSizeText, maxContextText, quantText});

        String joined = CollectionsKt.joinToString(parts, "\u0000", "", "", -1, "...", null);

        MessageDigest digest = MessageDigest.getInstance("SHA-256");

        byte[] bytes = joined.getBytes(Charsets.UTF_8);

        return ArraysKt.joinToString(digest.digest(bytes), "", "", "", -1, "...", new ByteFormatter(21));
    }

    @Override
    public final int hashCode(){
        int hash = this.id.hashCode() * 31;

        hash = StringUtils.hashString(this.familyId, hash, 31);

        hash = StringUtils.hashString(this.displayName, hash, 31);

        hash = StringUtils.hashString(this.modelName, hash, 31);

        hash = (this.runtime.hashCode() + hash) * 31;

        hash = (this.capability.hashCode() + hash) * 31;

        String q = this.quant;
        int qHash = 0;

        if(q != null) {
            qHash = q.hashCode();
        }

        hash = (hash + qHash) * 31;
        String downP = this.downloadPrecision;
        int downHash = 0;

        if(downP != null) {
            downHash = downP.hashCode();
        }

        hash = (hash + downHash) * 31;
        String con = this.chipset;
        int conHash = 0;

        if(con != null) {
            conHash = con.hashCode();
        }

        hash = (hash + conHash) * 31;
        hash = StringUtils.hash(this.contextSize, hash, 31);
        hash = StringUtils.hash(this.maximumContextTokens, hash, 31);
        hash = StringUtils.hash(this.estimatedKvBytesPerToken, hash, 31);
        hash = StringUtils.hash(this.maxOutputTokens, hash, 31);
        hash = (this.artifacts.hashCode() + hash) * 31;
        hash = StringUtils.hash(this.maxConcurrency, hash, 31);
        hash = StringUtils.hash(this.minimumRamGB, hash, 31);
        hash = StringUtils.hash(this.minimumAvailableRamMB, hash, 31);
        hash = (Double.hashCode(this.minimumUsefulDecodeTokensPerSecond) + hash) * 31;
        hash = (Long.hashCode(this.estimatedOptimizationBytes) + hash) * 31;
        hash = (this.excludedSocModels.hashCode() + hash) * 31;
        hash = StringUtils.hash(this.recommendationPriority, hash, 31);
        hash = StringUtils.hash(this.provisionalQualityScore, hash, 31);
        hash = StringUtils.hash(this.embeddingDimensions, hash, 31);
        hash = StringUtils.hashString(this.embeddingModalities, hash, 31);

        return this.detail.hashCode() + hash;
    }

    @Override
    public final boolean equals(Object other){
        if(this == other) {
            return true;
        }
        else if(!(other instanceof ProviderModel)) {
            return false;
        }
        else {
            ProviderModel model = (ProviderModel)other;
            if(!Intrinsics.areEqual(this.id, model.id)) {
                return false;
            }
            else if(!Intrinsics.areEqual(this.familyId, model.familyId)) {
                return false;
            }
            else if(!Intrinsics.areEqual(this.displayName, model.displayName)) {
                return false;
            }
            else if(!Intrinsics.areEqual(this.modelName, model.modelName)) {
                return false;
            }
            else if(this.runtime != model.runtime) {
                return false;
            }
            else if(this.capability != model.capability) {
                return false;
            }
            else if(!Intrinsics.areEqual(this.quant, model.quant)) {
                return false;
            }
            else if(!Intrinsics.areEqual(this.downloadPrecision, model.downloadPrecision)) {
                return false;
            }
            else if(!Intrinsics.areEqual(this.chipset, model.chipset)) {
                return false;
            }
            else if(this.contextSize != model.contextSize) {
                return false;
            }
            else if(this.maximumContextTokens != model.maximumContextTokens) {
                return false;
            }
            else if(this.estimatedKvBytesPerToken != model.estimatedKvBytesPerToken) {
                return false;
            }
            else if(this.maxOutputTokens != model.maxOutputTokens) {
                return false;
            }
            else if(!Intrinsics.areEqual(this.artifacts, model.artifacts)) {
                return false;
            }
            else if(this.maxConcurrency != model.maxConcurrency) {
                return false;
            }
            else if(this.minimumRamGB != model.minimumRamGB) {
                return false;
            }
            else if(this.minimumAvailableRamMB != model.minimumAvailableRamMB) {
                return false;
            }
            else if(Double.compare(this.minimumUsefulDecodeTokensPerSecond, model.minimumUsefulDecodeTokensPerSecond) != 0) {
                return false;
            }
            else if(this.estimatedOptimizationBytes != model.estimatedOptimizationBytes) {
                return false;
            }
            else if(!Intrinsics.areEqual(this.excludedSocModels, model.excludedSocModels)) {
                return false;
            }
            else if(this.recommendationPriority != model.recommendationPriority) {
                return false;
            }
            else if(this.provisionalQualityScore != model.provisionalQualityScore) {
                return false;
            }
            else if(this.embeddingDimensions != model.embeddingDimensions) {
                return false;
            }
            else if(!Intrinsics.areEqual(this.embeddingModalities, model.embeddingModalities)) {
                return false;
            }
            else if(!Intrinsics.areEqual(this.detail, model.detail)) {
                return false;
            }
            else {
                return true;
            }
        }
    }

    @Override
    public final String toString(){
        StringBuilder builder = StringUtils.buildString("ProviderModel(id=", this.id, ", familyId=", this.familyId, ", displayName=");
        StringUtils.appendString(builder, this.displayName, ", modelName=", this.modelName, ", runtime=");
        builder.append(this.runtime);
        builder.append(", capability=");
        builder.append(this.capability);
        builder.append(", quant=");
        StringUtils.appendString(builder, this.quant, ", downloadPrecision=", this.downloadPrecision, ", chipset=");
        builder.append(this.chipset);
        builder.append(", contextSize=");
        builder.append(this.contextSize);
        builder.append(", maximumContextTokens=");
        StringUtils.appendValue(builder, this.maximumContextTokens, ", estimatedKvBytesPerToken=", this.estimatedKvBytesPerToken, ", maxOutputTokens=");
        builder.append(this.maxOutputTokens);
        builder.append(", artifacts=");
        builder.append(this.artifacts);
        builder.append(", maxConcurrency=");
        StringUtils.appendValue(builder, this.maxConcurrency, ", minimumRamGB=", this.minimumRamGB, ", minimumAvailableRamMB=");
        builder.append(this.minimumAvailableRamMB);
        builder.append(", minimumUsefulDecodeTokensPerSecond=");
        builder.append(this.minimumUsefulDecodeTokensPerSecond);
        builder.append(", estimatedOptimizationBytes=");
        builder.append(this.estimatedOptimizationBytes);
        builder.append(", excludedSocModels=");
        builder.append(this.excludedSocModels);
        builder.append(", recommendationPriority=");
        builder.append(this.recommendationPriority);
        builder.append(", provisionalQualityScore=");
        StringUtils.appendValue(builder, this.provisionalQualityScore, ", embeddingDimensions=", this.embeddingDimensions, ", embeddingModalities=");
        builder.append(this.embeddingModalities);
        builder.append(", detail=").append(this.detail).append(")");
        return builder.toString();
    }
}
