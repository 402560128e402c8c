/*
 * Holds the values for one WMTS GetTile request and turns them into request parameters for either
 * encoding. The constructor chosen fixes the mode: the seven-argument one sets KVP with a layer
 * and format, and the six-argument one sets REST with a resource template URL. validate and
 * generateRequestParams both switch on that mode. In KVP the base class parameters are extended
 * with tile keys, while in REST the result is a map holding only the filled template URL under
 * REST_URL_FIELD.
 */
package com.esri.core.internal.tasks.ogc.wmts;

import com.esri.core.ogc.wmts.WMTSServiceMode;

import java.util.HashMap;
import java.util.Map;

/**
 * GetTile parameters.
 */
public class GetTileParameters extends WmtsParametersBase {
  public static final String REST_URL_FIELD = "RestUrl";
  private static final long serialVersionUID = 1L;
  /**
   * False unless set; in REST mode it selects the {level}, {row} and {col} placeholders over the
   * WMTS-named ones.
   */
  private boolean mIsFromWebmap;
  private String mLayerTemplateUrl;
  private String mStyle;
  private String mMatrixSet;
  private String mMatrix;
  private int mRow;
  private int mColumn;
  private WMTSServiceMode mServiceMode;
  private String mLayer;
  private String mFormat;

  /**
   * Constructor for KVP ServiceMode
   * 
   * @param layer
   * @param style
   * @param format
   * @param tileMatrixSet
   * @param tileMatrix
   * @param tileRow
   * @param tileCol
   */
  public GetTileParameters(String layer, String style, String format, String tileMatrixSet, String tileMatrix, int tileRow, int tileCol) {
    super("GetTile");
    mLayer = layer;
    mStyle = style;
    mFormat = format;
    mMatrixSet = tileMatrixSet;
    mMatrix = tileMatrix;
    mRow = tileRow;
    mColumn = tileCol;
    mServiceMode = WMTSServiceMode.KVP;
  }

  /**
   * Constructor for REST ServiceMode
   * 
   * @param resourceTemplateURL
   * @param style
   * @param tileMatrixSet
   * @param tileMatrix
   * @param tileRow
   * @param tileCol
   */
  public GetTileParameters(String resourceTemplateURL, String style, String tileMatrixSet, String tileMatrix, int tileRow, int tileCol) {
    super("GetTile");
    mLayerTemplateUrl = resourceTemplateURL;
    mStyle = style;
    mMatrixSet = tileMatrixSet;
    mMatrix = tileMatrix;
    mRow = tileRow;
    mColumn = tileCol;
    mServiceMode = WMTSServiceMode.REST;
  }

  public WMTSServiceMode getServiceMode() {
    return mServiceMode;
  }

  public void setIsFromWebmap(boolean fromWebMap) {
    mIsFromWebmap = fromWebMap;
  }

  /*
   * (non-Javadoc)
   * @see com.esri.core.internal.tasks.TaskParameters#validate()
   */
  @Override
  public boolean validate() {
    boolean valid = false;
    switch (mServiceMode) {
      case KVP: {
        valid = validateKvpParams();
        break;
      }
      case REST: {
        valid = validateRestParams();
        break;
      }

    }
    return valid;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.esri.core.internal.tasks.TaskParameters#generateRequestParams()
   */
  @Override
  public Map generateRequestParams() {
    Map params = null;
    switch (mServiceMode) {
      case KVP: {
        params = super.generateRequestParams();
        generateKvpParameters(params);
        break;
      }
      case REST: {
        // No Service, Request, Version or additional parameters are included in REST mode.
        params = generateRestParams();
        break;
      }
    }
    return params;
  }

  private boolean validateKvpParams() {
    // Whitespace-only strings pass, since isEmpty checks only for null and zero length; a row or
    // column of zero is valid.
    return !(isEmpty(mLayer) || isEmpty(mStyle) || isEmpty(mFormat) || isEmpty(mMatrixSet) || isEmpty(mMatrix) || mRow < 0 || mColumn < 0);
  }

  private boolean validateRestParams() {
    // REST checks the template URL in place of the layer and format.
    return !(isEmpty(mLayerTemplateUrl) || isEmpty(mStyle) || isEmpty(mMatrixSet) || isEmpty(mMatrix) || mRow < 0 || mColumn < 0);
  }

  private void generateKvpParameters(Map params) {
    params.put("Layer", mLayer);
    params.put("Style", mStyle);
    params.put("Format", mFormat);
    params.put("TileMatrixSet", mMatrixSet);
    params.put("TileMatrix", mMatrix);
    // Row and column are sent as decimal strings, so row 2 becomes "2".
    params.put("TileRow", Integer.valueOf(mRow).toString());
    params.put("TileCol", Integer.valueOf(mColumn).toString());
  }

  private Map generateRestParams() {
    Map params = new HashMap();
    String tempRes = mLayerTemplateUrl;

    // Example, not from a web map: the template
    // .../{Style}/{TileMatrixSet}/{TileMatrix}/{TileRow}/{TileCol}.png with style default, set S,
    // matrix 3, row 2 and col 5 becomes .../default/S/3/2/5.png. The search for {TileMatrix}
    // cannot match {TileMatrixSet} because the closing brace is part of the search text.
    tempRes = mIsFromWebmap ? replaceParam(tempRes, "level", mMatrix) : replaceParam(tempRes, "Style", mStyle);

    
    tempRes = mIsFromWebmap ? replaceParam(tempRes, "row", Integer.valueOf(mRow).toString()) : replaceParam(tempRes, "TileMatrixSet", mMatrixSet);    
    tempRes = mIsFromWebmap ? replaceParam(tempRes, "col", Integer.valueOf(mColumn).toString()) : replaceParam(tempRes, "TileMatrix", mMatrix); 
    // Web map templates use only {level}, {row} and {col}. A placeholder absent from the template
    // is skipped without error, and that part of the text stays unchanged.
    if (!mIsFromWebmap) {
      tempRes = replaceParam(tempRes, "TileRow", Integer.valueOf(mRow).toString());    
      tempRes = replaceParam(tempRes, "TileCol", Integer.valueOf(mColumn).toString());
    }
    
    params.put(REST_URL_FIELD, tempRes);
    return params;
  }

  // replaces the first case-insensitive occurrence of {paramName}
  private String replaceParam(String resLowerCase, String paramName, String paramVal) {
    String OPEN = "{";
    String CLOSE = "}";
    paramName = paramName.toLowerCase();
    String lookFor = OPEN + paramName + CLOSE;
    String tempRes = resLowerCase;
    resLowerCase = resLowerCase.toLowerCase();
    int index = resLowerCase.indexOf(lookFor);
    if (index > -1) {
      String preParam = tempRes.substring(0, index);
      String postParam = tempRes.substring(index + lookFor.length());
      tempRes = preParam + paramVal + postParam;
    }
    return tempRes;
  }

  private boolean isEmpty(String strParam) {
    return (strParam == null || strParam.isEmpty());
  }

}
