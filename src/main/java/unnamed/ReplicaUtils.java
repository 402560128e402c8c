/*
 * Static helpers for saved replica records: the directory that holds replica info files, and
 * starting either one replica's unregistration or a scan of all stale replicas as tasks on the
 * generic executor.
 */
package unnamed;

import android.support.annotation.NonNull;

public final class ReplicaUtils {
    static final String TAG =  ReplicaUtils.class.getSimpleName();

    private ReplicaUtils() {

    }

    @NonNull
    public static String getReplicaDirectory() {
        // Sits under the app path; StaleReplicaScanner reads the info files from here.
        return OfflineMaps.getAppPath() + "replicaInfos/";
    }

    public static void unregisterReplica(final String serviceUrl, final String replicaGUID) {
        final ReplicaUnregisterTask unregisterTask = new ReplicaUnregisterTask(serviceUrl, replicaGUID);
        ExecutorManager.getGenericExecutor().execute(unregisterTask);
    }

    /**
     * Scans the replica directory for stale replicas and attempts to unregister them.
     */
    public static void scanStaleReplicas() {
        ExecutorManager.getGenericExecutor().execute(new StaleReplicaScanner());
    }

}
