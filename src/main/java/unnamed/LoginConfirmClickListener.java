/*
 * A dialog button handler that accepts the login question and hands control to the activity's
 * login.
 */
package unnamed;

import android.content.DialogInterface;

import com.esri.arcgis.app.framework.CatalystAwareActivity;

/**
 * The yes of the receiver-maker login question: starts that login.
 */
public class LoginConfirmClickListener implements DialogInterface.OnClickListener {
  private final CatalystAwareActivity activity;

  public LoginConfirmClickListener(CatalystAwareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog is closed before the login is started.
    dialog.dismiss();
    activity.startTmmLogin();
  }
}
