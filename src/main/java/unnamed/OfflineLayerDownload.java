/*
 * Generates and downloads an offline geodatabase for one feature service and the web map layers
 * chosen from it. runQuery fetches the service info, collects layer ids together with related
 * tables shown in popups, and derives the attachment and sync options from the item's offline
 * settings. It then registers an OfflineGeodatabase resource on the map item and starts the
 * asynchronous generate job, passing itself as both status and result callback. statusUpdated
 * turns job status into a 0–100 sub-progress, and onCallback or onError finishes the task unless
 * the cancel token is set. Every bundle carries the layer URL, which MapProgressListener uses as
 * its key.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.ags.FeatureServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupResource;
import com.esri.core.portal.WebMapTable;
import com.esri.core.tasks.geodatabase.AttachmentsSyncDirection;
import com.esri.core.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.core.tasks.geodatabase.GeodatabaseStatusCallback;
import com.esri.core.tasks.geodatabase.GeodatabaseStatusInfo;
import com.esri.core.tasks.geodatabase.GeodatabaseSyncTask;
import com.esri.core.tasks.geodatabase.LayerQueries;
import com.esri.core.tasks.geodatabase.SyncModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Task used to download a feature layer service resource.
 */
public class OfflineLayerDownload extends BackgroundQueryTask implements CallbackListener<String>, GeodatabaseStatusCallback {
    private static final String tag = ClassUtils.getSimpleName(OfflineLayerDownload.class);
    /**
     * Service URL, possibly with a layer id; runQuery strips the id to address the service, and
     * every bundle carries this value unchanged.
     */
    private String layerUrl;
    /**
     * WebMapLayer entries that OfflineMapDownload grouped under this service URL.
     */
    private List layers;
    private OfflineMapItem mapItem;
    private Envelope extent;
    private SpatialReference spatialRef;
    /**
     * Future of the generate job; it stays null until runQuery reaches generateGeodatabase, and
     * cancel treats a null future as cancelled.
     */
    private Future downloadTask;
    /**
     * Last sub-progress sent, so that statusUpdated reports only steps of at least one point.
     */
    private float lastProgress;

    @Override
    public void onCallback(String s) {
        handleResult(s);
    }

