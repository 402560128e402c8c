/*
 * Parses a WMTS GetCapabilities XML document, fed through SAX callbacks, into a WMTSServiceInfo
 * that startDocument creates and getWMTSServiceInfo returns. startElement and endElement read the
 * element name from the top of the inherited stack. While a layer or tile matrix set is being
 * built, they pass events to that object instead of handling them here. When a Layer or
 * TileMatrixSet element closes, the finished object is added to the service info under its
 * identifier. Title, abstract and version are taken only under ServiceIdentification, and the URL
 * of a GetTile operation is kept when its Value text is KVP. startDocument must run first, since
 * the end handlers write into mServiceInfo.
 */
package com.esri.core.internal.tasks.ogc.wmts;

import com.esri.core.internal.tasks.ogc.ResponseHandler;
import com.esri.core.ogc.wmts.WMTSLayerInfo;
import com.esri.core.ogc.wmts.WMTSServiceInfo;
import com.esri.core.ogc.wmts.WMTSTileMatrixSet;

import org.xml.sax.Attributes;

/***
 * WMTS GetCapabilities response parsing handler.
 */
public class CapabilitiesHandler extends ResponseHandler {
  private static final long serialVersionUID = 1L;

  private static final String LAYER_ELEMENT_NAME = "Layer";

  private WMTSServiceInfo mServiceInfo = null;
  /**
   * Text of the element currently open. It is rebuilt at each start tag and set to null at each
   * end tag in an accepted namespace, so characters collects nothing between a closing tag and the
   * next opening tag.
   */
  protected StringBuilder mData = null;

  private static final String TITLE_ELEMENT_NAME = "Title";
  private static final String ABSTRACT_ELEMENT_NAME = "Abstract";
  private static final String SERVICE_IDENTIFICATION_ELEMENT_NAME = "ServiceIdentification";
  private static final String SERVICE_TYPE_VERSION_ELEMENT_NAME = "ServiceTypeVersion";
  private static final String TILE_MATRIX_SET_ELEMENT_NAME = "TileMatrixSet";

  private static final String OPERATION_ELEMENT_NAME = "Operation";
  private static final String VALUE_ELEMENT_NAME = "Value";

  /**
   * Layer under construction, with mCurrentTileMatrixSet below as its counterpart; while either is
   * non-null, events are routed to it, and the layer takes precedence.
   */
  private WMTSLayerInfo mCurrentLayer = null;
  private WMTSTileMatrixSet mCurrentTileMatrixSet = null;

  public static final String WMTS_NS = "http://www.opengis.net/wmts/1.0";
  public static final String OWS_NS = "http://www.opengis.net/ows/1.1";
  public static final String XLINK_NS = "http://www.w3.org/1999/xlink";

  /**
   * True after an Operation element named GetTile starts and false after any other Operation
   * starts; it gates both the capture of the Get href and the KVP check on Value.
   */
  private boolean mLookingForKVPTileUrl;
  private String mCurOperationUrl;

