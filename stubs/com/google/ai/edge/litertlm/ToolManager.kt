// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.ToolManager (0.18.0), which is not served
// here: the tools a conversation may call (the app offers none).
package com.google.ai.edge.litertlm

class ToolManager(@JvmField val tools: List<Any>)
