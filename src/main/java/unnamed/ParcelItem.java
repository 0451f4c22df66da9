package unnamed;

/** Play services Feature. Library piece: declaration only. */
public abstract class ParcelItem extends ParcelableBase {
}
