/*
 * Handles three kinds of click, chosen by kind, and casts target, first and second to different
 * types for each. Kind 0 selects a benchmarked model and backend for a BenchmarkView and updates
 * its header. Kind 1 opens the settings sheet of an enabled capability on MainActivity and keeps
 * that sheet in settingsSheet so the next one replaces it. Any other kind validates the chat
 * address typed into an EditText, saves it and closes its AlertDialog.
 */
package unnamed;

import ai.minovel.provider.EmbeddingBenchmarkResult;
import ai.minovel.provider.MainActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch of onClick: 0, 1, or any other value for the address dialog.
     */
    public final int kind;
    /**
     * For kind 0 target is a BenchmarkView, first a ProviderModel and second an
     * EmbeddingBenchmarkResult; for kind 1 they are a MainActivity, a Capability and a Switch;
     * otherwise an EditText, a MainActivity and an AlertDialog. A mismatch fails with
     * ClassCastException on click.
     */
    public final KeyEvent.Callback target;
    public final Object first;
    public final Object second;

    public ClickHandler(KeyEvent.Callback target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CharSequence trimmed;
        switch (this.kind) {
            case 0:
                ProviderModel modelDescriptor = (ProviderModel) this.first;
                EmbeddingBenchmarkResult embeddingBenchmarkResult = (EmbeddingBenchmarkResult) this.second;
                BenchmarkView benchmarkView = (BenchmarkView) this.target;
                // Backend.valueOf turns the result's backend name into the enum constant; a name
                // with no matching constant throws IllegalArgumentException before the header
                // changes.
                benchmarkView.resultSource.select(modelDescriptor, Backend.valueOf(embeddingBenchmarkResult.getBackend()));
                benchmarkView.headerText.setText(StringUtils.concat("Selected ", modelDescriptor.displayName, " · ", embeddingBenchmarkResult.getBackend(), ". Changing vector size or engine requires a new search index."));
                return;
            case 1:
                Capability capability = (Capability) this.first;
                Switch toggle = (Switch) this.second;
                MainActivity mainActivity = (MainActivity) this.target;
                // A capability that is not enabled skips the sheet entirely and only sets the
                // switch back to checked.
                if (mainActivity.enabledCapabilities.contains(capability)) {
                    // Any sheet still open is dismissed before a new one takes its place in
                    // settingsSheet.
                    Dialog dialog = mainActivity.settingsSheet;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // These two calls run before any view field is checked, so they take effect
                    // even when a later check throws.
                    mainActivity.currentCapability = capability;
                    mainActivity.selectCapabilityWithDefaults(capability);
                    boolean isChat = capability == Capability.CHAT;
                    TextView textView = mainActivity.modelFieldLabel;
                    // Each view field must have been set; the first null one ends the click with
                    // an UninitializedPropertyAccessException naming it, and no sheet is shown.
                    if (textView != null) {
                        textView.setText(isChat ? "Model" : "Engine");
                        Spinner spinner = mainActivity.modelSpinner;
                        if (spinner != null) {
                            spinner.setPrompt(isChat ? "Choose a model" : "Choose an engine");
                            TextView textView2 = mainActivity.setupEditorTitleText;
                            if (textView2 != null) {
                                textView2.setText(MainActivity.capabilityLabel(capability));
                                LinearLayout linearLayout = mainActivity.setupEditorCard;
                                if (linearLayout != null) {
                                    // After an earlier click the card sits in that sheet's
                                    // ScrollView, and a view can have only one parent, so it is
                                    // detached from whatever parent it has before being added to
                                    // the new ScrollView.
                                    ViewParent parent = linearLayout.getParent();
                                    ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                                    if (viewGroup != null) {
                                        LinearLayout linearLayout2 = mainActivity.setupEditorCard;
                                        if (linearLayout2 != null) {
                                            viewGroup.removeView(linearLayout2);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("setupEditorCard");
                                            throw null;
                                        }
                                    }
                                    ScrollView scrollView = new ScrollView(mainActivity);
                                    scrollView.setFillViewport(false);
                                    LinearLayout linearLayout3 = mainActivity.setupEditorCard;
                                    if (linearLayout3 != null) {
                                        scrollView.addView(linearLayout3, MainActivity.createMatchWrapParams());
                                        Dialog sheet = new Dialog(mainActivity);
                                        sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        sheet.setContentView(scrollView);
                                        sheet.setCanceledOnTouchOutside(true);
                                        // getWindow can return null, in which case the sheet shows
                                        // without the transparent background, bottom placement or
                                        // dimming.
                                        Window window = sheet.getWindow();
                                        if (window != null) {
                                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            // The sheet spans the full width, is only as tall as
                                            // its content, and sits at the bottom of the screen.
                                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            window.setGravity(Gravity.BOTTOM);
                                            // 0.45 darkens what lies behind the sheet to 45
                                            // percent of full dim.
                                            window.setDimAmount(0.45f);
                                        }
                                        sheet.setOnDismissListener(new SetupDismissListener(mainActivity));
                                        sheet.show();
                                        // Stored so the next click on an enabled capability can
                                        // dismiss this sheet first.
                                        mainActivity.settingsSheet = sheet;
                                        DeviceTelemetry.recordBreadcrumb("Opened the settings of ".concat(MainActivity.capabilityLabel(capability)));
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("setupEditorCard");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("setupEditorCard");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("setupEditorTitleText");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("modelSpinner");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("modelFieldLabel");
                    throw null;
                }
                toggle.setChecked(true);
                return;
            default:
                EditText editText = (EditText) this.target;
                MainActivity mainActivity2 = (MainActivity) this.first;
                AlertDialog alertDialog = (AlertDialog) this.second;
                // The text is trimmed first, so surrounding spaces neither count toward the
                // 64-character limit nor fail the character check.
                trimmed = StringsKt.trim(editText.getText().toString());
                String address = trimmed.toString();
                address.getClass();
                // An address must be 1 to 64 characters and start with a lowercase letter; '{' is
                // the character right after 'z', so the range test is 'a' to 'z'.
                if (address.length() > 0 && address.length() <= 64 && 'a' <= address.charAt(0) && address.charAt(0) < '{') {
                    for (int index = 0; index < address.length(); index++) {
                        char ch = address.charAt(index);
                        // Every later character must be a lowercase letter, a digit ('9' is just
                        // before ':') or an underscore. For example "chat_2" passes, while "Chat"
                        // and "2chat" fail.
                        if (('a' > ch || ch >= '{') && (('0' > ch || ch >= ':') && ch != '_')) {
                            editText.setError("Lowercase letters, digits and underscores, starting with a letter");
                            return;
                        }
                    }
                    // Only a valid address is saved under chat_address; the activity is told and
                    // the dialog closes, whereas on error the dialog stays open with the message
                    // on the field.
                    mainActivity2.getPreferences().edit().putString("chat_address", address).apply();
                    DeviceTelemetry.recordBreadcrumb("Changed the address of the chat model");
                    mainActivity2.onChatAddressChanged();
                    alertDialog.dismiss();
                    return;
                }
                editText.setError("Lowercase letters, digits and underscores, starting with a letter");
                return;
        }
    }
}
