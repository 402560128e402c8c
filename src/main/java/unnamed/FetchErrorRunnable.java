package unnamed;

import android.widget.Toast;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorActivity;

/**
 * Tells the user that the portal's data could not be loaded; the maps on the device stay usable.
 */
public class FetchErrorRunnable implements Runnable {
    private final CollectorActivity activity;

    public FetchErrorRunnable(CollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.data_could_not_be_loaded, Toast.LENGTH_LONG).show();
        activity.invalidateOptionsMenu();
    }
}
