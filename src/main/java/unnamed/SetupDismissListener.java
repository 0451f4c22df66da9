package unnamed;

import ai.minovel.provider.MainActivity;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * Closing a capability's settings sheet (ClickHandler kind 1): the settings editor
 * (setupEditorCard) goes back from the sheet to the top of the settings panel, the sheet is
 * forgotten, and the sharing summary is refreshed.
 */
public final class SetupDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public SetupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        MainActivity activity = this.activity;
        if (activity.settingsSheet == dialog) {
            activity.settingsSheet = null;
        }
        LinearLayout panel = activity.setupEditorCard;
        ViewParent parent = panel.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(panel);
        }
        activity.settingsPanel.addView(panel, 0, MainActivity.createMatchWrapParams());
        activity.updateProfileSummary();
    }
}
