package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import unnamed.ToolbarLayoutParams;

/** Stand-in for AppCompat's Toolbar, with the R8 member names the code uses (compile-level). */
public class Toolbar extends ViewGroup {
    public View R; // navigation button
    public View b0; // collapse button
    public View c0; // expanded action view
    public int h0; // gravity
    public final ArrayList<View> y0 = new ArrayList<>(); // children hidden while expanded

    public Toolbar(Context context) {
        super(context);
    }

    /** ensureCollapseButtonView */
    public void c() {
        if (b0 == null) b0 = new android.widget.ImageButton(getContext());
    }

    /** generateDefaultLayoutParams */
    public static ToolbarLayoutParams g() {
        return new ToolbarLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /** updates the menu view after an expand or collapse */
    public void s() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        throw new UnsupportedOperationException();
    }
}
