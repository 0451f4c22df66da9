/*
 * Declares how a presenter attaches to a menu, refreshes and flags its items, handles submenu
 * selection and menu closing, and expands or collapses items.
 */
package unnamed;

import android.content.Context;

/** AppCompat MenuPresenter under the names this tree calls. */
public interface ItemPresenter {
    boolean updateItemFlags();

    void attach(Context context, MenuModel menu);

    void refresh();

    boolean onSubMenuSelected(SubMenuModel subMenu);

    void onMenuClosed(MenuModel menu, boolean allMenusAreClosing);

    boolean expandItem(MenuItemModel item);

    boolean collapseItem(MenuItemModel item);
}
