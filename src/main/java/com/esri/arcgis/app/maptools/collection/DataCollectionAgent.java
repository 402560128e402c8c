/*
 * Abstract base for committing one collected or edited feature from the map tools, with
 * newInstance choosing an offline or online subclass from the layer type. save runs on a
 * background executor: it decides whether only attachments changed, merges popup attribute edits
 * and sketch geometry into a feature, then hands off to updateAttachments, updateFeature or
 * addFeature, which subclasses implement. postCommit and handleFeatureCommitResult carry the
 * outcome back into progress dialogs, analytics, listener events, retry prompts and the
 * continuous-collection prompt. The per-feature state (the attachment-only flag and the three
 * attachment collections) lives until clearFeatureState resets it, so a retried save sees what the
 * failed one left behind.
 */
package com.esri.arcgis.app.maptools.collection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.Popup;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorUserSettings;
import com.esri.arcgis.app.maptools.BaseCollectionDialogFragment;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.maptools.ContinuousCollectDialogFragment;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.Symbol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.CollectionStyle;
import unnamed.ExecutorManager;
import unnamed.FeatureItem;
import unnamed.LayerUtils;
import unnamed.NetworkUtils;
import unnamed.Preconditions;

public abstract class DataCollectionAgent {
    /**
     * Passed as the first argument to the retry dialog that handleFeatureCommitResult shows when
     * an add or update fails.
     */
    private static final String UPDATE_FAILED_PREFIX = "update_collection_failed_";

    protected CollectionTool mCollectionTool;
    /**
     * These three attachment collections are filled from the popup during save and set back to
     * null by clearFeatureState; they stay null when save runs without a popup.
     */
    protected List<AttachmentInfo> mAddedAttachments;
    protected List<Integer> mDeletedAttachmentIds;
    protected Map<Long, AttachmentInfo> mUpdatedAttachments;
    /**
     * Resolved by updateSymbol; null means no symbol could be resolved for the feature or it was
     * dropped while offline.
     */
    protected Symbol mSymbol;

    protected FeatureItem mFeatureItem;
    protected Activity mActivity;
    /**
     * Read and written only inside runOnUiThread runnables, so all access happens on the UI
     * thread.
     */
    protected ProgressDialog mProgressDialog;
    /**
     * Starts true and is only lowered by save, when the sketch changed, attributes changed or the
     * mode is not EDIT; only clearFeatureState raises it again, and it is volatile because save
     * writes it on the executor while dialog clicks call clearFeatureState on the UI thread.
     */
    volatile boolean mAttachmentModifiedOnly = true;

    protected DataCollectionAgent(CollectionTool collectionTool,
                                  FeatureItem featureItem,
                                  Activity activity) {
        mCollectionTool = collectionTool;
        mFeatureItem = featureItem;
        mActivity = activity;
        // Runs after mFeatureItem is assigned, because updateSymbol reads the item's layer to find
        // a renderer.
        updateSymbol(getFeature());
    }

    /**
     * Fails a Preconditions check when any argument is null or the layer is neither a FeatureLayer
     * nor an ArcGISFeatureLayer. The FeatureLayer test comes first, so a layer matching both types
     * gets the offline agent.
     */
    public static DataCollectionAgent newInstance(CollectionTool collectionTool,
                                                  FeatureItem featureItem,
                                                  Activity activity) {
        Preconditions.checkNotNull(collectionTool, "CollectionTool cannot be null here.");
        Preconditions.checkNotNull(featureItem, "FeatureItem cannot be null here.");
        Preconditions.checkNotNull(activity, "Activity cannot be null here.");

        Layer layer = featureItem.getLayer();
        DataCollectionAgent agent = null;
        if (layer instanceof FeatureLayer) {
            agent = new OfflineDataCollectionAgent(collectionTool, featureItem, activity);
        } else if (layer instanceof ArcGISFeatureLayer) {
            agent = new OnlineDataCollectionAgent(collectionTool, featureItem, activity);
        }

        Preconditions.checkState(agent != null, "No supported layer type was found in the FeatureItem.");

        return agent;
    }


    /**
     * The result depends only on the item's layer, and the geometry argument is not read; the
     * rejection dialog is built and shown on the calling thread, so this must be called from the
     * UI thread.
     */
    public boolean isGeometrySubmittable(Geometry geometry) {
        // Editing is not allowed on Z-aware layers.
        if (LayerUtils.hasZ(getFeatureItem().getLayer())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(R.string.z_aware_collection_not_supported).setTitle(R.string.configuration_error_title).setPositiveButton(R.string.okay, null);
            builder.show();

            return false;
        }

        return true;
    }

