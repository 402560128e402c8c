package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Runs once the credentials dialog is shown, so its window exists and the keyboard can be
 * requested for the input field.
 */
class SoftInputShowListener implements DialogInterface.OnShowListener {
    final CredentialsDialogTask task;
    final AlertDialog alertDialog;
    final EditText input;

    @Override
    public void onShow(DialogInterface dialoginterface) {
        Window window;
        InputMethodManager inputmethodmanager;
        window = alertDialog.getWindow();
        // clears FLAG_ALT_FOCUSABLE_IM and FLAG_NOT_FOCUSABLE
        window.clearFlags(0x20000 | 8);
        // With these flags cleared the dialog window can take focus, which the keyboard request
        // below depends on.
        inputmethodmanager = (InputMethodManager)task.activity.getSystemService("input_method");
        // Flag 1 is SHOW_IMPLICIT. The request targets the input field, not the whole window.
        inputmethodmanager.showSoftInput(input, 1);
        return;
    }

    SoftInputShowListener(CredentialsDialogTask credentialsdialogtask, AlertDialog alertdialog, EditText edittext) {
        task = credentialsdialogtask;
        alertDialog = alertdialog;
        input = edittext;
    }
}
