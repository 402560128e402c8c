package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.FeatureUtil;
import com.esri.core.map.Graphic;
import com.esri.core.map.GraphicsUtil;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.SymbolHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

/**
 * A layer for displaying graphics using a given symbol and renderer based on a set of geometry
 * shapes and attributes.
 *
 */
public class GraphicsLayer extends Layer {
	
	/**
	 * Enumeration values for indicating how markers get rotated when the MapView is rotated.
	 *
	 */
	public enum MarkerRotationMode
	{
		/** 
		 * Rotate around the marker's origin point (anchor point).
		 */
		AROUND_MARKER_ORIGIN,
		/**
		 * Rotate around the marker's center.
		 */
		AROUND_MARKER_CENTER
	}

	/**
	 * Enumeration values for indicating how graphics get rendered
	 */
	public enum RenderingMode {
        STATIC,
        DYNAMIC
    }

    /**
     * create() passes this value's ordinal to the native layer, so a change after the native
     * handle exists is not seen there.
     */
    public RenderingMode renderingMode = RenderingMode.DYNAMIC;
    // The renderer is required to apply symbology to the graphic objects
    private Renderer renderer;
    /**
     * Running bounds of every draw order passed through this class. Both start at 0 and only
     * widen, never shrinking on removal or on a later lower update. Adding orders 5 then 3 gives
     * min 0 and max 5.
     */
    private int min_drawOrder = 0;
    private int max_drawOrder = 0;
    private MarkerRotationMode markerRotationMode = MarkerRotationMode.AROUND_MARKER_CENTER;
    /**
     * Attribute key under which getGraphic stores the graphic's uid.
     */
    private static final String INTERNAL_GRAPHIC_UNIQUE_ID = "internalGraphicUniqueID";

    /**
     * Wraps an existing native handle; initLayer is not called here.
     */
    protected GraphicsLayer(long nativeHandle) {
        super(nativeHandle);
    }

	/**
	 * Constructs an empty GraphicsLayer with the given marker rotation mode and the
	 * {@link RenderingMode#DYNAMIC} rendering mode.
	 * 
	 * @param markerRotationMode The rotation mode for markers in this layer.
	 */
	public GraphicsLayer(MarkerRotationMode markerRotationMode)
	{
		// initLayer runs last so that create() sees the rotation mode set just above.
		super(false); 
		this.renderingMode = RenderingMode.DYNAMIC;
		this.markerRotationMode = markerRotationMode;
		initLayer();
	}

    /**
     * Constructs an empty GraphicsLayer with the given RenderingMode.
     * 
     * @param renderingMode Rendering mode with which this layer should be created.
     */
    public GraphicsLayer(RenderingMode renderingMode) {
        super(false);
        this.renderingMode = renderingMode;
        this.markerRotationMode = MarkerRotationMode.AROUND_MARKER_CENTER;
        initLayer();
    }

    /**
     * Constructs an empty GraphicsLayer with the given spatial reference, extent, and rendering mode.
     * 
     * @param sr The spatial reference for graphics that will be added to this layer
     * @param extent The extent of this layer.
     * @param renderingMode Rendering mode with which this layer should be created.
     */
    public GraphicsLayer(SpatialReference sr, Envelope extent,
            RenderingMode renderingMode) {
        // Set before initLayer because initLayer hands the default spatial reference and extent to
        // nativeInitialize.
        super(false);
        setDefaultSpatialReference(sr);
        setFullExtent(extent);
        this.renderingMode = renderingMode;
        MarkerRotationMode rotationMode = this.markerRotationMode;
        this.markerRotationMode = MarkerRotationMode.AROUND_MARKER_CENTER;
        initLayer();
    }
    
	/**
	 * Constructs an empty GraphicsLayer.
	 * 
	 * @param rotationModeAroundCenter Whether the layer is initialized right away.
	 * @see GraphicsLayer#GraphicsLayer(MarkerRotationMode) 
	 */
	public GraphicsLayer(boolean rotationModeAroundCenter)
	{
		// When false, no native layer is made here and the rotation mode keeps its field default;
		// every method guarded on nativeHandle does nothing until initLayer runs.
		super(false);
		if (rotationModeAroundCenter)
			initLayer();
	}

    /**
     * Constructs an empty GraphicsLayer.
     */
    public GraphicsLayer() {
        this(RenderingMode.DYNAMIC);
    }
    
    /**
     * Constructs an empty GraphicsLayer with the given spatial reference and extent.
     */
    public GraphicsLayer(SpatialReference spatialRef, Envelope extent) {
        this(spatialRef, extent, RenderingMode.DYNAMIC);
    }
  
