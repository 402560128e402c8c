/*
 * Reads a service's synchronization capability flags from a JSON object and exposes them through
 * read-only getters. fromJson sets each recognized boolean key on a new instance, skips all other
 * keys and leaves any missing flag false.
 */
package com.esri.core.ags;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class SyncCapabilities {
  
  private boolean supportsASync;
  private boolean supportsRegisteringExistingData;
  private boolean supportsSyncDirectionControl;
  private boolean supportsPerLayerSync;
  /**
   * Filled from the supportsPerReplicaSync key and reported by isPerGeodatabaseSyncSupported.
   */
  private boolean supportsPerReplicaSync;
  private boolean supportsRollbackOnFailure;

  public boolean isAsyncSupported() {
    return supportsASync;
  }

  public boolean isRegisteringExistingDataSupported() {
    return supportsRegisteringExistingData;
  }
  
  public boolean isSyncDirectionControlSupported() {
    return supportsSyncDirectionControl;
  }
  
  public boolean isPerLayerSyncSupported() {
    return supportsPerLayerSync;
  }
  
  public boolean isPerGeodatabaseSyncSupported() {
    return supportsPerReplicaSync;
  }
  
  public boolean isRollbackOnFailureSupported() {
    return supportsRollbackOnFailure;
  }
  
  /**
   * Expects the parser to be on the object's START_OBJECT already and returns null otherwise; on a
   * normal return the parser sits on the matching END_OBJECT.
   */
  public static SyncCapabilities fromJson(JsonParser jp) throws JsonParseException {
      try {
    if(jp.getCurrentToken() != JsonToken.START_OBJECT) {
      return null;
    }
    
    SyncCapabilities capabilities = new SyncCapabilities();
    
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String name = jp.getCurrentName();
      // Moves from the field name onto its value, so getBooleanValue and skipChildren act on the
      // value.
      jp.nextToken();

      if ("supportsAsync".equals(name)) { // boolean
        capabilities.supportsASync = jp.getBooleanValue();
        // Each matched key ends its iteration here, so only unmatched keys reach skipChildren.
        continue;
      }
      if ("supportsRegisteringExistingData".equals(name)) { // boolean
        capabilities.supportsRegisteringExistingData = jp.getBooleanValue();
        continue;
      }
      if ("supportsSyncDirectionControl".equals(name)) { // boolean
        capabilities.supportsSyncDirectionControl = jp.getBooleanValue();
        continue;
      }
      if ("supportsPerLayerSync".equals(name)) { // boolean
        capabilities.supportsPerLayerSync = jp.getBooleanValue();
        continue;
      }
      if ("supportsPerReplicaSync".equals(name)) { // boolean
        capabilities.supportsPerReplicaSync = jp.getBooleanValue();
        continue;
      }
      if ("supportsRollbackOnFailure".equals(name)) { // boolean
        capabilities.supportsRollbackOnFailure = jp.getBooleanValue();
        continue;
      }
      jp.skipChildren();
    }
    
    return capabilities;
      } catch (Throwable ex) {
          // Any failure, including parser IOExceptions this method does not declare, is passed to
          // JsonUtil.sneakyThrow and rethrown through its result.
          throw JsonUtil.sneakyThrow(ex);
      }
  }

}
