/*
 * A dialog button handler that reopens the hosting CollectorActivity with a boolean extra asking
 * it to show the settings.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.esri.arcgis.app.framework.CollectorActivity;

/**
 * Opens the settings, where the location profile is chosen.
 */
public class LocationProfileClickListener implements DialogInterface.OnClickListener {
    private final CollectorActivity activity;

    public LocationProfileClickListener(CollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, CollectorActivity.class);
        // With SINGLE_TOP, a CollectorActivity already on top of the task gets this intent through
        // onNewIntent instead of a new instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("OpenSettings", true);
        activity.startActivity(intent);
    }
}
