package unnamed;

import android.os.Bundle;

import com.esri.core.ags.MapServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;
import com.esri.core.tasks.tilecache.ExportTileCacheParameters;
import com.esri.core.tasks.tilecache.ExportTileCacheParameters.ExportBy;
import com.esri.core.tasks.tilecache.ExportTileCacheStatus;
import com.esri.core.tasks.tilecache.ExportTileCacheTask;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Task that exports the tiles of a map service with {@link ExportTileCacheTask}
 * and downloads the result as a TPK file.
 */
public class TileCacheExportTask extends BackgroundQueryTask {

    static final String TAG = ClassUtils.getSimpleName(TileCacheExportTask.class);
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private double[] levels;
    private Envelope extent;
    private SpatialReference spatialReference;
    String tpkPath;
    private String serviceUrl;
    private WebMapLayer layer;
    private TilePackageItem tileCacheSource;
    private OfflineMapItem source;
    private Future exportFuture;
    float progress;

    /**
     * Shared by the public constructors. It rejects a null source, extent or spatial reference,
     * null levels and an empty levels array, so runQuery passes them to the export parameters
     * without further checks.
     */
    private TileCacheExportTask(OfflineMapItem source, double[] levels, Envelope extent,
            SpatialReference spatialReference, CancelToken cancelToken) {
        super(cancelToken);

        Preconditions.checkArgument(source != null && extent != null && spatialReference != null &&
                levels != null && levels.length > 0, "Parameters cannot be null");

        this.source = source;
        this.extent = extent;
        this.spatialReference = spatialReference;
        this.levels = levels;
    }

    /**
     * Constructs a new tile cache export task with a pre-existing tile package item.
     *
     * @param source            the offline map item
     * @param tileCacheSource   the tile package item whose title names the TPK file
     * @param layer             contains the url of the tile layer
     * @param levels            the array of levels to export
     * @param extent            the extent of data to export
     * @param spatialReference  the spatial reference of the exported tile cache
     * @param cancelToken       object that is used to cancel the task
     */
    public TileCacheExportTask(OfflineMapItem source, TilePackageItem tileCacheSource, WebMapLayer layer,
            double[] levels, Envelope extent, SpatialReference spatialReference, CancelToken cancelToken) {
        this(source, levels, extent, spatialReference, cancelToken);

        setServiceUrl(layer.getUrl());
        this.layer = layer;
        this.tileCacheSource = tileCacheSource;

        String mapServiceUrl = OfflineMaps.getTpkPath(this.layer.getUrl());
        // The TPK path combines the package item title with the tile path derived from the layer
        // url. Because tileCacheSource is set here, a failed export does not delete the TPK
        // folder.
        this.tpkPath = OfflineMaps.getItemFilePath(tileCacheSource.getTitle(), mapServiceUrl);
    }

    /**
     * Constructs a new tile cache export task.
     *
     * @param source    the offline map item whose folder receives the TPK file
     * @param layer     the layer containing the url of the tile service
     * @param levels    the levels to export
     * @param extent    the extent to export
     * @param spatialReference the spatial reference of the exported tile cache
     * @param cancelToken used to cancel the export task
     */
    public TileCacheExportTask(OfflineMapItem source, WebMapLayer layer, double[] levels,
            Envelope extent, SpatialReference spatialReference, CancelToken cancelToken) {
        this(source, levels, extent, spatialReference, cancelToken);

        setServiceUrl(layer.getUrl());
        this.layer = layer;
        String mapServiceUrl = OfflineMaps.getTpkPath(this.layer.getUrl());
        // With no package item, the TPK goes into the offline item's own folder: its directory
        // path followed by the derived tile path. tileCacheSource stays null, so onQueryError
        // deletes this folder on failure.
        this.tpkPath = StringUtils.concat(new String[]{OfflineMaps.getItemDirPath(this.source.getItemId()), mapServiceUrl});
    }

    public TileCacheExportTask(OfflineMapItem source, TilePackageItem tileCacheSource,
            OfflineResource layerSource, double[] levels, Envelope extent,
            SpatialReference spatialReference, CancelToken cancelToken) {
        // Takes the url and file name from an offline resource instead of a web map layer. layer
        // stays null here.
        this(source, levels, extent, spatialReference, cancelToken);

        setServiceUrl(layerSource.getUrl());
        this.tileCacheSource = tileCacheSource;
        this.tpkPath = OfflineMaps.getItemFilePath(tileCacheSource.getTitle(), layerSource.getFileName());
    }

    /**
     * serviceUrl holds the basemap tile url derived from the given url. Both the exportTiles
     * request and every result bundle use it.
     */
    private void setServiceUrl(String url) {
        serviceUrl = OfflineMaps.getBasemapTileUrl(url);
    }

