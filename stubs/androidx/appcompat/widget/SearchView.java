package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import unnamed.CollapsibleView;

/** Stand-in for AppCompat's SearchView, with the members the code uses (compile-level). */
public class SearchView extends LinearLayout implements CollapsibleView {
    public SearchAutoComplete mSearchSrcTextView; // query text view
    public CharSequence P0; // old query text
    public boolean mExpandedInActionView;
    public int mCollapsedImeOptions;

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
