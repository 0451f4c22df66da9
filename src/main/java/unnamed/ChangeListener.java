package unnamed;

/** A Function0 that OnBackPressedCallback calls when its enabled state changes. */
public interface ChangeListener {
    void onChanged();
}
