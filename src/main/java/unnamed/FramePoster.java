/*
 * Runs a Runnable once on the next display frame by wrapping it as a Choreographer frame callback.
 */
package unnamed;

import android.view.Choreographer;

public abstract class FramePoster {
    public static void postFrame(Runnable runnable) {
        Choreographer.getInstance().postFrameCallback(new RunnableFrameCallback(runnable));
    }
}