    public abstract SpatialReference getSpatialReference();

    public abstract boolean isGeometryEditable();

    public Symbol getSymbol() {
        return mSymbol;
    }

    /**
     * Resolution order is the feature's own symbol, then the layer renderer's symbol for that
     * feature, then a null override for picture markers when there is no network. For example, an
     * offline feature with no symbol of its own whose renderer yields a PictureMarkerSymbol ends
     * with mSymbol null.
     */
    public void updateSymbol(Feature feature) {
        if (feature == null) {
            mSymbol = null;
        } else {
            mSymbol = feature.getSymbol();

            if (mSymbol == null) {
                Renderer renderer = LayerUtils.getRenderer(mFeatureItem.getLayer());
                if (renderer != null) {
                    mSymbol = renderer.getSymbol(feature);
                }
            }

            if (!NetworkUtils.isNetworkConnected(mActivity) && mSymbol instanceof PictureMarkerSymbol) {
                // Fall back to the default symbol for picture marker symbols when offline.
                mSymbol = null;
            }
        }
    }

    public void setSymbol(Symbol symbol) {
        mSymbol = symbol;
    }

    public abstract Geometry.Type getGeometryType();

    public abstract void clearFeatureSelection();

    public abstract boolean isHasAttachments();

    public abstract void updateAttachments(long featureId);

    public FeatureItem getFeatureItem() {
        return mFeatureItem;
    }

    public Feature getFeature() {
        return mFeatureItem.getFeature();
    }

    public long getFeatureId() {
        return mFeatureItem.getFeature().getId();
    }

    public void setFeature(Feature feature) {
        mFeatureItem.setFeature(feature);
    }

    public abstract long getObjectIdAttribute(String objectIdField);

    public abstract void setFeatureVisibility(boolean visible);

    /**
     * An empty or null list goes straight to handleFeatureCommitResult(true). Otherwise the
     * spinner is hidden and a yes/no dialog reports the failures: yes reruns updateAttachments for
     * objectId on the executor, and no reports SUCCESS. On this path neither analytics nor
     * clearFeatureState runs here.
     */
    void postCommit(final long objectId, final ArrayList<EditResult> failedAttachmentResults) {

        if (failedAttachmentResults != null && !failedAttachmentResults.isEmpty()) {

            hideProgressDialog();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The count both picks the plural form and fills its placeholder, so 2 failed
                    // results select the plural wording with the number 2 in it.
                    Integer faultCount = failedAttachmentResults.size();
                    String message = mActivity.getResources().getQuantityString(R.plurals.mt_failed_to_upload_attachments, faultCount, faultCount);
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The click arrives on the UI thread, so the retry is moved to the
                            // generic executor, matching the thread save uses for commits.
                            ExecutorManager.getGenericExecutor().execute(new Runnable() {
                                public void run() {
                                    updateAttachments(objectId);
                                }
                            });
                        }
                    };

