package com.esri.arcgis.app.maptools.collection;

import android.app.Activity;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.esri.android.map.AttachmentManager;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.util.NetworkStateReceiver;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.FeatureUtil;
import com.esri.core.map.Graphic;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ClassUtils;
import unnamed.FeatureItem;
import unnamed.FileUtils;
import unnamed.NetworkStateListener;
import unnamed.Preconditions;
import unnamed.StringUtils;

/**
 * Online data collection agent which directly modifies the ArcGIS server when feature is
 * added/edited/deleted.
 */
final class OnlineDataCollectionAgent extends DataCollectionAgent implements
    NetworkStateListener {

  /**
   * The feature layer associated with the data collection
   */
  ArcGISFeatureLayer mArcGISFeatureLayer;
  public static final String TAG = ClassUtils.getSimpleName(OnlineDataCollectionAgent.class);

  /**
   * Creates an online data collection agent to manage feature collection
   * on an ArcGIS server.
   *
   * @param collectionTool The {@link CollectionTool}
   * @param itemToBeCollected The {@link FeatureItem} to be collected.
   * @param activity The current Android activity.
   */
  protected OnlineDataCollectionAgent(CollectionTool collectionTool, FeatureItem itemToBeCollected, Activity activity) {
    super(collectionTool, itemToBeCollected, activity);
    Layer layer = mFeatureItem.getLayer();
    // The agent relies on a server-backed feature layer for applyEdits and attachments, so any
    // other layer type is rejected at construction.
    Preconditions.checkArgument(layer instanceof ArcGISFeatureLayer,
        "Cannot create an OnlineCollectionAgent without an ArcGISFeatureLayer.");
    mArcGISFeatureLayer = (ArcGISFeatureLayer)layer;
  }

  @Override
  public Feature createNewFeature(int id, Map attributes, Geometry geo) {
    // The new graphic uses the agent's symbol, not one supplied with the attributes.
    return FeatureUtil.newGraphic(id, geo, mSymbol, attributes);
  }

  @Override
  public void clearFeatureSelection() {
    mArcGISFeatureLayer.clearSelection();
  }

  @Override
  public Geometry.Type getGeometryType() {
    return mArcGISFeatureLayer.getGeometryType();
  }

  @Override
  public boolean isGeometryEditable() {
    // When editing, or when the layer is a table, the popup decides whether geometry may change.
    // When adding to a spatial layer, geometry is always editable.
    return (mCollectionTool.getCollectionMode() == CollectionTool.CollectionMode.EDIT || mArcGISFeatureLayer.isTable()) ?
        mArcGISFeatureLayer.isPopupAllowGeometryUpdate(mFeatureItem.getGraphic()) : true;
  }

  @Override
  public boolean isHasAttachments() {
    return mArcGISFeatureLayer.hasAttachments();
  }

  @Override
  public long getObjectIdAttribute(String field) {
    Feature feature = getFeature();
    if(feature != null) {
      // The object ID is expected to be stored as an Integer. A value of any other type throws
      // ClassCastException.
      Integer value = (Integer) feature.getAttributeValue(field);
      if(value != null) {
        return value.longValue();
      }
    }
    // -1 means there is no current feature or the field has no value.
    return -1;
  }

  @Override
  public SpatialReference getSpatialReference() {
    return mArcGISFeatureLayer.getSpatialReference();
  }

  @Override
  public void updateFeature(long objectId, Feature feature) {
    updateProgressDialog(mActivity.getString(R.string.dc_dialog_edit_meta));
    Graphic newFeature = getNewGraphicFromFeature(objectId, feature);
    mFeatureItem.setGraphic(newFeature);
    // applyEdits takes adds, deletes and updates in that order, so an update goes in the third
    // slot. The feature item is pointed at the new graphic before the call.
    mArcGISFeatureLayer.applyEdits(null, null, new Graphic[] { newFeature }, new EditCallbackListener());
  }

  @Override
  public void addFeature(Feature feature) {
    updateProgressDialog(mActivity.getString(R.string.dc_dialog_edit_meta));
    Graphic newFeature = getNewGraphicFromFeature(feature);
    mFeatureItem.setGraphic(newFeature);
    // Adds go in the first slot. EditCallbackListener later writes the server-assigned object ID
    // into the item.
    mArcGISFeatureLayer.applyEdits(new Graphic[] { newFeature }, null, null, new EditCallbackListener());
  }

  @Override
  public void deleteFeature(long objectId) {
    Graphic newFeature = mFeatureItem.getGraphic();
    // Deletes whatever graphic the feature item currently holds.
    mArcGISFeatureLayer.applyEdits(null, new Graphic[]{newFeature}, null, new EditCallbackListener());
  }

  @Override
  public boolean isGeometrySubmittable(Geometry geo) {
    return super.isGeometrySubmittable(geo);
  }

  @Override
  public void setFeatureVisibility(boolean visible) {
    Graphic graphic = mFeatureItem.getGraphic();
    // A uid of -1 or less means the graphic has not been placed on the layer, so there is nothing
    // to show or hide.
    if(graphic != null && graphic.getUid() > -1) {
    	mArcGISFeatureLayer.setGraphicVisible(graphic.getUid(), visible);
    }
  }

  @Override
  void postCommit(long objectId, final ArrayList<EditResult> failedResults) {
    // Unregistered before the base commit so that a later network change does not hide dialogs
    // belonging to the next operation.
    NetworkStateReceiver.getInstance().removeListener(this);
    super.postCommit(objectId, failedResults);
  }
  
  private Graphic getNewGraphicFromFeature(long objectId, Feature feature) {
    // Object IDs are narrowed to int for the graphic ID.
    Graphic newFeature = FeatureUtil.newGraphic((int)objectId, feature.getGeometry(), feature.getSymbol(), feature.getAttributes());
    return newFeature;
  }

  private Graphic getNewGraphicFromFeature(Feature feature) {
    return getNewGraphicFromFeature(feature.getId(), feature);
  }

  @Override
  public void updateAttachments(final long objectId) {
    //Early return if the layer does not have attachments.
    
    if (!mArcGISFeatureLayer.hasAttachments()) {
      return;
    }
    // This int form of the ID is what deleteAttachments and postCommit take.
    final int id = (int)objectId;
    final ArrayList<EditResult> failedResults = new ArrayList<EditResult>();
    // Registered so that losing the network while uploads are pending hides the progress dialog.
    // It is removed again in postCommit or onNetworkStateChanged.
    NetworkStateReceiver.getInstance().addListener(this);
    // Add, update and delete attachments
    // If there are attachments to be added
    // One shared count of pending add, update and delete requests, so that postCommit runs once,
    // after the last of them has returned.
    final AtomicInteger numPending = new AtomicInteger(
        (mAddedAttachments == null ? 0 : mAddedAttachments.size())
        + (mUpdatedAttachments == null ? 0 : mUpdatedAttachments.size())
        + (mDeletedAttachmentIds == null || mDeletedAttachmentIds.isEmpty() ? 0 : 1));
    if (mAddedAttachments != null && !mAddedAttachments.isEmpty()) {
      updateProgressDialog(mActivity.getString(R.string.cdm_dialog_edit_attachments));
      // Iterates over a copy because successful callbacks remove entries from mAddedAttachments
      // during the loop.
      List<AttachmentInfo> addedAttachments = new ArrayList<AttachmentInfo>(mAddedAttachments);
      for (final AttachmentInfo a : addedAttachments) {
        Log.d(TAG, String.format("Attachment %s to be uploaded", a.getName()));
        File file = new File(a.getFilePath());
        if (isImage(file)) {
          file = FileUtils.compressImage(file);
        }
        // Anonymous callbacks need an effectively final reference, and this one may point to the
        // compressed file rather than the original.
        final File finalFileToUpload = file;
        mArcGISFeatureLayer.addAttachment(objectId, a, finalFileToUpload, new CallbackListener<FeatureEditResult>() {

          @Override
          public void onError(Throwable e) {
            Log.d(TAG, String.format("Attachment %s failed to be uploaded", finalFileToUpload.getName()));
            if (isImage(finalFileToUpload)) {
              //Try to delete the uploaded image file to release disk space.
              finalFileToUpload.delete();
            }
            failedResults.add(new EditResult(e, false));
            
            // Commit once the last attachment is done
            if (numPending.decrementAndGet() == 0) {
              postCommit(id, failedResults);
            }
          }

          @Override
          public void onCallback(FeatureEditResult addEdit) {
            // If the add failed, the attachment stays in the collection.
            if (!addEdit.isSuccess()) {
              failedResults.add(new EditResult(addEdit, false));
              Log.d(TAG, String.format("Attachment %s failed to be uploaded", finalFileToUpload.getName()));
            } else {
              mAddedAttachments.remove(a);
              Log.d(TAG, String.format("Attachment %s was successfully uploaded", finalFileToUpload.getName()));
            }
            if (isImage(finalFileToUpload)) {
              //Try to delete the uploaded image file to release disk space.
              finalFileToUpload.delete();
            }
            // Set the attachment ID from the result of the add, only when the add succeeded.
            if (addEdit.isSuccess()) {
              a.setId(addEdit.getObjectId());
            
              // Rename the attachment file to its downloaded attachment name.
              File fileToRename = new File(a.getFilePath());
              File newFile = new File(fileToRename.getParentFile(), AttachmentManager.generateDownloadedAttachmentName(
                  mArcGISFeatureLayer.getUrl(), objectId, a));
              fileToRename.renameTo(newFile);
              fileToRename.deleteOnExit();
            }
            
            // Commit once the last attachment is done
            if (numPending.decrementAndGet() == 0) {
              postCommit(id, failedResults);
            }

          }
        });
      }
    }
    // If there are attachments to be updated
    if (mUpdatedAttachments != null && !mUpdatedAttachments.isEmpty()) {
      updateProgressDialog(mActivity.getString(R.string.cdm_dialog_edit_attachments));
      // Copied for the same reason as the added list: successful callbacks remove keys from
      // mUpdatedAttachments.
      HashMap<Long, AttachmentInfo> updatedAttachments = new HashMap<Long, AttachmentInfo>(mUpdatedAttachments);
      if (!updatedAttachments.isEmpty()) {
        for (final Map.Entry<Long, AttachmentInfo> entry : updatedAttachments.entrySet()) {
          AttachmentInfo a = entry.getValue();
          File file = new File(a.getFilePath());
          Log.d(TAG, String.format("Attachment %s to be uploaded", file.getName()));
          if (isImage(file)) {
            file = FileUtils.compressImage(file);
          }
          Log.d(TAG, String.format("Attachment %s compressed", file.getName()));
          final File finalFileToUpload = file;
          mArcGISFeatureLayer.updateAttachment(objectId, a, finalFileToUpload, new CallbackListener<FeatureEditResult>() {

            @Override
            public void onError(Throwable e) {
              hideProgressDialog();
              showMessage(R.string.cdm_toss_edit_local_error);
              Log.d(TAG, String.format("Attachment %s failed to be updated", finalFileToUpload.getName()), e);
              if (isImage(finalFileToUpload)) {
                //Try to delete the uploaded image file to release disk space.
                finalFileToUpload.delete();
              }
              failedResults.add(new EditResult(e, false));
              
              // Commit once the last attachment is done
              if (numPending.decrementAndGet() == 0) {
                postCommit(id, failedResults);
              }
              
            }

            @Override
            public void onCallback(FeatureEditResult updateEdit) {
              // If updated attachment failed, leave attachments in collection
              hideProgressDialog();
              if (!updateEdit.isSuccess()) {
                failedResults.add(new EditResult(updateEdit, false));
                Log.d(TAG, String.format("Attachment %s failed to be updated", finalFileToUpload.getName()));
                showMessage(R.string.cdm_toss_edit_local_error);
              } else {
                mUpdatedAttachments.remove(entry.getKey());
                Log.d(TAG, String.format("Attachment %s was successfully updated", finalFileToUpload.getName()));
              }
              if (isImage(finalFileToUpload)) {
                //Try to delete the uploaded image file to release disk space.
                finalFileToUpload.delete();
              }
              
              // Commit once the last attachment is done
              if (numPending.decrementAndGet() == 0) {
                postCommit(id, failedResults);
              }
              
            }
          });
        }
      }
    }
    // If there are attachments to be deleted
    if (mDeletedAttachmentIds != null && !mDeletedAttachmentIds.isEmpty()) {
      // A null entry leaves its slot at the array default of 0.
      int[] attachmentIds = new int[mDeletedAttachmentIds.size()];
      for (int i = 0; i < mDeletedAttachmentIds.size(); i++) {
        Integer deletedItem = mDeletedAttachmentIds.get(i);
        updateProgressDialog(mActivity.getString(R.string.cdm_dialog_delete_attachments));
        if (deletedItem != null) {
          attachmentIds[i] = deletedItem;
        }
      }
      mArcGISFeatureLayer.deleteAttachments(id, attachmentIds, new CallbackListener<FeatureEditResult[]>() {
        @Override
        public void onError(Throwable e) {
          hideProgressDialog();
          showMessage(R.string.cdm_toss_delete_local_error);
          if (numPending.decrementAndGet() == 0) {
            postCommit(id, failedResults);
          }
        }

        @Override
        public void onCallback(FeatureEditResult[] deleteEdits) {
          // If there are delete edits and the first one isn't successful,
          // show an error
          if (deleteEdits == null || deleteEdits.length <= 0) {
            hideProgressDialog();
          } else {
            if (!deleteEdits[0].isSuccess()) {
              hideProgressDialog();
              showMessage(R.string.cdm_toss_delete_local_error);
            }
          }
          if (numPending.decrementAndGet() == 0) {
            postCommit(id, failedResults);
          }
        }
      });
    }
  }

  /**
   * Check if a file type is image based on its absolute path.
   * @param file the file to check
   * @return false if the file has an extension whose type is neither JPEG nor PNG. Otherwise returns true.
   */
  boolean isImage(File file) {
    String absolutePath = file.getAbsolutePath();
    
    // The extension is the text after the last dot, e.g. "/sdcard/a/photo.png" gives "png", which
    // maps to image/png.
    if (absolutePath.contains(".")) {
      String extension = absolutePath.substring(
          absolutePath.lastIndexOf(".") + 1);
      if (StringUtils.isNotEmpty(extension)) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        if (!"image/jpeg".equalsIgnoreCase(mimeType) && !"image/png".equalsIgnoreCase(mimeType)) {
          return false;
        }
      }
    }
    
    // Files without a usable extension are treated as images.
    return true;
  }

  @Override
  protected void handleFeatureCommitResult(boolean isOnCommit) {
    // Show the success message unless the feature is being deleted.
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mCollectionTool.getCollectionMode() != CollectionTool.CollectionMode.DELETE) {
          updateProgressDialog(mActivity.getString(R.string.dc_dialog_edit_success));
        }
      }
    });
    
    // Set the feature item with the newly added/updated feature if possible.
    if (isOnCommit) {
      // Looks up the graphic the layer now holds, going from object ID to graphic ID to graphic.
      // If any step yields nothing, the item keeps its current graphic.
      Integer objectId = (Integer)mFeatureItem.getAttributeValue(mArcGISFeatureLayer.getObjectIdField());
      if (objectId != null) {
        int id = mArcGISFeatureLayer.getGraphicIDWithOID(objectId);
        Graphic graphic = mArcGISFeatureLayer.getGraphic(id);
        if (graphic != null) {
          mFeatureItem.setGraphic(graphic);
        }
      }
    }
    
    super.handleFeatureCommitResult(isOnCommit);
  }

  class EditCallbackListener implements CallbackListener<FeatureEditResult[][]> {

    @Override
    public void onCallback(FeatureEditResult[][] result) {
      if (result != null) {
        // Only one result is reported. The loop takes the first entry of the first non-empty group
        // in the adds, deletes, updates order that applyEdits returns.
        FeatureEditResult[] edit = new FeatureEditResult[1];

        // Take the first result of the first operation that has one
        for (int i = 0; i < result.length; i++) {
          if (result[i] != null && result[i].length > 0) {
            edit[0] = result[i][0];
            break;
          }
        }

        long objectId = edit[0].getObjectId();

        // Update the feature item with the new object ID
        // &
        // sync an updated graphic
        Feature feature2Update = mFeatureItem.getFeature();
        Map<String, Object> attrs = feature2Update.getAttributes();
        // Stores the object ID the server returned, as an Integer, so that getObjectIdAttribute
        // and handleFeatureCommitResult, which cast this attribute to Integer, can read it back.
        attrs.put(mArcGISFeatureLayer.getObjectIdField(), (int) objectId);
        Graphic newFeature = FeatureUtil.newGraphic(mFeatureItem.getGraphicId(),
            mFeatureItem.getGraphic().getGeometry(), mFeatureItem.getGraphic()
                .getSymbol(), attrs);
        mFeatureItem.setGraphic(newFeature);

        // Attachment edits wait until the feature edit has returned, because they need its object
        // ID. In that case postCommit is reached through updateAttachments rather than directly
        // here.
        if (mArcGISFeatureLayer.hasAttachments() && 
            ((mAddedAttachments != null && !mAddedAttachments.isEmpty()) ||
             (mUpdatedAttachments != null && !mUpdatedAttachments.isEmpty()) ||
             (mDeletedAttachmentIds != null && !mDeletedAttachmentIds.isEmpty()))) {
          updateAttachments(objectId);
        } else {
          // Report the result of the feature edit
          postCommit(new EditResult(edit[0], true));
        }
      }
    }

    @Override
    public void onError(Throwable e) {
      // Transport errors are still marked as feature results, so handleFeatureCommitResult runs
      // with isOnCommit false.
      postCommit(new EditResult(e, true));
    }

    void postCommit(final EditResult edit) {
      if (edit.mResult != null) {
        Log.w(TAG, "Edit : " + edit.mResult.toString());
      }
      // Both success and failure are forwarded on the UI thread. Results that are not marked as
      // feature results are dropped.
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (edit.mIsFeature) {
            // Because of the short-circuit, mResult.isSuccess() is only read when
            // isNonServerError() is false.
            final boolean isOnCommit = !edit.isNonServerError()
                && edit.mResult.isSuccess();
            handleFeatureCommitResult(isOnCommit);
          }
        }
      });
    }

  };

  @Override
  public void onNetworkStateChanged(boolean hasNetwork) {
    // This acts as a one-shot: the first network change unregisters the listener and hides the
    // dialog.
    NetworkStateReceiver.getInstance().removeListener(this);
    hideProgressDialog();
  }
}
