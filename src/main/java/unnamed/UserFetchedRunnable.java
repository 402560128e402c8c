package unnamed;

import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.views.BrowserFragment;

/**
 * Once the portal user is known: rebuilds the navigation menu and the options menu, which show
 * the user, and brings back the browser's saved state.
 */
public class UserFetchedRunnable implements Runnable {
    private final CollectorActivity activity;
    private final BrowserFragment browser;

    public UserFetchedRunnable(CollectorActivity activity, BrowserFragment browser) {
        this.activity = activity;
        this.browser = browser;
    }

    @Override
    public void run() {
        activity.rebuildNavMenu();
        activity.invalidateOptionsMenu();
        browser.restoreState();
    }
}
