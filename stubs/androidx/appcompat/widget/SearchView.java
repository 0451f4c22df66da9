package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import unnamed.CollapsibleView;

/** Stand-in for AppCompat's SearchView, with the R8 member names the code uses (compile-level). */
public class SearchView extends LinearLayout implements CollapsibleView {
    public SearchAutoComplete j0; // query text view
    public CharSequence P0; // old query text
    public boolean Q0; // expanded in action view
    public int R0; // collapsed IME options

    public SearchView(Context context) {
        super(context);
    }

    public void setIconified(boolean iconify) {
        throw new UnsupportedOperationException();
    }

    /** updateViewsVisibility */
    public void t(boolean collapsed) {
        throw new UnsupportedOperationException();
    }

    /** Stand-in for SearchView.SearchAutoComplete. */
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
