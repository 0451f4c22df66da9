package unnamed

/** The runtime that runs a model; [id] names it in runtime paths, [label] in the interface. */
enum class BackendKind(val id: String, val label: String) {
    LITERT_LM("litert-lm", "LiteRT-LM"),
    LITERT_EMBEDDING("litert-embedding", "LiteRT embedding"),
    LLAMA_CPP("llama-cpp", "llama.cpp"),
    GENIEX_QAIRT("geniex-qairt", "GenieX QAIRT"),
    GENIEX_GGUF("geniex-gguf", "GenieX GGUF"),
    MLKIT_TRANSLATE("mlkit-translate", "ML Kit Translate"),
    TESSERACT("tesseract", "Tesseract"),
    WHISPER_CPP("whisper-cpp", "whisper.cpp"),
    ONNX_EMBEDDING("onnx-embedding", "ONNX Runtime"),
    ;

    fun isLlm(): Boolean = this == LITERT_LM || this == LLAMA_CPP || this == GENIEX_QAIRT || this == GENIEX_GGUF
}