    @Override
    public void runQuery() {

        try {
            String url = serviceUrl + "/exportTiles";
            // Credentials are looked up for the exportTiles endpoint. The setup url is set on a
            // copy, not on the instance getCredentials returned.
            UserCredentials creds = WebMapUtils.getCredentials(url);
            if (creds != null) {
                creds = creds.getCopy();
                creds.setSetUpUrl(url);
            }
            ExportTileCacheTask exportTileCacheTask = new ExportTileCacheTask(serviceUrl, creds);
            MapServiceInfo mapServiceInfo = exportTileCacheTask.fetchMapServiceInfo();
            // A service that does not allow tile export ends in onQueryError with an
            // IllegalArgumentException, and no job is started.
            if (mapServiceInfo != null && mapServiceInfo.isExportTilesAllowed()) {
                // ExportBy.ID means the levels array holds level ids.
                ExportTileCacheParameters params = new ExportTileCacheParameters(true, levels, ExportBy.ID, extent, spatialReference);
                params.setRecompressTileCache(true);
                params.setRecompressionQuality(60);
                // Recovery files go in the folder of the TPK; for example "a/b/tiles.tpk" gives
                // "a/b".
                exportTileCacheTask.setRecoveryDir(new File(tpkPath).getParent());
                // This is the last cancellation check before the job starts. After this point
                // cancellation goes through exportFuture.
                mToken.throwIfCancelled();
                exportFuture = exportTileCacheTask.generateTileCache(params, new StatusCallback(this), new TpkDownloadCallback(this), tpkPath);
            } else {
                mThrowable = new IllegalArgumentException("The service cannot be exported!");
                onQueryError(createBundle());
            }
        } catch (CancelledException ce) {
            // A cancellation seen before the job starts leads to cancel, not to an error report.
            cancel(true);
        } catch (Exception e) {
            mThrowable = e;
            onQueryError(createBundle());
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // With no export started, only the base task's result counts. Otherwise both the export
        // future and the base task must report success.
        boolean result;
        result = exportFuture != null ? exportFuture.cancel(mayInterruptIfRunning) : true;
        return super.cancel(mayInterruptIfRunning) && result;
    }

    @Override
    protected void onQuerySuccess() {
        super.onQuerySuccess();
    }

    @Override
    protected void onQueryError() {
        // stop download from service
        if (exportFuture != null) {
            exportFuture.cancel(true);
        }
        
        if ( tileCacheSource == null ) {
            
	        // delete the folder holding the TPK file
	        if ( tpkPath.endsWith("/") ) {
	            tpkPath.substring(0, tpkPath.lastIndexOf("/"));
	        }
	        // Deletes everything up to the last slash, so "a/b/tiles.tpk" deletes "a/b".
	        FileUtils.delete(tpkPath.substring(0, tpkPath.lastIndexOf("/")));
        }
        
        super.onQueryError();
    }

    /**
     * Creates a bundle with the layer url in it.
     *
     * @return a new bundle holding the service url
     */
    final Bundle createBundle() {
        Bundle result = new Bundle();
        result.putString("KEY_LAYER_URL", serviceUrl);
        return result;
    }

    /**
     * Estimates the progress of the export in percent. Preparing the tile cache
     * on the service covers the first 60%, downloading it the remaining 40%.
     *
     * @param status the current export status
     * @return the estimated progress, from 0 to 100
     */
    public float computeProgress(ExportTileCacheStatus status) {
        // is the tile cache being downloaded?
        if (status.isDownloading()) {
            // yes - then we know how much is left
            float downloadSize = status.getDownloadSize();
            float totalBytes = status.getTotalBytesDownloaded();
            // For example, 2 MB of 4 MB downloaded gives 100 * (0.5 * 0.4 + 0.6) = 80. A download
            // size of 0 makes this NaN or infinite.
            float downloadPercentDone = totalBytes / downloadSize;

            return 100f * (downloadPercentDone * 0.39999998f + 0.6f);
        } else {
            float normalized = 0;
            GPJobResource.JobStatus status2 = status.getStatus();

            switch (status2) {
            case SUBMITTED:
            case WAITING:
                // Service phases count as a share of the first 60%. Waiting gives 15, or 9
                // overall; executing gives 50, or 30 overall; any finished state, failure
                // included, gives 100, or 60 overall.
                normalized = 15.000001f;
                break;
            case EXECUTING:
                normalized = 50f;
                break;
            case SUCCEEDED:
            case FAILED:
            case TIMED_OUT:
                normalized = 100f;
                break;
            default:
                normalized = 0.0f;
                break;
            }
            // the service side covers 60% of the whole process
            return 0.6f * normalized;
        }
    }
}
