package unnamed;

import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.views.BrowserFragment;

/**
 * Empties the browser after the portal was reset, and rebuilds the menu.
 */
public class PortalResetRunnable implements Runnable {
    private final CollectorActivity activity;
    private final BrowserFragment browser;

    public PortalResetRunnable(CollectorActivity activity, BrowserFragment browser) {
        this.activity = activity;
        this.browser = browser;
    }

    @Override
    public void run() {
        browser.reset();
        activity.invalidateOptionsMenu();
    }
}
