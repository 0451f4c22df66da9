package unnamed;

/** Enum whose switch map ModeSwitchMap holds; its owner and constants are unknown. */
public enum Mode {
}
