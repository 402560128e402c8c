/*
 * Fetches one WMTS tile as bytes, building the request from GetTileParameters in the encoding
 * those parameters were constructed for.
 */
package com.esri.core.internal.tasks.ogc.wmts;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

/**
 * GetTile operation task. Makes a GetTile request using either REST or KVP
 * encoding and returns a tile.
 */
public class GetTile extends Task {
  private static final long serialVersionUID = 1L;

  public GetTile(GetTileParameters params, String serviceURL, UserCredentials userCredentials) {
    super(params, serviceURL, userCredentials);
  }

  public GetTile(GetTileParameters params, String serviceURL, UserCredentials userCredentials, TaskListener callbackHandler) {
    super(params, serviceURL, userCredentials, callbackHandler);
  }

  /*
   * (non-Javadoc)
   * @see com.esri.core.internal.tasks.Task#execute()
   */
  @Override
  public byte[] execute() {
    byte[] images = null;
    GetTileParameters params = (GetTileParameters) getActionInput();
    // KVP sends the service URL with the tile parameters as query values. REST ignores serviceURL
    // and requests the filled template URL held under REST_URL_FIELD, with no extra parameters.
    switch (params.getServiceMode()) {
      case KVP: {
        images = ByteArrayHandler.request(serviceURL, params.generateRequestParams(), getServiceCredentials(), getResponseListener());
        break;
      }
      case REST: {
        images = ByteArrayHandler.request((String) params.generateRequestParams().get(GetTileParameters.REST_URL_FIELD), null, getServiceCredentials(), getResponseListener());
        break;
      }
    }
    // Remains null when the mode matches neither case.
    return images;

  }

}
