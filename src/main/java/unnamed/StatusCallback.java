/*
 * Receives export status updates for a TileCacheExportTask and turns a FAILED job into an error on
 * that task. Other statuses are forwarded as progress in steps of at least one percent. Nothing
 * happens once the task's token is cancelled, and the task's error state is only written under its
 * write lock.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.esri.core.io.EsriServiceException;
import com.esri.core.map.CallbackListener;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;
import com.esri.core.tasks.tilecache.ExportTileCacheStatus;

@SuppressWarnings("PMD.CyclomaticComplexity")
class StatusCallback implements CallbackListener<ExportTileCacheStatus> {

    final TileCacheExportTask owner;

    StatusCallback(TileCacheExportTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCallback(ExportTileCacheStatus objs) {
        handleStatus(objs);
    }

    @Override
    public void onError(Throwable e) {
        if ( !owner.mToken.isCancelled() ) {
            Log.e(TileCacheExportTask.TAG, "StatusCallback onError", e);
            owner.lock.writeLock().lock();
            try {
                owner.mThrowable = e;
                owner.onQueryError(owner.createBundle());
            } finally {
                owner.lock.writeLock().unlock();
            }
        }
    }

    public void handleStatus(ExportTileCacheStatus status) {
        
        if ( !owner.mToken.isCancelled() ) {
            owner.lock.writeLock().lock();
	        try {
	            // A null status skips both the failure check and progress reporting.
	            if (status != null && GPJobResource.JobStatus.FAILED.equals(status.getStatus())) {
	                Log.i(TileCacheExportTask.TAG, status.getJobID() + ": " + status.getStatus().value());
	
	                owner.mThrowable = new EsriServiceException("The TPK download failed.");
	                owner.onQueryError(owner.createBundle());
	                // The finally block still releases the write lock on this early return.
	                return;
	            }
	        } finally {
	            owner.lock.writeLock().unlock();
	        }
	
	        // report progress once it has grown by at least one percent
	        Bundle b = owner.createBundle();
	        if (status != null) {
	        	float progress = owner.computeProgress(status);
	        	// With 15.0 last reported, 15.6 is skipped, while 16.2 is sent and becomes the new
	        	// baseline.
	        	if ( progress - owner.progress >= 1f ) {
	        		b.putFloat("KEY_SUB_PROGRESS", progress);
	        		b.putString("BUNDLE_KEY_TPK_PATH", StringUtils.concat(new String[]{owner.tpkPath, ".part"}));
	        		owner.onQueryProgress(b);
	        		owner.progress = progress;
	        	}
	        }
        }
    }
}
