// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.ToolManager (0.18.0), R8-renamed in the app
// as ToolRegistry: the tools a conversation may call (the app offers none).
package unnamed

class ToolRegistry(@JvmField val tools: List<Any>)