    @Override
    public long create() {
    	// Ordinals are sent, so reordering the enum constants changes the values the native layer
    	// receives.
    	return nativeCreateLayer(renderingMode.ordinal(), markerRotationMode.ordinal());
    }

	/**
	 * @see com.esri.android.map.Layer#initLayer()
	 */
	@Override
	protected void initLayer() {
		// 0 - unitialized
		if (nativeHandle == 0) {
			// 0 means no native layer, so a repeated call reuses the existing handle and only
			// initializes again.
			nativeHandle = create();
		}
		
		// if still not created, error...
		if (nativeHandle != 0) {
			// A null spatial reference is sent as null text and id -1; a null or empty extent is
			// sent as four zeros.
			boolean defaultSRNull = getDefaultSpatialReference() == null;
			Envelope extent = getFullExtent();
			boolean extentIsEmpty = extent == null || extent.isEmpty();
			nativeInitialize(nativeHandle, defaultSRNull ? null : getDefaultSpatialReference().getText(), defaultSRNull ? -1 : getDefaultSpatialReference().getID(),
							extentIsEmpty ? 0 : extent.getXMin(), extentIsEmpty ? 0 : extent.getYMin(), extentIsEmpty ? 0 : extent.getXMax(), extentIsEmpty ? 0 : extent.getYMax());
	        changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
		}
		else
			changeStatus(OnStatusChangedListener.STATUS.fromInt(-1006));
	}
    
    /**
     * Move a graphic to the given Point in map coordinates
     * 
     * @param uid Unique ID of the graphic to be moved
     * @param location Graphic's new location
     */
    void moveGraphic(int uid, Point location) {
    	// A null or empty point is ignored without error.
    	if (nativeHandle != 0 && location != null && !location.isEmpty())
            nativeMoveGraphic(nativeHandle, uid, location.getX(), location.getY());
    }

    /**
     * Remove all graphics from this layer.
     */
    public void removeAll() {
    	if (nativeHandle != 0)
            nativeRemoveAll(nativeHandle);
    }
    