    /**
     * Constructor
     *
     * @param mapItem The OfflineMapItem instance which this layer belongs to
     * @param layerUrl Internet accessible ArcGIS REST service URL
     * @param layers Layers chosen from the Web Map.
     * @param extentEnvelope Visible Extent of the Map
     * @param spatialReference Spatial Reference of the Map
     * @param token Cancellation token
     */
    public OfflineLayerDownload(OfflineMapItem mapItem, String layerUrl,
                                List layers, Envelope extentEnvelope, SpatialReference spatialReference,
                                CancelToken token) {
        super(token);
        // A null mapItem, layerUrl, extent or spatial reference is rejected here; layers is not
        // checked.
        Preconditions.checkArgument(mapItem != null && layerUrl != null && extentEnvelope != null && spatialReference != null,
                "parameters cannot be null");
        this.mapItem = mapItem;
        this.layerUrl = layerUrl;
        extent = extentEnvelope;
        spatialRef = spatialReference;
        this.layers = layers;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void runQuery() {
        try {
            // Cancellation is checked before each network step; a CancelledException ends in the
            // catch that calls cancel(true).
            mToken.throwIfCancelled();

            UserCredentials configuredCredentials = null;
            String url = LayerUtils.stripLayerId(layerUrl);
            // With no service URL the task only reports an error and never starts a job.
            if (StringUtils.isEmpty(url)) {
                Log.w(tag, "layer url is empty!");
                onQueryError();
            }
            else {
                UserCredentials customCredentials = WebMapUtils.getCredentials(url);
                // Credentials configured for the service are used through getCopy, with their
                // set-up URL pointed at the full layer URL; with none configured, the client
                // connects with null credentials.
                if (customCredentials != null) {
                    configuredCredentials = customCredentials.getCopy();
                    configuredCredentials.setSetUpUrl(layerUrl);
                }
                GeodatabaseSyncTask client = new GeodatabaseSyncTask(url, configuredCredentials);
                FeatureServiceInfo serviceInfo = client.fetchFeatureServiceInfo();
                if (serviceInfo != null) {
                    mToken.throwIfCancelled();

                    // Only sync-enabled services continue; otherwise an IllegalStateException
                    // naming the service URL is reported.
                    if (serviceInfo.isSyncEnabled()) {
                        if (isOfflineCapable(serviceInfo)) {
                            SyncModel syncModel = SyncModel.GEODATABASE;
                            // Per-layer sync is chosen only when the service states it supports
                            // it; otherwise the whole geodatabase syncs as one unit.
                            if (serviceInfo.getSyncCapabilities() != null &&
                                    serviceInfo.getSyncCapabilities().isPerLayerSyncSupported()) {
                                syncModel = SyncModel.LAYER;
                            }

                            String geodbName = OfflineMaps.createGeodatabaseFileName();
                            String downloadDirPath = OfflineMaps.getItemDirPath(mapItem.getItemId());
                            GenerateGeodatabaseParameters params;
                            // Get the list of layer id's, it may not contain all the layers included
                            // in the Web Map's layer list.
                            Set<Integer> layerIds = new HashSet<Integer>();
                            // Becomes true once any included layer or table passes
                            // isEditableLayer, and then switches the options below to the
                            // editable-layer settings.
                            boolean editable = false;                    // check at least one is actually editable
                            for (WebMapLayer val : (List<WebMapLayer>) layers) {
                                int layerId = WebMapUtils.getLayerIdFromUrl(val.getUrl());
                                // A negative id keeps the layer out of the id set, but its popup's
                                // related tables are still considered.
                                if (layerId >= 0) {
                                    layerIds.add(layerId);
                                    if (!editable) editable = isEditableLayer(serviceInfo, val);
                                }
                                // Include the related tables when the popup shows related records.
                                if (val.getWebMapPopupInfo() != null && val.getWebMapPopupInfo().getPopupInfo() != null &&
                                        (val.getWebMapPopupInfo().getPopupInfo().getRelatedRecordsInfo() == null ||
                                                val.getWebMapPopupInfo().getPopupInfo().getRelatedRecordsInfo().isShowRelatedRecords())) {
                                    WebMap wMap = mapItem.getWebMap();
                                    // Tables whose URL starts with this layer's service URL join
                                    // the id set; because it is a Set, a table shared by several
                                    // layers is requested once.
                                    if (wMap.getTables() != null && !wMap.getTables().isEmpty()) {
                                        String layerName = LayerUtils.stripLayerId(val.getUrl());
                                        for (WebMapTable table : wMap.getTables()) {
                                            if (table.getUrl().startsWith(layerName)) {
                                                layerIds.add(WebMapUtils.getLayerIdFromUrl(table.getUrl()));
                                                if (!editable) editable = isEditableLayer(serviceInfo, table);
                                            }
                                        }
                                    }
                                }
                            }

                            // Copies the set into the int array the parameters need, in the set's
                            // iteration order.
                            int[] layerIdArray = new int[layerIds.size()];
                            int y = 0;
                            for (Integer layerId : layerIds) {
                                layerIdArray[y++] = layerId;
                            }

                            // Defaults used when the item has no application properties:
                            // attachments are synced both ways and all features are queried
                            // normally.
                            AttachmentsSyncDirection attachmentsSyncDirection = AttachmentsSyncDirection.BIDIRECTIONAL;
                            boolean syncAttachments = true;
                            boolean updates = false;
                            boolean returnOnlyUponRequestQueries = false;

                            if (mapItem.getApplicationProperties() != null) {
                                OfflineOptions offlineOptions = mapItem.getApplicationProperties().getOfflineOptions();
                                // Read-only layer settings decide the attachment options first;
                                // when any layer is editable, the editable-layer settings below
                                // replace them.
                                syncAttachments = offlineOptions.getReadonlyLayers().isDownloadAttachments();
                                attachmentsSyncDirection =
                                        GenerateGeodatabaseParameters.getDefaultAttachmentsSyncDirection(syncAttachments);
                                if (editable) {
                                    // updates is true only for UPLOAD_FEATURES_AND_ATTACHMENTS; it
                                    // marks both the resource and the map item as update-only.
                                    updates = offlineOptions.getEditableLayers().getSyncMode() ==
                                            SyncType.UPLOAD_FEATURES_AND_ATTACHMENTS;
                                    // A download mode of NONE selects the return-none queries;
                                    // only ALL downloads attachments.
                                    returnOnlyUponRequestQueries =
                                            offlineOptions.getEditableLayers().getDownloadMode() == DownloadType.NONE;
                                    syncAttachments = offlineOptions.getEditableLayers().getDownloadMode() == DownloadType.ALL;
                                    // SYNC_FEATURES_AND_ATTACHMENTS gives two-way attachment sync;
                                    // any other sync mode gives upload only.
                                    attachmentsSyncDirection = offlineOptions.getEditableLayers().getSyncMode() ==
                                            SyncType.SYNC_FEATURES_AND_ATTACHMENTS ?
                                            AttachmentsSyncDirection.BIDIRECTIONAL : AttachmentsSyncDirection.UPLOAD;
                                }
                            }

                            LayerQueries layerQueries = new LayerQueries();
                            layerQueries.addAll(returnOnlyUponRequestQueries ?
                                    OfflineMaps.buildReturnNoneQueries(layers) :
                                    OfflineMaps.buildFilterQueries(layers));

                            params =
                                    new GenerateGeodatabaseParameters(layerIdArray,
                                            layerQueries, extent, spatialRef, syncAttachments,
                                            attachmentsSyncDirection, syncModel,
                                            spatialRef);

                            // The resource is added to the map item before the job starts, so the
                            // item lists it even if the job later fails.
                            OfflineGeodatabase resource = new OfflineGeodatabase(layerUrl, layers,
                                    downloadDirPath, geodbName, updates);
                            mapItem.addOfflineResource(resource);
                            if (updates) {
                                mapItem.setUpdateOnly(true);
                            }

                            // The returned Future is kept for cancel; progress then arrives
                            // through statusUpdated and the result through onCallback or onError.
                            downloadTask = client.generateGeodatabase(params,
                                    StringUtils.concat(downloadDirPath, geodbName), true,
                                    (GeodatabaseStatusCallback) this, (CallbackListener<String>) this);
                        }
                        else {
                            // This error bundle carries the layer URL; the other error paths call
                            // onQueryError without a bundle.
                            mThrowable = new IllegalStateException(
                                    ArcGISApp.getInstance().getString(R.string.layer_capabilities_incorrect));
                            onQueryError(buildBundle());
                        }
                    }
                    else {
                        mThrowable = new IllegalStateException("This layer cannot be taken offline: " + url);
                        onQueryError();
                    }
                }
            }
        }
        catch (CancelledException ex) {
            // Cancellation also cancels the generate job when it has already started.
            cancel(true);
        }
        catch (Exception e) {
            // Any other failure, including network errors, is kept as mThrowable and reported as a
            // query error.
            Log.e(tag, "Error at download", e);
            mThrowable = e;
            onQueryError();
        }
    }

    /**
     * True when the layer or table has editing enabled and the service supports at least one of
     * create, delete or update.
     */
    private boolean isEditableLayer(FeatureServiceInfo serviceInfo, WebMapPopupResource val) {
        return val.isEditingEnabled() && (serviceInfo.getCapabilities().isCreateSupported() ||
                serviceInfo.getCapabilities().isDeleteSupported() || serviceInfo.getCapabilities().isUpdateSupported());
    }

    /**
     * True when isVersionSupported rejects the service, when it supports editing, or when it has
     * versioned data.
     */
    private boolean isOfflineCapable(FeatureServiceInfo serviceInfo) {
        return !OfflineMaps.isVersionSupported(serviceInfo) ||
                OfflineMaps.supportsEditing(serviceInfo) || serviceInfo.hasVersionedData();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The job is cancelled first; the result is true only when both it and the base task
        // cancelled, and super.cancel is called in every case.
        boolean dc = true;
        if (downloadTask != null) {
            dc = downloadTask.cancel(mayInterruptIfRunning);
        }
        return super.cancel(mayInterruptIfRunning) && dc;
    }

    @Override
    protected void onQuerySuccess() {
        // Sends a bundle with the layer URL so the aggregate listener can tell which subtask
        // finished.
        if (mListener != null) mListener.onQuerySuccess(buildBundle());
    }

    @Override
    public void statusUpdated(GeodatabaseStatusInfo info) {
        // After cancellation, updates only reset the throttle and report nothing.
        if (mToken.isCancelled()) {
            lastProgress = 0f;
        }
        else {
            Bundle data = buildBundle();
            if (info != null) {
                if (info.getError() != null) {
                    // A job error is sent as a progress bundle with KEY_ERROR; MapProgressListener
                    // reacts to that key by cancelling the whole download.
                    data.putString("KEY_ERROR", info.getError().getDescription());
                    onQueryProgress(data);
                }
                else {
                    float progress = computeProgress(info);
                    // With a last value of 9.0, a status giving 9.5 is dropped and 18.0 is sent.
                    if (progress - lastProgress >= 1.0f) {
                        data.putFloat("KEY_SUB_PROGRESS", progress);
                        onQueryProgress(data);
                        lastProgress = progress;
                    }
                }
            }
        }
    }

    private Bundle buildBundle() {
        Bundle data = new Bundle();
        data.putString("KEY_LAYER_URL", layerUrl);
        return data;
    }

    /**
     * Status phases fill 0–60 and the transfer fills 60–100. A phase value is multiplied by 0.6,
     * so PENDING gives about 9, EXPORTING_DATA gives 30 and COMPLETED gives 60. During the
     * download, the fraction of bytes received is scaled into the upper range, so half the bytes
     * gives (0.6 + 0.4 × 0.5) × 100 = 80. A null status, or any status the switch does not list,
     * gives 0.
     */
    public float computeProgress(final GeodatabaseStatusInfo info) {
        float progress = 0f;
        if (info.isDownloading()) {
            // the download covers the last part of the overall progress
            float totalLength = info.getDownloadSize();
            long downloadedSize = info.getTotalBytesDownloaded();
            // The cast makes the division floating point, giving a fraction between 0 and 1.
            progress = (float) downloadedSize / totalLength;
            progress = ((.60f + ((1f - .60f) * progress)) * 100);
        }
        else {
            GeodatabaseStatusInfo.Status status = info.getStatus();
            if (status != null) {
                switch (status) {
                    case PENDING:
                        progress = 15.000001f;
                        break;
                    case PROVISIONING:
                    case IN_PROGRESS:
                        progress = 30.000002f;
                        break;
                    case EXPORTING_DATA:
                    case EXPORT_CHANGES:
                        progress = 50f;
                        break;
                    case IMPORT_ATTACHMENTS:
                    case EXPORT_ATTACHMENTS:
                        progress = 60.000004f;
                        break;
                    case FAILED:
                    case COMPLETED:
                    case COMPLETED_WITH_ERRORS:
                        progress = 100f;
                        break;
                }
                progress = (.60f * progress);
            }
        }

        return progress;
    }

    public void handleResult(String s) {
        // Results that arrive after cancellation are ignored, so a cancelled task never reports
        // success.
        if (!mToken.isCancelled()) {
            Log.d(tag, "onCallback LAYER=" + layerUrl);
            Log.d(tag, "onCallback result=" + s);
            onQuerySuccess(buildBundle());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors that arrive after cancellation are dropped; otherwise the throwable is kept and
        // an error bundle naming the layer is sent.
        if (!mToken.isCancelled()) {
            Log.e(tag, "CallbackListener onError", throwable);
            mThrowable = throwable;
            onQueryError(buildBundle());
        }
    }
}
