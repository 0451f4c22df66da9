package unnamed;

import java.util.ArrayDeque;

/** kotlin.collections.ArrayDeque of back callbacks. */
public class CallbackDeque extends ArrayDeque {
}
