/*
 * Loads features related to this table's features through a relationship into the related table.
 * It returns the map produced by populateFromServiceInner. The related table is looked up by
 * relationship id, initialized if needed, and must end up INITIALIZED. Errors go to onError and
 * are rethrown. onCallback in finally always runs, with null after a failure.
 */
package com.esri.core.geodatabase;

import com.esri.core.map.CallbackListener;
import com.esri.core.tasks.query.RelatedQueryParameters;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class PopulateRelatedTask implements Callable<Map<Long, List<Long>>> {
  private final GeodatabaseFeatureServiceTable table;
  private final RelatedQueryParameters relatedQuery;
  private final CallbackListener<Map<Long, List<Long>>> callback;

  PopulateRelatedTask(GeodatabaseFeatureServiceTable table, RelatedQueryParameters relatedQuery,
      CallbackListener<Map<Long, List<Long>>> callback) {
    this.table = table;
    this.relatedQuery = relatedQuery;
    this.callback = callback;
  }

  @Override
  public Map<Long, List<Long>> call() throws IOException, InterruptedException {
    Map<Long, List<Long>> value = null;
    try {
      if (Thread.currentThread().isInterrupted()) {
        throw new InterruptedException();
      }

      GeodatabaseFeatureServiceTable relatedTable = null;
      // A relationship id that is not found leaves relatedTable null, which leads to the exception
      // below.
      Relationship relationship = table.getRelationship(relatedQuery.getRelationshipId());
      if (relationship != null)
        relatedTable = (GeodatabaseFeatureServiceTable) relationship.getRelatedTable();

      if (relatedTable == null) {
        throw new IllegalStateException(
            "Related table does not exist. Unable to import features.");
      }

      // should we be initializing? another option could be to throw
      if (relatedTable.getStatus() == GeodatabaseFeatureServiceTable.Status.UNINITIALIZED) {
        // initialize() runs in the calling thread here, so the status check after it catches an
        // initialization that failed.
        relatedTable.initialize();
      }

      if (relatedTable.getStatus() != GeodatabaseFeatureServiceTable.Status.INITIALIZED) {
        throw new IllegalStateException("Failed to initialize related table.");
      }

      // This changes the caller's relatedQuery object so the related features come back in this
      // table's spatial reference.
      relatedQuery.setOutSpatialReference(table.getSpatialReference());

      GeodatabaseFeatureServiceTable.FeatureRequestMode m = relatedTable.getFeatureRequestMode();
      switch (m) {
        case ON_INTERACTION_CACHE:
        case ON_INTERACTION_NO_CACHE:
        case MANUAL_CACHE:
          // The same flag is passed for both arguments. It is true only in ON_INTERACTION_NO_CACHE
          // mode and false in the other two modes.
          boolean noCache = m == GeodatabaseFeatureServiceTable.FeatureRequestMode.ON_INTERACTION_NO_CACHE;
          value = table.populateFromServiceInner(relatedQuery, relatedTable, noCache, noCache);
          break;

        // Any other request mode fails, and the message names that mode.
        default:
          throw new UnsupportedOperationException(
              String.format("Operation not supported for FeatureRequestMode %s.",
                  m));
      }
    } catch (Exception e) {
      if (callback != null) {
        callback.onError(e);
      }
      throw e;
    } finally {
      if (callback != null) {
        callback.onCallback(value);
      }
    }
    return value;
  }
}
