package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;

/**
 * Writes the download parameters of a map item, and its thumbnail if any,
 * to disk so that the download can be resumed.
 */
class DownloadSaveTask implements Runnable {
    final HybridMapItem mapItem;
    final DownloadParameters params;
    final Bitmap thumbnail;

    DownloadSaveTask(HybridMapItem mapItem, DownloadParameters params, Bitmap thumbnail) {
        super();
        this.mapItem = mapItem;
        this.params = params;
        this.thumbnail = thumbnail;
    }

    @Override
    public void run() {
        String pathSaveJson = OfflineMaps.getSaveJsonPath(mapItem.getItemId());

        // The old file is removed first so that a failed write leaves no stale parameters to
        // resume from.
        new File(pathSaveJson).delete();

        // Serialize the download parameters
        String jsonSaveJson = params.toJson();
        if (jsonSaveJson == null) {
            Log.w(HybridMapItem.TAG, "Couldn't generate download parameters. Resume won't be available.");
        } else if (!FileUtils.writeText(pathSaveJson, jsonSaveJson)) {
            Log.w(HybridMapItem.TAG, "Couldn't save download parameters. Resume won't be available.");
        } else if (thumbnail != null) {
            String path = OfflineMaps.getThumbnailTmpPath(mapItem.getItemId());

            FileUtils.writeBytes(path, BitmapUtils.toPngBytes(thumbnail));
        }
    }
}
