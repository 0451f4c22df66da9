package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item listener of a compute spinner, by kind. Kind 0 is the embedding benchmark panel's "Compute
 * on this phone" spinner: the backend picked there is passed to the panel's callback
 * (BenchmarkCallback kind 0 selects it in the main screen's compute spinner). An item is a Backend,
 * or its name or display name as text; anything else is ignored.
 */
public final class ComputeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public ComputeSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (this.kind != 0) {
            return;
        }
        Backend backend = toBackend(parent.getItemAtPosition(position));
        if (backend != null) {
            ((BenchmarkView) this.target).callback.invoke(backend);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    private static Backend toBackend(Object item) {
        if (item instanceof Backend) {
            return (Backend) item;
        }
        if (item == null) {
            return null;
        }
        String text = item.toString();
        for (Backend backend : Backend.values()) {
            if (backend.name().equals(text) || backend.getDisplayName().equals(text)) {
                return backend;
            }
        }
        return null;
    }
}
