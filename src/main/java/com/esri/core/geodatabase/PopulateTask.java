/*
 * Fills the table from the service for a query, clearing the cache if asked. On success it returns
 * TRUE. On any exception the value becomes FALSE, onError is called and the exception is rethrown.
 * onCallback in finally always gets the value, so a failure produces onError followed by
 * onCallback(FALSE).
 */
package com.esri.core.geodatabase;

import com.esri.core.map.CallbackListener;
import com.esri.core.tasks.query.QueryParameters;

import java.io.IOException;
import java.util.concurrent.Callable;

class PopulateTask implements Callable<Boolean>
{
  private final GeodatabaseFeatureServiceTable table;
  private final QueryParameters query;
  private final boolean clearCache;
  private final CallbackListener<Boolean> callback;

  PopulateTask(GeodatabaseFeatureServiceTable table, QueryParameters query, boolean clearCache, CallbackListener<Boolean> callback)
  {
    this.table = table;
    this.query = query;
    this.clearCache = clearCache;
    this.callback = callback;
  }

  public Boolean call() throws IOException, InterruptedException
  {
    Boolean value = Boolean.TRUE;
    try
    {
      // An interrupted thread fails before any request, so the callback gets onError and then
      // onCallback(FALSE).
      if (Thread.currentThread().isInterrupted()) {
        throw new InterruptedException();
      }

      table.populateFromServiceInner(query, clearCache, true);
    }
    catch (Exception e) {
      value = Boolean.FALSE;
      if (this.callback != null) {
        this.callback.onError(e);
      }
      throw e;
    }
    finally {
      if (this.callback != null) {
        this.callback.onCallback(value);
      }
    }
    return value;
  }
}
