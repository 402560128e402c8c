package unnamed;

import android.widget.Toast;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorActivity;

/**
 * Tells the user, on the UI thread, that the map asked for is not among the user's maps.
 */
public class MapUnavailableRunnable implements Runnable {
    private final CollectorActivity activity;

    public MapUnavailableRunnable(CollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.map_unavailable, Toast.LENGTH_LONG).show();
    }
}
