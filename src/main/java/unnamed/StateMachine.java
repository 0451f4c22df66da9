package unnamed;

import kotlin.coroutines.Continuation;

/** The owner of LoadContinuation's suspend load, re-entered with its continuation; origin unsure. */
public interface StateMachine {
    Object resume(Object value, Continuation continuation);
}
