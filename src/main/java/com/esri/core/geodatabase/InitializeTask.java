/*
 * Initializes the table only if it is still UNINITIALIZED and reports the resulting status. Any
 * Exception or Error is stored as the table's initialization error and sent to onError. An Error
 * is first wrapped in an Exception so that only Exceptions are stored or sent. onCallback with the
 * current status then runs on every path, even after onError.
 */
package com.esri.core.geodatabase;

import com.esri.core.map.CallbackListener;

import java.util.concurrent.Callable;

class InitializeTask implements Callable<GeodatabaseFeatureServiceTable.Status> {
  private final GeodatabaseFeatureServiceTable table;
  private final CallbackListener<GeodatabaseFeatureServiceTable.Status> callback;

  InitializeTask(GeodatabaseFeatureServiceTable table,
      CallbackListener<GeodatabaseFeatureServiceTable.Status> callback) {
    this.table = table;
    this.callback = callback;
  }

  public GeodatabaseFeatureServiceTable.Status call() {
    try {
      // A table that is past UNINITIALIZED is left alone, and its current status is returned
      // unchanged.
      if (table.status == GeodatabaseFeatureServiceTable.Status.UNINITIALIZED) {
        table.internalInit();
      }
    } catch (Exception e) {
      table.setInitializationError(e);
      if (callback != null) {
        callback.onError(e);
      }
    } catch (Error e) {
      Exception wrappingException = new Exception(e);
      wrappingException.fillInStackTrace();
      table.setInitializationError(wrappingException);
      if (callback != null) {
        callback.onError(wrappingException);
      }
    }
    if (callback != null) {
      callback.onCallback(table.status);
    }
    return table.status;
  }
}
