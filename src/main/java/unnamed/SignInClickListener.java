/*
 * Handles a click on the sign-in button. It copies both fields into the shared array, then
 * releases the latch before dismissing, so DialogDismissListener finds a count of zero and leaves
 * the entries for the waiting caller.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class SignInClickListener
  implements View.OnClickListener
{
  final CredentialsDialogTask owner;
  final EditText userNameEdit;
  final EditText passwordEdit;
  final AlertDialog dialog;
  
  SignInClickListener(CredentialsDialogTask owner, EditText userNameEdit, EditText passwordEdit, AlertDialog dialog)
  {
    this.owner = owner;
    this.userNameEdit = userNameEdit;
    this.passwordEdit = passwordEdit;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.owner.credentials[0] = this.userNameEdit.getText().toString();
    this.owner.credentials[1] = this.passwordEdit.getText().toString();
    // Unlike the Done action, no non-empty check is made here; the waiting caller discards the
    // result unless both values are non-empty.
    this.owner.latch.countDown();
    this.dialog.dismiss();
  }
}
