package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/** Stand-in for AppCompat's ActionBarContainer, with the R8 field names the code reads (compile-level). */
public class ActionBarContainer extends FrameLayout {
    public Drawable U; // background
    public Drawable V; // stacked background
    public Drawable W; // split background
    public boolean a0; // is split
    public boolean b0; // is stacked

    public ActionBarContainer(Context context) {
        super(context);
    }
}
