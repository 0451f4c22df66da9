// Stand-in for LiteRT-LM's Content.Text (0.18.0), which the app calls Part (a name the tree also
// gives CameraX's Quirk, unnamed.Part): one piece of text in a message.
package unnamed

class TextPart(@JvmField val text: String)
