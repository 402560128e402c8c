package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.esri.arcgis.app.framework.CatalystAwareActivity;

/**
 * The no of the receiver-maker login question: the receiver stays without a login, and the
 * question comes again when the receiver is attached again.
 */
public class LoginCancelClickListener implements DialogInterface.OnClickListener {
  private final CatalystAwareActivity activity;

  public LoginCancelClickListener(CatalystAwareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Log.i(CatalystAwareActivity.logTag, "TMM login declined in " + activity.getLocalClassName());
    dialog.dismiss();
  }
}
