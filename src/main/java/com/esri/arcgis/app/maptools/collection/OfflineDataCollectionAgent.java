package com.esri.arcgis.app.maptools.collection;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.maptools.CollectionTool.CollectionMode;
import com.esri.arcgis.app.maptools.CollectionTool.FeatureActionListenerEventType;
import com.esri.core.geodatabase.GeodatabaseFeature;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.Feature;
import com.esri.core.table.FeatureTable;
import com.esri.core.table.TableException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CollectionWorkspace;
import unnamed.ClassUtils;
import unnamed.ExecutorManager;
import unnamed.FeatureItem;
import unnamed.FileUtils;
import unnamed.GeometryUtils;
import unnamed.HybridMapItem;
import unnamed.LayerUtils;
import unnamed.Preconditions;
import unnamed.StringUtils;
import unnamed.UiUtils;

/**
 * Instances of this class should be used to perform collection operations on
 * features from an offline/local feature service.
 * 
 */
final class OfflineDataCollectionAgent extends DataCollectionAgent {

    public static final String TAG = ClassUtils.getSimpleName(OfflineDataCollectionAgent.class);

    // Instance Fields.
    private FeatureLayer mFeatureLayer;
    GeodatabaseFeatureTable mGdbFeatureTable;
    
    protected OfflineDataCollectionAgent(CollectionTool collectionTool,
    		FeatureItem featureItem, Activity activity) {
        super(collectionTool, featureItem, activity);
     
        // Get the offline feature layer.
        Layer layer = mFeatureItem.getLayer();
        // Both checks reject construction, so every other method can assume a FeatureLayer backed
        // by a GeodatabaseFeatureTable.
        Preconditions
                .checkArgument(layer instanceof FeatureLayer, "Cannot create an OfflineCollectionAgent without a FeatureLayer.");
        mFeatureLayer = (FeatureLayer) layer;
        
        // Grab handle to the geodatabase if one is available, we'll need it later.
        mGdbFeatureTable = LayerUtils.getGeodatabaseTable(mFeatureLayer);
        Preconditions.checkArgument(mGdbFeatureTable != null,
                "No GeodatabaseFeatureTable was found in the FeatureLayer.");
    }

    @Override
    public Geometry.Type getGeometryType() {
        return mFeatureLayer.getGeometryType();
    }

    @Override
    public void clearFeatureSelection() {
        mFeatureLayer.clearSelection();
    }

    @Override
    public void setFeatureVisibility(boolean visible) {
        Feature feature = mFeatureItem.getFeature();
        // Features not yet stored have an id below zero and are skipped, as is everything while
        // the layer is still initializing.
        if (feature != null && feature.getId() > -1 && mFeatureLayer.isInitialized()) {
            mFeatureLayer.setFeatureVisible(feature.getId(), visible);
        }
    }

    @Override
    public boolean isGeometryEditable() {

        // Outside edit mode, the geometry is editable unless the geodatabase table
        // allows geometry updates, in which case the popup settings decide.
        if (mCollectionTool.getCollectionMode() != CollectionMode.EDIT) {
            if (mFeatureLayer == null) {
                return true;
            }
            FeatureTable featureTable = mFeatureLayer.getFeatureTable();
            if (!(featureTable instanceof GeodatabaseFeatureTable)
                    || !((GeodatabaseFeatureTable) featureTable).canUpdateGeometry()) {
                return true;
            }
        }

        // In edit mode the popup settings always decide; outside it they decide only when the
        // table is a geodatabase table that allows geometry updates.
        return mFeatureLayer.isPopupAllowGeometryUpdate(mFeatureItem.getFeature());
    }

    @Override
    public SpatialReference getSpatialReference() {
        return mFeatureLayer.getSpatialReference();
    }

