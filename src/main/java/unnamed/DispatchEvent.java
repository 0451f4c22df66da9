package unnamed;

/** An event that ScannerCallbackTask 5 hands on; origin unsure. Library piece: declaration only. */
public class DispatchEvent {
}
