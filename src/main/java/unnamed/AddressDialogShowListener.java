package unnamed;

import ai.minovel.provider.MainActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * When the "Address for apps" dialog is shown, its Save button gets the ClickHandler that validates
 * and saves the address. Set this way, a rejected address keeps the dialog open with the error
 * shown, instead of the button closing the dialog.
 */
public final class AddressDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText editText;
    public final MainActivity activity;

    public AddressDialogShowListener(AlertDialog dialog, EditText editText, MainActivity activity) {
        this.dialog = dialog;
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface shown) {
        // Kind 2 is ClickHandler's default branch: target the field, first the activity, second the dialog.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new ClickHandler(this.editText, this.activity, this.dialog, 2));
    }
}
