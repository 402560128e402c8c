/*
 * Shows a long data-could-not-be-loaded toast; MapViewCreator posts it when an operational layer
 * loads as null and is skipped.
 */
package unnamed;

import android.widget.Toast;

import com.esri.arcgis.app.R;

class MapViewLoadErrorToast implements  Runnable {
    final MapViewCreator task;

    MapViewLoadErrorToast(MapViewCreator task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.parent.activity,
                R.string.data_could_not_be_loaded,
                Toast.LENGTH_LONG).show();
    }
}
