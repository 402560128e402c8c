package com.esri.core.internal.tasks.ogc.wmts;

import com.esri.core.ogc.wmts.WMTSServiceMode;

import java.util.Map;

/**
 * GetCapabilities parameters.
 */
public class GetCapabilitiesParameters extends WmtsParametersBase {

  private static final long serialVersionUID = 1L;
  private String _updateSequence;
  private WMTSServiceMode mServiceMode;

  /**
   * Constructor with REST as the default service mode.
   */
  public GetCapabilitiesParameters() {
    super("GetCapabilities");
    // With REST, GetCapabilities.execute sends no request parameters, so UpdateSequence and
    // Version apply only in KVP mode.
    mServiceMode = WMTSServiceMode.REST; // REST by default
  }

  /**
   * Sets the UpdateSequence request value. It is only sent when not empty.
   * 
   * @param value
   */
  public void setUpdateSequence(String value) {
    _updateSequence = value;
  }

  public String getUpdateSequence() {
    return _updateSequence;
  }

  public WMTSServiceMode getServiceMode() {
    return mServiceMode;
  }

  public void setServiceMode(WMTSServiceMode mode) {
    mServiceMode = mode;
  }

  /*
   * (non-Javadoc)
   * @see com.esri.core.internal.tasks.TaskParameters#validate()
   */
  @Override
  public boolean validate() {
    // Always true, so the GetCapabilities constructor rejects only a null parameters object.
    return true;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.esri.core.internal.tasks.TaskParameters#generateRequestParams()
   */
  @Override
  public Map generateRequestParams() {
    Map params = super.generateRequestParams();
    // UpdateSequence is omitted when it is null or empty.
    if (_updateSequence != null && _updateSequence.length() > 0) {
      params.put("UpdateSequence", _updateSequence);
    }
    return params;
  }
}
