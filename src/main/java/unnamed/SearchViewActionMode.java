/*
 * Shows a menu item's action view expanded inside a Toolbar and takes it down again. expandItem
 * puts the collapse button and the action view into the toolbar, moves the other children aside
 * into mHiddenViews and prepares a search view for input; collapseItem reverses each step.
 * activeMode names the expanded item, so attach collapses it before switching menus and refresh
 * collapses it once it disappears from the menu.
 */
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

public final class SearchViewActionMode implements ItemPresenter {
    /**
     * The item whose action view is currently expanded, or null; set by expandItem and cleared by
     * collapseItem.
     */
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
        // An item left expanded in the old menu is collapsed before the new menu replaces it.
        if (currentMenu != null && (item = this.activeMode) != null) {
            currentMenu.collapseItem(item);
        }
        this.menu = menu;
    }

    @Override // unnamed.ItemPresenter
    public final void refresh() {
        MenuItemModel item = this.activeMode;
        if (item != null) {
            // With no menu set the item counts as missing; otherwise a linear scan by identity
            // looks for it among the menu's items.
            boolean missing = true;
            MenuModel currentMenu = this.menu;
            if (currentMenu != null) {
                int size = currentMenu.items.size();
                int i = 0;
                while (true) {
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
            // An expanded item no longer in the menu is collapsed so its view does not stay in the
            // toolbar.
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
        // Called before mCollapseButtonView is read, so the button's parent can be looked up.
        toolbar.ensureCollapseButtonView();
        ViewParent parent = toolbar.mCollapseButtonView.getParent();
        // A view can have only one parent, so the collapse button is taken out of any other parent
        // before it is added here.
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.mCollapseButtonView);
            }
            toolbar.addView(toolbar.mCollapseButtonView);
        }
        // The item must have an action view; it becomes the toolbar's expanded view and this item
        // the active one.
        View view = item.actionView;
        toolbar.mExpandedActionView = view;
        this.activeMode = item;
        ViewParent viewParent = view.getParent();
        if (viewParent != toolbar) {
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(toolbar.mExpandedActionView);
            }
            ToolbarLayoutParams params = Toolbar.defaultLayoutParams();
            // keep the vertical part of the button gravity, align to the start
            params.gravity = (toolbar.mButtonGravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.START;
            // viewType 2 marks the expanded view so the hiding loop below keeps it.
            params.viewType = 2;
            toolbar.mExpandedActionView.setLayoutParams(params);
            toolbar.addView(toolbar.mExpandedActionView);
        }
        // The loop runs backwards so that removing by index skips no child. Each removed child is
        // kept in mHiddenViews until collapse, and R is never removed.
        for (int childCount = toolbar.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = toolbar.getChildAt(childCount);
            if (((ToolbarLayoutParams) childAt.getLayoutParams()).viewType != 2 && childAt != toolbar.R) {
                toolbar.removeViewAt(childCount);
                toolbar.mHiddenViews.add(childAt);
            }
        }
        toolbar.requestLayout();
        // The item is flagged expanded and its menu's onItemsChanged is called so the menu sees
        // the change.
        item.actionViewExpanded = true;
        item.menu.onItemsChanged(false);
        View expandedView = toolbar.mExpandedActionView;
        // Any CollapsibleView is treated as a SearchView here; for it the query is cleared and the
        // search view de-iconified.
        if (expandedView instanceof CollapsibleView) {
            SearchView searchView = (SearchView) expandedView;
            SearchView.SearchAutoComplete searchAutoComplete = searchView.mSearchSrcTextView;
            // mExpandedInActionView ensures the original IME options are saved only once.
            // collapseItem restores them from mCollapsedImeOptions and clears the flag.
            if (!searchView.mExpandedInActionView) {
                searchView.mExpandedInActionView = true;
                searchView.mCollapsedImeOptions = searchAutoComplete.getImeOptions();
                // IME_FLAG_NO_FULLSCREEN keeps the input method from taking over the whole screen
                // while searching.
                searchAutoComplete.setImeOptions(searchView.mCollapsedImeOptions | EditorInfo.IME_FLAG_NO_FULLSCREEN);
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
        View expandedView = toolbar.mExpandedActionView;
        if (expandedView instanceof CollapsibleView) {
            SearchView searchView = (SearchView) expandedView;
            SearchView.SearchAutoComplete searchAutoComplete = searchView.mSearchSrcTextView;
            // Clearing the text and moving the cursor to its end leaves an empty query box before
            // focus is dropped.
            searchAutoComplete.setText("");
            searchAutoComplete.setSelection(searchAutoComplete.length());
            searchView.P0 = "";
            searchView.clearFocus();
            searchView.t(true);
            searchAutoComplete.setImeOptions(searchView.mCollapsedImeOptions);
            searchView.mExpandedInActionView = false;
        }
        // Both views are removed and the expanded view cleared before hidden children return, so
        // only the original children remain.
        toolbar.removeView(toolbar.mExpandedActionView);
        toolbar.removeView(toolbar.mCollapseButtonView);
        toolbar.mExpandedActionView = null;
        ArrayList arrayList = toolbar.mHiddenViews;
        // mHiddenViews holds the children from last to first, so adding them from the end restores
        // their original order.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            toolbar.addView((View) arrayList.get(size));
        }
        // Emptied so the next expandItem starts with no stale views to restore.
        arrayList.clear();
        this.activeMode = null;
        toolbar.requestLayout();
        item.actionViewExpanded = false;
        item.menu.onItemsChanged(false);
        toolbar.s();
        return true;
    }
}
