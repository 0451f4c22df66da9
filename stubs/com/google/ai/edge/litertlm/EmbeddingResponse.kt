// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.EmbeddingResponse (0.18.0), which is not
// served here: the vector the native embedding engine returns.
package com.google.ai.edge.litertlm

class EmbeddingResponse(val embedding: FloatArray)
