package ai.minovel.provider

/**
 * The inference service bound for the SPEECH_TO_TEXT capability, declared in the manifest in process
 * :inference. It adds no members; all behaviour comes from InferenceService.
 */
class SpeechInferenceService : InferenceService()
