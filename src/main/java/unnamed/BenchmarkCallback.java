/*
 * Adapts four MainActivity actions to one Kotlin Function1, with kind picking the branch on each
 * invoke. Kind 0 moves computeSpinner to a backend, 1 returns an option's label, and 2 posts an
 * ActivityRunnable for a position to the UI thread. Any other kind reports whether the model has
 * no support issue on this device. Each branch casts the argument to the type it expects, so a
 * value of the wrong type throws ClassCastException.
 */
package unnamed;

import ai.minovel.provider.MainActivity;

import android.widget.AdapterView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Callback for several {@link MainActivity} actions, chosen by {@code kind}. */
public final class BenchmarkCallback implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public BenchmarkCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Unit done = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Backend backend = (Backend) value;
                AdapterView computeSpinner = activity.computeSpinner;
                int indexOf = activity.computeOptions.indexOf(backend);
                // indexOf gives -1 for a backend missing from computeOptions, which falls back to
                // the first spinner entry.
                computeSpinner.setSelection(indexOf >= 0 ? indexOf : 0);
                return done;
            }
            case 1: {
                ModelOption option = (ModelOption) value;
                return MainActivity.optionLabel(option);
            }
            case 2: {
                int position = (Integer) value;
                activity.runOnUiThread(new ActivityRunnable(position, 2, activity));
                return done;
            }
            default: {
                // Every kind other than 0 to 2 lands here and returns true only when
                // supportIssue returns null.
                ProviderModel model = (ProviderModel) value;
                return BenchmarkSupport.supportIssue(BenchmarkSupport.deviceProfileFor(activity), model) == null;
            }
        }
    }
}
