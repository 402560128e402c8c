package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * A GroupLayer stores a collection consisting of layers (of type Layer).
 * 
 * <p>GroupLayer behaves as a basic sub-type of Layer. In addition:</p>
 * 
 * <ul>
 * <li>Users can get data about the collection, like count of layers, layer by 
 * index, etc.</li>
 * <li>Users can provide new layers to or remove layers from the collection. The
 * GroupLayer will adopt these changes.</li>
 * </ul>
 * 
 */
public class GroupLayer extends Layer {
	/**
	 * The list is synchronized per call, but compound steps such as iterating, or checking size
	 * and then getting, hold the list's own monitor as a block, as getLayers and addLayer do.
	 */
	final List innerLayers = Collections.synchronizedList(new ArrayList());
	/**
	 * -1 means the native callback has not been created yet.
	 */
	private long graphicLayerCallbackHandle = -1;

	/**
	 * Creates a GroupLayer.
	 * 
	 * @see #GroupLayer(boolean) for more information.
	 */
	public GroupLayer() {
		this(true);
	}

	/**
	 * Creates a GroupLayer.
	 * 
	 * @param uselayer
	 *            indicates whether {@link #initLayer()} is submitted to the
	 *            service executor on creation.
	 * 
	 */
	public GroupLayer(boolean uselayer) {
		if (uselayer) {
			try {
				// initLayer runs later on the service executor, so the callback handle can still
				// be -1 when the constructor returns. A rejected submission is only printed, and
				// the handle is then created lazily by getAddGraphicsLayerRequestCallbackHandle.
				this.getServiceExecutor().submit(new Runnable() {

					public void run() {
						initLayer();

					}
				});
			} catch (RejectedExecutionException e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	protected long create() {
		return nativeCreateLayer();
	}

	/**
	 * Creates the native callback handle used for graphics layer add requests.
	 */
	public void initLayer() {
		getAddGraphicsLayerRequestCallbackHandle();

	}
	
	/**
	 * Returns whether the GroupLayer is initialized. The group layer is
	 * initialized if its first layer is initialized. An empty group layer
	 * is not initialized.
	 */
	public boolean isInitialized() {
		// The group's state follows its first child only.
		return innerLayers.size() > 0 ? getLayer(0).isInitialized() : false;
	}

	/**
	 * Gets the array containing the layers in the group layer.
	 * 
	 * @return an array of {@link Layer}.
	 */
	public Layer[] getLayers() {
		synchronized (innerLayers) {
			return (Layer[]) innerLayers.toArray(new Layer[0]);
		}
	}

	/**
	 * Searches the group layer and its child layers, and gets an array
	 * containing the layers matching the specified name.
	 * 
	 * @param layerName
	 *            the name of the layer to search
	 * @return a list of {@link Layer} matching the layer name.
	 * 
	 */
	public Layer[] getLayers(String layerName) {
		Layer[] retLayers;
		// No native handle, a null name or an empty name gives an empty array, never null.
		if (nativeHandle != 0 && layerName != null && layerName.length() > 0) {
			List layers = new ArrayList();
			getLayersByName(layers, layerName);
			retLayers = (Layer[]) (layers.toArray(new Layer[0]));

		} else {
			retLayers = new Layer[0];
		}
		return retLayers;
	}

	/**
	 * Depth first: a match is added before its children are searched, so a matching group comes
	 * before its matching descendants.
	 */
	private void getLayersByName(List layers, String layerName) {
		synchronized (innerLayers) {
			for (Iterator iter = innerLayers.iterator(); iter.hasNext();) {
				Layer layer = (Layer) iter.next();
				if (layer.getName() != null && layer.getName().equals(layerName)) {
					layers.add(layer);
				}
				if (layer instanceof GroupLayer) {
					((GroupLayer) layer).getLayersByName(layers, layerName);

				}
			}
		}

	}

	/**
	 * Searches the group layer and its child layer, and gets the layer with the
	 * specified ID.
	 * 
	 * @param ID
	 *            ID of the layer
	 * @return {@link Layer} that matches the specified ID.
	 * 
	 */
	public Layer getLayerByID(long ID) {
		Layer retLayer = null;
		// Depth first; returns the first match found, or null if none.
		for (Iterator iter = innerLayers.iterator(); iter.hasNext();) {
			Layer layer = (Layer) iter.next();
			if (layer.getID() == ID) {
				retLayer = layer;
				break;
			} else {
				if (layer instanceof GroupLayer) {
					retLayer = ((GroupLayer) layer).getLayerByID(ID);
					if (retLayer != null) {
						break;
					}
				}
			}
		}
		return retLayer;
	}

	/**
	 * Gets the layer at the specified index in the group layer. If the index
	 * was out of range, null will be returned.
	 * 
	 * @param index
	 *            index of {@link Layer} to get
	 * @return a {@link Layer}
	 */
	public Layer getLayer(int index) {
		Layer retLayer = null;
		synchronized (innerLayers) {
			// An index at or beyond the size gives null.
			if (index < innerLayers.size()) {
				retLayer = (Layer) innerLayers.get(index);
			}
		}
		return retLayer;
	}

	/**
	 * Adds a layer to the group layer. The added layer will be appended to the
	 * end of the layer collection.
	 * 
	 * @param layer
	 *            comprised {@link Layer}.
	 * @return index. Index of the added layer, or -1 if the layer is null or
	 *         the group layer has no native handle.
	 * @throws IllegalArgumentException
	 *             if the layer already exists in the group layer.
	 */
	public int addLayer(Layer layer) {
		int index = -1;
		if (nativeHandle != 0 && layer != null) {
			synchronized (innerLayers) {
				// The duplicate check walks the whole tree, nested groups included, and compares
				// native handles. A layer already present at any depth is refused.
				if (this.isExist(this, layer)) {
					throw new IllegalArgumentException(
							"The layer oject is null, or index is out of range, or the layer has been existed.");
				}
				// The native add runs before the list append, and both happen under the list lock,
				// so native and list positions stay in step.
				index = this.nativeAddLayer(nativeHandle, layer.getID());
				innerLayers.add(layer);
				setupLayerProperties(layer);

			}
		}
		return index;
	}

	/**
	 * Hands this group's status handler and surface to the child only when the group has both and
	 * the child has neither, so an already attached child keeps its own. The parent link is always
	 * set.
	 */
	private void setupLayerProperties(Layer layer) {
		if (mapStatusHanlder != null && surface != null) {
			if (layer.mapStatusHanlder == null && layer.surface == null) {
				layer.mapStatusHanlder = this.mapStatusHanlder;
				layer.surface = this.surface;
				// A nested group passes the same handler and surface down to its own children.
				if (layer instanceof GroupLayer) {
					GroupLayer grouplayer = (GroupLayer) layer;
					if (grouplayer.getLayers() != null
							&& grouplayer.getLayers().length > 0) {
						Layer[] subLayers = grouplayer.getLayers();
						for (Layer sublayer : subLayers) {
							grouplayer.setupLayerProperties(sublayer);

						}
					}
				}
				if (layer instanceof TiledLayer) {
					initLayerRenderingResolution(layer,
							TiledLayer.BASE_NATIVE_DISPLAY_THRESHOLD);
				} else if (layer instanceof DynamicLayer) {
					initLayerRenderingResolution(layer,
							DynamicLayer.BASE_NATIVE_DISPLAY_THRESHOLD);
				}
			}
		}
		layer.parent = this;
	}

	/**
	 * Limits render pixels per inch to the base threshold unless the layer renders at native
	 * resolution. With dpi 320 and a threshold of 240 the layer renders at 240; with dpi 160 it
	 * renders at 160.
	 */
	private void initLayerRenderingResolution(Layer layer,
			float BaseNativeResolution) {
		float dpi = surface.getDpi();
		if (layer.isRenderNativeResolution()) {
			layer.setRenderPixelsPerInch(dpi);
		} else {
			if (dpi >= BaseNativeResolution) {
				layer.setRenderPixelsPerInch(BaseNativeResolution);
			} else {
				layer.setRenderPixelsPerInch(dpi);
			}
		}
	}

	/**
	 * Adds a layer to the group layer at the specified index.
	 * 
	 * @param layer
	 *            to add, which is a  {@link Layer}.
	 * @param index
	 *            index of the layer.
	 * @return true if the layer was added at the specified index. Otherwise, false.
	 */
	public boolean addLayer(Layer layer, int index) {
		if (nativeHandle != 0 && layer != null) {
			synchronized (innerLayers) {
				if (this.isExist(this, layer)) {
					throw new IllegalArgumentException(
							"The layer oject is null,or index is out of range, or the layer has been existed.");
				}
				boolean result = this.nativeInsertLayer(nativeHandle,
						layer.nativeHandle, index);
				// The list changes only when the native insert succeeded. An index past the end
				// appends instead.
				if (result) {
					if (index <= innerLayers.size()) {
						innerLayers.add(index, layer);
					} else {
						innerLayers.add(layer);
					}
					setupLayerProperties(layer);
				}
				return result;
			}
		}
		return false;
	}

	private boolean isExist(GroupLayer group, Layer layer) {
		boolean existing = false;
		for (int i = 0; i < group.count(); i++) {
			Layer temp = group.getLayer(i);
			if (temp.nativeHandle == layer.nativeHandle) {
				existing = true;
				break;
			} else {
				if (temp instanceof GroupLayer) {
					existing = this.isExist((GroupLayer) temp, layer);
					if (existing) {
						break;
					}
				}
			}
		}
		return existing;
	}

	/**
	 * Adds an array of layers to the group layer.
	 * 
	 * @param layers
	 *            to add, which is an array of {@link Layer}.
	 */
	public void addLayers(Layer[] layers) {
		if (nativeHandle != 0 && layers != null && layers.length > 0) {
			synchronized (innerLayers) {
				// Each layer is checked just before it is added. A null or duplicate later in the
				// array throws after the earlier layers were already added, and a layer repeated
				// within the array is caught as a duplicate.
				for (Layer layer : layers) {
					if (layer == null || nativeHandle == 0
							|| this.isExist(this, layer)) {
						throw new IllegalArgumentException(
								"The layer oject is null,or index is out of range, or the layer has been existed.");
					}
					this.nativeAddLayer(nativeHandle, layer.getID());
					innerLayers.add(layer);
					setupLayerProperties(layer);
				}
			}
		}
	}

	/**
	 * Removes all of the layers from the group layer.
	 */
	public void removeAll() {
		if (nativeHandle != 0) {
			synchronized (innerLayers) {
				this.nativeClear(nativeHandle);
				for (Iterator iter = innerLayers.iterator(); iter.hasNext();) {
					Layer layer = (Layer) iter.next();
					layer.mapStatusHanlder = null;
					layer.surface = null;
					layer.parent = null;
				}
				innerLayers.clear();
			}
		}
	}

	/**
	 * Searches the direct layers of the group layer, and determines whether a
	 * {@link Layer} matching the specified name (ignoring case) has been in the
	 * group layer.
	 * 
	 * @param layerName
	 *            the name of {@link Layer} to search.
	 * @return true if the specified layer was found. Otherwise, false.
	 * 
	 */
	public boolean hasLayer(String layerName) {
		if (nativeHandle != 0 && layerName != null) {
			synchronized (innerLayers) {
				for (Iterator iter = innerLayers.iterator(); iter.hasNext();) {
					Layer layer = (Layer) iter.next();
					if (layer.getName() != null
							&& layer.getName().equalsIgnoreCase(layerName)) {
						// Returns the native answer for the first case-insensitive name match.
						// Later matches are not checked.
						return this.nativeQueryLayerByName(nativeHandle,
								layer.nativeHandle, layerName);

					}
				}
			}

		}
		return false;
	}

	/**
	 * Searches whether the group layer has a layer at the specified index.
	 * 
	 * @param index
	 *            index to search
	 * @return true if there is a layer at the specified index. Otherwise,
	 *         false.
	 */
	public boolean hasLayer(int index) {
		synchronized (innerLayers) {
			if (nativeHandle != 0 && innerLayers.size() > 0
					&& index < innerLayers.size()) {
				Layer layer = (Layer) innerLayers.get(index);
				if (layer != null) {
					return this.nativeQueryLayerByIndex(nativeHandle,
							layer.nativeHandle, index);
				}
			}
		}
		return false;
	}

	/**
	 * Removes a {@link Layer} from the group layer at the specified index.
	 * 
	 * @param index
	 *            index of layer
	 */
	public void removeLayer(int index) {
		synchronized (innerLayers) {
			if (nativeHandle != 0 && innerLayers.size() > 0
					&& index < innerLayers.size()) {
				Layer layer = (Layer) innerLayers.get(index);
				if (layer != null) {
					// The native removal uses the same index as the list, so it must run before
					// the list entry shifts. Clearing handler, surface and parent lets the layer
					// be attached again later.
					this.nativeRemoveLayer(nativeHandle, index);
					innerLayers.remove(index);
					layer.mapStatusHanlder = null;
					layer.surface = null;
					layer.parent = null;
				}
			}
		}

	}

	/**
	 * Removes the layers with the specified name (ignoring case) from the
	 * group layer.
	 * 
	 * @param name name of {@link Layer} to be deleted.
	 */
	public void removeLayers(String name) {
		if (nativeHandle != 0 && innerLayers.size() > 0 && name != null && name.length() > 0)
			synchronized (innerLayers) {
				this.removeLayersByName(this, name);
			}
	}

	private void removeLayersByName(GroupLayer group, String name) {
		for (Iterator iter = group.innerLayers.iterator(); iter.hasNext();) {
			Layer layer = (Layer) iter.next();
			if (layer.getName() != null
					&& layer.getName().equalsIgnoreCase(name)) {
				int pos = group.innerLayers.indexOf(layer);
				if (pos >= 0) {
					group.nativeRemoveLayer(group.nativeHandle, pos);
					iter.remove();
					layer.mapStatusHanlder = null;
					layer.surface = null;
					layer.parent = null;
				}
			}
			if (layer instanceof GroupLayer) {
				this.removeLayersByName((GroupLayer) layer, name);
			}
		}
	}

	/**
	 * Gets the total number of layers in the group layer.
	 *
	 * @return available layer count
	 */
	public int count() {
		int count = 0;
		if (nativeHandle != 0) {
			// The count comes from the native side and is 0 without a native handle.
			count = this.nativeLayerCount(this.nativeHandle);
		}
		return count;
	}

	/**
	 * Gets the full extent of the group layer.
	 * 
	 * @return an {@link Envelope}, or null if it is not available
	 */
	public Envelope getFullExtent() {
		Envelope extent = null;
		double[] ext;
		if (nativeHandle != 0) {
			ext = nativeGetGroupLayerFullExtent(nativeHandle);
			// Only a four-value result becomes an Envelope; anything else gives null.
			if (ext != null && ext.length == 4) {
				extent = new Envelope(ext[0], ext[1], ext[2], ext[3]);
			}
		}
		return extent;
	}

	/**
	 * Sets the default spatial reference of the group layer.
	 */
	public void setDefaultSpatialReference(SpatialReference sr) {

		super.setDefaultSpatialReference(sr);
	}

	/**
	 * Gets the default spatial reference set by users, or the first layer spatial reference 
	 * in the group layer.
	 */
	public SpatialReference getDefaultSpatialReference() {

		// A user-set reference wins. Otherwise the first child's is used if that child is
		// initialized; otherwise null.
		SpatialReference sr = super.getDefaultSpatialReference() != null ? super
				.getDefaultSpatialReference()
				: innerLayers.size() > 0
						&& ((Layer) innerLayers.get(0)).isInitialized() ? ((Layer) innerLayers.get(0))
						.getDefaultSpatialReference() : null;
		return sr;
	}

	/**
	 * Recycles the layer and all mem objects associated with the class.
	 */
	public void recycle() {
		// Children are recycled before this layer's own resources.
		this.recycleLayers();
		super.recycle();

	}

	private void recycleLayers() {
		try {
			synchronized (innerLayers) {
				for (Iterator iter = innerLayers.iterator(); iter.hasNext();) {
					final Layer layer = (Layer) iter.next();
					layer.recycle();
				}
			}
		} finally {
			// The list is cleared even if a child's recycle throws.
			innerLayers.clear();
		}
	}

	/**
	 * Finalizes and destroys the layer.
	 */
	protected void finalize() {
		this.recycleLayers();
		super.finalize();
	}

	/**
	 * Sets the opacity of the group layer and keeps it in the opacity field.
	 */
	public void setOpacity(float opacity) {
		if (nativeHandle != 0) {
			nativeSetOpacity(nativeHandle, opacity);
			// The field changes only when there is a native handle.
			this.opacity = opacity;
		}
	}

	/**
	 * Gets the native callback handle for graphics layer add requests,
	 * creating it if needed.
	 */

	public synchronized long getAddGraphicsLayerRequestCallbackHandle() {
		if (graphicLayerCallbackHandle == -1) {
			graphicLayerCallbackHandle = this
					.nativeCreateAddGraphicLayerRequestCallback();
		}
		return graphicLayerCallbackHandle;
	}

	/**
	 * Scales each descendant's opacity by the factor, so a child at 0.5 with a factor of 0.8
	 * becomes 0.4.
	 */
	private void setSublayerOpacity(GroupLayer group, float opacity) {
		for (int i = 0; i < group.count(); i++) {
			Layer layer = group.getLayer(i);
			layer.setOpacity(layer.getOpacity() * opacity);
			if (layer instanceof GroupLayer) {
				setSublayerOpacity((GroupLayer) layer, opacity);
			}
		}

	}

	/**
	 * An empty or past-the-end position appends; others insert at that position.
	 */
	protected void graphicsLayerAddRequest(String name, int pos) {
		GraphicsLayer graphicsLayer = new GraphicsLayer();
		graphicsLayer.setName(name);
		if (pos >= innerLayers.size()) {
			this.addLayer(graphicsLayer);
		} else {
			this.addLayer(graphicsLayer, pos);
		}
	}

	native int nativeAddLayer(long handle, long nativehadle);

	native boolean nativeCheckSpatialReference(long handle, int type, String wkt);

	native void nativeClear(long handle);

	native long nativeCreateAddGraphicLayerRequestCallback();
	
	native long nativeCreateLayer();

	native double[] nativeGetGroupLayerFullExtent(long handle);

	native long nativeGetLayerByIndex(long handle, int index);

	native long nativeGetLayerByName(long handle, String layerName);

	native boolean nativeInsertLayer(long handle, long nativehandle, int pos);

	native int nativeLayerCount(long handle);

	native boolean nativeQueryLayerByIndex(long handle, long nativehadle,
			int index);

	native boolean nativeQueryLayerByName(long handle, long nativehandle,
			String name);

	native void nativeRemoveLayer(long handle, int index);
}
