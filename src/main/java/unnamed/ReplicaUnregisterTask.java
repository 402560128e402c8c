/*
 * Unregisters one geodatabase replica from its feature service on a worker thread and reports the
 * outcome through a ReplicaUnregisterCallback. Without a network connection, or when creating or
 * starting the sync task throws, it goes straight to the callback's error path, which records the
 * replica for a later retry.
 */
package unnamed;

import android.util.Log;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.GeodatabaseSyncTask;

final class ReplicaUnregisterTask implements Runnable {
    final String serviceUrl;
    final String geodatabaseId;

    ReplicaUnregisterTask(String serviceUrl, String geodatabaseId){
        this.serviceUrl = serviceUrl;
        this.geodatabaseId = geodatabaseId;
    }

    @Override
    public void run() {
        final ReplicaUnregisterCallback callback = new ReplicaUnregisterCallback(serviceUrl, geodatabaseId);
        final boolean isConnected = NetworkUtils.isNetworkConnected(ArcGISApp.getInstance());
        if(isConnected) {
            try {
                Log.d(ReplicaUtils.TAG, "Unregistering...");
                final UserCredentials origUserCredentials = WebMapUtils.getCredentials(serviceUrl);
                UserCredentials userCredentials = null;
                if (origUserCredentials != null) {
                    // The credentials are copied before their setup URL is pointed at this
                    // service, so the object returned by WebMapUtils stays unchanged; with no
                    // credentials found the task runs without any.
                    userCredentials = origUserCredentials.getCopy();
                    userCredentials.setSetUpUrl(serviceUrl);
                }
                final GeodatabaseSyncTask gdbSyncTask = new GeodatabaseSyncTask(serviceUrl, userCredentials);
                gdbSyncTask.unregisterGeodatabase(geodatabaseId, callback);
            } catch (Exception e) {
                Log.w(ReplicaUtils.TAG, "Error while unregistering a replica.", e);
                callback.onError(e);
            }
        } else {
            final Throwable noConnection =  new Exception("No connectivity");
            callback.onError(noConnection);
        }
    }
}
