/*
 * Combines the progress, errors and completions of an OfflineMapDownload's subtasks into the one
 * listener the download was given. Each progress bundle stores that layer's sub-progress, keyed by
 * layer URL, and the total is the sum of those values divided by the subtask count. A whole-number
 * KEY_PROGRESS is forwarded only when the total has risen by at least one point since the last
 * report. Any reported error cancels the owning download and all its subtasks.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class MapProgressListener extends MultiQueryListener {
    final OfflineMapDownload owner;
    /**
     * Synchronized because subtasks report on their own threads; iteration in totalProgress also
     * locks it, as Collections.synchronizedMap requires.
     */
    private  Map layerProgress;
    private int layerCount;
    /**
     * Total last forwarded, used to drop updates smaller than one point.
     */
    private float lastReportedProgress;

    public MapProgressListener(OfflineMapDownload download, QueryListener listener, int subTaskCount) {
        super(listener, subTaskCount);
        owner = download;
        layerCount = subTaskCount;
        layerProgress = Collections.synchronizedMap(new HashMap<String, Float>(layerCount));
    }

    @Override
    public void onQueryError(final Bundle params) {
        // The owner is cancelled before the error is forwarded, so the other subtasks stop instead
        // of reporting further progress.
        owner.cancel(true);
        super.onQueryError(params);
        lastReportedProgress = 0f;
    }

    @Override
    public void onQueryProgress(Bundle bundle) {
        String layerUrl = bundle.getString("KEY_LAYER_URL");
        float progress = bundle.getFloat("KEY_SUB_PROGRESS");
        String error = bundle.getString("KEY_ERROR");
        if (StringUtils.isNotEmpty(error)) {
            Log.w(OfflineMapDownload.tag, "onQueryProgress Error reported: " + error);
            onQueryError(bundle);
            return;
        }
        layerProgress.put(layerUrl, progress);
        float newProgress = totalProgress();
        // With a last report of 12.4, a new total of 13.1 is dropped and 13.4 is sent as 13.
        if (newProgress - lastReportedProgress >= 1) {
            bundle.putInt("KEY_PROGRESS", (int) newProgress);
            super.onQueryProgress(bundle);
            lastReportedProgress = newProgress;
        }
    }

    @Override
    protected void onMultipleQuerySuccess(Bundle bundle) {
        if (owner.layersLoaded) {
            owner.mapModel.getTilePackage().updateDownloadDate();
            owner.mapModel.isVisible();
        }
        super.onMultipleQuerySuccess(bundle);
    }

    @Override
    public void onQuerySuccess(Bundle params) {
        if (owner.layersLoaded) {
            owner.mapModel.isVisible();
        }
        owner.offlineItem.isLoaded();
        addTotalProgress(params);
        super.onQuerySuccess(params);
    }

    private void addTotalProgress(Bundle data) {
        if (data != null) {
            data.putInt("KEY_PROGRESS", (int) totalProgress());
        }
    }

    private float totalProgress() {
        float totalProgress = 0f;
        synchronized (layerProgress) {
            for (Object val : layerProgress.values()) {
                // Each layer contributes its share of the whole: with 2 layers at 80 and 40, the
                // total is 40 + 20 = 60.
                totalProgress += (Float) val / layerCount;
            }
        }
        return totalProgress;
    }
}
