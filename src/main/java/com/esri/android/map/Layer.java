package com.esri.android.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupLayer;
import com.esri.android.map.popup.PopupLayoutInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.RuntimeHelper;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Feature;
import com.esri.core.portal.PortalException;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupResource;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * A base class for all ArcGIS Layers.
 */
public abstract class Layer
{

	/**
	 * 0 means there is no native peer, either not yet created or already released. Every native
	 * call checks for it.
	 */
	public volatile long nativeHandle = 0;
	String url;
	int urlhash;
	boolean visible = true;
	float opacity = 1f;
	/**
	 * NaN marks a scale that was never set. initializeMinMaxScale relies on this.
	 */
	private double minScale = Double.NaN;
	private double maxScale = Double.NaN;
	Map queryUrls = null;
	private String layerName;
	private String title;
	private volatile boolean isRecycled = false;
	OnStatusChangedListener onStatusChangedListener;
	MapSurface surface = null;

	private final AtomicInteger initialized = new AtomicInteger(0);

	transient Handler mapStatusHanlder = null;

	public UserCredentials credentials = null;

	static
	{
		RuntimeHelper.initialize();
	}

	private boolean isWebMapBaselayer = false;
	private boolean isShowLegend = true;

	public Object serviceInfo = null;

	private WeakReference webMapLayer;
	private WeakReference webMapLayerLoader;
	private String mWebMapLayerID;

	public Map popUpInfos;

	Layer parent = null;

	private SpatialReference defaultSpatialReference;
	private boolean renderNativeResolution = false;

	/**
	 * A negative value means the native DPI has not been fetched yet.
	 */
	float baseDPI = -1;

	/**
	 * A reference to the pending initialization of the layer.
	 */
	private Future pendingInitialize;

	private int selectionColorWidth = 0;

	/**
	 * Creates a native handle that corresponds to the platform-specific
	 * implementation.
	 */
	public Layer()
	{
		// create() is called from this constructor, so a subclass override runs before the
		// subclass's own field initializers.
		this.nativeHandle = create();
	}

	/**
	 * With false the handle stays 0, and every native-backed setter is a no-op until a handle is
	 * assigned.
	 */
	protected Layer(boolean flag)
	{
		if (flag)
			this.nativeHandle = create();
	}

	protected Layer(long handle)
	{
		this.nativeHandle = handle;
	}

	/**
	 * Built while the instance is being initialised and bound to the main looper, so the status
	 * listener always runs on the UI thread, whichever thread calls changeStatus.
	 */
	final transient Handler statusHandler = initHandle();

