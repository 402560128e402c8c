/*
 * Runs on the UI thread to build the sign-in dialog. It wires listeners that share its credentials
 * array and latch. The sign-in button and the keyboard Done action on the password field fill the
 * array and release the latch. Closing the dialog without an answer clears the array and releases
 * it. A text watcher on both fields is given the sign-in button.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgis.app.R;

import java.util.concurrent.CountDownLatch;

final class CredentialsDialogTask
  implements Runnable
{
  final Activity activity;
  final String serviceName;
  /**
   * The array belongs to the waiting caller: slot 0 holds the user name and slot 1 the password.
   */
  final String[] credentials;
  /**
   * Count of one, released by whichever comes first: sign-in, the Done action or dismissal.
   */
  final CountDownLatch latch;
  
  CredentialsDialogTask(Activity activity, String serviceName, String[] credentials, CountDownLatch latch)
  {
    this.activity = activity;
    this.serviceName = serviceName;
    this.credentials = credentials;
    this.latch = latch;
  }
  
  @Override
  public void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle(this.activity.getString(R.string.sign_in));
    builder.setIcon(R.drawable.ic_dialog_lock_dark);
    View view = this.activity.getLayoutInflater().inflate(R.layout.credentials_secured_service_dialog, null);
    builder.setView(view);
    // The dialog is created before the listeners so that they can dismiss it.
    AlertDialog dialog = builder.create();
    EditText userNameEdit = (EditText)view.findViewById(R.id.secured_service_dialog_username_edittext);
    EditText passwordEdit = (EditText)view.findViewById(R.id.secured_service_dialog_password_edittext);
    TextView promptView = (TextView)view.findViewById(R.id.secured_service_dialog_prompt_textview);
    promptView.setText(this.activity.getString(R.string.enter_credentials_for, new Object[] { this.serviceName }));
    Button signInButton = (Button)view.findViewById(R.id.secured_service_dialog_sign_in_button);
    // The button starts disabled; the same watcher instance listens to both fields and holds the
    // button.
    signInButton.setEnabled(false);
    signInButton.setOnClickListener(new SignInClickListener(this, userNameEdit, passwordEdit, dialog));
    EnableButtonWatcher watcher = new EnableButtonWatcher(userNameEdit, passwordEdit, signInButton);
    userNameEdit.addTextChangedListener(watcher);
    passwordEdit.addTextChangedListener(watcher);
    passwordEdit.setOnEditorActionListener(new PasswordEditorListener(this, userNameEdit, passwordEdit, dialog));
    // The dismiss listener releases the latch even when the dialog is closed with no input, so the
    // waiting thread is never left blocked by a dismissed dialog.
    dialog.setOnDismissListener(new DialogDismissListener(this));
    dialog.setOnShowListener(new SoftInputShowListener(this, dialog, userNameEdit));
    UiUtils.showDialogSafely(this.activity, dialog);
  }
}