    /**
     * Returns null when the table is missing or creation throws; callers must handle a null
     * feature.
     */
    @Override
    public Feature createNewFeature(int newItemType, Map attributes, Geometry geometry) {

        // Default to creating a new feature from the Geodatabase if available.
        GeodatabaseFeature geodatabaseFeature = null;
        if (mGdbFeatureTable != null) {
            try {
                
                // If in edit mode and the geometry is not editable, create the new
                // feature without setting its geometry.
                Geometry geometryToUse = geometry;
                // Editing a feature whose geometry is locked creates the feature without a shape,
                // so the supplied geometry is dropped.
                if (mCollectionTool.getCollectionMode() == CollectionMode.EDIT &&
                	!isGeometryEditable()) {
                    geometryToUse = null;
                }
                
                geodatabaseFeature = mGdbFeatureTable.createNewFeature(attributes, geometryToUse);
            } catch (TableException e) {
                Log.e(TAG, "Exception while creating a new GeodatabaseFeature.", e);
            }
        }
        
        return geodatabaseFeature;
    }

    @Override
    public boolean isHasAttachments() {
        return mGdbFeatureTable.hasAttachments();
    }

    @Override
    public void updateFeature(long featureId, Feature featureToUpdate) {
        // The finally block refreshes the pending-edits cache on success and failure alike, so the
        // offline status reflects whatever reached the table.
        try {
            mGdbFeatureTable.updateFeature(featureId, featureToUpdate);

            // We may need to refresh our view if the request succeeded.
            Feature refreshedFeature = mGdbFeatureTable.getFeature(featureId);
            mFeatureItem.setFeature(refreshedFeature);
            
            // Handle any pending attachments.
            updateAttachments(featureId);
        } catch (Exception e) {
            Log.w(TAG, "Error while updating a feature.", e);
            UiUtils.showToastResource(mActivity, R.string.failed_to_commit, Toast.LENGTH_LONG);
            invokeFeatureActionListener(FeatureActionListenerEventType.ERROR);
        } finally {
        	
        	// Update the pending on-device changes cache.
        	updateOnDeviceChangesCache();
        }
    }

    @Override
    public void addFeature(Feature featureToAdd) {
        try {
            long featureId = mGdbFeatureTable.addFeature(featureToAdd);
            // A negative id from addFeature means the add failed without throwing, so it gets the
            // same ERROR notification as an exception.
            if (featureId >= 0) {

                // We may need to refresh our view if the request succeeded.
                Feature refreshedFeature = mGdbFeatureTable.getFeature(featureId);
                mFeatureItem.setFeature(refreshedFeature);
                
                // Handle any pending attachments.
                updateAttachments(featureId);
            }
            
            // Else adding the feature failed.
            else {
                UiUtils.showToastResource(mActivity, R.string.commit_failed, Toast.LENGTH_LONG);
                invokeFeatureActionListener(FeatureActionListenerEventType.ERROR);
            }
        } catch (Exception e) {
            Log.w(TAG, "Error while updating a feature.", e);

            // Display a dialog to the user.
            notifyUserCollectionError(e);
            invokeFeatureActionListener(FeatureActionListenerEventType.ERROR);
        } finally {
        	
        	// Update the pending on-device changes cache.
        	updateOnDeviceChangesCache();
        }
    }
    
