/*
 * One click listener class serves many buttons of MainActivity. Each instance holds the activity
 * and a case number, and onClick dispatches on that number. The cases start or stop sharing, open
 * QR scanning or the pairing-code dialog, start an update check, dismiss a pending dialog, open
 * the licences screen, or edit the app address; any other number toggles the settings panel.
 * Stopping sends a STOP action to ProviderService instead of calling a method on the activity.
 */
package unnamed;

import ai.minovel.provider.LicensesActivity;
import ai.minovel.provider.MainActivity;
import ai.minovel.provider.ProviderService;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityClickHandler implements View.OnClickListener {
    public final int caseIndex;
    public final MainActivity activity;

    public MainActivityClickHandler(MainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        MainActivity activity = this.activity;
        // Cases 8 and 9 repeat cases 2 and 3, so two different buttons can trigger the same
        // action.
        switch (caseIndex) {
            case 0:
                activity.startSharing();
                return;
            case 1:
                DeviceTelemetry.recordBreadcrumb("Tapped Stop sharing");
                Intent service = new Intent(activity, ProviderService.class);
                service.setAction("ai.minovel.provider.STOP");
                activity.startService(service);
                return;
            case 2:
                activity.startQrScan();
                return;
            case 3:
                activity.showPairingCodeDialog();
                return;
            case 4:
                // The update button and status text are late-initialised views. Reading either one
                // before it has been assigned throws instead of yielding null.
                TextView updateButton = activity.updateButton;
                if (updateButton == null) {
                    // throwUninitializedPropertyAccessException always throws; the throw after it only
                    // ends this path for the compiler and is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("updateButton");
                    throw null;
                }
                // The button is disabled, dimmed and relabelled before the check is launched, so
                // it cannot be clicked again while it shows the checking state.
                updateButton.setEnabled(false);
                TextView updateButton2 = activity.updateButton;
                if (updateButton2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("updateButton");
                    throw null;
                }
                updateButton2.setAlpha(0.58f);
                TextView updateButton3 = activity.updateButton;
                if (updateButton3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("updateButton");
                    throw null;
                }
                updateButton3.setText("Checking\u2026");
                TextView updateStatusText = activity.updateStatusText;
                if (updateStatusText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("updateStatusText");
                    throw null;
                }
                updateStatusText.setText("Connecting to the Acme update server.");
                // Runs the update coroutine in the activity's lifecycle scope, passing the
                // activity to it.
                BuildersKt.launch(LifecycleScopes.lifecycleScope(activity), null, null, new ApkUpdateCoroutine(activity, null, 0), 3);
                return;
            case 5:
                Dialog pendingDialog = activity.pendingDialog;
                // When no dialog is pending, the click does nothing.
                if (pendingDialog != null) {
                    pendingDialog.dismiss();
                    return;
                }
                return;
            case 6:
                // The theme is resolved once from the activity's current theme mode and passed to
                // the licences screen as the dark extra.
                boolean dark = activity.isDark(activity.themeMode);
                Intent intent = new Intent(activity, LicensesActivity.class);
                intent.putExtra("dark", dark);
                activity.startActivity(intent);
                return;
            case 7:
                EditText editText = new EditText(activity);
                editText.setText(activity.computeChatAddress());
                // Plain text with keyboard suggestions turned off.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                editText.setSingleLine(true);
                editText.setPadding(activity.dpToPx(16), activity.dpToPx(12), activity.dpToPx(16), activity.dpToPx(12));
                // Both buttons are created with null listeners. The dialog, the text field and the
                // activity are then handed to the show listener set below, which runs once the
                // dialog is shown.
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Address for apps")
                        .setMessage("Apps reach this model at my/<name>. Use lowercase letters, digits and underscores, starting with a letter. Another device of yours may already use a name.")
                        .setView(editText).setNegativeButton("Cancel", null).setPositiveButton("Save", null).create();
                dialog.setOnShowListener(new AddressDialogShowListener(dialog, editText, activity));
                dialog.show();
                return;
            case 8:
                activity.startQrScan();
                return;
            case 9:
                activity.showPairingCodeDialog();
                return;
            default:
                // Any case number above 9, or any negative one, ends up here.
                activity.toggleSettings();
        }
    }
}
