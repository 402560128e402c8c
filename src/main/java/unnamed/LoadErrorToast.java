/*
 * Shows a long data-could-not-be-loaded toast in the loader's activity; runQuery posts it to the
 * UI thread when a tile layer fails.
 */
package unnamed;

import android.widget.Toast;

import com.esri.arcgis.app.R;

class LoadErrorToast implements  Runnable {
    final WebMapLayerLoader parent;

    LoadErrorToast (WebMapLayerLoader parent){
        this.parent = parent;
    }

    @Override
    public void run()
    {
        Toast.makeText(parent.activity,
                R.string.data_could_not_be_loaded,
                Toast.LENGTH_LONG).show();
    }
}
