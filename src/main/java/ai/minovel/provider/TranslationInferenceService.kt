package ai.minovel.provider

/**
 * The inference service bound for the TRANSLATION capability, declared in the manifest in process
 * :inference. It adds no members; all behaviour comes from InferenceService.
 */
class TranslationInferenceService : InferenceService()
