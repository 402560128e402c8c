/*
 * Receives the final result of the export for its TileCacheExportTask and reports success with the
 * TPK path or the error already recorded on the task. Results arriving after cancellation are
 * ignored.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.esri.core.map.CallbackListener;

/**
 * Receives the path of the downloaded TPK file from a {@link TileCacheExportTask}
 * and reports success or failure to it.
 */
class TpkDownloadCallback implements CallbackListener<String> {
    
    final TileCacheExportTask owner;

    TpkDownloadCallback(TileCacheExportTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCallback(String result) {
        handlePath(result);
    }

    @Override
    public void onError(Throwable e) {
        if ( !owner.mToken.isCancelled() ) {
            Log.w(TileCacheExportTask.TAG, "DownloadCallback onError: ", e);
            owner.lock.writeLock().lock();
            try {
                owner.mThrowable = e;
                owner.onQueryError(owner.createBundle());
            } finally {
                owner.lock.writeLock().unlock();
            }
        }
    }

    public void handlePath(String path) {
        
        if ( !owner.mToken.isCancelled() ) {
            owner.lock.readLock().lock();
            Bundle b = owner.createBundle();
            try {
                // An error stored earlier by a status or download callback takes precedence. The
                // read lock keeps this check from overlapping a write to it.
                if (owner.mThrowable != null) {
                    owner.onQueryError(b);
                } else {
                    // The success bundle carries the task's own tpkPath; the path argument is only
                    // logged.
                    b.putString("BUNDLE_KEY_TPK_PATH", owner.tpkPath);
                    owner.onQuerySuccess(b);
                    Log.d(TileCacheExportTask.TAG, "DownloadCallback onCallback, path = " + path);
                }
            } finally {
                owner.lock.readLock().unlock();
            }
        }
        
    }
}
