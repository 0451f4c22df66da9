package unnamed;

/** AppCompat CollapsibleActionView (only tested with instanceof here). */
public interface CollapsibleView {
}
