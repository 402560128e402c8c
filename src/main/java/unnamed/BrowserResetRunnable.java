/*
 * Returns the activity to the map browser by popping every back-stack entry and then calling
 * showBrowser.
 */
package unnamed;

import android.app.FragmentManager;

import com.esri.arcgis.app.framework.CollectorActivity;

/**
 * Closes the screens stacked over the map browser and shows the browser.
 */
public class BrowserResetRunnable implements Runnable {
    private final CollectorActivity activity;

    public BrowserResetRunnable(CollectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FragmentManager fm = activity.getFragmentManager();
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops the whole stack. When the stack
        // is empty the pop is skipped and only the browser is shown.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        activity.showBrowser();
    }
}
