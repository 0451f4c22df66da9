package unnamed;

import java.util.ArrayList;

/** AppCompat MenuBuilder: the items of a menu and the calls made on it. */
public class MenuModel {
    public final ArrayList<MenuItemModel> items = new ArrayList<>();

    public MenuItemModel getItem(int index) {
        return items.get(index);
    }

    public boolean collapseItem(MenuItemModel item) {
        throw new UnsupportedOperationException();
    }

    public void onItemsChanged(boolean structureChanged) {
        throw new UnsupportedOperationException();
    }
}
