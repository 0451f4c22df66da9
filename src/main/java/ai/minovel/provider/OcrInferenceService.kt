package ai.minovel.provider

/**
 * The inference service bound for the OCR capability, declared in the manifest in process
 * :inference. It adds no members; all behaviour comes from InferenceService.
 */
class OcrInferenceService : InferenceService()
