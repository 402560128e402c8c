/*
 * Submits an asynchronous tile export, or a size estimate for one, and returns the job id the
 * service assigns. Parameters are checked at construction, the estimate flag chooses the endpoint,
 * and execute posts the request and then reads jobId from the reply; a reply without jobId is
 * reported to the listener as an error.
 */
package com.esri.core.internal.tasks.tilepackage;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.tilecache.ExportTileCacheParameters;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

public class ExportTileCacheTask extends Task {
   public static final String EXPORT_TILES_URL_SUFFIX = "/exportTiles";
   public static final String ESTIMATE_EXPORT_TILES_SIZE_URL_SUFFIX = "/estimateExportTilesSize";

   private static final long serialVersionUID = 1L;
   /**
    * Read only when execute builds the URL, so it must be set before that call.
    */
   private boolean _estimateSize;

   public ExportTileCacheTask(ExportTileCacheParameters taskInput, String serviceURL, UserCredentials cred, TaskListener listener) {
      super(taskInput, serviceURL, cred, listener);
      // Rejects invalid parameters before any request is sent.
      if (!taskInput.validate()) {
         throw new EsriServiceException("At least one parameter is missing or incorrect. Note that the area of interest should be an envelope or polygon");
      }
   }

   public ExportTileCacheTask(ExportTileCacheParameters taskInput, String serviceURL, UserCredentials cred) {
      super(taskInput, serviceURL, cred);
      if (!taskInput.validate()) {
         throw new EsriServiceException("At least one parameter is missing or incorrect. Note that the area of interest should be an envelope or polygon");
      }
   }

   public boolean isEstimateSize() {
      return _estimateSize;
   }

   public void setEstimateSize(boolean estimateSize) {
      this._estimateSize = estimateSize;
   }

   /**
    * Executes the task.
    * 
    * @return job id
    * @throws IOException
    */
   public String execute() throws IOException {
      StringBuilder sb = new StringBuilder();
      sb.append(getServiceURL());

      if (_estimateSize) {
         sb.append(ESTIMATE_EXPORT_TILES_SIZE_URL_SUFFIX);
      } else {
         sb.append(EXPORT_TILES_URL_SUFFIX);
      }
      // E.g. with the flag off the URL ends in /exportTiles/submitJob, and with it on in
      // /estimateExportTilesSize/submitJob.
      sb.append("/submitJob");

      JsonParser ret = JsonHandler.post(sb.toString(), actionInput.generateRequestParams(), false, getServiceCredentials());
      String jobId = ""; // if job Id is found returned value will be replaced
      try {

      JsonNode tree = JsonUtil.getJsonObjectMapper().readTree(ret);
      // findValue searches the whole tree, so a jobId nested below the top level is found too.
      JsonNode jobIdNode = tree.findValue("jobId");
      if (jobIdNode != null) {
         jobId = jobIdNode.getTextValue();
      } else {
         // Error situation, check if there is an Error in the node
         TaskListener listener = getListener();
         if (listener != null) {
            JsonParser _p = tree.traverse();
            // Moves the new tree parser onto its first token before handing it to
            // EsriServiceException.fromJson.
            _p.nextToken();
            EsriServiceException esriE = EsriServiceException.fromJson(_p);
            _p.close();
            listener.onError(esriE);
            // After the error, completion is signalled with -1 and no result; without a listener
            // the caller only gets the empty job id.
            listener.onCompletion((short) -1, null);
         }
      }

      } finally {
         // Closes the response parser even when reading the tree throws.
         ret.close();
      }
      return jobId;
   }
}
