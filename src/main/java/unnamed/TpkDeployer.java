package unnamed;

import android.util.Log;

import com.squareup.otto.Produce;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Deploys the tile packages that lie loose in the basemap folder ({@link OfflineMaps#getOfflineMapsPath()}),
 * such as one copied there by hand: each becomes a basemap item, moved into its own folder with its
 * info json, as {@link OfflineMaps#listItems(boolean)} reads them. The work is done off the main thread;
 * a {@link TpkAddedEvent} is posted for each package and a {@link TpkDeploymentEvent} when all are done.
 * As a producer on the bus it hands a subscriber that registers the state: deployed when no package
 * waits, else nothing until the deployment that it starts posts its events.
 */
public class TpkDeployer {
    private static final String TAG = ClassUtils.getSimpleName(TpkDeployer.class);

    private volatile boolean deploying;

    /**
     * Starts deploying the waiting tile packages, unless a deployment is running.
     *
     * @return true when all are deployed already
     */
    public boolean deploy() {
        if (deploying) {
            return false;
        }
        if (listWaiting().length == 0) {
            return true;
        }
        deploying = true;
        ExecutorManager.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean allDeployed = true;
                try {
                    for (File tpk : listWaiting()) {
                        boolean added = false;
                        try {
                            BasemapItem item = new BasemapItem(tpk);
                            // isVisible saves the item's info json and thumbnail
                            added = !item.isEmpty() && item.isVisible();
                        } catch (RuntimeException e) {
                            Log.e(TAG, "deploy " + tpk, e);
                        }
                        allDeployed &= added;
                        EventBus.getInstance().post(new TpkAddedEvent(added));
                    }
                } finally {
                    deploying = false;
                    EventBus.getInstance().post(new TpkDeploymentEvent(allDeployed));
                }
            }
        });
        return false;
    }

    @Produce
    public TpkDeploymentEvent produceDeployment() {
        return deploy() ? new TpkDeploymentEvent(true) : null;
    }

    @Produce
    public TpkAddedEvent produceAdded() {
        return deploy() ? new TpkAddedEvent(true) : null;
    }

    private static File[] listWaiting() {
        File[] tpks = new File(OfflineMaps.getOfflineMapsPath()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(".tpk");
            }
        });
        return tpks == null ? new File[0] : tpks;
    }
}