	private Handler initHandle()
	{
		Handler m = new Handler(Looper.getMainLooper(), new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				boolean b = false;
				Layer layer = Layer.this;
				// The message is consumed only when a listener is set. The status travels as the
				// int under "status" that the private changeStatus writes.
				if (onStatusChangedListener != null)
				{
					b = true;
					Bundle bundle = msg.getData();
					int statusInt = bundle.getInt("status");
					onStatusChangedListener.onStatusChanged(layer, STATUS.fromInt(statusInt));
				}
				return b;
			}
		});
		return m;
	}

	/**
	 * Creates the Layer's native peer.
	 * 
	 * @return The pointer to the layer's native object.
	 */
	protected abstract long create();

	void setServiceInfo(Object serviceInfo)
	{
		this.serviceInfo = serviceInfo;
	}

	Object getServiceInfo()
	{
		return serviceInfo;
	}

	void setWebMapLayerLoader(WebMapLayerLoader layerLoader, WebMapPopupResource webMapPopupResource)
	{
		// Held weakly so that the layer does not keep the loader or the web map resource alive.
		this.webMapLayerLoader = new WeakReference(layerLoader);
		this.webMapLayer = new WeakReference<WebMapPopupResource>(webMapPopupResource);
		if ((webMapPopupResource != null)
				&& (webMapPopupResource instanceof WebMapLayer))
		{
			this.mWebMapLayerID = ((WebMapLayer) webMapPopupResource).getID();
		}
	}

	public Object loadServiceInfo(Callable task) throws PortalException,
			IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException, URISyntaxException,
			NoSuchAlgorithmException, ParserConfigurationException,
			SAXException
	{
		Object result = null;

		// Both references are weak. If either target has been collected, the task runs directly
		// with no web map loader involved.
		WebMapPopupResource webMapPopupResource = (this.webMapLayer == null) ? null : (WebMapPopupResource) this.webMapLayer.get();
		WebMapLayerLoader layerLoader = (this.webMapLayerLoader == null) ? null : (WebMapLayerLoader) this.webMapLayerLoader.get();
		if ((webMapPopupResource != null) && (layerLoader != null))
		{
			InteractiveTask.InteractiveTaskResult taskResult = layerLoader.loadServiceInfo(
					(Task) task, this, webMapPopupResource);
			// A null result from the loader leaves the credentials unchanged and returns null.
			if (taskResult != null)
			{
				this.credentials = taskResult.credentials;
				result = taskResult.result;
			}
		}
		else
		{
			// The argument must be a Task. Any other Callable fails this cast.
			result = ((Task) task).execute();
		}
		return result;
	}

	/**
	 * Credentials are replaced and the cached service info cleared before resubmitting, so the new
	 * initLayer run sees only the new credentials.
	 */
	public void reinitializeLayer(UserCredentials newcreds)
	{
		// set credentials
		setCredentials(newcreds);

		// clear all previous loaded info
		serviceInfo = null;

		// resubmit another init
		initLayerAsync();
	}

	/**
	 * Submits the initialization of the layer to the service executor. A
	 * rejected submission is ignored.
	 */
	protected void initLayerAsync()
	{
		// If the executor rejects the task, pendingInitialize keeps whatever it held before and no
		// initialization runs.
		try
		{
			this.pendingInitialize = getServiceExecutor().submit(new Runnable()
			{
				@Override
				public void run()
				{
					initLayer();
				}
			});
		}
		catch (RejectedExecutionException e)
		{
		}
	}

	/**
	 * Waits for a pending initialization, if any, to complete.
	 */
	protected void waitForInitialized() throws InterruptedException, ExecutionException
	{
		// Returns at once when nothing was ever submitted. Otherwise it blocks, and a failure
		// thrown by initLayer surfaces as ExecutionException.
		if (pendingInitialize != null)
		{
			pendingInitialize.get();
		}
	}

	/**
	 * Completes initializing the layer. This involves calls to the native code need to
	 * load the layer.
	 */
	protected abstract void initLayer();

	/**
	 * Releases the native resources of the layer.
	 */
	@Override
	protected void finalize()
	{
		recycle();
	}

	/**
	 * Call to release the memory and handle resources that the layer uses once
	 * these are no longer needed.
	 * 
	 * @see #isRecycled()
	 */
	public void recycle()
	{
		// Shares the monitor with lock(), so the handle cannot be released while a native lock is
		// being taken. Repeat calls, including the one from finalize, do nothing once the handle
		// is 0.
		synchronized (Layer.this)
		{
			if (nativeHandle != 0)
			{
				// The field is cleared before nativeRelease, so other threads reading the volatile
				// handle see 0 and skip their native calls instead of using a released pointer.
				long n = nativeHandle;
				nativeHandle = 0;
				nativeRelease(n);
				isRecycled = true;
			}

		}
	}

	/**
	 * Returns a boolean flag to indicate whether the recycle() method has been
	 * called on an instance of this Layer class. Once a layer is "recycled" it
	 * cannot be used.
	 * 
	 * @return A boolean flag indicating if the recycle() method has been
	 *         called.
	 */
	public boolean isRecycled()
	{
		return isRecycled;
	}

	/**
	 * A boolean flag to indicate whether a layer is visible within the extent
	 * of its parent.
	 * 
	 * @return A boolean flag indicating whether the layer is visible with a
	 *         view.
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Sets the layer to be visible/invisible.
	 * 
	 * @param value
	 *            A boolean flag toggle to set the visibility of a layer.
	 */
	public void setVisible(boolean value)
	{
		// The Java field changes only together with the native peer. After recycle the call is
		// ignored and the getter keeps returning the last value.
		if (nativeHandle != 0)
		{
			nativeSetVisible(nativeHandle, value);
			this.visible = value;
		}
	}

	/**
	 * Returns the opacity of the layer: a value from 0.0 to 1.0.
	 * 
	 * @return The opacity of the layer as a floating-point value ranging from
	 *         0.0 to 1.0.
	 */
	public float getOpacity()
	{
		return opacity;
	}

	/**
	 * modify the opacity of the layer.
	 * 
	 * @param opacity
	 *            A float with values ranging from 0.0 to 1.0. 0.0 represents
	 *            the layer being invisible, 1.0 means it is opaque.
	 */
	public void setOpacity(float opacity)
	{
		if (nativeHandle != 0)
		{
			nativeSetOpacity(nativeHandle, opacity);
			this.opacity = opacity;
		}
	}

	/**
	 * Adds the OnStatusChangedListener to the layer.
	 * 
	 * @param listener
	 *            The listener to add to the layer to handle the status of the
	 *            event.
	 * @see OnStatusChangedListener
	 */
	public void setOnStatusChangedListener(OnStatusChangedListener listener)
	{
		this.onStatusChangedListener = listener;
	}

	/**
	 * Updates the initialized flag and posts the status to the layer's
	 * listener. Any status other than {@code STATUS.INITIALIZED} is also
	 * reported to the map as {@code STATUS.LAYER_LOADING_FAILED}.
	 * 
	 * @see OnStatusChangedListener
	 */
	public void changeStatus(STATUS result)
	{
		// The flag is set before the message is posted, so a listener calling isInitialized sees
		// the new state.
		setInitialized(result == STATUS.INITIALIZED);
		changeStatus(statusHandler, result);

		// Every non-initialized status is also forwarded to the map handler as
		// LAYER_LOADING_FAILED, carrying the original status's error.
		if (result != STATUS.INITIALIZED)
		{
			changeStatus(mapStatusHanlder, STATUS.fromInt(STATUS.LAYER_LOADING_FAILED.getValue(), result.getError()));
		}
	}

	private void changeStatus(Handler handler, STATUS result)
	{
		if (handler != null)
		{
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("status", result.getValue());
			msg.setData(data);
			msg.obj = Layer.this;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Marks the layer as initialized (true) or not initialized (false).
	 */
	private void setInitialized(boolean finished)
	{
		// Three states: 0 means no status reported yet, 1 means initialized, and -1 means failed.
		// isInitialized is true only for 1.
		initialized.set(finished ? 1 : -1);
	}

	/**
	 * Checks the initialized flag.
	 * 
	 * @return A boolean value that indicates whether the layer is initialized.
	 */
	public boolean isInitialized()
	{
		return initialized.get() == 1;
	}

	/**
	 * Retrieves the layer Name.
	 * 
	 * @return Returns the layer's name.
	 */
	public String getName()
	{
		return layerName;
	}

	/**
	 * Sets the Layer's name.
	 * 
	 * @param name
	 *            the desired name of the layer.
	 */
	public void setName(String name)
	{
		this.layerName = name;
		// The name is always stored, but it is pushed to the native layer only when it is non-null
		// and non-empty.
		if (nativeHandle != 0 && name != null && name.length() > 0)
		{
			nativeSetName(nativeHandle, name);
		}

	}

	/**
	 * Set the url of a layer. Used internally. internal use only
	 * 
	 * @param url
	 *            the url of the layer
	 */
	protected void setUrl(String url)
	{
		// A null url is ignored, so the previous url and its hash stay in place. urlhash stays 0
		// until a url is set.
		if (url != null) {

			this.url = url;
			urlhash = url.hashCode();
		}
	}

	/**
	 * Get the url of a layer. Used internally. internal use only
	 * 
	 * @return url a URL string.
	 */
	public String getUrl()
	{
		return url;
	}

	/**
	 * internal use only
	 * 
	 * @param urls
	 */
	public void setQueryUrls(Map urls)
	{
		this.queryUrls = urls;
	}

	/**
	 * internal use only
	 * 
	 * @param layerId
	 * @return
	 */
	public String getQueryUrl(int layerId)
	{
		// Keys must be Integer. Returns null when no map is set or the id is absent.
		return (this.queryUrls == null) ? null : (String) queryUrls.get(Integer.valueOf(layerId));
	}

	/**
	 * Get a hash code of the url of the layer.
	 * 
	 * @return The url hash code. If no url has been set, it returns 0.
	 */
	public int getUrlHashCode()
	{
		return this.urlhash;
	}

	/**
	 * Set the Layer's initial extent.
	 * 
	 * @param env
	 *            The initial extent of the layer.
	 * @see com.esri.core.geometry.Envelope
	 */
	public void setInitialExtent(Envelope env)
	{
		if (nativeHandle != 0 && env != null)
		{
			this.nativeSetInitialExtent(nativeHandle, env.getXMin(),
					env.getYMin(), env.getXMax(), env.getYMax());
		}
	}

	/**
	 * Retrieves the credentials that the layer used to access secured resource
	 * (if any).
	 * 
	 * @return Returns the {@link UserCredentials} object that authenticates
	 *         access to a secured resource (URL).
	 * 
	 */
	public UserCredentials getCredentials()
	{
		return credentials;
	}

	/**
	 * Sets the {@link UserCredentials} information to be associated with the
	 * layer. A copy of the given credentials is stored.
	 * 
	 * 
	 * @param newCredentials
	 *            A UserCredentials object for a secured resource associated
	 *            with the layer.
	 * 
	 */
	public void setCredentials(UserCredentials newCredentials)
	{
		// A copy is stored, so later changes to the caller's object do not affect the layer.
		this.credentials = (newCredentials == null) ? null : newCredentials.getCopy();
	}

	/**
	 * Retrieves the Layer's initial extent.
	 * 
	 * @return The initial extent of the layer.
	 */
	public Envelope getInitialExtent()
	{
		Envelope env = null;
		if (nativeHandle != 0)
		{
			double[] res = navtiveGetInitialExtent(nativeHandle);
			// The native call must return exactly four values in the order xmin, ymin, xmax, ymax,
			// as passed to nativeSetInitialExtent. Anything else yields null.
			if (res != null && res.length == 4)
			{
				env = new Envelope(res[0], res[1], res[2], res[3]);
			}
		}

		return env;
	}

	private Envelope fullExtent;

	public void setFullExtent(Envelope env)
	{
		this.fullExtent = env;
	}

	/**
	 * Returns the current extent of the layer.
	 * 
	 * @return The extent of the layer as a geometry.
	 * 
	 * @see MapSurface#getExtent()
	 */
	public Polygon getExtent()
	{
		return (surface != null) ? surface.getExtent() : null;
	}

	/**
	 * Returns the maximum extent of the layer. A non-empty extent set with
	 * {@link #setFullExtent(Envelope)} takes precedence over the native one.
	 * 
	 * @return The maximum extent of the layer as an Envelope.
	 * 
	 */
	public Envelope getFullExtent()
	{
		Envelope env = null;
		// An empty or null override falls through to the native full extent.
		if (fullExtent != null && !fullExtent.isEmpty())
		{
			env = fullExtent;
		}
		else
		{
			if (nativeHandle != 0)
			{
				double[] res = nativeGetFullExtent(nativeHandle);
				if (res != null && res.length == 4)
				{
					env = new Envelope(res[0], res[1], res[2], res[3]);
				}
			}
		}

		return env;
	}

	protected void updateSpatialReferenceStatus(int flag)
	{
		WebMapPopupResource webMapPopupResource = (this.webMapLayer == null) ? null : (WebMapPopupResource) this.webMapLayer.get();

		WebMapLayerLoader layerLoader = (this.webMapLayerLoader == null) ? null : (WebMapLayerLoader) this.webMapLayerLoader.get();

		// The web map listener is notified before the map handler gets the load status.
		if (layerLoader != null)
		{
			layerLoader.invokeOnWebMapLoadListener(webMapPopupResource,
					this, this.credentials);
		}

		// A positive flag means loaded and a negative flag means failed. 0 maps to status -4010.
		if (flag > 0)
		{
			changeStatus(mapStatusHanlder, STATUS.LAYER_LOADED);
		}
		else if (flag == 0)
		{
			changeStatus(mapStatusHanlder, STATUS.fromInt(-4010));
		}
		else
		{
			changeStatus(mapStatusHanlder, STATUS.LAYER_LOADING_FAILED);
		}

		// Re-applies a selection width that was set before a surface was attached.
		if (selectionColorWidth > 0)
		{
			setHighlightedColorWidth(selectionColorWidth);
		}
	}

	/**
	 * internal use only
	 * 
	 * @hide
	 */
	void setHighlightedColorWidth(int width)
	{
		this.selectionColorWidth = width;

		// The width is remembered even without a surface or when it is 0 or less. Only positive
		// widths reach the surface.
		if (surface != null && width > 0)
			this.surface.setSelectionColorWidth(width);
	}

	/**
	 * Retrieves the identifier of the layer.
	 * 
	 * @return the pointer to the layer.
	 */

	public long getID()
	{
		return nativeHandle;
	}

	/**
	 * Retrieves the identifier of the web map layer if this layer from webmap.
	 * 
	 * @return A String value that corresponds to the ID of the layer. The ID is
	 *         null if this layer is not defined in a WebMap.
	 */

	public String getWebMapLayerID()
	{
		return this.mWebMapLayerID;
	}

	/**
	 * Retrieves the label of the layer.
	 * 
	 * 
	 * @return A String value that corresponds to the legend name of the layer.
	 */

	public String getTitle()
	{
		return title;
	}

	void setTitle(String title)
	{
		this.title = title;
	}

	public Popup createPopup(Context context, int layerId, Feature feature)
	{
		return createPopup(context, layerId, feature, null, true);
	}

	public Popup createPopup(MapView mapView, int layerId, Feature feature)
	{
		return createPopup(mapView, layerId, feature, null, true);
	}

	public Popup createPopup(Context context, int layerId, Feature feature,
			PopupLayoutInfo layoutInfo, boolean isNeedToQueryMedia)
	{

		Popup popup = null;
		ArcGISPopupInfo popupInfo = getPopupInfo(layerId);
		if (popupInfo != null)
		{
			popup = new Popup(context, popupInfo, feature, layoutInfo,
					isNeedToQueryMedia, getCredentials());
			// Layers that are not a PopupLayer always get popups that cannot be edited, deleted or
			// moved.
			boolean isPopupEditable = (this instanceof PopupLayer) ? ((PopupLayer) this)
					.isPopupEditable(feature) : false;
			popup.setEditable(isPopupEditable);

			boolean isPopupDeletable = (this instanceof PopupLayer) ? ((PopupLayer) this)
					.isPopupDeletable(feature) : false;
			popup.setDeletable(isPopupDeletable);

			boolean isPopupAllowGeometryUpdate = (this instanceof PopupLayer) ? ((PopupLayer) this)
					.isPopupAllowGeometryUpdate(feature) : false;
			popup.setAllowGeometryUpdate(isPopupAllowGeometryUpdate);
		}
		return popup;
	}

	/**
	 * Creates a new {@code Popup} object for this {@code Layer}.
	 * 
	 * 
	 * @param mapView
	 *            the {@code Mapview} object that owns the {@code Popup}.
	 * @param layerId
	 *            the Id of the {@code Layer} to which this {@code Popup} is
	 *            added.
	 * @param feature
	 *            the {@code Feature} object that contains the pop-up
	 *            information.
	 * @param layoutInfo
	 *            the layout information for the pop-up.
	 * @param isNeedToQueryMedia
	 *            true if you need to query media information for this
	 *            {@code Popup}.
	 * 
	 * @return a new {@code Popup} object to be displayed in MapView, or null
	 *         if there is no pop-up information for the layer id.
	 */
	public Popup createPopup(MapView mapView, int layerId, Feature feature, PopupLayoutInfo layoutInfo,
			boolean isNeedToQueryMedia)
	{

		Popup popup = null;
		ArcGISPopupInfo popupInfo = getPopupInfo(layerId);
		if (popupInfo != null)
		{
			popup = new Popup(mapView, popupInfo, feature, layoutInfo,
					isNeedToQueryMedia, getCredentials());
			boolean isPopupEditable = (this instanceof PopupLayer) ? ((PopupLayer) this)
					.isPopupEditable(feature) : false;
			popup.setEditable(isPopupEditable);

			boolean isPopupDeletable = (this instanceof PopupLayer) ? ((PopupLayer) this)
					.isPopupDeletable(feature) : false;
			popup.setDeletable(isPopupDeletable);

			boolean isPopupAllowGeometryUpdate = (this instanceof PopupLayer) ? ((PopupLayer) this)
					.isPopupAllowGeometryUpdate(feature) : false;
			popup.setAllowGeometryUpdate(isPopupAllowGeometryUpdate);
		}
		return popup;
	}

	/**
	 * Retrieves an {@code ArcGISPopupInfo} object for a specified {@code Layer} id.
	 * 
	 * 
	 * @param layerId
	 *            the Id of the {@code Layer} to which the {@code Popup} is added.
	 * 
	 * @return an {@code ArcGISPopupInfo} object that contains the information needed
	 *         to construct a {@code Popup} for display in MapView.
	 */
	public ArcGISPopupInfo getPopupInfo(int layerId)
	{

		return (this.popUpInfos == null) ? null : (ArcGISPopupInfo) this.popUpInfos
				.get(Integer.valueOf(layerId));
	}

	/**
	 * internal use only
	 */
	public Map getPopupInfos()
	{
		return this.popUpInfos;
	}
	
	public void setPopupInfos(Map popInfos){
		this.popUpInfos = popInfos;
	}

	/**
	 * internal use only
	 */
	public SpatialReference getSpatialReference()
	{
		return (surface == null) ? null : surface.getSpatialReference();
	}

	/**
	 * Retrieves the latest resolution of the map view.
	 * 
	 * @return The map view's latest resolution. If this Layer isn't yet
	 *         being used by a map, then NaN is returned.
	 */
	public double getResolution()
	{
		return (surface == null) ? Double.NaN : surface.getResolution();
	}

	/**
	 * Retrieves the width of the map view.
	 * 
	 * @return The map view's width. If this Layer isn't yet being used by a
	 *         map, then 0 is returned.
	 */
	public int getWidth()
	{
		return (surface == null) ? 0 : surface.getWidth();
	}

	/**
	 * Retrieves the height of the map view.
	 * 
	 * @return The map view's height. If this Layer isn't yet being used by
	 *         a map, then 0 is returned.
	 * 
	 */
	public int getHeight()
	{
		return (surface == null) ? 0 : surface.getHeight();
	}

	/**
	 * Retrieves the default spatial reference of the layer.
	 * 
	 * @return The layer's default spatial reference
	 */
	public SpatialReference getDefaultSpatialReference()
	{
		return defaultSpatialReference;
	}

	/**
	 * Checks the MapView control's base map type.
	 * 
	 * @return A boolean flag indicating whether the basemap belongs to the view
	 *         of an existing webmap.
	 */
	public boolean isWebMapBaselayer()
	{
		return isWebMapBaselayer;
	}

	void setWebMapBaselayer(boolean isWebMapBaselayer)
	{
		this.isWebMapBaselayer = isWebMapBaselayer;
	}

	/**
	 * Checks the MapView control's legend settings.
	 * 
	 * @return A boolean flag indicating whether the map legend display is
	 *         enabled. If the return value is a true, the map legend is
	 *         enabled. The default value is true.
	 */

	public boolean isShowLegend()
	{
		// Combines the layer's own flag with the flag of its root ancestor only. Flags of
		// intermediate parents are ignored. For example, own true, parent false and root true
		// gives true.
		return ((this.parent == null) ? this.isShowLegend : ((this.isShowLegend) && showLegend(this.parent)));
	}

	private boolean showLegend(Layer parent)
	{
		return ((parent.getParent() != null) ? showLegend(parent.getParent())
				: parent.isShowLegend);
	}

	void setShowLegend(boolean isShowLegend)
	{
		this.isShowLegend = isShowLegend;
	}

	public Layer getParent()
	{
		return this.parent;
	}

	/**
	 * Retrieves the maximum scale in which the layer will be drawn.
	 * 
	 * @return The maximum scale in which the layer will be drawn.
	 */
	public double getMaxScale()
	{
		// Reads from the native peer while it exists. Otherwise it returns the cached value, which
		// is NaN when never set.
		return (nativeHandle == 0) ? this.maxScale : nativeGetMaxScale(nativeHandle);
	}

	/**
	 * Retrieves the minimum scale in which the layer will be drawn.
	 * 
	 * @return The minimum scale in which the layer will be drawn.
	 */
	public double getMinScale()
	{
		return (nativeHandle == 0) ? this.minScale : nativeGetMinScale(nativeHandle);

	}

	/**
	 * Sets the maximum scale this layer will be drawn.
	 * 
	 * @param maxScale
	 *            A new maximum scale the layer will be drawn.
	 */
	public void setMaxScale(double maxScale)
	{
		// The value is always cached, but negative values never reach the native layer.
		// Double.compare ranks NaN above 0, so NaN would be passed on.
		if (nativeHandle != 0 && Double.compare(maxScale, 0) >= 0)
		{
			nativeSetMaxScale(nativeHandle, maxScale);
		}
		this.maxScale = maxScale;
	}

	/**
	 * Sets the minimum scale this layer will be drawn.
	 * 
	 * @param minScale
	 *            A new minimum scale the layer will be drawn.
	 */
	public void setMinScale(double minScale)
	{
		if (nativeHandle != 0 && Double.compare(minScale, 0) >= 0)
		{
			nativeSetMinScale(nativeHandle, minScale);
		}
		this.minScale = minScale;
	}

	/**
	 * Gets the visibility of a {@code Layer} within the {@code MapView}, per
	 * its current scale, minumum, and maximum scale.
	 * 
	 * @return A boolean indicating whether the {@code Layer} is visible within
	 *         the {@code MapView,} per its MinumScale and MaximumScale
	 *         definitions.
	 */
	final public boolean isVisibleAtCurrentMapScale()
	{
		// A limit of 0 or NaN means no limit. The surface must be attached, otherwise getScale
		// throws. For example, minScale 50000, maxScale 1000 and map scale 100000 give false,
		// while map scale 10000 gives true.
		boolean zoomedOutDoesntPass = (Double.compare(this.getMaxScale(), 0) != 0 && Double
				.compare(this.surface.getScale(), this.getMaxScale()) < 0)
				&& !Double.isNaN(this.getMaxScale());
		boolean zoomedInDoesntPass = (Double.compare(this.getMinScale(), 0) != 0 && Double
				.compare(this.surface.getScale(), this.getMinScale()) > 0)
				&& !Double.isNaN(this.getMinScale());
		return (zoomedOutDoesntPass || zoomedInDoesntPass) ? false : true;
	}

	/**
	 * internal use only
	 * 
	 * @param spatialReference
	 */
	public void setDefaultSpatialReference(SpatialReference spatialReference)
	{
		this.defaultSpatialReference = spatialReference;
	}

	/**
	 * Get current render DPI.
	 * 
	 * @return current DPI of render
	 */
	public float getDpi()
	{

		// With native resolution, the surface DPI is used, or 0 when detached. Otherwise the
		// native DPI is fetched once while baseDPI is negative (initially -1) and a native peer
		// exists, and cached, so later setRenderPixelsPerInch calls are not reflected here.
		long handle = nativeHandle;
		return (renderNativeResolution) ? (surface != null) ? surface.getDpi()
				: 0 : (baseDPI < 0 && handle != 0) ? baseDPI = nativeGetRenderPixelsPerInch(handle) : baseDPI;
	}

	/**
	 * Checks whether the layer has valid credentials.
	 * 
	 * @return A true value if the layer has credentials and the corresponding
	 *         service is accessible.
	 */
	protected boolean verifyCredentials()
	{
		return false;
	}

	/**
	 * Method is used by native methods to lock object.
	 */
	protected synchronized long lock()
	{
		// Returns 0 when there is no native peer. unlock treats 0 as no lock to release.
		if (nativeHandle != 0)
			return nativeLock(nativeHandle);

		return 0;
	}

	/**
	 * Method is used by native methods to unlock object.
	 */
	protected void unlock(long id)
	{
		if (id != 0)
		{
			nativeUnlock(id);
		}
	}

	public void initializeMinMaxScale(double minScale, double maxScale)
	{

		// Scales the caller set earlier (non-NaN fields) win over the values passed in. For
		// example, setMinScale(5000) followed by initializeMinMaxScale(10000, NaN) keeps 5000 and
		// leaves maxScale untouched.
		if (!Double.isNaN(this.minScale))
		{
			minScale = this.minScale;
		}

		if (!Double.isNaN(minScale))
		{
			setMinScale(minScale);
		}

		if (!Double.isNaN(this.maxScale))
		{
			maxScale = this.maxScale;
		}

		if (!Double.isNaN(maxScale))
		{
			setMaxScale(maxScale);
		}

	}

	public ExecutorService getPoolExecutor()
	{
		// Uses the attached surface's executor, or the shared TaskExecutor pool when detached. The
		// result can therefore change once the layer is added to a map.
		return (surface != null) ? surface.mExecutor.pool : TaskExecutor.pool;
	}

	protected void setRenderNativeResolution(boolean renderNativeResolution)
	{
		this.renderNativeResolution = renderNativeResolution;
	}

	public boolean isRenderNativeResolution()
	{
		return this.renderNativeResolution;
	}

	public ExecutorService getServiceExecutor()
	{
		// Same surface-or-shared rule as getPoolExecutor. initLayerAsync submits here.
		return (surface != null) ? surface.mExecutor.service : TaskExecutor.service;
	}

	/**
	 * Local use
	 * 
	 * @hide
	 */
	protected void setRenderPixelsPerInch(float pixelPerInch)
	{
		if (nativeHandle != 0)
		{
			nativeSetRenderPixelsPerInch(nativeHandle, pixelPerInch);
		}
	}

	/** native methods */
	native void nativeSetVisible(long handle, boolean value);

	/** native methods */
	native void nativeSetOpacity(long lHandle, float fOpacity);

	/** native methods */
	native void nativeRelease(long handle);

	/** native methods */
	native long nativeLock(long handle);

	/** native methods */
	native long nativeUnlock(long lockId);

	/** native methods */
	native void nativeSetInitialExtent(long lHandle, double xmin, double ymin,
			double xmax, double ymax);

	/** native methods */
	native double[] navtiveGetInitialExtent(long lHandle);

	/** native methods */
	native void nativeSetName(long lHandle, String name);

	/** native methods */
	native void nativeSetMinScale(long handle, double minScale);

	/** native methods */
	native void nativeSetMaxScale(long handle, double maxScale);

	/** native methods */
	native double nativeGetMinScale(long handle);

	/** native methods */
	native double nativeGetMaxScale(long handle);

	/** native methods */
	native void nativeSetRenderPixelsPerInch(long lHandle, float pixelPerInch);

	/** native methods */
	native float nativeGetRenderPixelsPerInch(long lHandle);

	/** native methods */
	native double[] nativeGetFullExtent(long lHandle);

}
