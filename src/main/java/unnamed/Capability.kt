package unnamed

/** What a shared model does; [wireName] is the kind the gateway protocol names. */
enum class Capability(val wireName: String, val completionMessage: String) {
    CHAT("chat", "Chat reply sent"),
    TRANSLATION("translation", "Translation sent"),
    OCR("ocr", "Text recognition sent"),
    SPEECH_TO_TEXT("speech_to_text", "Transcription sent"),
    EMBEDDINGS("embeddings", "Embeddings sent"),
}

