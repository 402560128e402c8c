/*
 * Bridges messages and graphics between Java objects and a native message processor identified by
 * mHandle. Message properties cross the boundary as JSON strings converted with JsonUtil, and
 * spatial references cross as a WKID and WKT pair. getGraphic rebuilds a Graphic from a string
 * array the native side returns, parsing geometry, symbol and attributes in turn. The methods that
 * check mHandle against -1 return an empty message, false or null when no processor exists.
 */
package com.esri.core.internal.symbol.advanced;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.FeatureUtil;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.advanced.Message;

import java.io.IOException;
import java.util.HashMap;

import org.codehaus.jackson.JsonParser;

/**
 * This is an internal class. Don't use directly
 */
public class MessageProcessorInternal {

  private static final String MESSAGE_WKT_PROPERTY_NAME = "_WKT";
	private static final String MESSAGE_WKID_PROPERTY_NAME = "_WKID";
	private static final String MESSAGE_ID_PROPERTY_NAME = "_ID";


  String mTypeName;
  protected String mSymbolDictionaryPath;
  /**
   * -1 marks that no native processor exists. processMessage, both createMessageFrom methods and
   * getDefaultMessageSpatialReference check for it before calling native code.
   */
  protected long mHandle = -1;
  private String[] messageTypesSupported;
  private long mGraphicLayerAddRequestCallbackHandle;
  private SpatialReference mDefaultMessageSpatialReference = SpatialReference.create(SpatialReference.WKID_WGS84);
  private long mGroupLayerHandle;

  public MessageProcessorInternal(String typeName, long groupLayerHandle, long graphicLayerAddRequestCallbackHandle,
                                  String symbolDictionaryPath, double scale)
  {
    mTypeName = typeName;
    mGroupLayerHandle = groupLayerHandle;
    mSymbolDictionaryPath = symbolDictionaryPath;
    mGraphicLayerAddRequestCallbackHandle = graphicLayerAddRequestCallbackHandle;
    mHandle = nativeCreateMessageProcessor(mTypeName, mGroupLayerHandle, mGraphicLayerAddRequestCallbackHandle,
        mSymbolDictionaryPath, scale);
  }


  public boolean processMessage(Message message) {
    if (mHandle == -1)
      return false;
    // The message ID is passed separately, and the properties map is flattened to a JSON string
    // for the native call.
    return nativeProcessMessage(mHandle, message.getID(), JsonUtil.mapToJniJson(message.getProperties()));
  }

  public Message createMessageFrom(String mgs) {
    Message msg = new Message();
    // With no processor, the returned message has no properties set.
    if (mHandle != -1)
      msg.setProperties((HashMap) (JsonUtil.jniJsonToMap(nativeCreateMessageFrom(mHandle, mgs))));
    return msg;
  }

  public Message createMessageFrom(Graphic graphic) {
    Message msg = new Message();
    if (mHandle != -1)
      msg.setProperties((HashMap) (JsonUtil.jniJsonToMap(nativeCreateMessageFromGraphicID(mHandle, graphic.getUid()))));
    return msg;
  }

  public SpatialReference getDefaultMessageSpatialReference() {
    SpatialReference sr = null;
    if (mHandle != -1) {
      // The native side returns a pair: index 0 holds the WKID as text and index 1 holds the WKT.
      String[] srids = nativeGetDefaultSpatialReference(mHandle);
      if (srids != null)
      {
          // A WKID of -1 or lower selects the WKT, so {"-1", wkt} builds the reference from wkt. A
          // non-numeric first entry throws NumberFormatException.
          int wkid = Integer.parseInt(srids[0]);
          String wkt = srids[1];
          if (wkid > -1)
            sr = SpatialReference.create(wkid);
          else
            sr = SpatialReference.create(wkt);

      }
    }
    // The result is null when there is no processor or the native side returns no pair.
    return sr;
  }

  public void setDefaultMessageSpatialReference(SpatialReference sr) {
	    // Both the ID and the text of sr are sent, so sr must not be null.
	    nativeSetDefaultSpatialReference(mHandle, sr.getID(), sr.getText());
   }