    /**
     * Posts to the UI thread so it can be called from executor threads, as deleteFeature does.
     */
    void notifyUserCollectionError(final Exception e) {
    	mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(e.getLocalizedMessage()).setTitle(R.string.collection_error_dialog_title)
						.setPositiveButton(R.string.gen_button_ok, null);
				builder.show();			
			}
		});

    }

    @Override
    public void deleteFeature(final long featureId) {
    	showProgressDialog();
    	updateProgressDialog(mActivity.getString(R.string.delete_progress_message));
        // The delete runs on a background executor; the progress dialog is shown first on the
        // calling thread and hidden in the finally block whether or not the delete throws.
        ExecutorManager.getGenericExecutor().submit(new Runnable() {
            @Override
            public void run() {				
				try {

					// Delete the feature from the geodatabase.
					mGdbFeatureTable.deleteFeature(featureId);
					
					// Set the result for commiting the update.
					handleFeatureCommitResult(true);
					
				} catch (Exception e) {
					// The commit result is reported only when the delete returns normally; on
					// failure the user gets the error dialog instead.
					Log.w(TAG, "Error while deleting a feature.", e);

					// Display a dialog to the user.
					notifyUserCollectionError(e);

				} finally {
					
					// Update the pending on-device changes cache.
					updateOnDeviceChangesCache();
					
					// Hide the progress dialog.
					hideProgressDialog();
				}
            }
        });
    }

    /**
     * Runs adds, then updates, then deletes, all against the same feature id. Only failures that
     * threw an IOException reach postCommit through the results list; attachments skipped for a
     * missing file or content type leave no record.
     */
    @Override
    public void updateAttachments(long featureId) {

        // Build up a list of results so we can notify the user of any file specific failures.
        List<AttachmentInfo> erredAttachmentInfos = new ArrayList<AttachmentInfo>();
        ArrayList<EditResult> results = new ArrayList<EditResult>();
        // Set only after at least one attachment operation goes through, so a run with nothing
        // queued, or with every operation failing, never rewrites the feature.
        boolean updateFeature = false;
        File tempFile = null;
        String tempContentType = null;
        
        // Show the progress dialog.
        showProgressDialog();

        // Add any new attachments that have been queued up.
        if (mAddedAttachments != null && !mAddedAttachments.isEmpty()) {
            
        	// Update the progress dialog and iterate through the attachments.
        	updateProgressDialog(mActivity.getString(R.string.adding_attachments));
            // The content type comes from the attachment's display name here, but from the file
            // name in the update loop below.
            for (AttachmentInfo attachmentToAdd : mAddedAttachments) {

                // Set the temporary file handle used for image compression.
                tempFile = new File(attachmentToAdd.getFilePath());
                
                // Compress the file before adding it; this may return the original file.
                File fileToUpload = FileUtils.compressImage(tempFile);
                
                // Attempt to get the attachment content type.
                tempContentType = FileUtils.getMimeType(attachmentToAdd.getName());

                // If a compressed file and a content type we're in business.
                if (fileToUpload != null && StringUtils.isNotEmpty(tempContentType)) {
                	try {

                        // Actually perform the update.
                        mGdbFeatureTable.addAttachment(featureId, fileToUpload,
                                tempContentType, attachmentToAdd.getName());
                        
                        // If we made it here, we should update the feature after we're done.
                        updateFeature = true;
                        
                    } catch (IOException e) {
                        Log.e(TAG, "Error while adding an attachment.", e);
                        erredAttachmentInfos.add(attachmentToAdd);
                        results.add(new EditResult(e, false));
                    } finally {

                        // Ensure the compressed file is deleted if not the same as the original.
                        if (tempFile != fileToUpload) {
                            // The reference comparison means only a separate File returned by
                            // compressImage is deleted; when compression hands back the original
                            // object, the user's file is kept.
                            fileToUpload.delete();
                        }
                    }
                }
            }
        }

        // Update the modified attachments.
        if (mUpdatedAttachments != null && !mUpdatedAttachments.isEmpty()) {
            
        	// Update the progress dialog.
        	updateProgressDialog(mActivity.getString(R.string.adding_attachments));
            
            // Iterate over all the updated attachments items.
            for (Map.Entry<Long, AttachmentInfo> attachmentToUpdateEntry : mUpdatedAttachments
                    .entrySet()) {
                Long attachmentId = attachmentToUpdateEntry.getKey();
                AttachmentInfo attachmentInfo = attachmentToUpdateEntry.getValue();

                // Set the temporary file handle.
                tempFile = new File(attachmentInfo.getFilePath());
                
                // Attempt to get the attachment content type.
                tempContentType = FileUtils.getMimeType(tempFile.getName());

                // If a valid content type proceed...
                if (StringUtils.isNotEmpty(tempContentType)) {
                	try {
                        mGdbFeatureTable.updateAttachment(featureId, attachmentId, tempFile,
                                tempContentType, attachmentInfo.getName());
                        
                        // If we made it here, we should update the feature after we're done.
                        updateFeature = true;
                        
                    } catch (IOException e) {
                        Log.e(TAG, "Error while adding an attachment.", e);
                        erredAttachmentInfos.add(attachmentInfo);
                        results.add(new EditResult(e, false));
                    }
                }
            }
        }

        // Delete any attachments that are flagged to be deleted.
        if (mDeletedAttachmentIds != null && !mDeletedAttachmentIds.isEmpty()) {
        	for (Integer deletedAttachmentId : mDeletedAttachmentIds) {
    			// Null ids in the deletion list are skipped rather than passed to the table.
    			if (deletedAttachmentId != null) {
    				
    				// Update the progress dialog.
    				updateProgressDialog(mActivity.getString(R.string.act_devcol_deleting_attachment));
    				mGdbFeatureTable.deleteAttachment(featureId, deletedAttachmentId);
    				
    				// If we made it here, we should update the feature after we're done.
                    updateFeature = true;
    			}
			}
        }
        
        // Finally, if changes have been made in the geodatabase, then we
        // need to update the feature itself.
        if (updateFeature && mGdbFeatureTable.canUpdate(featureId)) {
        	// The popup decides whether the whole feature, shape included, is written back or only
        	// its attributes.
        	try {
        			
        		// Get the handle to the geodatabase feature.
        		Feature geodatabaseFeature = mGdbFeatureTable.getFeature(featureId);
        		
        		// Update the geometry too only if the popup allows it.
        		if (mFeatureLayer.isPopupAllowGeometryUpdate(geodatabaseFeature)) {
        			
        			// Update the whole feature, including its shape.
        			mGdbFeatureTable.updateFeature(featureId, geodatabaseFeature);
        		} else {         
                    // Update only the feature attributes, NOT the shape.
                    mGdbFeatureTable.updateFeature(featureId, geodatabaseFeature.getAttributes());   
                }
        		
        		// Refresh our caches.        		
        		updateOnDeviceChangesCache();
        		
        	} catch (TableException e) {
        		Log.d(TAG, "Failed to update the feature in the geodatabase", e);                  
                    
                // Display a dialog to the user.
                notifyUserCollectionError(e);
            }
        }
        
        // Finally handle the feature commit result.
        postCommit(featureId, results);
    }
    
    /**
     * The toast is posted to the UI thread because deleteFeature calls this from a background
     * thread, and it is shown whatever the value of succeeded.
     */
    @Override
    protected void handleFeatureCommitResult(boolean succeeded) {
    	
    	// Notify the user of the commit.
    	mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(mActivity, R.string.pending_for_sync, Toast.LENGTH_SHORT).show();
			}
		});
    	
    	super.handleFeatureCommitResult(succeeded);
    }
    
    /**
     * Returns -1 when there is no feature or the attribute is absent.
     */
    @Override
    public long getObjectIdAttribute(String oidKey) {
        Feature feature = getFeature();
        if (feature != null) {
            // The attribute value must be a Long for this cast to succeed.
            Long oid = (Long) feature.getAttributeValue(oidKey);
            if (oid != null) {
                return oid;
            }
        }
        return -1;
    }

    /**
     * A null geometry is never submittable and is not passed to the superclass check.
     */
    @Override
    public boolean isGeometrySubmittable(Geometry geomToCollect) {
    	boolean submittable = false;
        // Call super, if it's ok then test that the geometry is within the extent of the
        // feature table.
        if (geomToCollect != null && super.isGeometrySubmittable(geomToCollect)) {
        	submittable = GeometryUtils.intersects(geomToCollect, mFeatureLayer.getFeatureTable().getExtent(), getSpatialReference());
            // The extent warning appears only when the superclass accepts the geometry, so the
            // user is never shown two reasons at once.
            if (!submittable) {
                UiUtils.showToastResource(mActivity, R.string.feature_outside_allowed_extent,
                        Toast.LENGTH_SHORT);
            }
        }
        return submittable;
    }
    
    /** Update the pending on-device edits cache. */
    final void updateOnDeviceChangesCache() {
    	
    	// Refresh our cache of "pending changes" on the offline map.
        HybridMapItem mapItem = 
        		((CollectionWorkspace)mCollectionTool.getWorkspace()).getMapItem();
        // With no map item there is no offline map to refresh, and the call does nothing.
        if (mapItem != null) {
        	mapItem.getOfflineMap().updateModificationsCount();
        	mapItem.getOfflineStatus();
        }
    }
}
