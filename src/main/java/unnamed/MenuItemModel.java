package unnamed;

import android.view.View;

/** AppCompat MenuItemImpl: the fields this tree reads. */
public class MenuItemModel {
    public View actionView;
    public boolean actionViewExpanded;
    public MenuModel menu;
}
