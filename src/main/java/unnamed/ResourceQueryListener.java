package unnamed;

import android.os.Bundle;

/**
 * Forwards query callbacks to an optional result listener after updating the offline map item.
 * Success marks its scheduled task FINISHED, records syncDate as the current time and saves the
 * item; an error marks the task FINISHED without touching syncDate.
 */
class ResourceQueryListener implements QueryListener {
    final private QueryResultListener listener;
    final private OfflineMapItem controller;

    ResourceQueryListener (OfflineMapItem controller, QueryResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onQuerySuccess(Bundle bundle) {
        TaskScheduler
                .getInstance()
                .setState(controller.getItemId(),
                        DownloadState.FINISHED);
        controller.syncDate = System.currentTimeMillis();
        controller.save();
        // The result listener may be null; the scheduler and item updates happen either way.
        if (listener != null)
            listener.onSuccess(bundle);
    }

    @Override
    public void onQueryProgress(Bundle state) {
        if (listener != null)
            listener.onProgress(state);
    }

    @Override
    public void onQueryError(Bundle e) {
        TaskScheduler.getInstance().setState(controller
                .getItemId(),
                DownloadState.FINISHED);
        if (listener != null)
            listener.onError(e);
    }
}
