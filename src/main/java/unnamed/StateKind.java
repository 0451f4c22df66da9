package unnamed;

/** Enum whose switch map SwitchMapHolder holds; its owner and constants are unknown. */
public enum StateKind {
}