  public long getLayerHandle() {
    return mGroupLayerHandle;
  }

  public String[] getMessageTypesSupported() {
    // The types are fetched from native code once and cached; a null result is fetched again on
    // the next call.
    if (messageTypesSupported == null)
    {
      messageTypesSupported = nativeGetMessageTypes(mHandle);
    }
    return messageTypesSupported;
  }


  @SuppressWarnings("unused")
  public Graphic getGraphic(String messageID) {
    Graphic res = null;
    // A node ID of 0 means the message has no graphic, and null is returned.
    int nodeID = nativeGetGraphicID(mHandle, messageID);
    if (nodeID != 0) {
      String[] graphicJson = nativeGetGraphic(mHandle, messageID);
      // The entries used are 0 for geometry JSON, 1 for symbol JSON, 2 for attribute JSON and 4
      // for the group layer ID. An empty array or an empty geometry string also yields null.
      if (graphicJson.length != 0) {
        String geomJson = graphicJson[0];
        if (geomJson != null && geomJson.length() != 0) {
          JsonParser parserGeom = null;
          try {
            // If no parser can be built for the geometry, the method gives up and returns null.
            parserGeom = JsonUtil.getJsonParser(geomJson);
          } catch (Exception e) {
            e.printStackTrace();
            return res;
          }
          MapGeometry mapGeom = GeometryEngine.jsonToGeometry(parserGeom);
          Geometry geom = mapGeom.getGeometry();

          String symbolJson = graphicJson[1];
          JsonParser parserSym = null;
          // A missing or unparsable symbol leaves symbol null, and the graphic is still built.
          if (symbolJson != null) {
            try {
              parserSym = JsonUtil.getJsonParser(symbolJson);
            } catch (RuntimeException e) {
              e.printStackTrace();
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }

          Symbol symbol = null;
          if (parserSym != null)
            symbol = JsonUtil.createSymbol(parserSym);

          String attrJson = graphicJson[2];
          // keeps the symbol parser when no attribute parser can be created
          JsonParser parserAttr = parserSym;
          if (attrJson != null) {
            try {
              parserAttr = JsonUtil.getJsonParser(attrJson);
            } catch (RuntimeException e) {
              e.printStackTrace();
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }

          // The parser only decides whether to convert; the map is built from the raw attribute
          // string. An empty map is used when parserAttr is null.
          HashMap<String, Object> attributes = (parserAttr != null ? (HashMap<String, Object>) JsonUtil
                  .jniJsonToMap(attrJson) : new HashMap<String, Object>());
          int groupLayerID = 0;
          try {
            // Any failure to read or parse entry 4, including a short array, leaves the group
            // layer ID at 0.
            String strL = graphicJson[4];
            groupLayerID = Integer.parseInt(strL);
          } catch (Exception ex) {
            ex.printStackTrace();
          }

          res = FeatureUtil.newGraphic(nodeID, geom, symbol, attributes, groupLayerID);
        }
      }
    }
    return res;
  }

  /************************************************************
   * NATIVE INTERFACE
   ***********************************************************/
  native private static long nativeCreateMessageProcessor(String typeName, long groupLayerHandle, long graphicLayerAddRequestCallbackHandle, String symbolDictionaryPath, double scale);

  native private static boolean nativeProcessMessage(long messageProcessorHandle, String id, String message);

  native private static String nativeCreateMessageFrom(long messageProcessorHandle, String msg);

  native private static String nativeCreateMessageFromGraphicID(long messageProcessorHandle, int graphicID);

  native private static String[] nativeGetDefaultSpatialReference(long messageProcessorHandle);

  native private static void nativeSetDefaultSpatialReference(long messageProcessorHandle, int wkid, String wkt);

  native private static String[] nativeGetMessageTypes(long messageProcessorHandle);

  native private static int nativeGetGraphicID(long messageProcessorHandle, String messageID);

  native private static String[] nativeGetGraphic(long messageProcessorHandle, String messageID);
}
