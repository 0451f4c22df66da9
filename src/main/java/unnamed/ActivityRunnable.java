package unnamed;

import ai.minovel.provider.MainActivity;

/** Runs on the main screen's UI thread; kind 2 shows the update download's progress percent. */
public final class ActivityRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final MainActivity activity;

    public ActivityRunnable(int value, int kind, MainActivity activity) {
        this.value = value;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.kind == 2) {
            this.activity.updateButton.setText("Downloading " + this.value + "%");
        }
    }
}
