package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Expands one menu item's action view inside the toolbar and sets the toolbar's other children
 * aside until the item collapses.
 */
public final class SearchViewActionMode implements ItemPresenter {
    public MenuItemModel activeMode;
    public MenuModel menu;
    public final Toolbar toolbar;

    public SearchViewActionMode(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override // unnamed.ItemPresenter
    public final boolean updateItemFlags() {
        return false;
    }

    @Override // unnamed.ItemPresenter
    public final void attach(Context context, MenuModel menu) {
        MenuItemModel item;
        MenuModel currentMenu = this.menu;
        // The active item is collapsed against the old menu before the new one is attached. This
        // puts the toolbar children back.
        if (currentMenu != null && (item = this.activeMode) != null) {
            currentMenu.collapseItem(item);
        }
        this.menu = menu;
    }

    @Override // unnamed.ItemPresenter
    public final void refresh() {
        MenuItemModel item = this.activeMode;
        if (item != null) {
            boolean missing = true;
            MenuModel currentMenu = this.menu;
            if (currentMenu != null) {
                int size = currentMenu.items.size();
                int i = 0;
                while (true) {
                    // If the active item is no longer in the menu, it is collapsed so that its
                    // view does not stay in the toolbar.
                    if (i < size) {
                        if (this.menu.getItem(i) == item) {
                            missing = false;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
            if (missing) {
                collapseItem(item);
            }
        }
    }

    @Override // unnamed.ItemPresenter
    public final boolean onSubMenuSelected(SubMenuModel subMenu) {
        return false;
    }

    @Override // unnamed.ItemPresenter
    public final void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
    }

    @Override // unnamed.ItemPresenter
    public final boolean expandItem(MenuItemModel item) {
        Toolbar toolbar = this.toolbar;
        toolbar.c();
        ViewParent parent = toolbar.b0.getParent();
        // A view can have only one parent, so b0 is taken out of any other parent before it is
        // added here.
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.b0);
            }
            toolbar.addView(toolbar.b0);
        }
        View view = item.actionView;
        toolbar.c0 = view;
        this.activeMode = item;
        ViewParent viewParent = view.getParent();
        if (viewParent != toolbar) {
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(toolbar.c0);
            }
            ToolbarLayoutParams params = Toolbar.g();
            // keep the vertical part of the toolbar gravity, align to the start
            params.gravity = (toolbar.h0 & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.START;
            // viewType 2 marks the expanded view so that the loop below keeps it.
            params.viewType = 2;
            toolbar.c0.setLayoutParams(params);
            toolbar.addView(toolbar.c0);
        }
        // The loop runs backwards so that removing by index skips no child. Each removed child is
        // kept in y0 until collapse, and R is never removed.
        for (int childCount = toolbar.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = toolbar.getChildAt(childCount);
            if (((ToolbarLayoutParams) childAt.getLayoutParams()).viewType != 2 && childAt != toolbar.R) {
                toolbar.removeViewAt(childCount);
                toolbar.y0.add(childAt);
            }
        }
        toolbar.requestLayout();
        item.actionViewExpanded = true;
        item.menu.onItemsChanged(false);
        View expandedView = toolbar.c0;
        if (expandedView instanceof CollapsibleView) {
            SearchView searchView = (SearchView) expandedView;
            SearchView.SearchAutoComplete searchAutoComplete = searchView.j0;
            // Q0 ensures the original IME options are saved only once. collapseItem restores them
            // from R0 and clears Q0.
            if (!searchView.Q0) {
                searchView.Q0 = true;
                searchView.R0 = searchAutoComplete.getImeOptions();
                searchAutoComplete.setImeOptions(searchView.R0 | EditorInfo.IME_FLAG_NO_FULLSCREEN);
                searchAutoComplete.setText("");
                searchView.setIconified(false);
            }
        }
        toolbar.s();
        return true;
    }

    @Override // unnamed.ItemPresenter
    public final boolean collapseItem(MenuItemModel item) {
        Toolbar toolbar = this.toolbar;
        View expandedView = toolbar.c0;
        // This undoes the search view state set in expandItem before its view leaves the toolbar.
        if (expandedView instanceof CollapsibleView) {
            SearchView searchView = (SearchView) expandedView;
            SearchView.SearchAutoComplete searchAutoComplete = searchView.j0;
            searchAutoComplete.setText("");
            searchAutoComplete.setSelection(searchAutoComplete.length());
            searchView.P0 = "";
            searchView.clearFocus();
            searchView.t(true);
            searchAutoComplete.setImeOptions(searchView.R0);
            searchView.Q0 = false;
        }
        toolbar.removeView(toolbar.c0);
        toolbar.removeView(toolbar.b0);
        toolbar.c0 = null;
        ArrayList arrayList = toolbar.y0;
        // y0 holds the children from last to first, so adding them from the end restores their
        // original order.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            toolbar.addView((View) arrayList.get(size));
        }
        arrayList.clear();
        this.activeMode = null;
        toolbar.requestLayout();
        item.actionViewExpanded = false;
        item.menu.onItemsChanged(false);
        toolbar.s();
        return true;
    }
}
