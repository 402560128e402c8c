/*
 * Sends local feature adds, updates and deletes to the feature service in one edit request. The
 * per-edit results are then sorted into success and reject lists, which are acknowledged to the
 * table under the upload id. Result rows are read by position: row 0 is matched to the adds in
 * input order, while rows 1 and 2 take their ids from the results. The acknowledgement in finally
 * runs on every path, including the early return on interruption.
 */
package com.esri.core.geodatabase;

import com.esri.core.internal.tasks.ags.Editing;
import com.esri.core.internal.tasks.ags.EditingParameter;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureEditResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class ApplyEditsTask implements Callable<List<GeodatabaseEditError>> {
  private final GeodatabaseFeatureServiceTable table;
  private final List<Feature> adds;
  private final List<Feature> updates;
  private final List<Feature> deletes;
  private final CallbackListener<List<GeodatabaseEditError>> callback;
  private final long uploadId;

  ApplyEditsTask(GeodatabaseFeatureServiceTable table, List<Feature> adds, List<Feature> updates,
      List<Feature> deletes, CallbackListener<List<GeodatabaseEditError>> callback, long uploadId) {
    this.table = table;
    this.adds = adds;
    this.updates = updates;
    this.deletes = deletes;
    this.callback = callback;
    this.uploadId = uploadId;
  }

  public List<GeodatabaseEditError> call() {
    List<GeodatabaseEditError> editErrors = new ArrayList<>();
    List<Long> rejectGlobalIds = new ArrayList<>();
    List<Long> successAdds = new ArrayList<>();
    List<Long> successObjectIds = new ArrayList<>();
    boolean failed = false;
    try {
      EditingParameter editingParameter = new EditingParameter();
      editingParameter.setSpatialReference(table.getSpatialReference());
      editingParameter.adds = adds.toArray(new Feature[0]);
      editingParameter.updates = updates.toArray(new Feature[0]);

      // Deletes are sent only as object ids. A feature whose object id attribute is missing fails
      // when the value is unboxed, and a value that is not a Long fails on the cast; either way
      // the exception goes to the catch block.
      long[] objectIdArray = new long[deletes.size()];
      int index = 0;
      for (Feature delete : deletes) {
        long objectId = (Long) delete.getAttributeValue(table.getObjectIdField());
        objectIdArray[index++] = objectId;
      }

      editingParameter.deletes = objectIdArray;

      Editing editTask = new Editing(editingParameter, table.getServiceUrl(),
          table.credentials, null);
      // The check comes after the request is built but before any network call. On interruption
      // every edit is rejected through the table and an empty error list is returned, and finally
      // still acknowledges it and passes that empty list to onCallback.
      if (Thread.currentThread().isInterrupted()) {
        rejectGlobalIds = table.generateRejectFeaturesList(null, adds, updates, deletes);
        return editErrors;
      }
      FeatureEditResult[][] editResult = editTask.execute();

      String tableName = table.getTableName();
      // i walks the adds in step with editResult[0], so the server's results must come back in the
      // order the adds were sent. A shorter row throws, and the catch block then rebuilds the
      // reject list.
      int i = 0;
      for (Feature feature : adds) {
        // The local object id value is what goes on the success or reject list. The id the server
        // returns goes into successObjectIds at the same position, so the two lists stay paired.
        Long globalId = (Long) feature.getAttributeValue(table.getObjectIdField());
        if (editResult[0][i].isSuccess()) {
          successAdds.add(globalId);
          successObjectIds.add(editResult[0][i].getObjectId());
        } else {
          rejectGlobalIds.add(globalId);
          editErrors.add(new GeodatabaseEditError(globalId, null, GeodatabaseEditError.EditOperation.ADD,
              editResult[0][i].getError(), table.layerId, tableName));
        }
        i++;
      }

      // For row 1 and row 2 the result's own object id fills both success lists, so each entry
      // pairs with itself.
      for (FeatureEditResult featureEditResult : editResult[1]) {
        if (!featureEditResult.isSuccess()) {
          editErrors.add(new GeodatabaseEditError(featureEditResult.getObjectId(),
              featureEditResult.getGlobalId(), GeodatabaseEditError.EditOperation.DELETE,
              featureEditResult.getError(), table.layerId, tableName));
          rejectGlobalIds.add(featureEditResult.getObjectId());
        } else {
          successAdds.add(featureEditResult.getObjectId());
          successObjectIds.add(featureEditResult.getObjectId());
        }
      }

      for (FeatureEditResult featureEditResult : editResult[2]) {
        if (!featureEditResult.isSuccess()) {
          editErrors.add(new GeodatabaseEditError(featureEditResult.getObjectId(),
              featureEditResult.getGlobalId(), GeodatabaseEditError.EditOperation.UPDATE,
              featureEditResult.getError(), table.layerId, tableName));
          rejectGlobalIds.add(featureEditResult.getObjectId());
        } else {
          successAdds.add(featureEditResult.getObjectId());
          successObjectIds.add(featureEditResult.getObjectId());
        }
      }
    } catch (Exception e) {
      // The reject list is rebuilt from what already succeeded, dropping the rejects collected so
      // far.
      rejectGlobalIds = table.generateRejectFeaturesList(successAdds, adds, updates, deletes);
      failed = true;
      if (callback != null)
        callback.onError(e);
    } finally {
      table.acknowledgeFeatureEdits(uploadId, successAdds, successObjectIds, rejectGlobalIds);
      if (callback != null && !failed)
        callback.onCallback(editErrors);
    }
    return editErrors;
  }
}
