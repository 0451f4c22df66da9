package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** A holder of items (ScannerCallbackTask 20); origin unsure. Library piece: declaration only. */
public class DataHolder {
    public final Collection items = new ArrayList();
}
