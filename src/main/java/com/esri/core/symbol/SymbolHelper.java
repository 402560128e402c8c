package com.esri.core.symbol;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.SymbolCreator;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/**
 * This class assists users in creating symbols from JSON strings.
 */
public class SymbolHelper implements SymbolFactory {

  static {
    // Registration with SymbolCreator happens only once this class has been initialized.
    SymbolCreator.setSymbolFactory(new SymbolHelper());
  }

  /**
   * Creates Symbol instance from JsonParser instance. If JsonParser is not at a Json start object or the symbol type is
   * unknown, null is returned.
   */
  public static Symbol createSymbol(JsonParser jp) {
    try {
      if (JsonUtil.isObjectStart(jp)) {
        JsonNode node = JsonUtil.parseUnknownObject(jp);
        JsonNode typeNode = node.get("type");
        if (typeNode != null) {
          String type = typeNode.getTextValue();
          if (type != null) {
            if ("esriPMS".equals(type)) {
              return new PictureMarkerSymbol(node);
            } else if ("esriPFS".equals(type)) {
              return new PictureFillSymbol(node);
            } else if ("esriSFS".equals(type)) {
              return new SimpleFillSymbol(node);
            } else if ("esriSLS".equals(type)) {
              return new SimpleLineSymbol(node);
            } else if (SimpleMarkerSymbol.TYPE.equals(type)) {
              return new SimpleMarkerSymbol(node);
            } else if ("esriTS".equals(type)) {
              return new TextSymbol(node);
            } else if ("esriCS".equals(type)) {
              return new CompositeSymbol(node);
            } else if (type.startsWith(MultiLayerSymbol.TYPE_PREFIX)) {
              return new MultiLayerSymbol(node);
            }
          }
        }
      } else {
        throw new EsriServiceException("This symbol cannot be parsed.");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public Symbol getSymbol(JsonParser jsonParser) {
    return createSymbol(jsonParser);
  }

  /**
   * Fallback width and height for marker swatches when a non-positive size is given.
   */
  static final int SWATCH_SIZE = 48;

  /**
   * Creates a swatch (symbol image) for the symbol with the given size and a transparent background.
   * 
   * @param symbol The symbol for creating the swatch.
   * @param width The width of the image.
   * @param height The height of the image.
   * 
   * @return RGBA bitmap (argb_8888), or null if the symbol is null or the size is invalid.
   */
  public static Bitmap getLegendImage(Symbol symbol, int width, int height) {
    // Invalid input returns null here instead of throwing.
    if (symbol == null || width < 1 || height < 1)
      return null;
    // getGeometry puts placeholder text on a text symbol, so it gets a copy, not the caller's.
    if (symbol instanceof TextSymbol)
      symbol = new TextSymbol((TextSymbol) symbol);
    return getLegendImage(symbol, getGeometry(symbol, width, height), width, height, Color.TRANSPARENT);
  }

  /**
   * Creates a swatch (symbol image) for the geometry with the symbol size and style.
   * 
   * @param symbol The symbol for creating the swatch.
   * @param g The geometry for creating the swatch.
   * @param width The width of the image.
   * @param height The height of the image.
   * @param color The background color of the image.
   * 
   * @return RGBA bitmap (argb_8888).
   */
  public static Bitmap getLegendImage(Symbol symbol, Geometry g, int width, int height, int color) {
    if (width < 1 || height < 1 || g == null || symbol == null)
      return null;

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    try {
      // The red and blue channels are swapped before the native call, e.g. 0xFF112233 is passed as
      // 0xFF332211.
      nativeCreateSymbolImage(symbol.toJson(),
          Color.argb(Color.alpha(color), Color.blue(color), Color.green(color), Color.red(color)), bitmap,
          GeometryEngine.geometryToEsriShape(g));
    } catch (Exception e) {
      Log.e("ArcGIS", "Can not create the swatch for the symbol.", e);

      // Any failure, including one from toJson, is rethrown as IllegalArgumentException and the
      // bitmap is discarded.
      throw new IllegalArgumentException(e);
    }

    return bitmap;
  }

  /**
   * Checks run in this order, and a symbol matching none of them gets UNKNOWN, which draws as a
   * point.
   */
  private static Geometry.Type getGeometryType(Symbol symbol) {
    if (symbol instanceof MarkerSymbol) {
      return Geometry.Type.POINT;
    } else if (symbol instanceof LineSymbol) {
      return Geometry.Type.LINE;
    } else if (symbol instanceof FillSymbol) {
      return Geometry.Type.POLYGON;
    }

    return Geometry.Type.UNKNOWN;
  }

  /**
   * Creates a geometry that can be used to create a swatch for the symbol.
   * 
   * @param symbol The symbol.
   * @param width The geometry's width.
   * @param height The geometry's height.
   * @return geometry for drawing the symbol
   */
  private static Geometry getGeometry(Symbol symbol, int width, int height) {
    Geometry g = null;
    // create a workable geometry
    switch (getGeometryType(symbol)) {
      case ENVELOPE:
      case MULTIPOINT:
      case POLYGON:
        // Closed rectangle over the whole image, e.g. for 48x48 the corners are (0,0), (0,48),
        // (48,48) and (48,0).
        g = new Polygon();
        ((Polygon) g).startPath(0, 0);
        ((Polygon) g).lineTo(0, height);
        ((Polygon) g).lineTo(width, height);
        ((Polygon) g).lineTo(width, 0);
        ((Polygon) g).lineTo(0, 0);
        break;
      case LINE:
      case POLYLINE:
        // Diagonal from corner to corner, (0,0) to (width,height).
        g = new Polyline();
        ((Polyline) g).startPath(0, 0);
        ((Polyline) g).lineTo(width, height);
        break;
      default:
        // getLegendImages does not validate sizes, so markers fall back to 48x48 here, e.g. width
        // 0 becomes 48 and the point lands at (24,24).
        if (symbol instanceof MarkerSymbol) {
          if (height <= 0)
            height = SWATCH_SIZE;
          if (width <= 0)
            width = SWATCH_SIZE;
        }
        if (symbol instanceof TextSymbol) {
          ((TextSymbol) symbol).setText("abc");
          g = new Point(0, 0);
        } else {
          // Integer centre, e.g. 48x33 gives (24,16).
          g = new Point(width / 2, height / 2);
        }
        break;
    }
    return g;
  }

  /**
   * Creates legend images (symbol images) of the given size with a transparent background, using default geometries.
   * 
   * @param symbols The symbols array.
   * @param width The width of the images.
   * @param height The height of the images.
   * 
   * @return Images array
   */
  public static Bitmap[] getLegendImages(Symbol[] symbols, int width, int height) {
    return getLegendImages(symbols, null, width, height, Color.TRANSPARENT);
  }

  /**
   * Creates legend images (symbol images) of the given size.
   * 
   * @param symbols The symbols array.
   * @param geometries The geometries array for drawing the symbols. If null, default geometries are created for the
   *          symbols.
   * @param width The width of the image.
   * @param height The height of the image.
   * @param color The background color of the images.
   * 
   * @return Images array.
   */
  public static Bitmap[] getLegendImages(Symbol[] symbols, Geometry[] geometries, int width, int height, int color) {
    // A null symbols array gives an empty array, not null.
    Bitmap[] bitmaps = {};

    if (symbols != null) {
      int totalSymbolCount = symbols.length;

      bitmaps = new Bitmap[totalSymbolCount];
      String[] symbolJsons = new String[totalSymbolCount];
      Object[] geometryBytes = new Object[totalSymbolCount];
      if (geometries == null) {
        // As in getLegendImage, text symbols are drawn from copies of the caller's.
        symbols = symbols.clone();
        for (int i = 0; i < symbols.length; i++)
          if (symbols[i] instanceof TextSymbol)
            symbols[i] = new TextSymbol((TextSymbol) symbols[i]);
        geometries = getDefaultGeometries(symbols, width, height);
      }
      try {
        // A null element, or a geometries array shorter than symbols, throws inside the try block
        // and comes out as IllegalArgumentException.
        for (int i = 0; i < symbols.length; i++) {
          symbolJsons[i] = symbols[i].toJson();
          geometryBytes[i] = GeometryEngine.geometryToEsriShape(geometries[i]);
          // Bitmap.createBitmap rejects a width or height below 1, which also surfaces as
          // IllegalArgumentException.
          bitmaps[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        // A single native call renders all the bitmaps, with the same red and blue swap as the
        // single-image version.
        nativeCreateSymbolImages(symbolJsons.length, symbolJsons, geometryBytes, width, height,
            Color.argb(Color.alpha(color), Color.blue(color), Color.green(color), Color.red(color)), bitmaps);
      } catch (Exception e) {
        Log.e("ArcGIS", "Can not create the swatch for the symbol.", e);

        throw new IllegalArgumentException(e);
      }
    }

    return bitmaps;
  }

  static Geometry[] getDefaultGeometries(Symbol[] symbols, int width, int height) {
    Geometry[] geometries = new Geometry[symbols.length];
    for (int i = 0; i < symbols.length; i++) {
      geometries[i] = getGeometry(symbols[i], width, height);
    }
    return geometries;
  }

  /*
   * Native call for creating bitmaps for the legend.
   */
  static native void nativeCreateSymbolImage(String symbolJson, int color, Bitmap outBitmap, byte[] typeBytes);

  /*
   * Native call for creating bitmaps for the legend array.
   */
  static native void nativeCreateSymbolImages(int symbolCount, String[] symbolJsons, Object[] geometryBytes, int width,
      int height, int color, Bitmap[] outBitmaps);

  /**
   * @hide
   */
  public static final Symbol parseSymbol(JsonNode node) throws IOException {
    Symbol symbol = null;
    JsonNode typeNode = node != null ? node.get("type") : null;
    String strType = typeNode != null ? typeNode.getTextValue() : null;
    if ("esriTS".equals(strType))
      symbol = new TextSymbol(node);
    else if (SimpleMarkerSymbol.TYPE.equals(strType))
      symbol = new SimpleMarkerSymbol(node);
    else if ("esriSLS".equals(strType))
      symbol = new SimpleLineSymbol(node);
    else if ("esriSFS".equals(strType))
      symbol = new SimpleFillSymbol(node);
    else if ("esriPMS".equals(strType))
      symbol = new PictureMarkerSymbol(node);
    else if ("esriPFS".equals(strType))
      symbol = new PictureFillSymbol(node);
    else if (strType != null && strType.startsWith(MultiLayerSymbol.TYPE_PREFIX))
      symbol = new MultiLayerSymbol(node);

    return symbol;
  }
}
