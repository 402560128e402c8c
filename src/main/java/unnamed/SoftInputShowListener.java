/*
 * Brings up the soft keyboard for the credentials dialog's input field once the dialog is shown,
 * when its window exists.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SoftInputShowListener implements DialogInterface.OnShowListener {
    final CredentialsDialogTask task;
    final AlertDialog alertDialog;
    final EditText input;

    @Override
    public void onShow(DialogInterface dialoginterface) {
        Window window;
        InputMethodManager inputmethodmanager;
        window = alertDialog.getWindow();
        // While these flags are set, the window cannot take input-method focus, so the keyboard
        // request below would have no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        inputmethodmanager = (InputMethodManager)task.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The request targets the input field, not the whole window.
        inputmethodmanager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    SoftInputShowListener(CredentialsDialogTask credentialsdialogtask, AlertDialog alertdialog, EditText edittext) {
        task = credentialsdialogtask;
        alertDialog = alertdialog;
        input = edittext;
    }
}
