package unnamed;

import android.widget.Toast;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorActivity;

/**
 * Tells the user, on the UI thread, that the map's basemap could not be found.
 */
public class BasemapNotFoundRunnable implements Runnable {
    private final CollectorActivity activity;

    public BasemapNotFoundRunnable(CollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.basemap_not_found, Toast.LENGTH_LONG).show();
    }
}
