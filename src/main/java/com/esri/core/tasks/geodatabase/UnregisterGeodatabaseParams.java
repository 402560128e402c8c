/*
 * Builds the request parameters for unregistering one replica: the response format set to JSON and
 * the replica id given to the constructor.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.tasks.TaskParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class UnregisterGeodatabaseParams.
 * 
 */
class UnregisterGeodatabaseParams extends TaskParameters
{

	private static final long serialVersionUID = 1L;
  private String _replicaID;

  /**
   * Instantiates a new unregister geodatabase params.
   *
   * @param replicaID the replica id
   */
  public UnregisterGeodatabaseParams(String replicaID) {
    _replicaID = replicaID;
  }

  @Override
  public Map generateRequestParams() {
    Map<String, String> map = new HashMap<String, String>();
    map.put("f", "json");
    // A null replica id is stored as a null map value, not left out.
    map.put("replicaID", _replicaID);
    return map;
  }

  @Override
  public boolean validate() {
    return false;
  }

}
