package unnamed;

/** androidx.activity OnBackPressedDispatcher: its callbacks and the one in progress. */
public class BackDispatcher {
    public final CallbackDeque callbacks = new CallbackDeque();
    public BackCallback inProgressCallback;
}