                    DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ExecutorManager.getGenericExecutor().execute(new Runnable() {
                                public void run() {
                                    // Declining the retry still counts as SUCCESS because the
                                    // feature itself was committed and only attachments failed.
                                    invokeFeatureActionListener(CollectionTool.FeatureActionListenerEventType.SUCCESS);
                                }
                            });
                        }
                    };

                    BaseCollectionDialogFragment dialog = BaseCollectionDialogFragment.newInstance(
                            mActivity.getString(R.string.result_dialog_title_fail),
                            message,
                            mActivity.getString(R.string.yes),
                            mActivity.getString(R.string.no),
                            positiveListener,
                            negativeListener);

                    dialog.show(mActivity.getFragmentManager(), BaseCollectionDialogFragment.class.getSimpleName());
                }
            });
        } else {
            handleFeatureCommitResult(true);
        }
    }

    /**
     * Any existing dialog is dismissed first, so at most one spinner is shown. Since this runnable
     * already runs on the UI thread, hideProgressDialog's runOnUiThread executes immediately, and
     * the old dialog is gone before the new one is created.
     */
    protected void showProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Not cancelable, so the user cannot dismiss the spinner while a commit is in
                // progress.
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        });
    }

    /**
     * When no dialog exists, showProgressDialog runs its body at once because it is already on the
     * UI thread, so mProgressDialog is set before setMessage is called.
     */
    protected void updateProgressDialog(final String progressText) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    showProgressDialog();
                }
                mProgressDialog.setMessage(progressText);
            }
        });
    }

    /**
     * Calling this when no dialog is showing does nothing; it clears the field so
     * updateProgressDialog knows to create a new one.
     */
    protected void hideProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
    }

    /**
     * Lets background commit code post a short toast from any thread.
     */
    protected void showMessage(final int resId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns at once; all work runs on the generic executor and ends in either a listener CANCEL
     * or one of the abstract commit calls, whose subclasses report the result later.
     */
    public void save() {
        ExecutorManager.getGenericExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // When nothing was modified, the listener gets CANCEL, yet collection analytics
                // are still logged for the current mode.
                if (!mCollectionTool.isFeatureModified()) {
                    invokeFeatureActionListener(CollectionTool.FeatureActionListenerEventType.CANCEL);
                    logFeatureCollectionAnalytics(mCollectionTool.getCollectionMode());
                } else {
                    Geometry featureGeometry = null;
                    if (isGeometryEditable()) {
                        // A null sketch geometry means nothing valid was drawn, so the feature's
                        // stored geometry is kept.
                        featureGeometry = mCollectionTool.getSketchLayer().getValidGeometry();
                        if (featureGeometry == null) {
                            featureGeometry = getFeature().getGeometry();
                        } else {
                            if (featureGeometry.getType() == Geometry.Type.POLYGON) {
                                // Only polygons are simplified, using the agent's spatial
                                // reference; points and polylines pass through unchanged.
                                featureGeometry = GeometryEngine.simplify(featureGeometry, getSpatialReference());
                            }
                            if (mCollectionTool.getSketchLayer().isModified()) {
                                // If there is change in sketch Layer then we need to update the geometry.
                                mAttachmentModifiedOnly = false;
                            }
                        }
                    }

                    CollectionTool.CollectionMode mode = mCollectionTool.getCollectionMode();

                    if (mode != CollectionTool.CollectionMode.EDIT) {
                        // A new feature always takes the normal path, not the attachment-only one.
                        mAttachmentModifiedOnly = false;
                    }

                    // Apply attribute and attachment changes from the popup
                    Feature feature = null;
                    // Popup edits are merged with putAll into the map returned by getAttributes,
                    // so changed keys replace old values and untouched keys keep theirs.
                    Map attributes = getFeature().getAttributes();
                    Popup popup = mCollectionTool.getPopup();
                    if (popup != null) {
                        Map updatedAttributes = popup.getUpdatedAttributes();
                        if (updatedAttributes != null && !updatedAttributes.isEmpty()) {
                            attributes.putAll(updatedAttributes);
                            mAttachmentModifiedOnly = false;
                        }
                        feature = getFeature();
                        // In the attachment-only case the existing feature object is kept as is;
                        // otherwise a new feature is built with the narrowed int id, the merged
                        // attributes and the sketch geometry, or the old geometry when no sketch
                        // geometry was taken.
                        if (!mAttachmentModifiedOnly) {
                            feature = createNewFeature((int) feature.getId(), attributes, featureGeometry == null ? feature.getGeometry() : featureGeometry);
                        }
                        // Captured in both cases, since the attachment-only path and the subclass
                        // commits both rely on the pending attachment changes.
                        mAddedAttachments = popup.getAddedAttachments();
                        mDeletedAttachmentIds = popup.getDeletedAttachmentIDs();
                        mUpdatedAttachments = popup.getUpdatedAttachments();
                    } else {
                        feature = getFeature();
                    }


                    // Attachment-only edits skip the feature update and commit attachments against
                    // the object id. When no object id column is found, or getObjectIdAttribute
                    // returns -1, nothing is committed and no listener event is raised from here.
                    if (mAttachmentModifiedOnly && mode == CollectionTool.CollectionMode.EDIT) {
                        ArcGISPopupInfo popupInfo = getFeatureItem().getPopupInfo();
                        String objectIdColumn = popupInfo == null ? null : popupInfo.getObjectIdField();

                        // Falls back to the first attribute whose name matches objectid in any
                        // case, so a field named OBJECTID or ObjectId is accepted.
                        if (objectIdColumn == null) {
                            Map feaAttributes =  feature.getAttributes();
                            if (feaAttributes != null) {
                                Iterator iter = feaAttributes.keySet().iterator();
                                while (iter.hasNext()) {
                                    String field = (String)iter.next();
                                    if ("objectid".equalsIgnoreCase(field)) {
                                        objectIdColumn = field;
                                        break;
                                    }
                                }
                            }
                        }

                        if (objectIdColumn != null) {
                            long objectId = getObjectIdAttribute(objectIdColumn);
                            if (objectId != -1) {
                                updateAttachments(objectId);
                            }
                        }
                    } else if (mode == CollectionTool.CollectionMode.EDIT) {
                        // Geometry-edit analytics fire only when both geometries are present and
                        // differ under the layer's spatial reference; a null on either side skips
                        // the comparison.
                        if (mFeatureItem.getFeature().getGeometry() != null && feature.getGeometry() != null && !GeometryEngine.equals(mFeatureItem.getFeature().getGeometry(), feature.getGeometry(), mFeatureItem.getLayer().getSpatialReference())) {
                            logGeometryEditedAnalytics();
                        }
                        // The update uses the id of the feature still held by the item, not of the
                        // rebuilt feature passed with it.
                        updateFeature(getFeatureId(), feature);
                    } else {
                        addFeature(feature);
                    }
                }
            }
        });
    }

    /**
     * Returns the agent to its starting state for the next feature, raising the attachment-only
     * flag again and dropping pending attachment changes, then clears the tool's own state.
     */
    public void clearFeatureState() {
        mAttachmentModifiedOnly = true;
        mAddedAttachments = null;
        mDeletedAttachmentIds = null;
        mUpdatedAttachments = null;
        mCollectionTool.clearFeatureState();
    }

    public abstract Feature createNewFeature(int id, Map m, Geometry g);

    /**
     * On success: hide the spinner, log analytics, send SUCCESS, maybe offer continuous
     * collection, then clear state. On failure, a delete is reported and cleared with ERROR, while
     * an add or update offers a retry that calls save again.
     */
    protected void handleFeatureCommitResult(boolean successfully) {
        hideProgressDialog();
        CollectionTool.CollectionMode mode = mCollectionTool.getCollectionMode();

        if (successfully) {
            logFeatureCollectionAnalytics(mode);
            invokeFeatureActionListener(CollectionTool.FeatureActionListenerEventType.SUCCESS);

            // Prompt to continuously collect features if necessary
            CollectorUserSettings settings = CollectorApp.getInstance().getUserSettings();
            boolean cancelled = mCollectionTool.isCancelled();

            // The prompt appears only for new features, never for EDIT or DELETE, and only when
            // the tool was not cancelled, the user's collection style is CONTINUOUS and the layer
            // is a queryable feature layer.
            if (!cancelled && mode != CollectionTool.CollectionMode.EDIT && mode != CollectionTool.CollectionMode.DELETE && settings.getCollectionStyle() == CollectionStyle.CONTINUOUS && LayerUtils.isQueryableFeatureLayer(getFeatureItem().getLayer())) {
                ContinuousCollectDialogFragment dialog = ContinuousCollectDialogFragment.newInstance(getGeometryType(), true, true);
                dialog.setEditableFeature(getFeatureItem(), mCollectionTool);
                dialog.show(mActivity.getFragmentManager(), ContinuousCollectDialogFragment.class.getSimpleName());
            }

            // Always clear the feature state for cleaning up
            clearFeatureState();
        } else {
            if (mode == CollectionTool.CollectionMode.DELETE) {
                // A failed delete is reported and not retried
                showMessage(R.string.mt_error_delete_feature);
                clearFeatureState();
                invokeFeatureActionListener(CollectionTool.FeatureActionListenerEventType.ERROR);
            } else {
                // Retrying leaves the per-feature state in place, so mAttachmentModifiedOnly stays
                // lowered if the failed attempt had lowered it, and the retry takes the full
                // update or add path again.
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save();
                    }
                };

                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // State is cleared before CANCEL so listeners react to an agent that no
                        // longer holds the abandoned edit.
                        clearFeatureState();
                        invokeFeatureActionListener(CollectionTool.FeatureActionListenerEventType.CANCEL);
                    }
                };


                BaseCollectionDialogFragment dialog = BaseCollectionDialogFragment.newInstance(
                        UPDATE_FAILED_PREFIX,
                        positiveListener,
                        negativeListener);

                dialog.show(mActivity.getFragmentManager(), BaseCollectionDialogFragment.class.getSimpleName());
            }
        }
    }

    public abstract void updateFeature(long featureId, Feature feature);

    public abstract void addFeature(Feature feature);

    public abstract void deleteFeature(long featureId);

    /**
     * EDIT logs a per-geometry edit action and DELETE logs a delete action; every other mode is
     * counted as a newly added feature.
     */
    final void logFeatureCollectionAnalytics(CollectionTool.CollectionMode mode) {
        if (mode == CollectionTool.CollectionMode.EDIT || mode == CollectionTool.CollectionMode.DELETE) {
            if (mode == CollectionTool.CollectionMode.EDIT) {
                logFeatureEditedAnalytics();
            } else {
                Analytics.getInstance().track(AnalyticsCategory.FEATURE_ACTIONS, AnalyticsAction.DELETE);
            }

        } else {
            logNewFeatureAddedAnalytics();
        }
    }

    /**
     * Only point, polyline and polygon types map to an action; a null type or any other geometry
     * type tracks nothing.
     */
    private void logNewFeatureAddedAnalytics() {

        AnalyticsAction action = null;
        Geometry.Type type = getGeometryType();

        if (type != null) {
            switch (type) {

                case POINT:
                    action = AnalyticsAction.NEW_POINT_FEATURE_CREATED;
                    break;

                case POLYLINE:
                    action = AnalyticsAction.NEW_POLYLINE_FEATURE_CREATED;
                    break;

                case POLYGON:
                    action = AnalyticsAction.NEW_POLYGON_FEATURE_CREATED;
                    break;
            }

            if (action != null) {
                Analytics.getInstance().track(AnalyticsCategory.COLLECT, action);
            }
        }

    }

    /**
     * Same mapping as for new features, but with edit actions, and it is tracked under
     * FEATURE_ACTIONS instead of COLLECT.
     */
    private void logFeatureEditedAnalytics() {
        AnalyticsAction action = null;
        Geometry.Type type = getGeometryType();

        if (type != null) {
            switch (type) {

                case POINT:
                    action = AnalyticsAction.EDIT_POINT_FEATURE;
                    break;

                case POLYLINE:
                    action = AnalyticsAction.EDIT_POLYLINE_FEATURE;
                    break;

                case POLYGON:
                    action = AnalyticsAction.EDIT_POLYGON_FEATURE;
                    break;
            }

            if (action != null) {
                Analytics.getInstance().track(AnalyticsCategory.FEATURE_ACTIONS, action);
            }
        }

    }

    /**
     * Geometry-only edit counterpart, called from save when the committed geometry differs from
     * the stored one; unmapped types track nothing.
     */
    protected void logGeometryEditedAnalytics() {
        AnalyticsAction action = null;
        Geometry.Type type = getGeometryType();

        if (type != null) {
            switch (type) {

                case POINT:
                    action = AnalyticsAction.EDIT_POINT_GEOMETRY;
                    break;

                case POLYLINE:
                    action = AnalyticsAction.EDIT_POLYLINE_GEOMETRY;
                    break;

                case POLYGON:
                    action = AnalyticsAction.EDIT_POLYGON_GEOMETRY;
                    break;
            }

            if (action != null) {
                Analytics.getInstance().track(AnalyticsCategory.FEATURE_ACTIONS, action);
            }
        }

    }

    /**
     * All listener events go through the collection tool, which owns the listener.
     */
    protected void invokeFeatureActionListener(CollectionTool.FeatureActionListenerEventType eventType) {
        mCollectionTool.invokeFeatureActionListener(eventType);
    }

    /**
     * Holds the outcome of one edit, either a FeatureEditResult or a Throwable, never both at
     * once, together with the caller's isFeature flag.
     */
    static final class EditResult {
        final boolean mIsFeature;
        final FeatureEditResult mResult;

        final Throwable mError;

        public EditResult(FeatureEditResult result, boolean isFeature) {
            mResult = result;
            mError = null;
            mIsFeature = isFeature;
        }

        public EditResult(Throwable error, boolean isFeature) {
            mResult = null;
            mError = error;
            mIsFeature = isFeature;
        }

        /**
         * True only when this was built with the Throwable constructor and a non-null error;
         * results from the FeatureEditResult constructor always return false.
         */
        public boolean isNonServerError() {
            return mError != null;
        }
    }

}
