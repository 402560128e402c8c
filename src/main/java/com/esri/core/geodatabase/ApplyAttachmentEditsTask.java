/*
 * Runs one upload of local attachment edits as a background job, sending adds, then deletes, then
 * updates to the table. All three calls write into the same success, object id and reject lists.
 * In the finally block the table is told the upload id together with those lists. If the thread is
 * interrupted or an exception is thrown, the table rebuilds the reject list from the edits
 * instead. The callback gets onError or onCallback from this method, never both.
 */
package com.esri.core.geodatabase;

import com.esri.core.map.CallbackListener;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class ApplyAttachmentEditsTask implements Callable<List<GeodatabaseAttachmentError>> {
  private final GeodatabaseFeatureServiceTable table;

  private final long uploadId;
  private final List<AttachmentUpdate> added;
  private final List<AttachmentUpdate> deleted;
  private final List<AttachmentUpdate> updated;
  private final CallbackListener<List<GeodatabaseAttachmentError>> callback;

  ApplyAttachmentEditsTask(GeodatabaseFeatureServiceTable table, List<AttachmentUpdate> added,
      List<AttachmentUpdate> deleted, List<AttachmentUpdate> updated, long uploadId,
      CallbackListener<List<GeodatabaseAttachmentError>> callback) {
    this.table = table;
    this.added = added;
    this.deleted = deleted;
    this.updated = updated;
    this.uploadId = uploadId;
    this.callback = callback;
  }

  public List<GeodatabaseAttachmentError> call() {
    List<GeodatabaseAttachmentError> editErrors = new ArrayList<>();
    // These lists are shared by the three apply calls, so by the end they hold the results of all
    // three kinds of edit.
    List<Long> rejectList = new ArrayList<>();
    List<Long> successList = new ArrayList<>();
    List<Long> successOids = new ArrayList<>();
    boolean failed = false;
    try {
      // An already interrupted thread sends nothing; the table builds the reject list from all
      // three edit lists, with an empty success list.
      if (!Thread.currentThread().isInterrupted()) {
        // Adds
        final List<GeodatabaseAttachmentError> addErrors = table.applyAttachmentAdds(added,
            successList, successOids, rejectList);
        editErrors.addAll(addErrors);

        // Deletes
        final List<GeodatabaseAttachmentError> deleteErrors =
            table.applyAttachmentDeletes(deleted, successList, successOids, rejectList);
        editErrors.addAll(deleteErrors);

        // Updates
        final List<GeodatabaseAttachmentError> updateErrors =
            table.applyAttachmentUpdates(updated, successList, successOids, rejectList);
        editErrors.addAll(updateErrors);
      } else {
        rejectList =
            table.generateRejectAttachmentsList(successList, added, updated, deleted);
      }
    } catch (InterruptedIOException e) {
      // An interrupted upload restores the thread's interrupt flag and skips onError.
      rejectList = table.generateRejectAttachmentsList(successList, added, updated, deleted);
      Thread.currentThread().interrupt();
    } catch (Exception e) {
      // This replaces whatever the apply calls put in the reject list. The table rebuilds it from
      // the ids that succeeded before the failure.
      rejectList = table.generateRejectAttachmentsList(successList, added, updated, deleted);
      failed = true;
      if (callback != null)
        callback.onError(e);
    } finally {
      // This runs on every path, so the upload id is always acknowledged and, unless onError was
      // sent, the callback gets the errors collected.
      table.acknowledgeAttachmentEdits(uploadId, successList, successOids, rejectList);
      if (callback != null && !failed)
        callback.onCallback(editErrors);
    }
    // After a failure this holds only the errors gathered before the exception, and the callback
    // has already had onError.
    return editErrors;
  }
}
