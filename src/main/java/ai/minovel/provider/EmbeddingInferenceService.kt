/*
 * Declares an embedding service that adds no members and calls InferenceService's no-argument
 * constructor.
 */
package ai.minovel.provider

class EmbeddingInferenceService : InferenceService()
