package unnamed;

import com.esri.arcgis.app.framework.CollectorActivity;

/**
 * The offline maps' storage changed: the menu's offline entry depends on the maps found there.
 */
public class StorageChangedRunnable implements Runnable {
    private final CollectorActivity activity;

    public StorageChangedRunnable(CollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.invalidateOptionsMenu();
    }
}
