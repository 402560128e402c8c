/*
 * A Runnable that closes the progress dialog held for one CollectorActivity; running it again, or
 * when no dialog is held, does nothing.
 */
package unnamed;

import android.app.ProgressDialog;

import com.esri.arcgis.app.framework.CollectorActivity;

/**
 * Dismisses and drops the activity's progress dialog, if it still has one.
 */
public class DismissProgressRunnable implements Runnable {
    private final CollectorActivity activity;

    public DismissProgressRunnable(CollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProgressDialog dialog = CollectorActivity.getProgressDialog(activity);
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the slot after dismissing means a later run finds null and skips the
            // dismiss.
            CollectorActivity.setProgressDialog(activity, null);
        }
    }
}
