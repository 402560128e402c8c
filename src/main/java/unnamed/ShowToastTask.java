package unnamed;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.widget.Toast;

/**
 * A toast task that shows a default message to the user.
 */
final class ShowToastTask implements Runnable {

  private final Activity activity;

  ShowToastTask(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    final String warningMessage = activity
        .getString(R.string.loc_update_warning);
    Toast toast = Toast.makeText(activity, warningMessage,
        Toast.LENGTH_LONG);
    toast.show();
  }

}
