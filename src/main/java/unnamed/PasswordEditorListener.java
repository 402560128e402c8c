/*
 * Handles the keyboard Done action on the password field. It copies both fields into the shared
 * array, and when both are non-empty it hides the keyboard, releases the latch and dismisses the
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class PasswordEditorListener
  implements TextView.OnEditorActionListener
{
  final CredentialsDialogTask owner;
  final EditText userNameEdit;
  final EditText passwordEdit;
  final AlertDialog dialog;
  
  PasswordEditorListener(CredentialsDialogTask owner, EditText userNameEdit, EditText passwordEdit, AlertDialog dialog)
  {
    this.owner = owner;
    this.userNameEdit = userNameEdit;
    this.passwordEdit = passwordEdit;
    this.dialog = dialog;
  }
  
  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (actionId == EditorInfo.IME_ACTION_DONE)
    {
      this.owner.credentials[0] = this.userNameEdit.getText().toString();
      this.owner.credentials[1] = this.passwordEdit.getText().toString();
      if ((!StringUtils.isEmpty(this.owner.credentials[0])) && (!StringUtils.isEmpty(this.owner.credentials[1])))
      {
        UiUtils.hideKeyboard(this.passwordEdit);
        // The latch is released before dismissing, so the dismiss listener finds a count of zero
        // and keeps the entries for the waiting thread.
        this.owner.latch.countDown();
        this.dialog.dismiss();
        return true;
      }
      // Entries with an empty value stay written, but the dialog remains open; the waiting thread
      // reads nothing until the latch is released.
      return false;
    }
    return false;
  }
}