  /**
   * Returns WMTSServiceInfo created based on the values collected during the
   * parsing. Note that some metadata such as title, abstract and
   * version MAY return a null value.
   * 
   * @return WMTSServiceInfo object
   */
  public WMTSServiceInfo getWMTSServiceInfo() {
    // Null until startDocument has run.
    return mServiceInfo;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.esri.core.internal.tasks.ogc.ResponseHandler#startElement(java.lang
   * .String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
   */
  @Override
  public void startElement(String uri, String localName, String name, Attributes attributes) {
    super.startElement(uri, localName, name, attributes);
    // The buffer is reset before the namespace check, so even an element from another namespace
    // starts with empty text.
    mData = new StringBuilder();

    // Only elements in the WMTS, OWS or XLink namespace, or in no namespace, are handled; other
    // elements pass through the base call only.
    if (!validNS(uri)) {
      return;
    }
    // Read after the base call and compared below with element names, the top of the stack is
    // treated as the name of the element just opened.
    String parentNode = (String) stack.peek();
    // Layer delegation is tested before tile matrix set delegation, so a TileMatrixSet element
    // inside a Layer goes to the layer rather than starting a new tile matrix set. A Layer start
    // while inside a layer falls through to the later branches.
    if (mCurrentLayer != null && !LAYER_ELEMENT_NAME.equals(localName))// if we
    // are
    // already
    // inside
    // parse a
    // layer.
    // delegate.
    {
      mCurrentLayer.startElement(parentNode, attributes);
    }
    else if (mCurrentTileMatrixSet != null && !TILE_MATRIX_SET_ELEMENT_NAME.equals(localName))// if
                                                                                              // we
                                                                                              // are
                                                                                              // already
                                                                                              // inside
                                                                                              // parse
                                                                                              // a
                                                                                              // tile
                                                                                              // matrix
                                                                                              // set.
                                                                                              // delegate.
    {
      mCurrentTileMatrixSet.startElement(parentNode, attributes);
    }
    else if (LAYER_ELEMENT_NAME.equals(parentNode)) {
      // The new layer gets the service info and then receives the following start events inside
      // this Layer.
      mCurrentLayer = new WMTSLayerInfo(mServiceInfo);
    }
    else if (TILE_MATRIX_SET_ELEMENT_NAME.equals(parentNode)) {
      mCurrentTileMatrixSet = new WMTSTileMatrixSet();
    }
    else if (OPERATION_ELEMENT_NAME.equals(parentNode)) // look for GetTile
                                                        // operation
    {
      String operName = attributes.getValue("name");
      // Any Operation other than GetTile clears the flag, so a Get href inside that operation is
      // not captured.
      if (operName != null && "GetTile".equals(operName)) {
        mLookingForKVPTileUrl = true;
      }
      else {
        mLookingForKVPTileUrl = false;
      }
    }
    else if ("Get".equals(parentNode) && mLookingForKVPTileUrl) // collect value
                                                                // only inside
                                                                // Get element
    {
      // Stores the attribute found under the name href; it is used at a Value end only while the
      // flag is still set.
      mCurOperationUrl = attributes.getValue("href");
    }

  }

  /*
   * (non-Javadoc)
   * @see com.esri.core.internal.tasks.ogc.ResponseHandler#endElement
   * (java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public void endElement(String uri, String localName, String name) {

    // For an element from another namespace, only the base class sees the end, and mData is left
    // as is.
    if (!validNS(uri)) {
      super.endElement(uri, localName, name);
      return;
    }
    String parentNode = (String) stack.peek();

    // Here the Layer test uses the top of the stack rather than localName, so the closing Layer
    // tag skips delegation and reaches the branch that stores the layer.
    if (mCurrentLayer != null && !LAYER_ELEMENT_NAME.equals(parentNode))// if we
    // are
    // already
    // inside
    // parse a
    // layer.
    // delegate.
    {
      mCurrentLayer.endElement(parentNode);
    }
    else if (mCurrentTileMatrixSet != null && !TILE_MATRIX_SET_ELEMENT_NAME.equals(parentNode))// if
                                                                                               // we
                                                                                               // are
                                                                                               // already
                                                                                               // inside
                                                                                               // parse
                                                                                               // a
                                                                                               // tile
                                                                                               // matrix
                                                                                               // set.
                                                                                               // delegate.
    {
      mCurrentTileMatrixSet.endElement(parentNode);
    }
    else if (LAYER_ELEMENT_NAME.equals(parentNode)) {
      // The layer is keyed by its identifier; clearing mCurrentLayer ends delegation, so later
      // elements are handled here again.
      mServiceInfo.addLayer(mCurrentLayer.getIdentifier(), mCurrentLayer);
      mCurrentLayer = null;
    }
    else if (TILE_MATRIX_SET_ELEMENT_NAME.equals(parentNode)) {
      mServiceInfo.addTileMatrixSet(mCurrentTileMatrixSet.getIdentifier(), mCurrentTileMatrixSet);
      mCurrentTileMatrixSet = null;
    }
    else if (ABSTRACT_ELEMENT_NAME.equals(parentNode)) {
      // A Title or Abstract inside a Layer or TileMatrixSet is delegated above and never reaches
      // these branches.
      parseAbstract(mData.toString());
    }
    else if (TITLE_ELEMENT_NAME.equals(parentNode)) {
      parseTitle(mData.toString());
    }
    else if (SERVICE_TYPE_VERSION_ELEMENT_NAME.equals(parentNode)) {
      parseVersion(mData.toString());
    }
    else if (VALUE_ELEMENT_NAME.equals(parentNode) && mLookingForKVPTileUrl
        && mCurOperationUrl != null) {
      // This is an exact match on the trimmed text. For example, <Value>KVP</Value> inside
      // GetTile's Get records the href held in mCurOperationUrl, while any other value leaves the
      // KVP URL unchanged.
      if (mData.toString().equals("KVP")) {
        mServiceInfo.setKVPTileRequestURL(mCurOperationUrl);
      }
    }

    // mData is nulled before the base call, so characters stops appending until the next start
    // tag.
    mData = null;
    super.endElement(uri, localName, name);
  }

  /*
   * (non-Javadoc)
   * @see com.esri.core.internal.tasks.ogc.ResponseHandler#startDocument ()
   */
  @Override
  public void startDocument() {
    // A fresh result is created for each document; no base call is made here.
    mServiceInfo = new WMTSServiceInfo();
  }

  /*
   * (non-Javadoc)
   * @see com.esri.core.internal.tasks.ogc.ResponseHandler#characters(char
   * [], int, int)
   */
  @Override
  public void characters(char[] ch, int start, int length) {
    super.characters(ch, start, length);
    // Each chunk is trimmed before appending, so if a parser splits "a b" into "a " and "b", the
    // buffer holds "ab".
    String s = new String(ch, start, length).trim();
    if (!stack.isEmpty() && mData != null) {
      mData.append(s);
    }
    if (mCurrentLayer != null) {
      // The untrimmed chunk is forwarded, and the layer receives it in preference to a tile matrix
      // set when both are set.
      mCurrentLayer.characters(ch, start, length);
    }
    else if (mCurrentTileMatrixSet != null) {
      mCurrentTileMatrixSet.characters(ch, start, length);
    }

  }

  private boolean validNS(String ns) {
    // A namespace-aware SAX parser reports the empty string for elements without a namespace.
    return WMTS_NS.equals(ns) || OWS_NS.equals(ns) || "".equals(ns) || XLINK_NS.equals(ns);
  }

  private void parseTitle(String mData) {
    // Empty text is ignored, so an empty Title keeps any earlier title; stack.contains checks the
    // whole open path, not just the parent.
    if (mData != null && mData.length() > 0 && stack.contains(SERVICE_IDENTIFICATION_ELEMENT_NAME)) {
      mServiceInfo.setTitle(mData);
    }
  }

  private void parseAbstract(String mData) {

    if (mData != null && mData.length() > 0 && stack.contains(SERVICE_IDENTIFICATION_ELEMENT_NAME)) {
      mServiceInfo.setAbstract(mData);
    }
  }

  private void parseVersion(String mData) {
    if (mData != null && mData.length() > 0 && stack.contains(SERVICE_IDENTIFICATION_ELEMENT_NAME)) {
      mServiceInfo.setVersion(mData);
    }
  }

}
