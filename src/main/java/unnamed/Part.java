package unnamed;

/**
 * CameraX Quirk: a device quirk as HeadersBuilder's Quirks role holds it. (LiteRtLmProvider's
 * Part(text) is LiteRT-LM's content part, another class.)
 */
public interface Part {
}
