// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.EmbeddingEngineConfig (0.18.0), which is not
// served here: the model file, the backends of the text, image and audio encoders, the cache
// directory and the input limits of an embedding engine.
package com.google.ai.edge.litertlm;

import unnamed.ActivationPrecision;

/**
 * Holds an embedding engine's settings unchanged behind getters. The six-argument constructor
 * leaves modelFd, visionTokensPerImage and activationDataType null. Only a null backend is
 * rejected, through the NullPointerException that getClass throws.
 */
public final class EmbeddingEngineConfig {
    private final String modelPath;
    private final Backend backend;
    private final Backend visionBackend;
    private final Backend audioBackend;
    private final String cacheDir;
    private final Integer maxInputLength;
    private final Integer modelFd;
    private final Integer visionTokensPerImage;
    private final ActivationPrecision activationDataType;

    public EmbeddingEngineConfig(String modelPath, Backend backend, Backend visionBackend,
            Backend audioBackend, String cacheDir, Integer maxInputLength) {
        this(modelPath, backend, visionBackend, audioBackend, cacheDir, maxInputLength, null, null, null);
    }

    public EmbeddingEngineConfig(String modelPath, Backend backend, Backend visionBackend,
            Backend audioBackend, String cacheDir, Integer maxInputLength, Integer modelFd,
            Integer visionTokensPerImage, ActivationPrecision activationDataType) {
        backend.getClass();
        this.modelPath = modelPath;
        this.backend = backend;
        this.visionBackend = visionBackend;
        this.audioBackend = audioBackend;
        this.cacheDir = cacheDir;
        this.maxInputLength = maxInputLength;
        this.modelFd = modelFd;
        this.visionTokensPerImage = visionTokensPerImage;
        this.activationDataType = activationDataType;
    }

    public String getModelPath() {
        return modelPath;
    }

    public Backend getBackend() {
        return backend;
    }

    public Backend getVisionBackend() {
        return visionBackend;
    }

    public Backend getAudioBackend() {
        return audioBackend;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public Integer getMaxInputLength() {
        return maxInputLength;
    }

    public Integer getModelFd() {
        return modelFd;
    }

    public Integer getVisionTokensPerImage() {
        return visionTokensPerImage;
    }

    public ActivationPrecision getActivationDataType() {
        return activationDataType;
    }
}
