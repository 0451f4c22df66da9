package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import unnamed.ToolbarLayoutParams;

/** Stand-in for AppCompat's Toolbar, with the members the code uses (compile-level). */
public class Toolbar extends ViewGroup {
    public View R; // navigation button
    public View mCollapseButtonView;
    public View mExpandedActionView;
    public int mButtonGravity;
    public final ArrayList<View> mHiddenViews = new ArrayList<>(); // children hidden while expanded

    public Toolbar(Context context) {
        super(context);
    }

    public void ensureCollapseButtonView() {
        if (mCollapseButtonView == null) mCollapseButtonView = new android.widget.ImageButton(getContext());
    }

    /** Toolbar's generateDefaultLayoutParams, called statically. */
    public static ToolbarLayoutParams defaultLayoutParams() {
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
