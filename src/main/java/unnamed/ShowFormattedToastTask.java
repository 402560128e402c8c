/*
 * Runnable that shows a long toast warning built from a string resource with the selected location
 * provider's device name filled in. UiToasts posts it with runOnUiThread.
 */
package unnamed;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.widget.Toast;

final class ShowFormattedToastTask implements Runnable {

  private final Activity activity;

  ShowFormattedToastTask(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The provider is looked up when run executes, not when the task is created, so the toast
    // names whichever device is selected at that moment.
    LocationProvider selectedLocationProvider = LocationProviderStore
        .getSelectedProvider();
    String deviceName = selectedLocationProvider.getDeviceName();
    String warningMessage = activity.getString(
        R.string.loc_update_warning_broadcast_missing, deviceName);
    Toast toast = Toast.makeText(activity, warningMessage,
        Toast.LENGTH_LONG);
    toast.show();
  }

}
