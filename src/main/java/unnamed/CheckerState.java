/*
 * Takes type-checking options: equality flags for error and stub types, type-variable allowance, a
 * context, a preparator and a refiner.
 */
package unnamed;

/** kotlin-reflect TypeCheckerState. */
public final class CheckerState {
    public CheckerState(boolean errorTypeEqualsToAnything, boolean stubTypeEqualsToAnything, boolean allowedTypeVariable, TypeCheckerContext context, StubKinds preparator, NoOpTracker refiner) {
    }
}
