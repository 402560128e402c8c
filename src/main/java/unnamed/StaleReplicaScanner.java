/*
 * Walks the saved replica info files and, for each one that parses, either deletes it when its
 * first unregister attempt is more than ten days old or starts another unregister attempt for it
 * on the generic executor.
 */
package unnamed;

import android.util.Log;

import com.esri.arcgis.app.framework.mapitem.ReplicaUnregistrationInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

final class StaleReplicaScanner implements Runnable {

    StaleReplicaScanner(){}

    @Override
    public void run() {
        final File replicasFolder = new File(ReplicaUtils.getReplicaDirectory());
        if(replicasFolder.exists()){
            final File[] replicas = replicasFolder.listFiles();
            for(File replica : replicas){
                final ReplicaUnregistrationInfo info = ReplicaUnregistrationInfo.newInstance(replica);
                if(info != null){
                    final long diff = System.currentTimeMillis() - info.getFirstAttemptDate();
                    // The conversion truncates, so 10 days and 23 hours counts as 10 and is still
                    // retried; a file is deleted only from 11 whole days on.
                    final long diffInDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    final long maxDaysToPersist = 10;
                    if(diffInDays > maxDaysToPersist) {
                        Log.d(ReplicaUtils.TAG, "Too old of a replica, discarding it");
                        ReplicaUnregistrationInfo.deleteReplicaInfoFile(info.getServiceUrl(), info.getGeodatabaseId());
                    } else {
                        Log.d(ReplicaUtils.TAG, "Attempting to unregister replica for service " + info.getServiceUrl());
                        ReplicaUtils.unregisterReplica(info.getServiceUrl(), info.getGeodatabaseId());
                    }
                }   
            }
        }
    }
}
