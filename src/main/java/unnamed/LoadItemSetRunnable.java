package unnamed;

import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.views.BrowserFragment;

/**
 * Shows the given map set in the browser and, in group mode, the groups entry in the title.
 */
public class LoadItemSetRunnable implements Runnable {
    private final CollectorActivity activity;
    private final BrowserFragment browser;
    private final ItemSet itemSet;

    public LoadItemSetRunnable(CollectorActivity activity, BrowserFragment browser, ItemSet itemSet) {
        this.activity = activity;
        this.browser = browser;
        this.itemSet = itemSet;
    }

    @Override
    public void run() {
        browser.selectItemSet(itemSet);
        if (CollectorActivity.getApp().isGroupMode()) {
            CollectorActivity.updateSpinnerSelection(activity);
        }
    }
}
