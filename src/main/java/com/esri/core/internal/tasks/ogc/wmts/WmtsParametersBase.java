/*
 * Supplies the Service, Request and Version entries shared by WMTS requests, plus any caller-given
 * extra parameters, as the map that subclasses extend.
 */
package com.esri.core.internal.tasks.ogc.wmts;

import com.esri.core.internal.tasks.TaskParameters;

import java.util.HashMap;
import java.util.Map;

public abstract class WmtsParametersBase extends TaskParameters {
  private static final long serialVersionUID = 1L;
  protected String _version;
  protected String _request;
  protected Map _additionalParams;

  /**
   * Constructor with required requestType.
   * 
   * @param requestType
   */
  public WmtsParametersBase(String requestType) {
    super();
    _version = "1.0.0"; // default version
    _request = requestType;
  }

  public void setVersion(String value) {
    _version = value;
  }

  public String getVersion() {
    return _version;
  }

  public void setAdditionalParams(Map addParams) {
    this._additionalParams = addParams;
  }

  public Map getAdditionalParams() {
    return _additionalParams;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.esri.core.internal.tasks.TaskParameters#generateRequestParams()
   */
  @Override
  public Map generateRequestParams() {
    Map params = null;

    if (_additionalParams != null) {
      // Copying keeps the caller's map unchanged. The puts below then override any extra key with
      // the same name, and keys are compared case-sensitively.
      params = new HashMap(_additionalParams);
    }
    else {
      params = new HashMap();
    }
    params.put("Service", "WMTS");
    params.put("Request", _request);

    // Version defaults to 1.0.0; setting it to null or empty omits the key.
    if (_version != null && _version.length() > 0) {
      params.put("Version", _version);
    }

    return params;
  }

}
