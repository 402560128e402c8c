/*
 * Receives the result of unregistering a geodatabase replica from its sync service. On success it
 * deletes the saved replica info file for the service URL and geodatabase id; on failure or error
 * it saves that info, so StaleReplicaScanner can try again later.
 */
package unnamed;

import android.util.Log;

import com.esri.arcgis.app.framework.mapitem.ReplicaUnregistrationInfo;
import com.esri.core.map.CallbackListener;
import com.esri.core.tasks.geodatabase.GeodatabaseTaskResult;

class ReplicaUnregisterCallback implements CallbackListener {
    private String serviceUrl;
    private String geodatabaseId;

    @Override
    public void onCallback(final Object geodatabaseTaskResult) {
        onUnregisterResult(((GeodatabaseTaskResult) geodatabaseTaskResult));
    }

    /**
     * @param replicaGuid The geodatabaseId GUID field from the replica
     */
    public ReplicaUnregisterCallback(final String serviceUrl, final String replicaGuid) {
        this.serviceUrl = serviceUrl;
        this.geodatabaseId = replicaGuid;
    }
    public void onUnregisterResult(final GeodatabaseTaskResult geodatabaseResult) {

        if (!geodatabaseResult.succeeded()) {
            onError(new Exception(geodatabaseResult.getMessage()));
        } else {
            Log.d(ReplicaUtils.TAG, "Unregistering successful!");
            deleteReplicaFile();
        }
    }

    @Override
    public void onError(final Throwable e) {
        Log.d(ReplicaUtils.TAG, "Something went wrong, will retry to unregister later.", e);
        saveReplicaInfo();
    }

    private void deleteReplicaFile() {
        ReplicaUnregistrationInfo.deleteReplicaInfoFile(serviceUrl, geodatabaseId);
    }

    private void saveReplicaInfo() {
        // An existing file is kept as is, and with it the first-attempt date that
        // StaleReplicaScanner ages replicas by.
        if (!ReplicaUnregistrationInfo.replicaInfoFileExists(serviceUrl, geodatabaseId)) {
            new ReplicaUnregistrationInfo(serviceUrl, geodatabaseId).save();
        }
    }
}
