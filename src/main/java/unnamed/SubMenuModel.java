package unnamed;

/** AppCompat SubMenuBuilder. */
public class SubMenuModel extends MenuModel {
}
