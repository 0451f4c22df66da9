/*
 * Callback pair for menu events: one fires when the menu state changes, the other when an item is
 * selected.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuItemListener {
    void onMenuChanged(MenuModel menu, MenuState state);

    void onMenuItemSelected(MenuModel menu, MenuItem item);
}
