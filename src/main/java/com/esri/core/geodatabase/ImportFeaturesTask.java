/*
 * Queries the feature service for features, optionally limited to an extent, and streams the JSON
 * response into the table. The query uses the table's settings: a buffered extent, the overriding
 * spatial reference, the out fields, and a where clause. In ON_INTERACTION_CACHE mode that clause
 * also leaves out ids the table already holds. Failures are printed rather than passed on, the
 * stream is closed in finally, and the method returns null on every path.
 */
package com.esri.core.geodatabase;

import com.esri.core.geometry.Envelope;
import com.esri.core.internal.tasks.ags.FeatureQueryJsonStream;
import com.esri.core.internal.tasks.ags.query.QueryTaskParametersInternal;
import com.esri.core.tasks.SpatialRelationship;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

class ImportFeaturesTask implements Callable<Void> {
  private final GeodatabaseFeatureServiceTable table;
  private final double[] extent;
  private final long[] existingIds;

  ImportFeaturesTask(GeodatabaseFeatureServiceTable table, double[] extent, long[] existingIds) {
    this.table = table;
    this.extent = extent;
    this.existingIds = existingIds;
  }

  @Override
  public Void call() {
    InputStream inputStream = null;
    try {
      QueryTaskParametersInternal parametersInternal = new QueryTaskParametersInternal();
      if (extent != null) {
        // The four values are read in Envelope's constructor order: xmin, ymin, xmax, ymax.
        Envelope mapEnvelope = new Envelope(extent[0], extent[1], extent[2], extent[3]);
        // TODO reconsider if cached queries should be buffered or not even
        parametersInternal.setGeometry(table.getBufferedExtent(mapEnvelope));
      }

      // The same reference is set for input and output, so the query geometry and the returned
      // features share it.
      if (table.overridingSpatialRef != null) {
        parametersInternal.setInSpatialReference(table.overridingSpatialRef);
        parametersInternal.setOutSpatialReference(table.overridingSpatialRef);
      }

      parametersInternal.setSpatialRelationship(SpatialRelationship.INTERSECTS);
      // A null or empty out-field list falls back to "*", which asks for every field.
      if (table.outFields != null && table.outFields.length > 0) {
        parametersInternal.setOutFields(table.outFields);
      } else {
        parametersInternal.setOutFields(new String[] { "*" });
      }

      String where = null;

      // Exclude features whose ids are already present
      if (table.featureRequestMode == GeodatabaseFeatureServiceTable.FeatureRequestMode.ON_INTERACTION_CACHE) {
        where = table.generateNotInClause(existingIds);
      }
      if (table.definitionExpression != null && !table.definitionExpression.isEmpty()) {
        // Example: definition "TYPE = 1" and clause "ID NOT IN (3,4)" give "(TYPE = 1) AND ID NOT IN
        // (3,4)".
        if (where != null && !where.isEmpty()) {
          where = "(" + table.definitionExpression + ") AND " + where;
        } else {
          where = table.definitionExpression;
        }
      }
      parametersInternal.setWhere(where);

      String requestUrl = table.getServiceUrl();

      // Checking before the request avoids a network call once the job has been cancelled.
      if (Thread.currentThread().isInterrupted()) {
        return null;
      }

      FeatureQueryJsonStream featureQueryJsonStream = new FeatureQueryJsonStream(parametersInternal, requestUrl, table.credentials);
      inputStream = featureQueryJsonStream.execute();

      // A second check skips the import if the thread was interrupted while waiting for the
      // response; finally still closes the stream.
      if (Thread.currentThread().isInterrupted()) {
        return null;
      }

      // The third argument is true only in ON_INTERACTION_NO_CACHE mode.
      table.importFeaturesByJsonStream(inputStream, table.layerId,
          table.featureRequestMode == GeodatabaseFeatureServiceTable.FeatureRequestMode.ON_INTERACTION_NO_CACHE,
          false);
    } catch (InterruptedIOException e) {
      // If the I/O was cut short by an InterruptedException, the interrupt flag is set again. Any
      // other InterruptedIOException is printed only when the thread is not already interrupted.
      if (e.getCause() instanceof InterruptedException)
        Thread.currentThread().interrupt();
      else if (!Thread.currentThread().isInterrupted())
        e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }
}
