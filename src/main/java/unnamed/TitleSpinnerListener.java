package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.views.BrowserFragment;

/**
 * The title's choice between all maps (first entry) and the maps of the groups (second entry):
 * sets the app's group mode and shows the matching set in the browser.
 */
public class TitleSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final CollectorActivity activity;

    public TitleSpinnerListener(CollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CollectorApp app = CollectorActivity.getApp();
        boolean groupMode = position == 1;
        app.setGroupMode(groupMode);

        CollectorGroupManager manager = app.getGroupManager();
        CachedGroup group = groupMode ? manager.getLastSelectedGroup() : manager.getAllMapsSet();
        if (group != null) {
            manager.selectGroup(group);
        }
        BrowserFragment browser = activity.getBrowserFragment();
        if (browser != null) {
            browser.selectItemSet(group);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