    /**
     * Add a graphic to the layer.
     * 
     * @param graphic The graphic object to be added.
     * @return The unique ID of the added graphic.
     */
    public int addGraphic(Graphic graphic) {
        // -1 is returned when there is no native layer or the graphic is null.
        int uid = -1;
        if (nativeHandle != 0 && graphic != null) {
            Symbol symbol = graphic.getSymbol();
            Geometry geom = graphic.getGeometry();
			try {
				String symbolStr = symbol == null ? null : symbol.toJson();
				// Null geometry is sent as a null shape.
				byte[] shape = geom != null ? GeometryEngine.geometryToEsriShape(geom) : null;
				String attributesStr = JsonUtil.mapToJniJson(graphic.getAttributes());
				uid = nativeAddGraphic(nativeHandle, symbolStr, shape, null, attributesStr, graphic.getDrawOrder());
				// The draw order range widens only after the native add returns; any failure,
				// serialization included, is rethrown as RuntimeException.
				updateMinMaxDrawOrder(graphic.getDrawOrder());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
        }
        return uid;
    }
    
    /**
     * Add multiple graphics to the layer in one call.
     * 
     * @param graphics Array of graphic objects to be added.
     * @return Array of unique identifiers for the added graphics.
     */
    public int[] addGraphics(Graphic[] graphics) {
    	int[] uids;
    	// Each graphic fills the same index in the parallel arrays. Strings go into direct buffers
    	// in native byte order with one trailing zero byte, e.g. 20 bytes of symbol JSON give a
    	// 21-byte buffer.
    	if (nativeHandle != 0 && graphics != null && graphics.length > 0) {
    		ByteBuffer[] symbolBuffers = new ByteBuffer[graphics.length];
			byte[][] shapeArrays = new byte[graphics.length][];
			// Never filled; passed as an array of nulls.
			ByteBuffer[] extensionBuffers = new ByteBuffer[graphics.length];
			ByteBuffer[] attributesBuffers = new ByteBuffer[graphics.length];
			int[] drawOrderArray = new int[graphics.length];
			// Local copies so the fields are written only after every graphic has been serialized
			// without an exception.
			int newMinDrawOrder = min_drawOrder;
			int newMaxDrawOrder = max_drawOrder;
			int index = 0;
			try {
				for (Graphic gra : graphics) {
					if (gra == null) {
						index++;
						continue;
					}
					Symbol sym = gra.getSymbol();
					ByteBuffer buf = null;

					if (sym != null) {
						String symbolStr = sym.toJson();

						if (symbolStr != null) {
							// getBytes uses the platform default charset.
							byte[] strBytes = symbolStr.getBytes();
							buf = ByteBuffer
									.allocateDirect(strBytes.length + 1);
							buf.order(ByteOrder.nativeOrder());
							buf.put(strBytes);
							buf.put((byte) 0);
						}
					}

					symbolBuffers[index] = buf;

					Geometry geom = gra.getGeometry();
					byte[] shape = geom != null ? GeometryEngine
							.geometryToEsriShape(geom) : null;

					shapeArrays[index] = shape;

					buf = null;
					String attrs = null;
					Map<String, Object> attributes = gra.getAttributes();
					// A null or empty attribute map leaves the buffer null rather than sending an
					// empty JSON object.
					if (attributes != null && !attributes.isEmpty()) {
						attrs = JsonUtil.mapToJniJson(gra.getAttributes());
						if (attrs != null) {
							byte[] attrBytes = attrs.getBytes();
							buf = ByteBuffer.allocateDirect(attrBytes.length + 1);
							buf.order(ByteOrder.nativeOrder());
							buf.put(attrBytes);
							buf.put((byte) 0);
						}
					}
					attributesBuffers[index] = buf;
					drawOrderArray[index] = gra.getDrawOrder();
					if (drawOrderArray[index] < newMinDrawOrder)
						newMinDrawOrder = drawOrderArray[index];
					if (drawOrderArray[index] > newMaxDrawOrder)
						newMaxDrawOrder = drawOrderArray[index];
					index++;
				}
				max_drawOrder = newMaxDrawOrder;
				min_drawOrder = newMinDrawOrder;
				uids = nativeAddGraphics(nativeHandle, symbolBuffers,
						shapeArrays, extensionBuffers, attributesBuffers,
						drawOrderArray);
			} catch (Exception e) {
				Log.e("ArcGIS", "Failed to add graphics.", e);
				throw new RuntimeException(e);
			}
    	}
    	else
    		uids = new int[0];
    	return uids;
    }
    
    /**
     * Get a particular graphic at the given position in this GraphicsLayer.
     * 
     * @param uid Unique ID of the graphic.
     * @return The graphic object associated with the given unique ID.
     */
    public Graphic getGraphic(int uid) {
        Graphic gr = null;
        // A null shape is taken to mean no graphic has this uid.
        byte[] shape = nativeGetGeometry(nativeHandle, uid);
        if (shape == null) {
        	Log.w("ArcGIS", "The UID provided does not map to an existing Graphic.");
        	return gr;
        }
        // UNKNOWN lets the shape bytes decide the geometry type.
        Geometry geom = GeometryEngine.geometryFromEsriShape(shape, Geometry.Type.UNKNOWN);
        String sym = nativeGetSymbol(nativeHandle, uid);
        
        JsonParser parser = null;
        // A symbol that cannot be parsed leaves the graphic without a symbol instead of failing
        // the call.
        try {
            parser = sym != null ? JsonUtil.getJsonParser(sym) : null;
        } catch (Exception e) {
            e.printStackTrace();
            parser = null;
        }
        Symbol symbol = parser != null ? SymbolHelper.createSymbol(parser) : null;
        HashMap<String, Object> attributes = (HashMap<String, Object>)JsonUtil.jniJsonToMap(nativeGetAttributes(nativeHandle, uid));
        // The returned graphic carries its uid in its attributes under this key.
        attributes.put(INTERNAL_GRAPHIC_UNIQUE_ID, uid);
        int drawOrder = getDrawOrder(uid);
        // Closed only after createSymbol has read from it; a close failure is only logged.
        try {
            if (parser != null) {
                parser.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        gr = FeatureUtil.newGraphic(uid, geom, symbol, attributes, drawOrder);
        return gr;
    }

    /**
     * Retrieve the object ID for a given unique ID.
     * 
     * @param uid Query feature unique ID.
     * @param oidFieldName Name of the object ID field.
     * @return Query feature object ID.
     */
    public int getObjectID (int uid, String oidFieldName) {
        // -1 when there is no native layer.
        return nativeHandle == 0 ? -1 : nativeGetObjectID(nativeHandle, uid, oidFieldName);
    }
    
    /**
     * Update a graphic's visibility based on its attributes and value in the
     * renderer.
     */
    public void updateGraphicsVisibility() {
    	if (nativeHandle != 0)
            nativeUpdateGraphicsVisibility(nativeHandle);
    }

    /**
     * Get all graphics in this GraphicsLayer.
     * 
     * @return An array with all the graphics' unique IDs.
     */
    public int[] getGraphicIDs() {
        // null, not an empty array, when there is no native layer.
        return nativeHandle == 0 ? null : nativeGetGraphics(nativeHandle);
    }
    
    /**
     * Get graphics according to a where clause.
     * 
     * @param where Filter-expression to select graphics with.
     * @return List of unique IDs for graphics that pass the filter.
     */
    public int[] getGraphicOIDs(String where) {
        return nativeHandle == 0 ? null : nativeGetGraphicOIDs(nativeHandle, where);
    }

    /**
     * Get the number of graphics in this GraphicsLayer.
     */
    public int getNumberOfGraphics() {
        // 0 when there is no native layer.
        return nativeHandle == 0 ? 0 : nativeGetNumberOfGraphics(nativeHandle);
    }

    /**
     * Remove a graphic from this GraphicsLayer at the given unique ID.
     */
    public void removeGraphic(int UID) {
		if (nativeHandle != 0)
			nativeRemoveGraphicById(nativeHandle, UID);
	}

    /**
     * Remove a number of graphics from this GraphicsLayer using their respective unique IDs.
     * 
     * @param uids The unique IDs of all the graphics that are to be removed
     */
    public void removeGraphics(int[] uids) {
    	if (nativeHandle != 0 && uids != null && uids.length > 0)
            nativeRemoveGraphicsById(nativeHandle, uids);
    }

    /**
     * Update the geometry, symbol, attributes and draw order of a given
     * graphic in this GraphicsLayer.
     * 
     * @param UID Unique ID of the graphic that is being modified.
     * @param gr New graphic.
     * @throws IllegalArgumentException will be thrown if any of the <b>new</b> elements
     * of the specified graphic (e.g. geometry or symbol) cannot be serialized.
     */
    public void updateGraphic(int UID, Graphic gr) {
    	// A null graphic or any serialization failure surfaces as IllegalArgumentException. The
    	// draw order range widens before the native update runs.
    	if (nativeHandle != 0)
            try {
				Symbol symbol = gr.getSymbol();
				Geometry geom = gr.getGeometry();
				String symbolStr = symbol == null ? null : symbol.toJson();
				byte[] shape = geom != null ? GeometryEngine.geometryToEsriShape(geom) : null;
				String attribs = JsonUtil.mapToJniJson(gr.getAttributes());
				updateMinMaxDrawOrder(gr.getDrawOrder());
				nativeUpdateGraphic(nativeHandle, UID, symbolStr, shape, null, attribs, gr.getDrawOrder());
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
    }
    
    /**
     * Update the geometry, symbol, attributes and draw order for a number
     * of graphics in this GraphicsLayer.
     * 
     * @param uids The unique IDs of all the graphics that are to be updated
     * @param graphics The new graphic values
     * @throws RuntimeException if serialization of graphics fails
     */
    public void updateGraphics(int[] uids, Graphic[] graphics) {
    	// Lengths must match and be nonzero; otherwise the call does nothing and reports no error.
    	if (nativeHandle != 0 && uids != null && graphics != null 
    			&& uids.length == graphics.length && graphics.length > 0) {
    		ByteBuffer[] symbolBuffers = new ByteBuffer[graphics.length];
			byte[][] shapeArrays = new byte[graphics.length][];
			ByteBuffer[] extensionBuffers = new ByteBuffer[graphics.length];
			ByteBuffer[] attributesBuffers = new ByteBuffer[graphics.length];
			int[] drawOrderArray = new int[graphics.length];
			int newMinDrawOrder = min_drawOrder;
			int newMaxDrawOrder = max_drawOrder;
			int index = 0;
			try {
				for (Graphic gra : graphics) {
					if (gra == null) {
						index++;
						continue;
					}
					Symbol sym = gra.getSymbol();
					ByteBuffer buf = null;

					if (sym != null) {
						String symbolStr = sym.toJson();

						if (symbolStr != null) {
							byte[] strBytes = symbolStr.getBytes();
							buf = ByteBuffer
									.allocateDirect(strBytes.length + 1);
							buf.order(ByteOrder.nativeOrder());
							buf.put(strBytes);
							buf.put((byte) 0);
						}
					}

					symbolBuffers[index] = buf;

					Geometry geom = gra.getGeometry();
					byte[] shape = geom != null ? GeometryEngine
							.geometryToEsriShape(geom) : null;

					shapeArrays[index] = shape;

					buf = null;
					String attrs = null;
					Map<String, Object> attributes = gra.getAttributes();
					if (attributes != null && !attributes.isEmpty()) {
						attrs = JsonUtil.mapToJniJson(gra.getAttributes());
						if (attrs != null) {
							byte[] attrBytes = attrs.getBytes();
							buf = ByteBuffer.allocateDirect(attrBytes.length + 1);
							buf.order(ByteOrder.nativeOrder());
							buf.put(attrBytes);
							buf.put((byte) 0);
						}
					}
					attributesBuffers[index] = buf;
					drawOrderArray[index] = gra.getDrawOrder();
					if (drawOrderArray[index] < newMinDrawOrder)
						newMinDrawOrder = drawOrderArray[index];
					if (drawOrderArray[index] > newMaxDrawOrder)
						newMaxDrawOrder = drawOrderArray[index];
					index++;
				}
				max_drawOrder = newMaxDrawOrder;
				min_drawOrder = newMinDrawOrder;
				nativeUpdateGraphics(nativeHandle, uids, symbolBuffers,
						shapeArrays, extensionBuffers, attributesBuffers,
						drawOrderArray);
			} catch (Exception e) {
				Log.e("ArcGIS", "Failed to update graphics.", e);
				throw new RuntimeException(e);
			}
    	}
    }

    /**
     * Update the geometry of a given graphic in this GraphicsLayer.
     * 
     * @param UID Unique ID of the graphic that is being modified.
     * @param geom New geometry value.
     */
    public void updateGraphic(int UID, Geometry geom) {
        nativeUpdateGraphicGeometry(nativeHandle, UID, geom == null ? null : GeometryEngine.geometryToEsriShape(geom));
    }

    /**
     * Update the symbol of a given graphic in this GraphicsLayer.
     * 
     * @param UID Unique ID of the graphic that is being modified.
     * @param symbol New symbol value. Can be any {@link Symbol} object.
     * @throws IllegalArgumentException if the symbol cannot be serialized.
     */
    public void updateGraphic(int UID, Symbol symbol) {
    	try {
    		// A symbol that cannot be serialized surfaces as IllegalArgumentException.
    		nativeUpdateGraphicSymbol(nativeHandle, UID, symbol == null ? null : symbol.toJson());
    	} catch (Exception e) {
    		throw new IllegalArgumentException(e);
    	}
    }

    /**
     * Update the attributes of a given graphic in this GraphicsLayer.
     * 
     * @param UID Unique ID of the graphic that is being modified.
     * @param attributes A Map with name/value pairs.
     */
    public void updateGraphic(int UID, Map attributes) {
    	if (nativeHandle != 0) {
            String json = JsonUtil.mapToJniJson(attributes);
            nativeUpdateGraphicAttributes(nativeHandle, UID, json);
        }
    }
    
    /**
	 * Changes the draw order of an individual graphic. The draw order is used
	 * for rendering and the hit testing order.
	 * 
	 * @param uid The graphic unique ID.
	 * @param drawOrder The new draw order.
	 */
	public void updateGraphic(int uid, int drawOrder)
    {
    	if (nativeHandle != 0) {
            // A single update goes through the batch native call as one-element arrays.
            nativeUpdateGraphicsDrawOrder(nativeHandle, new int[] {uid}, new int[] {drawOrder});
            updateMinMaxDrawOrder(drawOrder);
    	}
    }

	/**
	 * Changes the draw order of one or more graphics. The draw order is used
	 * for rendering and the hit testing order.
	 * 
	 * @param uids Array of unique IDs of the graphics being re-ordered.
	 * @param drawOrder The new draw order value.
	 */
	public void updateGraphics(int[] uids, int drawOrder) {
		if (nativeHandle != 0 && uids != null && uids.length > 0) {
			// Every uid gets the same order, e.g. three uids with 7 send {7, 7, 7}.
			int[] drawOrders = new int[uids.length];
			for (int i = 0; i < uids.length; i++)
				drawOrders[i] = drawOrder;
			nativeUpdateGraphicsDrawOrder(nativeHandle, uids, drawOrders);
			updateMinMaxDrawOrder(drawOrder);
		}
	}

	/**
	 * Changes the draw order of one or more graphics. The draw order is used
	 * for rendering and the hit testing order.
	 * 
	 * @param uids Array of unique IDs of the graphics being re-ordered.
	 * @param drawOrders : Array of the new draw order values.
	 */
	public void updateGraphics(int[] uids, int[] drawOrders) {
		if (nativeHandle != 0) {
			nativeUpdateGraphicsDrawOrder(nativeHandle, uids, drawOrders);
			// Each new order widens the tracked range.
			for (int drawOrder : drawOrders)
				updateMinMaxDrawOrder(drawOrder);
		}
	}

	/**
	 * Determine if a graphic should be visible or hidden.
	 * 
	 * @param uid The unique ID of the graphic that is being toggled on/off.
	 * @param visible False to hide the graphic in the given position, true to display it.
	 */
    public void setGraphicVisible(int uid, boolean visible) {
    	if (nativeHandle != 0)
    		nativeSetGraphicVisible(nativeHandle, uid, visible);
    }
    
    /**
     * Get the renderer used to display graphics in this layer.
     * 
     * @return The renderer object used to display graphics in this layer.
     * @throws RuntimeException if the renderer cannot be parsed.
     * @see Renderer
     */
	public Renderer getRenderer() {
		try {
			Renderer renderer = null;
	     	// A renderer set from Java is returned as is; otherwise the native JSON is parsed on
	     	// every call and the result is not stored.
	     	if (nativeHandle != 0 && this.renderer == null) {
	     		JsonParser jp = JsonUtil.getJsonParser(nativeGetRenderer(nativeHandle));
	     		if (jp != null)
	     			renderer = JsonUtil.parseRenderer(jp);
	     		else
	     			renderer = null;
	     	}
	     	else
	     		renderer = this.renderer;
	     	return renderer;
     	} catch (Exception e) {
     		throw new RuntimeException(e);
     	}
     }

    /**
     * Set the renderer for displaying graphics in this layer.
     * 
     * @param renderer The renderer object used to display graphics in this layer.
     * @throws RuntimeException if the renderer cannot be serialized.
     * @see Renderer
     */
     public void setRenderer(Renderer renderer) {
     	try {
     		// Stored before serializing, so a failing toJson still leaves the field set. Setting
     		// null makes getRenderer read from the native layer again.
     		this.renderer = renderer;
     	if (nativeHandle != 0) {
     		String json = renderer == null ? null : renderer.toJson();
     		nativeSetRenderer(nativeHandle, json);
         	}
        } catch (Exception e) {
     		throw new RuntimeException(e);
        }
     }
    
    /**
	 * Get a list of graphics at the given screen location.
	 * 
	 * @param x Screen location in pixels and from left of screen.
	 * @param y Screen location in pixels and from top of screen.
	 * @param tolerance Radius in pixels around location.
	 * 
	 * @return An array of the unique IDs referencing the graphics that exist
	 *         at the given location.
	 */
	public int[] getGraphicIDs(float x, float y, int tolerance) {
		return getGraphicIDs(x, y, tolerance, -1);
	}

	/**
	 * Get a list of graphics at the given screen location.
	 * 
	 * @param x Screen location in pixels and from left of screen.
	 * @param y Screen location in pixels and from top of screen.
	 * @param tolerance Radius in pixels around location.
	 * @param limit The limit for the number of returned results.
	 * 
	 * @return An array of the unique IDs referencing the graphics that exist
	 *         at the given location.
	 */
	public int[] getGraphicIDs(float x, float y, int tolerance, int limit) {
		return nativeHandle == 0 ? null : nativeGetGraphicsAt(nativeHandle, x, y, tolerance, limit);
	}
	
	/**
	 * Returns the minimum draw order of the Graphics that have been added to
	 * the layer. If no Graphics have been added to the graphics layer, then it
	 * will default to 0.
	 * 
	 * @return The minimum draw order of the graphics in the layer.
	 */
	public int getMinDrawOrder()
    {
		return min_drawOrder;
	}
	
	/**
	 * Returns the maximum draw order of the Graphics that have been added to
	 * the layer. If no Graphics have been added to the graphics layer, then it
	 * will default to 0.
	 * 
	 * @return The maximum draw order of the graphics in the layer.
	 */
	public int getMaxDrawOrder()
    {
		return max_drawOrder;
	}

	/**
	 * Returns the draw order of a graphic in the layer, or the minimum draw
	 * order when the layer has no native handle.
	 * 
	 * @param uid The graphic's unique ID.
	 * @return The draw order of the graphic.
	 */
	public int getDrawOrder(int uid)
	{
		// Falls back to the tracked minimum when there is no native layer.
		return nativeHandle != 0 ? nativeGetDrawOrder(nativeHandle, uid) : min_drawOrder;
	}
    
    /**
	 * Moves the graphic to the top of draw order in the layer.
	 * 
	 * @param uid The graphic's unique ID.
	 */
    public void bringToFront(int uid) 
    {
    	// Update both the minimum and maximum draw order values.
    	int drawOrder;
    	
    	// Update the draw order if the max draw order is still less than max
    	// integer value.
    	// If the max draw order is max integer value, then maintain this value.
    	if(max_drawOrder == Integer.MAX_VALUE)
    	{
    		// Integer.MAX_VALUE + 1 would wrap to Integer.MIN_VALUE and send the graphic to the
    		// back, so at the ceiling the graphic ties with the current top instead.
    		drawOrder = max_drawOrder;
    	}
    	else
    	{
    		drawOrder = max_drawOrder + 1;
    	}
    	
    	// Goes through updateGraphic so the range widens too, e.g. with max 4 the graphic gets 5
    	// and max becomes 5, so the next call gives 6.
    	updateGraphic(uid, drawOrder);
	}
	
    /**
	 * Moves the graphic to the bottom of draw order in the layer.
	 * 
	 * @param uid The graphic's unique ID.
	 */
    public void sendToBack(int uid)
    {
    	// Update both the minimum and maximum draw order values.
    	int drawOrder;
    	
    	// Update the draw order if the min draw order is still greater than
    	// minimum integer value.
    	// If the min draw order is min integer value, then maintain this value.
    	if(min_drawOrder == Integer.MIN_VALUE)
    	{
    		// Integer.MIN_VALUE - 1 would wrap to Integer.MAX_VALUE and bring the graphic to the
    		// front, so at the floor the graphic ties with the current bottom instead.
    		drawOrder = min_drawOrder;
    	}
    	else
    	{
    		drawOrder = min_drawOrder - 1;
    	} 
    	
		updateGraphic(uid, drawOrder);
	}
    
    /**
     * Clear selection of all graphics in the layer.
     */
    public void clearSelection() {
    	if (nativeHandle != 0)
    		nativeRemoveAllSelection(nativeHandle);
    }
    
    /**
     * Get the unique IDs of graphics that are selected in this layer.
     * 
     * @return The unique IDs of graphics that are selected in this layer.
     */
    public int[] getSelectionIDs() {
    	int[] ret = null;
    	if (nativeHandle != 0) {
    		ret = nativeGetSelectionIDs(nativeHandle);
    		// Sorted ascending so callers get the same order whatever order the native side
    		// returns.
    		if (ret != null)
    			Arrays.sort(ret);
    	}
    	return ret;
    }
    
    /**
	 * Add a selected graphic to the layer.
	 * 
	 * @param selectGraphicIDs
	 *            Unique IDs of graphics to be selected from this layer.
	 * @param selectionAppend
	 *            Whether to append to the current selection or not.
	 */
    void setSelectionIDs(int[] selectGraphicIDs, boolean selectionAppend) {
    	if (nativeHandle != 0 && selectGraphicIDs != null)
            nativeSetSelectionIDs(nativeHandle, selectGraphicIDs, selectionAppend);
    }

    /**
	 * Select or unselect graphics of this layer.
	 * 
	 * @param graphicIDs Unique IDs of graphics that should be selected.
	 * @param selection
	 *            Whether to select or unselect the specified graphics.
	 */
    public void setSelectedGraphics(int[] graphicIDs, boolean selection) {
    	// Selecting passes append true, so the existing selection is kept; unselecting goes one id
    	// at a time.
    	if (selection)
    		setSelectionIDs(graphicIDs, selection);
    	else if (nativeHandle != 0 && graphicIDs != null)
    		for (int graphicID : graphicIDs)
    			nativeUnselectGraphic(nativeHandle, graphicID);
    }
    
    /**
	 * Unselect an individual graphic in the graphic layer.
	 */
    void unselect(int graphicID) {
    	if (nativeHandle != 0)
            nativeUnselectGraphic(nativeHandle, graphicID);
    }
    
    /**
     * Get the selection color.
     */
    public int getSelectionColor() {
    	// The native side stores ABGR; this converts to an Android color int. Returns 0 when there
    	// is no native layer.
    	return nativeHandle == 0 ? 0 : GraphicsUtil.abgrToColor(nativeGetSelectionColor(nativeHandle));
    }
    
    /**
     * Set a custom selection color.
     * 
     * @param color New selection color value.
     */
    public void setSelectionColor(int color) {
    	// Converted from an Android color int to the ABGR value the native side stores.
    	if (nativeHandle != 0)
			nativeSetSelectionColor(nativeHandle, GraphicsUtil.colorToAbgr(color));
	}

    /**
     * Set a custom selection width value.
     * @param outlineWidth The new selected outline width.
     */
    public void setSelectionColorWidth(int outlineWidth) {
    	super.setHighlightedColorWidth(outlineWidth);
    }
    
    /**
     * Returns whether or not a particular graphic is currently selected in the layer.
     * 
     * @return Whether the graphic is selected in the layer.
     */
    public boolean isGraphicSelected(int uid)
    {
    	return nativeHandle == 0 ? false : nativeIsGraphicSelected(nativeHandle, uid);
    }
    
    /**
     * Only widens the range; never narrows it.
     */
    private void updateMinMaxDrawOrder(int drawOrder)
    {
    	// Update the minimum draw order value if the added value is less than
    	// the current minimum value.
    	if(drawOrder < min_drawOrder)
    	{
    		min_drawOrder = drawOrder;
    	}

    	// Update the maximum draw order value if the added value is greater than
    	// the current maximum value.
    	if(drawOrder > max_drawOrder)
    	{
    		max_drawOrder = drawOrder;
    	}
    }

    /**
     * Creates a {@link PopupInfo} instance for a graphic in this layer.
     * Sets the title, minScale, and maxScale of the resulting PopupInfo instance
     * to this layer's title, minScale and maxScale.
     * @param graphic the graphic to use to create the PopupInfo instance.
     * @return the PopupInfo created.
     */
    public PopupInfo createPopupInfo(Graphic graphic){
      // The popup takes its title and scale limits from this layer, not from the graphic.
      PopupInfo pi = new PopupInfo(graphic);
      pi.setTitle(getTitle());
      pi.setMaxScale(getMaxScale());
      pi.setMinScale(getMinScale());
      return pi;
    }
    

	native long nativeCreateLayer(int renderingMode, int markerRotationMode);
    native void nativeInitialize(long nativeHandle, String espgSpatialReferenceWkt, int epsgSpatialReferenceWkid, double maxXMin, double maxYMin, double maxXMax, double maxYMax);
    native void nativeMoveGraphic(long nativeHandle, int graphicID, double x, double y);
    native void nativeRemoveAll(long nativeHandle);
    native int nativeAddGraphic(long nativeHandle, String symbolStr, byte[] geomData, String templetStr, String attrs, int drawOrder);
    native int[] nativeAddGraphics(long nativeHandle, ByteBuffer[] symbolBuffers,
    		byte[][] shapeArrays, 	ByteBuffer[] extensions, 
    		ByteBuffer[] attributesBuffers, int[] drawOrders);
    native int[] nativeGetGraphicsAt(long nativeHandle, double x, double y, int tol, int limit);
    native byte[] nativeGetGeometry(long nativeHandle, int uid);
    native String nativeGetSymbol(long nativeHandle, int uid);
    native String nativeGetInfoTemplate(long nativeHandle, int uid);
    native String nativeGetAttributes(long nativeHandle, int uid);
    native int nativeGetObjectID(long nativeHandle, int uid, String oidFieldName);
    native int[] nativeGetGraphics(long nativeHandle);
    native int[] nativeGetGraphicOIDs(long nativeHandle, String where);
    native int nativeGetNumberOfGraphics(long nativeHandle);
    native void nativeRemoveGraphicById(long nativeHandle, int uid);
    native void nativeRemoveGraphicsById(long nativeHandle, int[] uids);
    native void nativeUpdateGraphic(long nativeHandle, int uid, String symbolStr, byte[] geomData, String templetStr, String attrs, int drawOrder);
    native void nativeUpdateGraphics(long nativeHandle, int[] uids, ByteBuffer[] symbolBuffers,
    		byte[][] shapeArrays, 	ByteBuffer[] extensions, 
    		ByteBuffer[] attributesBuffers, int[] drawOrders);
    native void nativeUpdateGraphicGeometry(long nativeHandle, int uid, byte[] geomData);
    native void nativeUpdateGraphicSymbol(long nativeHandle, int uid, String symbolStr);
    native void nativeUpdateGraphicInfoTemplate(long nativeHandle, int uid, String info);
    native void nativeUpdateGraphicAttributes(long nativeHandle, int uid, String attributes);
    native void nativeUpdateGraphicsDrawOrder(long nativeHandle, int[] uids, int[] drawOrder);
    native void nativeUpdateGraphicsVisibility(long nativeHandle);
    native void nativeSetGraphicVisible(long nativeHandle, int uid, boolean visible);
    native boolean nativeUnselectGraphic(long nativeHandle, int uid);
    native boolean nativeRemoveAllSelection(long nativeHandle);
    native boolean nativeSetSelectionIDs(long nativeHandle, int[] selectUIDs, boolean selectionAppend);
    native boolean nativeIsGraphicSelected(long nativeHandle, int uid);
    native int[] nativeGetSelectionIDs(long nativeHandle);
    native byte[] nativeGetRenderer(long nativeHandle);
    native boolean nativeSetRenderer(long nativeHandle, String renderer);
    native int nativeGetDrawOrder(long nativeHandle, int uid);
    native void nativeSetSelectionColor(long nativeHandle, int color);
    native int nativeGetSelectionColor(long nativeHandle);
}
