/*
 * Fills the table from the service for a query, then runs the same query on the local table. The
 * true argument stops that query from populating again. Exceptions go to onError and are rethrown.
 * onCallback in finally always runs, with a null result after a failure, so on error the callback
 * gets both calls.
 */
package com.esri.core.geodatabase;

import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureResult;
import com.esri.core.tasks.query.QueryParameters;

import java.io.IOException;
import java.util.concurrent.Callable;

class PopulateAndQueryTask implements Callable<FeatureResult>
{
  private final GeodatabaseFeatureServiceTable table;
  private final QueryParameters query;
  private final boolean clearCache;
  private final boolean includeEditsWhenClearingCache;
  private final CallbackListener<FeatureResult> callback;

  PopulateAndQueryTask(GeodatabaseFeatureServiceTable table, QueryParameters query, boolean clearCache, boolean includeEditsWhenClearingCache, CallbackListener<FeatureResult> callback)
  {
    this.table = table;
    this.query = query;
    this.clearCache = clearCache;
    this.includeEditsWhenClearingCache = includeEditsWhenClearingCache;
    this.callback = callback;
  }

  public FeatureResult call() throws IOException, InterruptedException
  {
    FeatureResult result = null;
    try
    {
      // An interrupted thread fails before any request and goes through the same onError and
      // rethrow path.
      if (Thread.currentThread().isInterrupted()) {
        throw new InterruptedException();
      }
      table.populateFromServiceInner(query, clearCache, includeEditsWhenClearingCache);
      // query the local table without populating again
      result = table.queryFeatures(query, true);
    }
    catch (Exception e) {
      // The catch holds only the callback call; the exception is rethrown after it.
      if (this.callback != null) {
        this.callback.onError(e);
      }
      throw e;
    }
    finally {
      if (this.callback != null) {
        this.callback.onCallback(result);
      }
    }
    return result;
  }
}
