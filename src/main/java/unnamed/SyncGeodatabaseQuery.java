/*
 * Syncs one offline geodatabase with its feature service as one sub query of an OfflineMapQuery.
 * runQuery builds sync parameters from the geodatabase, sets the sync direction per layer or for
 * the whole geodatabase, checks that the service reports sync enabled and starts an asynchronous
 * sync with this object as both status and completion callback. Status updates become progress
 * bundles keyed by the service URL, completion becomes a success bundle, and failures pass through
 * handleSyncError, which may rerun the query with newly resolved credentials or attach a request
 * for new ones.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.ags.FeatureServiceInfo;
import com.esri.core.geodatabase.Geodatabase;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.tasks.geodatabase.GeodatabaseStatusCallback;
import com.esri.core.tasks.geodatabase.GeodatabaseStatusInfo;
import com.esri.core.tasks.geodatabase.GeodatabaseSyncTask;
import com.esri.core.tasks.geodatabase.LayerSyncInfo;
import com.esri.core.tasks.geodatabase.SyncDirection;
import com.esri.core.tasks.geodatabase.SyncGeodatabaseParameters;
import com.esri.core.tasks.geodatabase.SyncModel;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Future;

class SyncGeodatabaseQuery extends BackgroundQueryTask implements CallbackListener, GeodatabaseStatusCallback {
    private OfflineGeodatabase offlineResource;
    private String serviceUrl;
    final OfflineMapQuery owner;
    /**
     * Last sub progress sent by statusUpdated, so only rises of at least one point are sent.
     */
    private float lastProgress;
    /**
     * Credentials from the last auth retry; null until handleSyncError resolves some, after which
     * runQuery uses them instead of looking them up by URL.
     */
    private UserCredentials credentials;
    /**
     * Set once the sync has started, so cancel can pass the cancel on to it.
     */
    private Future syncFuture;

    public SyncGeodatabaseQuery(final OfflineMapQuery owner,
                                final OfflineGeodatabase offlineResource) {
    	super();
    	this.owner = owner;
        this.offlineResource = Preconditions.checkNotNull(offlineResource, "OfflineResource cannot be null.");
        // The service URL keys every bundle this query sends, letting the shared listener tell sub
        // queries apart.
        this.serviceUrl = this.offlineResource.getUrl();
    }

    @Override
    public void onCallback(Object result) {
        onSyncComplete((Map) result);
    }

    /**
     * The change map is not used: success only reports the service URL, and nothing is reported
     * after a cancel.
     */
    public void onSyncComplete(final Map syncChanges) {
        if (!mToken.isCancelled()) {
            Log.d(OfflineMapQuery.TAG, "SynchronizeGeodatabaseTask success: " + serviceUrl);
            Bundle successBundle = createStatusBundle();
            onQuerySuccess(successBundle);
        }
    }

    @Override
    public void onError(final Throwable e) {
        // Errors after a cancel are dropped; otherwise an auth retry that was started replaces the
        // error report.
        if (!mToken.isCancelled()) {
            final Bundle errorBundle = createStatusBundle();
            boolean authResolved = handleSyncError(e, errorBundle);

            if(!authResolved) {
                Log.e(OfflineMapQuery.TAG, "SynchronizeGeodatabaseTask onError: " + serviceUrl, e);
                mThrowable = e;
                onQueryError(errorBundle);
            }
        }
    }

    /**
     * Handles an error raised while syncing the geodatabase.
     * @param throwable attempt to resolve error
     * @param errorBundle needs to be added to callbacks so client code is aware of tokens needed
     * @return true if the query was retried
     */
    private boolean handleSyncError(final Throwable throwable, final Bundle errorBundle) {
        boolean retry = false;
        final AuthResult authResult = CredentialResolver.resolveErrorForUrl(throwable, serviceUrl);

        if (authResult.getType() == AuthAction.RETRY) {
            // Retrying only with credentials different from those just used keeps the rerun from
            // repeating with the same failing credentials.
            if (credentials == null || !credentials.equals(authResult.getCredentials())) {
                credentials = authResult.getCredentials();
                Log.d(OfflineMapQuery.TAG, "Retrying task with cached credentials");
                retry = true;
                //Runs query again using new credentials
                runQuery();
            } else {
                // The cached credentials already failed; request new ones.
                Log.d(OfflineMapQuery.TAG, errorBundle.toString());
                addRequestCredentials(errorBundle);
            }
        } else if(authResult.getType() == AuthAction.REQUEST_CREDENTIALS) {
            addRequestCredentials(errorBundle);
        }

        return retry;
    }

    private void addRequestCredentials(final Bundle errorBundle) {
        String token = null;
        // The request maps the geodatabase URL to the first value of layerUrls, or to the URL
        // itself when that map is missing or empty or the value is empty.
        if(offlineResource.layerUrls != null && !offlineResource.layerUrls.isEmpty()) {
            token = (String) offlineResource.layerUrls.values().iterator().next();
        }
        Bundle credentialRequest = new Bundle();
        credentialRequest.putString(offlineResource.getUrl(), StringUtils.isEmpty(token) ? offlineResource.getUrl() : token);
        // OfflineMapQueryListener merges these requests from all sub queries and passes them on
        // with the item id.
        errorBundle.putBundle("KEY_REQUEST_NEW_CREDENTIALS", credentialRequest);
    }

    public void statusUpdated(final GeodatabaseStatusInfo geodatabaseStatusInfo) {
        final Bundle progressBundle = createStatusBundle();

        if(geodatabaseStatusInfo != null) {
            // A status with an error is sent as progress carrying an error code and message, which
            // the listener treats as a sub query failure.
            if(geodatabaseStatusInfo.getError() != null) {
                progressBundle.putLong("BUNDLE_KEY_ERROR_CODE", geodatabaseStatusInfo.getError().getCode());
                progressBundle.putString("BUNDLE_KEY_QUERY_MESSAGE", geodatabaseStatusInfo.getError().getDescription());
                onQueryProgress(progressBundle);
            } else if(geodatabaseStatusInfo.getStatus() != null) {
                // Map the sync status to an approximate percentage.
                final float progress = calculateProgress(geodatabaseStatusInfo);
                // Only fire a progress event if this query call has advanced by the minimum threshold (a whole percent).
                if (progress - lastProgress >= 1) {
                    // Example: PENDING then IN_PROGRESS sends 15.000001 and then 30.000002; a
                    // repeated IN_PROGRESS rises by 0 and sends nothing.
                    progressBundle.putFloat("KEY_SUB_PROGRESS", progress);
                    onQueryProgress(progressBundle);
                    lastProgress = progress;
                }
            }
        }
    }

    private Bundle createStatusBundle() {
        final Bundle progressBundle = new Bundle();
        progressBundle.putString("KEY_LAYER_URL", serviceUrl);
        return progressBundle;
    }

    @Override
    public void runQuery() {
        try {
            mToken.throwIfCancelled();
            // Use cached credentials to obtain access to secured GeodatabaseSyncTask
            final UserCredentials origUserCredentials = credentials == null ? WebMapUtils.getCredentials(serviceUrl) : credentials;
            UserCredentials userCredentials = null;
            if (origUserCredentials != null) {
                // Copies the credentials before pointing their setup URL at this service, so
                // neither the looked-up object nor the credentials field is changed.
                userCredentials = origUserCredentials.getCopy();
                userCredentials.setSetUpUrl(serviceUrl);
            }

            final Geodatabase geodatabase = offlineResource.getGeodatabase();
            // Points the Geodatabase temp folder at a temp subdirectory of this geodatabase's
            // resource path, created when absent, before the sync starts; the setter is static, so
            // the folder applies at class level.
            Geodatabase.setTempFolder(ensureSubdirectory(offlineResource.getResourcePath(), "temp"));

            // Configure sync parameters.
            final SyncGeodatabaseParameters syncParams = geodatabase.getSyncParameters();
            final boolean isPushOnly = ArcGISApp.getInstance().getStorage().isPushOnlySync();
            // Upload-only resources, or the app-wide push-only setting, force uploads: per layer
            // under the layer sync model, otherwise for the whole geodatabase.
            if (offlineResource.isUploadOnly() || isPushOnly) {
                if (syncParams.getSyncModel() == SyncModel.LAYER) {
                    for (LayerSyncInfo layerSyncInfo : syncParams.getSyncLayers()) {
                        layerSyncInfo.setSyncDirection(SyncDirection.UPLOAD);
                    }
                } else {
                    syncParams.setSyncDirection(SyncDirection.UPLOAD);
                }
            } else {
                if (syncParams.getSyncModel() == SyncModel.LAYER) {
                    // Otherwise, under the layer model each layer takes the direction stored for
                    // its layer id; under the other model the directions already in the parameters
                    // are kept.
                    final Map layerSyncDirections = offlineResource.getLayerSyncDirections();
                    for (LayerSyncInfo layerSyncInfo : syncParams.getSyncLayers()) {
                        layerSyncInfo.setSyncDirection((SyncDirection) layerSyncDirections.get(layerSyncInfo.getLayerId()));
                    }
                }
            }

            final GeodatabaseSyncTask gdbSyncTask = new GeodatabaseSyncTask(serviceUrl, userCredentials);
            // Cancellation is checked on both sides of the service info fetch, so a cancel during
            // that network call stops the query before the sync starts.
            mToken.throwIfCancelled();
            final FeatureServiceInfo featureServiceInfo = gdbSyncTask.fetchFeatureServiceInfo();
            mToken.throwIfCancelled();
            
            // Sync starts only when the service reports sync enabled. Otherwise an error is
            // reported.
            if (featureServiceInfo != null && featureServiceInfo.isSyncEnabled()) {
                // This object receives both status updates and the final result; the Future lets
                // cancel stop the running sync.
                syncFuture = gdbSyncTask.syncGeodatabase(syncParams, geodatabase, this, this);
            } else {
                // Reported straight as a query error, without the auth handling that exceptions
                // get.
                mThrowable = new IllegalStateException("Sync is not enabled for " + serviceUrl);
                onQueryError(createStatusBundle());
            }
            mToken.throwIfCancelled();
        } catch (CancelledException ce){
            // A cancel only logs; no success or error is reported.
            Log.w(OfflineMapQuery.TAG,"Canceled while syncing GDB for " + serviceUrl);
        }
        catch (final Exception e) {
            // Any other exception, including one from the service info fetch, gets the same auth
            // handling as an error from the sync itself.
            Log.e(OfflineMapQuery.TAG,"Exception while syncing GDB for " + serviceUrl, e);
            final Bundle errorBundle = createStatusBundle();
            boolean authResolved = handleSyncError(e, errorBundle);

            if(!authResolved) {
                Log.e(OfflineMapQuery.TAG, "SynchronizeGeodatabaseTask onError: " + serviceUrl, e);
                mThrowable = e;
                onQueryError(errorBundle);
            }
        }
    }

    @Override
    public boolean cancel(final boolean mStringsRetrieved) {
        // A sync that never started counts as cancelled; the result is true only when both the
        // task and the running sync accept the cancel.
        boolean syncFutureCancelled = syncFuture == null ? true : syncFuture.cancel(mStringsRetrieved);
        boolean result = super.cancel(mStringsRetrieved);
        return result && syncFutureCancelled;
    }

    /**
     * Example: "/maps/a" and "/maps/a/" both give "/maps/a/temp". The mkdir result is not checked,
     * so a folder that already exists is fine.
     */
    private String ensureSubdirectory(final String parentFolder, final String subfolder) {
        String path = parentFolder;
        if (!parentFolder.endsWith(File.separator)) {
            path = StringUtils.concat(parentFolder, File.separator);
        }

        path = StringUtils.concat(path, subfolder);

        File f = new File(path);
        f.mkdir();

        return path;
    }

   /**
    * Maps a status to a fixed percentage, with final states including FAILED at 100. Unlisted
    * statuses give 0, which never exceeds lastProgress by one, so they send no progress.
    */
   public float calculateProgress(final GeodatabaseStatusInfo geodatabaseStatusInfo) {
        float progress = 0;
        switch (geodatabaseStatusInfo.getStatus()) {
            case PENDING:
                progress = 15.000001F;
                break;
            case IN_PROGRESS:
                progress = 30.000002F;
                break;
            case EXPORT_CHANGES:
                progress = 50.0F;
                break;
            case IMPORT_ATTACHMENTS:
            case EXPORT_ATTACHMENTS:
                progress = 60.000004F;
                break;
            case FAILED:
            case COMPLETED:
            case COMPLETED_WITH_ERRORS:
                progress = 100.0F;
                break;
            default:
                break;
        }
        return progress;
    }
}
