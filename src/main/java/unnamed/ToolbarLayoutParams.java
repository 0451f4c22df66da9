package unnamed;

import android.view.ViewGroup;

/** AppCompat Toolbar.LayoutParams: gravity and view type. */
public class ToolbarLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity;
    public int viewType;

    public ToolbarLayoutParams(int width, int height) {
        super(width, height);
    }
}
