// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.LiteRtLmJniException (0.18.0), which is not
// served here: a failure reported by the native engine, with its status code.
package com.google.ai.edge.litertlm

class LiteRtLmJniException(@JvmField val code: Int, message: String) : Exception(message)
