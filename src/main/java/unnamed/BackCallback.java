package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** androidx.activity OnBackPressedCallback: its cancellables and enabled-changed listener. */
public class BackCallback {
    public final CopyOnWriteArrayList cancellables = new CopyOnWriteArrayList<>();
    public ChangeListener enabledChangedListener;
}
