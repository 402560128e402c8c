package com.esri.android.map.ags;

import android.graphics.Color;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.GraphicsLayer.RenderingMode;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.android.map.popup.PopupLayer;
import com.esri.core.ags.LayerServiceCapabilities;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.ags.AttachmentAdd;
import com.esri.core.internal.tasks.ags.AttachmentDelete;
import com.esri.core.internal.tasks.ags.AttachmentParameter;
import com.esri.core.internal.tasks.ags.AttachmentQuery;
import com.esri.core.internal.tasks.ags.AttachmentUpdate;
import com.esri.core.internal.tasks.ags.AttachmentUpdateParameter;
import com.esri.core.internal.tasks.ags.Editing;
import com.esri.core.internal.tasks.ags.EditingParameter;
import com.esri.core.internal.tasks.ags.LayerInfo;
import com.esri.core.internal.tasks.ags.LayerInfoParams;
import com.esri.core.internal.tasks.ags.query.QueryTaskInternal;
import com.esri.core.internal.tasks.ags.query.QueryTaskParametersInternal;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.internal.util.DateUtil;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.DrawingInfo;
import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.EditInfo;
import com.esri.core.map.EditInfo.ACTION_TYPE;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.FeatureUtil;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.map.GraphicsUtil;
import com.esri.core.map.OwnershipBasedAccessControlForFeatures;
import com.esri.core.map.TimeAwareLayer;
import com.esri.core.map.TimeExtent;
import com.esri.core.map.TimeInfo;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.renderer.ClassBreaksRenderer;
import com.esri.core.renderer.Renderer;
import com.esri.core.renderer.SimpleRenderer;
import com.esri.core.renderer.UniqueValueRenderer;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol.STYLE;
import com.esri.core.symbol.Symbol;
import com.esri.core.tasks.SpatialRelationship;
import com.esri.core.tasks.ags.query.Query;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The layer comes from an ArcGIS service that provides features. This layer
 * extends {@link com.esri.android.map.GraphicsLayer} and adds querying and
 * editing of the features of an ArcGIS feature layer.
 */
@SuppressWarnings("unused")
public class ArcGISFeatureLayer extends GraphicsLayer implements PopupLayer, TimeAwareLayer {

	/**
	 * The MimeTypeMap.
	 */
	static MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

	/**
	 * The UNSUPPORTED_VERSION.
	 */
	private static final String UNSUPPORTED_VERSION = "10.0";

	/**
	 * Indicates if the layer is created from the feature collection mode type.
	 */
	final boolean featureCollectionMode;

	/**
	 * The featureCollection.
	 */
	volatile FeatureSet featureCollection = null;

	/**
	 * The pending queue.
	 */
	final transient ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

	/**
	 * The LayerServiceInfo.
	 */
	LayerServiceInfo layer = null;

	/**
	 * The currentFullExtent.
	 */
	Envelope currentFullExtent = null;

	/**
	 * The lastQueriedEnvelope.
	 */
	Envelope lastQueriedEnvelope = null;

	/**
	 * The lastQueryExceededTransferLimit.
	 */
	boolean lastQueryExceededTransferLimit = false;

	/**
	 * The requeryIfExceededLimit.
	 */
	boolean requeryIfExceededLimit = false;

	/**
	 * The constraintFactor.
	 */
	double constraintFactor = 0.1;

	/**
	 * The options.
	 */
	final ArcGISFeatureLayer$Options options = new ArcGISFeatureLayer$Options();

	/**
	 * The definitionExpression.
	 */
	String definitionExpression = null;

	/**
	 * The defaultDefinitionExpression.
	 */
	String defaultDefinitionExpression = null;

	/**
	 * The autoRefreshOnExpiration.
	 */
	volatile boolean autoRefreshOnExpiration = false;

	/**
	 * The isTable.
	 */
	boolean isTable = false;

	/**
	 * The isEditable.
	 */
	boolean isEditable = false;

	/**
	 * The allowGeometryUpdates.
	 */
	boolean allowGeometryUpdates = true;

	/**
	 * The expirationInterval.
	 */
	int expirationInterval = 0;

	/**
	 * The idField.
	 */
	volatile String idField = "";

	/**
	 * The selectionCache.
	 */
	ArrayList selectionCache = new ArrayList();

	/**
	 * The persistedCache.
	 */
	ArrayList persistedCache = new ArrayList();

	/**
	 * Object ids of features hidden with setGraphicVisible. resetGraphics uses them to hide the
	 * features again after a refresh.
	 */
	ArrayList nonVisibleGraphicsCache = new ArrayList();

	/**
	 * Editor and creator field names. Null when the service defines none, which turns off
	 * ownership checks and edit stamps.
	 */
	EditFieldsInfo editFieldsInfo = null;

	OwnershipBasedAccessControlForFeatures ownershipBasedAccessControlForFeatures = null;

	/**
	 * When true, the layer info is requested with advanced symbols.
	 */
	private boolean useAdvancedSymbols = false;

	/**
	 * The timer for the expiration of the features refresh
	 */
	Timer expirationIntervalTimer;

	/**
	 * Layer initialization status
	 */
	final AtomicInteger initStatus = new AtomicInteger(0);


	/**
	 * Task for refreshing the expired cache on timer
	 */
	private TimerTask expirationIntervalTask;
	/**
	 * Mode specific control
	 */
	ArcGISFeatureLayer$BaseMode control = null;

	/**
	 * Factor to increase each dimension of current view extent
	 */
	double bufferFactor = 3;

	/**
	 * The time interval which will hide all the graphics not in it
	 */
	private TimeExtent timeInterval;

	/**
	 * Layer info parsed from the constructor's definition JSON. It is applied over the fetched
	 * info once, then set to null.
	 */
	private LayerServiceInfo layerOverride = null;

	/**
	 * Constructor. Creates a feature layer with the specified URL of the ArcGIS
	 * FeatureLayer, the mode for retrieving its features and the credentials.
	 *
	 * @param url         the URL to the ArcGIS FeatureLayer service
	 * @param mode        the mode the layer's features will be retrieved
	 * @param credentials the UserCredentials
	 */
	public ArcGISFeatureLayer(String url, ArcGISFeatureLayer.MODE mode, UserCredentials credentials) {
		super(false);
		this.featureCollectionMode = false;
		setUrl(url);
		options.mode = mode;
		this.renderingMode = GraphicsLayer.RenderingMode.STATIC;
		setCredentials(credentials);
		init(true);
	}

	/**
	 * Constructor. Creates a feature layer with the specified URL of the ArcGIS
	 * FeatureLayer and the options.
	 *
	 * @param url     the URL to the ArcGIS FeatureLayer service
	 * @param options ArcGISFeatureLayer.Options used to configure the layer
	 */
	public ArcGISFeatureLayer(String url, ArcGISFeatureLayer$Options options) {
		super(false);
		this.featureCollectionMode = false;
		setUrl(url);
		this.renderingMode = GraphicsLayer.RenderingMode.STATIC;
		// Only maxAllowableOffset, mode and outFields are copied from the options. No credentials
		// are set by this constructor.
		if (options != null) {
			this.options.maxAllowableOffset = options.maxAllowableOffset;
			this.options.mode = options.mode;
			setOutFields(options.outFields);
		}
		init(true);
	}

	/**
	 * Constructor. Creates a feature layer with the specified URL of the ArcGIS
	 * FeatureLayer and the mode for retrieving its features.
	 *
	 * @param url  non-null URL to the ArcGIS FeatureLayer service that represents a
	 *             single feature layer with its unique integer id.
	 * @param mode the mode the layer's features will be retrieved: SNAPSHOT,
	 *             ONDEMAND or SELECTION.
	 */
	public ArcGISFeatureLayer(String url, ArcGISFeatureLayer.MODE mode) {
		this(url, null, mode, true);
	}

	/**
	 * Constructor. Creates a feature layer with the specified URL of the ArcGIS
	 * FeatureLayer, the mode for retrieving its features, and the layerDefinition
	 * JSON string.
	 *
	 * @param url            non-null URL to the ArcGIS FeatureLayer that represents a
	 *                       single feature layer with its unique integer id.
	 * @param layerDefinitin the JSON string representing the layer info of the layer
	 * @param mode           the mode the layer's features will be retrieved: SNAPSHOT,
	 *                       ONDEMAND or SELECTION.
	 */
	public ArcGISFeatureLayer(String url, String layerDefinitin, ArcGISFeatureLayer.MODE mode) {
		this(url, layerDefinitin, mode, true);
	}

	/**
	 * Constructor. Creates a feature layer with the specified URL of the ArcGIS
	 * FeatureLayer, the mode for retrieving its features, and the layerDefinition
	 * JSON string.
	 *
	 * @param layerDefinitin the JSON string representing the layer info of the layer
	 * @param mode           the mode the layer's features will be retrieved: SNAPSHOT,
	 *                       ONDEMAND or SELECTION.
	 * @param createdAsync   when true, the layer info is fetched on a background
	 *                       thread after this constructor returns
	 */
	public ArcGISFeatureLayer(String url, String layerDefinitin, ArcGISFeatureLayer.MODE mode,
							  boolean createdAsync) {
		this(url, layerDefinitin, mode, createdAsync, null, false);
	}

	/**
	 * Constructor. Creates a feature layer with the specified URL of the ArcGIS
	 * FeatureLayer, the mode for retrieving its features, the layerDefinition
	 * JSON string and the credentials.
	 *
	 * @param layerDefinitin the JSON string representing the layer info of the layer
	 * @param mode           the mode the layer's features will be retrieved: SNAPSHOT,
	 *                       ONDEMAND or SELECTION.
	 * @param createdAsync   when true, the layer info is fetched on a background
	 *                       thread after this constructor returns
	 * @param credentials    the user credentials used when fetching layerInfo
	 */
	public ArcGISFeatureLayer(String url, String layerDefinitin, ArcGISFeatureLayer.MODE mode,
							  boolean createdAsync, UserCredentials credentials) {
		this(url, layerDefinitin, mode, createdAsync, credentials, false);
	}

	/**
	 * Constructor. Creates a feature layer with the specified URL of the ArcGIS
	 * FeatureLayer, the mode for retrieving its features, and the layerDefinition
	 * JSON string.
	 *
	 * @param layerDefinitin the JSON string representing the layer info of the layer
	 * @param mode           the mode the layer's features will be retrieved: SNAPSHOT,
	 *                       ONDEMAND or SELECTION.
	 * @param createdAsync   when true, the layer info is fetched on a background
	 *                       thread after this constructor returns
	 * @param credentials    the user credentials used when fetching layerInfo
	 */
	public ArcGISFeatureLayer(String url, String layerDefinitin, ArcGISFeatureLayer.MODE mode,
							  boolean createdAsync, UserCredentials credentials, boolean useAdvancedSymbols) {
		this(url, layerDefinitin, mode, createdAsync, credentials, useAdvancedSymbols, GraphicsLayer.RenderingMode.STATIC);
	}


	/**
	 * Constructor. Creates a feature layer with the specified URL of the ArcGIS
	 * FeatureLayer, the mode for retrieving its features, and the layerDefinition
	 * JSON string.
	 *
	 * @param layerDefinitin the JSON string representing the layer info of the layer
	 * @param mode           the mode the layer's features will be retrieved: SNAPSHOT,
	 *                       ONDEMAND or SELECTION.
	 * @param createdAsync   when true, the layer info is fetched on a background
	 *                       thread after this constructor returns
	 * @param credentials    the user credentials used when fetching layerInfo
	 */
	public ArcGISFeatureLayer(String url, String layerDefinitin, ArcGISFeatureLayer.MODE mode,
							  boolean createdAsync, UserCredentials credentials, boolean useAdvancedSymbols, GraphicsLayer.RenderingMode renderingMode) {
		super(false);
		this.featureCollectionMode = false;
		this.useAdvancedSymbols = useAdvancedSymbols;
		setUrl(url);
		options.mode = mode;
		this.renderingMode = renderingMode;
		this.credentials = credentials;
		// The layer definition is not applied here. It is kept in layerOverride and merged over
		// the service info inside initLayer.
		try {
			if (layerDefinitin != null)
				layerOverride = LayerServiceInfo.fromJson((JsonUtil
						.getJsonParser(layerDefinitin)));
			init(createdAsync);
		} catch (Exception e) {
			initStatus.set(-1);
			Log.e("ArcGIS", "Failed to initialize the ArcGISFeatureLayer.", e);
			if (e instanceof EsriSecurityException)
				changeStatus(STATUS.fromInt(((EsriSecurityException) e).getCode()));
			else
				changeStatus(STATUS
						.fromInt(-1004));
		}
	}

	/**
	 * Constructor. Creates a feature layer with definition JSON and
	 * FeatureCollection to construct a feature layer with the feature collection.
	 *
	 * @param layerDefinition        the JSON string of layer structure information
	 * @param featureCollectionJson  JSON merged into the layer info parsed from the
	 *                               layer definition
	 * @param options                ArcGISFeatureLayer.Options used to configure the layer.
	 * @param loadLayerInfoSync      When true, the layer info of this layer is
	 *                               initialized on a background thread. When false,
	 *                               it is not loaded by the constructor.
	 */
	public ArcGISFeatureLayer(String layerDefinition,
							  String featureCollectionJson, FeatureSet featureCollectionJson2,
							  ArcGISFeatureLayer$Options options, boolean loadLayerInfoSync) {
		super(false);
		this.featureCollectionMode = true;
		this.renderingMode = GraphicsLayer.RenderingMode.STATIC;
		this.featureCollection = featureCollectionJson2;
		if (options != null) {
			this.options.maxAllowableOffset = options.maxAllowableOffset;
			this.options.mode = options.mode;
			setOutFields(options.outFields);
		}
		try {
			if (layerDefinition != null)
				this.layer = LayerServiceInfo.fromJson(JsonUtil
						.getJsonParser(layerDefinition));
			// featureCollectionJson is parsed on top of the info from layerDefinition.
			if (featureCollectionJson != null)
				this.layer = LayerServiceInfo.fromJson(JsonUtil
						.getJsonParser(featureCollectionJson), this.layer);
			// When false, initLayer is not scheduled here and must be triggered separately.
			init(loadLayerInfoSync);
		} catch (Exception e) {
			initStatus.set(-1);
			Log.e("ArcGIS", "Failed to initialize the ArcGISFeatureLayer.", e);
			if (e instanceof EsriSecurityException)
				changeStatus(STATUS.fromInt(((EsriSecurityException) e).getCode()));
			else
				changeStatus(STATUS
						.fromInt(-1004));
		}
	}

	/**
	 * Constructs a feature layer with the specified URL that links to ArcGIS REST
	 * API that represents a single layer of the map service passed in in the URL.
	 *
	 * @param url         the URL to the ArcGIS FeatureLayer service
	 * @param credentials the UserCredentials
	 * @param options     Options describing how to display this layer
	 */
	public ArcGISFeatureLayer(String url, ArcGISFeatureLayer$Options options,
							  UserCredentials credentials) {
		this(url, options, credentials, false);
	}

	/**
	 * Constructor. Creates a feature layer with the specified URL - that
	 * represents a single layer of the map service passed in in the URL.
	 *
	 * @param url         the URL to the ArcGIS FeatureLayer. This URL does not
	 *                    represent a map service (i.e. not ending in 'MapServer' or
	 *                    'ImageServer'), but rather a single layer of the map service
	 *                    (i.e. ending with the layer index '.../MapServer/1').
	 * @param credentials is the UserCredentials
	 * @param options     Options describing how to display this layer
	 * @param useAdvancedSymbols
	 *                    When true, the layer info is requested with advanced symbols.
	 */
	public ArcGISFeatureLayer(String url, ArcGISFeatureLayer$Options options,
							  UserCredentials credentials, boolean useAdvancedSymbols) {
		this(url, options, credentials, useAdvancedSymbols, GraphicsLayer.RenderingMode.STATIC);
	}

	public ArcGISFeatureLayer(String url, ArcGISFeatureLayer$Options options,
							  UserCredentials credentials, boolean useAdvancedSymbols, GraphicsLayer.RenderingMode mode) {
		super(false);
		this.useAdvancedSymbols = useAdvancedSymbols;
		this.featureCollectionMode = false;
		this.renderingMode = mode;
		setUrl(url);
		if (options != null) {
			this.options.maxAllowableOffset = options.maxAllowableOffset;
			this.options.mode = options.mode;
			setOutFields(options.outFields);
		}
		setCredentials(credentials);
		init(true);
	}

	/**
	 * Constructs a feature layer from a feature set.
	 *
	 * @param url        the JSON string of the layer definition
	 * @param featureSet the features of the layer
	 * @param options    ArcGISFeatureLayer.Options describing how to display this layer
	 */
	public ArcGISFeatureLayer(String url, FeatureSet featureSet,
							  ArcGISFeatureLayer$Options options) {
		// The first argument is passed as the layer definition JSON, not as a service URL.
		this(url, null, featureSet, options, true);
	}

	/**
	 * The native layer is created only once. Without it, an error status is set and no layer info
	 * is loaded.
	 */
	@SuppressWarnings("null")
	private void init(boolean loadLayerInfoSyn) {
		if (nativeHandle == 0)
			nativeHandle = create();

		if (nativeHandle == 0) {
			changeStatus(STATUS
					.fromInt(-1004));
			return;
		}

		// The layer info is fetched on the service executor. If the executor rejects the task, the
		// layer stays uninitialized and an error status is reported.
		if (loadLayerInfoSyn)
			try {
				getServiceExecutor().submit(new InitLayerTask());
			} catch (RejectedExecutionException e) {
				initStatus.set(-1);
				changeStatus(STATUS
						.fromInt(-1004));
			}
	}

	/**
	 * Intended to extract layer info JSON and set the defaultSpatialReference
	 * correctly. This method also retrieves the feature info from the layerInfo
	 * JSON.
	 */
	@Override
	protected void initLayer() {
		// A failed earlier attempt leaves initStatus at -1. Resetting it to 0 lets the two-step
		// gate in initContent run again on a retry; an attempt that already reached 1 or 2 is not
		// reset.
		initStatus.compareAndSet(-1, 0);
		fetchAnyMissingPictureMarkerSymbols();

		try {
			// Perform online request
			if (useAdvancedSymbols) {
				LayerInfoParams layerInfoParams = new LayerInfoParams();
				layerInfoParams.setUseAdvancedSymbols(true);
				layer = featureCollectionMode ? layer
						: (LayerServiceInfo) loadServiceInfo(new LayerInfo(
						layerInfoParams, getUrl(), credentials));
			} else {
				layer = featureCollectionMode ? layer
						: (LayerServiceInfo) loadServiceInfo(new LayerInfo(
						getUrl(), credentials));
			}

			if (layer == null)
				throw new Exception("Failed to retrieve layer info.");
			// Values from the constructor's layer definition take precedence over the fetched
			// service info. Scales are copied only when they are not NaN and are at least 0. The
			// override is cleared afterwards so it is applied only once.
			if (layerOverride != null) {
				if (layerOverride.getDefinitionExpression() != null) {
					setDefinitionExpression(layerOverride
							.getDefinitionExpression());
				}

				if (layerOverride.getDrawingInfo() != null) {
					if (layer.getDrawingInfo() == null)
						layer.setDrawingInfo(layerOverride.getDrawingInfo());
					else
						layer.getDrawingInfo().setRenderer(
								layerOverride.getDrawingInfo().getRenderer());
				}

				if (!Double.isNaN(layerOverride.getMinScale())
						&& Double.compare(layerOverride.getMinScale(), 0) >= 0)
					layer.setMinScale(layerOverride.getMinScale());

				if (!Double.isNaN(layerOverride.getMaxScale())
						&& Double.compare(layerOverride.getMaxScale(), 0) >= 0)
					layer.setMaxScale(layerOverride.getMaxScale());

				layerOverride = null;
			}

			// Renderer field names are matched case-insensitively to the field definitions and
			// rewritten to the field's own case. For example, a renderer field "status" becomes
			// "STATUS" when the layer defines "STATUS".
			DrawingInfo layerDrawInfo = layer.getDrawingInfo();
			if (layer.getDrawingInfo() != null)
				adjustRendererFieldNames(layerDrawInfo.getRenderer(),
						layer.getFields());

			if (getName() == null || getName().length() < 1)
				setName(layer.getName());

			initializeMinMaxScale(layer.getMinScale(), layer.getMaxScale());
			idField = (layer == null ? "" : layer.getObjectIdField());
			// setOutFields was already called in the constructor, while idField was still empty.
			// Calling it again now that idField is known appends the object id field to the list.
			if (options.outFields != null && idField != null
					&& idField.length() > 0) {
				setOutFields(options.outFields);
			}

			// A feature collection without an extent gets an empty Envelope in the spatial
			// reference of its first graphic. This still sets a default spatial reference. If the
			// first graphic has no spatial reference, no extent is set.
			MapGeometry mapGeometry = layer.getExtent();
			if (layer.getExtent() == null) {
				if (featureCollection != null && mapGeometry == null) {
					Graphic[] gs = featureCollection.getGraphics();
					SpatialReference srs = null;
					if (gs != null && gs.length > 0
							&& (srs = GraphicsUtil.getSpatialReference(gs[0])) != null) {
						Geometry geometry = new Envelope();
						mapGeometry = new MapGeometry(geometry, srs);
						layer.setExtent(mapGeometry);
					}
				}
			}
			if (mapGeometry != null) {
				setFullExtent((Envelope) mapGeometry.getGeometry());
				SpatialReference sr = mapGeometry.getSpatialReference();
				this.setDefaultSpatialReference(sr);
			}

			defaultDefinitionExpression = layer.getDefinitionExpression();
			// Get the Renderer from either the remote end or feature collection.
			DrawingInfo drawingInfo = layer.getDrawingInfo();
			// A renderer already set by the caller is kept instead of the service's drawing info.
			if (drawingInfo != null && getRenderer() == null) {
				setRenderer(drawingInfo.getRenderer());
			}
			// Runs before the fallback renderers below are assigned, so those fallback symbols
			// never produce templates.
			createTemplatesOutofRenderer();

			Geometry.Type geomType = layer.getGeometryType();
			allowGeometryUpdates = layer.isAllowGeometryUpdates();

			if (layer.getType() != null) {
				isTable = "table"
						.equalsIgnoreCase(layer.getType());
			}
			editFieldsInfo = layer.getEditFieldsInfo();
			ownershipBasedAccessControlForFeatures = layer
					.getOwnershipBasedAccessControlForFeatures();

			// A String held in serviceInfo replaces the capabilities read from the layer info.
			if (serviceInfo != null && serviceInfo instanceof String) {
				layer.setCapabilities((String) serviceInfo);
			}

			if (layer.getCapabilities() != null) {
				isEditable = layer.getCapabilities().isEditingSupported();
				// Feature collections are never editable, even when the capabilities allow
				// editing.
				if (isEditable) {
					isEditable = featureCollectionMode ? false : true;
				}
			}

			// Fallback symbology is used only when neither the caller nor the service supplied a
			// renderer. Geometry types other than polygon, polyline and point are left without a
			// renderer.
			if (getRenderer() == null) {
				if (Geometry.Type.POLYGON == geomType) {
					SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(
							0x64000000);
					SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(
							Color.BLACK, 2);
					simpleFillSymbol.setOutline(outlineSymbol);
					setRenderer(new SimpleRenderer(simpleFillSymbol));
				} else if (Geometry.Type.POLYLINE == geomType) {
					setRenderer(new SimpleRenderer(new SimpleLineSymbol(
							Color.RED, 1)));
				} else if (Geometry.Type.POINT == geomType) {

					setRenderer(new SimpleRenderer(new SimpleMarkerSymbol(
							Color.BLUE, 5, SimpleMarkerSymbol.STYLE.SQUARE)));
				}

			}
			SpatialReference webMapSRS = null;

			if (featureCollectionMode && featureCollection != null) {
				webMapSRS = featureCollection.getSpatialReference();
				SpatialReference layerSRS = this.getSpatialReference();
				if (webMapSRS != null
						&& layerSRS != null
						&& !JsonUtil.compareSpatialReference(webMapSRS, layerSRS)) {
					throw new UnsupportedOperationException(
							"The Feature collection need to be projected.");
				}
				// The feature collection is loaded into the layer once and then released. A later
				// initLayer does not load it again.
				resetGraphics(featureCollection);
				updateGraphicsVisibility();
				featureCollection = null;
			}

			// The mode picks the control object that drives later updates. Every update path goes
			// through control, so it must be set before initContent can reach state 2.
			switch (options.mode) {
				case SNAPSHOT:
					control = new ArcGISFeatureLayer$BaseMode(this);
					break;
				case ONDEMAND:
					control = new ArcGISFeatureLayer$OnDemandMode(this);
					break;
				case SELECTION:
					control = new ArcGISFeatureLayer$SelectionMode(this);
					break;
			}

			// The base layer is initialized before initContent, whose second step may immediately
			// run an update through control.
			super.initLayer();
			initContent();
		} catch (InterruptedException e) {
			Log.i("ArcGIS", "The operation is cancelled.");
		} catch (Exception e) {
			initStatus.set(-1);
			Log.e("ArcGIS", "Failed to initialize the ArcGISFeatureLayer.", e);
			if (e instanceof EsriSecurityException)
				changeStatus(STATUS.fromInt(((EsriSecurityException) e).getCode()));
			else
				changeStatus(STATUS
						.fromInt(-1004));
		}
	}

	/**
	 * Picture marker symbols that have only a URL are fetched before the features are drawn. An
	 * IOException is ignored and leaves that symbol without a drawable.
	 */
	private void fetchAnyMissingPictureMarkerSymbols() {
		if (featureCollection != null) {
			Graphic[] graphics = featureCollection.getGraphics();
			for (Graphic g : graphics) {
				Symbol symbol = g.getSymbol();
				if (symbol instanceof PictureMarkerSymbol) {
					PictureMarkerSymbol pms = (PictureMarkerSymbol) symbol;
					if (pms.getDrawable() == null && pms.getUrl() != null) {
						try {
							pms.fetchDrawable();
						} catch (IOException e) {
						}
					}
				}

			}
		}
	}

	/**
	 * The layer Service info
	 *
	 * @return the LayerServiceInfo
	 */
	public LayerServiceInfo getLayerServiceInfo() {
		return this.layer;
	}

	/**
	 * Editing must be supported, and an update-only restriction is checked first. If update is off
	 * while create or delete is on, the feature is not editable. If none of the three flags is on,
	 * editing is allowed. Ownership rules can still limit the answer to the feature's creator.
	 */
	@Override
	public boolean isPopupEditable(Feature feature) {
		if (this.getPopupInfo() == null || this.getCapabilities() == null
				|| this.featureCollectionMode == true)
			return false;
		LayerServiceCapabilities capa = this
				.getCapabilities();
		if (!capa.isEditingSupported()) {
			return false;
		} else if (!capa
				.isUpdateSupported()
				&& (capa
				.isCreateSupported() || capa
				.isDeleteSupported())) {
			return false;
		} else if (feature != null
				&& this.layer
				.getOwnershipBasedAccessControlForFeatures() != null) {
			String currentUser = (this.credentials == null ? null : this
					.credentials.getUserName());

			if (!this.layer
					.getOwnershipBasedAccessControlForFeatures()
					.isAllowOthersToUpdate()) {

				EditFieldsInfo editInfo = this.layer.getEditFieldsInfo();
				String creator = (editInfo != null ? (String) feature
						.getAttributeValue(editInfo.getCreatorField()) : null);
				return this.canCurrentUserModify(currentUser,
						creator);
			}
		}
		return true;

	}

	/**
	 * True when the creator value has length zero or equals currentUser. A null creator always
	 * gives false, including when there is no edit fields info.
	 */
	private boolean canCurrentUserModify(String currentUser, String creator) {
		boolean emptyCreator = (creator != null && creator.length() == 0);
		return creator != null
				&& (emptyCreator || (creator == null || creator.equals(currentUser)));
	}

	/**
	 * Same rules as isPopupEditable, but checking delete against create and update, and using the
	 * allow-others-to-delete flag.
	 */
	@Override
	public boolean isPopupDeletable(Feature feature) {
		if (this.getPopupInfo() == null || this.getCapabilities() == null
				|| this.featureCollectionMode == true)
			return false;
		LayerServiceCapabilities capa = this.layer.getCapabilities();
		if (!capa.isEditingSupported())
			return false;
		else if (!capa
				.isDeleteSupported()
				&& (capa
				.isCreateSupported() || capa
				.isUpdateSupported()))
			return false;
		else if (feature != null
				&& this.layer
				.getOwnershipBasedAccessControlForFeatures() != null) {
			String currentUser = (this.credentials == null ? null : this
					.credentials.getUserName());
			if (!this.layer
					.getOwnershipBasedAccessControlForFeatures()
					.isAllowOthersToDelete()) {
				EditFieldsInfo editInfo = this.layer.getEditFieldsInfo();
				String creator = (editInfo != null ? (String) feature
						.getAttributeValue(editInfo.getCreatorField()) : null);
				return this.canCurrentUserModify(currentUser,
						creator);
			}

		}
		return true;

	}

	@Override
	public boolean isPopupAllowGeometryUpdate(Feature feature) {
		return this.isAllowGeometryUpdates();
	}

	private void createTemplatesOutofRenderer() {
		Renderer renderer = this.getRenderer();
		if (layer == null || renderer == null)
			return;
		if ((layer.getTemplates() == null || layer.getTemplates().isEmpty())
				&& (layer.getSubTypes() == null || layer.getSubTypes().length <= 0)) {
			if (renderer instanceof SimpleRenderer) {
				SimpleRenderer sRenderer = ((SimpleRenderer) renderer);
				FeatureTemplate template = new FeatureTemplate(
						(sRenderer.getLabel() == null ? "" : sRenderer
								.getLabel()),
						(sRenderer.getDescription() == null ? ""
								: sRenderer.getDescription()), new HashMap<String, Object>(),
						JsonUtil.geometryTypeToDrawingtool(layer
								.getGeometryType()));
				List<FeatureTemplate> templates = Arrays.asList(new FeatureTemplate[]{template});
				layer.setTemplates(templates);
			} else if (renderer instanceof UniqueValueRenderer) {
				UniqueValueRenderer uvRenderer = ((UniqueValueRenderer) renderer);
				FeatureType types[] = uvRenderer.toTypes(
						layer.getFields(), layer.getGeometryType());
				if (types != null)
					layer.setSubTypes(types);
			} else if (renderer instanceof ClassBreaksRenderer) {
				ClassBreaksRenderer cbRenderer = ((ClassBreaksRenderer) renderer);
				List<FeatureTemplate> templates = cbRenderer.toTemplates(layer
						.getGeometryType());
				if (templates != null) {
					layer.setTemplates(templates);
				}
			}
		}
	}

	/**
	 * get the definition expression which is used with the map service layer. It's
	 * the WHERE clause used to define a subset of the layer.
	 *
	 * @return the definition expression which is a string
	 */
	public String getDefinitionExpression() {
		return definitionExpression;
	}

	/**
	 * set the definition expression which is used with the map service layer. It's
	 * the WHERE clause used to define a subset of the layer. If the layer is
	 * initialized and the expression changes, the layer is updated.
	 *
	 * @param definitionExpression string with definition expression in the WHERE clause format
	 */
	public void setDefinitionExpression(String definitionExpression) {
		// Identical references return early. Otherwise an update is triggered only after
		// initialization and when control is not already marked dirty.
		if (this.definitionExpression == definitionExpression) {
			return;
		}
		String oldDE = this.definitionExpression;
		this.definitionExpression = definitionExpression;
		if (isInitialized() && !control.dirty
				&& ((definitionExpression != null && !definitionExpression
				.equals(oldDE)) || (definitionExpression == null && oldDE != null))) {
			control.dirty = true;
			update();

		}
	}

	/**
	 * get the default definition expression of the layer as set at the server
	 * side.
	 *
	 * @return the default definition expression which is a string
	 */
	public String getDefaultDefinitionExpression() {
		return defaultDefinitionExpression;
	}

	/**
	 * Gets the selection symbol.
	 *
	 * @return Symbol for selected features, or null if there is none
	 */
	public Symbol getSelectionSymbol() {
		Symbol selectionSymbol = null;
		if (nativeHandle == 0)
			return selectionSymbol;

		// A symbol JSON that cannot be parsed is rethrown as a RuntimeException.
		String json = nativeGetSelectionSymbol(nativeHandle);
		if (json != null) {
			try {
				selectionSymbol = JsonUtil.parseSymbol(JsonUtil
						.getJsonParser(json));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		return selectionSymbol;
	}

	/**
	 * Sets the selection symbol to the value of symbol.
	 *
	 * @param symbol Symbol for selected features of the layer
	 */
	public void setSelectionSymbol(Symbol symbol) {
		// Has no effect before the native layer exists. A null symbol is passed on as null JSON.
		if (nativeHandle == 0)
			return;

		try {
			String symbolJson = symbol == null ? null : symbol.toJson();
			nativeSetSelectionSymbol(nativeHandle, symbolJson);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Get the buffer factor
	 *
	 * @return the bufferFactor
	 */
	public double getBufferFactor() {
		return bufferFactor;
	}

	/**
	 * Sets the factor to increase each dimension of current view extent
	 *
	 * @param bufferFactor the bufferFactor to set
	 */
	public void setBufferFactor(double bufferFactor) {
		this.bufferFactor = bufferFactor;
	}

	/**
	 * get the mode the layer's features will be retrieved: SNAPSHOT, ONDEMAND or
	 * SELECTION.
	 *
	 * @return one of SELECTION, ONDEMAND or SNAPSHOT
	 */
	public ArcGISFeatureLayer.MODE getMode() {
		return options.mode;
	}

	/**
	 * Gets the fields in this layer or null if there is none
	 *
	 * @return an array of ags Field or null if it does not have any fields
	 */
	public Field[] getFields() {
		return layer != null ? layer.getFields() : null;
	}

	/**
	 * Get the Field with the specified fieldName
	 *
	 * @param name name of the field to get
	 * @return Field if found, null if the field is not found
	 */
	public Field getField(String name) {
		return layer != null ? layer.getField(name) : null;
	}

	/**
	 * Returns the flag to tell if the features of the layer will be queried on
	 * timer and updated on the client
	 *
	 * @return a boolean - true if the layer will refresh on timer; false if it will
	 * not
	 */
	public boolean isAutoRefreshOnExpiration() {
		return autoRefreshOnExpiration;
	}

	/**
	 * Sets the boolean flag to tell the layer to refresh its features on timer.
	 * If true the layer will refresh on that amount of time returned by
	 * getExpirationInterval() method.
	 *
	 * @param isLayerSet the boolean isLayerSet to set
	 */
	public void setAutoRefreshOnExpiration(boolean isLayerSet) {
		if (featureCollectionMode)
			throw new UnsupportedOperationException(
					"The operation is not supported for feature collection.");

		this.autoRefreshOnExpiration = isLayerSet;
		this.onExpirationStateChanged();
	}

	/**
	 * Gets the interval at which the layer refreshes its features
	 *
	 * @return the expirationInterval int value which is the amount of seconds for the
	 * interval at which the layer refreshes. The default value is 0.
	 */
	public int getExpirationInterval() {
		return expirationInterval;
	}

	/**
	 * Sets the interval in seconds at which the layer refreshes.
	 *
	 * @param expirationInterval the expirationInterval to set
	 */
	public void setExpirationInterval(int expirationInterval) {
		if (featureCollectionMode)
			throw new UnsupportedOperationException(
					"The operation is not supported for feature collection.");

		this.expirationInterval = expirationInterval;
		this.onExpirationStateChanged();
	}

	/**
	 * Called when the expiration state for timer is changed.
	 */
	public void onExpirationStateChanged() {
		// Auto refresh runs only when both the flag is set and the interval is above zero. Setting
		// either one re-evaluates the timer.
		if (expirationInterval > 0 && isAutoRefreshOnExpiration()) {
			this.startExpirationIntervalTask();
		} else {
			this.stopExpirationIntervalTask();
		}
	}

	/**
	 * Starts a timer to refresh the layer.
	 */
	private void startExpirationIntervalTask() {

		// Timer(false) runs on a non-daemon thread.
		if (expirationIntervalTimer == null)
			expirationIntervalTimer = new Timer(false);

		stopExpirationIntervalTask();
		createExpirationIntervalTask();
		expirationIntervalTimer.scheduleAtFixedRate(expirationIntervalTask,
				(expirationInterval) * 1000, (expirationInterval) * 1000);
	}

	/**
	 * Stops (does not destroy it) the expiration timer for the layer refresh.
	 */
	private void stopExpirationIntervalTask() {
		// Quit this task
		if (expirationIntervalTask != null) {
			expirationIntervalTask.cancel();
		}
		// Delete any cancelled tasks.
		if (expirationIntervalTimer != null)
			expirationIntervalTimer.purge();
	}

	/**
	 * Creates the expiration interval task.
	 */
	public void createExpirationIntervalTask() {
		// Create the task.
		expirationIntervalTask = new TimerTask() {
			@Override
			public void run() {
				// A feature collection has no service to refresh from, so its task cancels itself.
				if (featureCollectionMode) {
					if (expirationIntervalTask != null)
						expirationIntervalTask.cancel();
				} else {
					update();
				}
			}
		};
	}

	/**
	 * Merges a fresh feature set into the layer by object id. Ids present on both sides are
	 * updated in place, so their graphic ids stay the same. Local features missing from the new
	 * set are removed unless they are selected, persisted or have a negative object id, and new
	 * ids are added. An empty or null set only runs that removal.
	 */
	void resetGraphics(FeatureSet fset) {
		Map<Integer, Integer> intersection = getOIDsInner();
		if (fset != null && fset.getGraphics() != null
				&& fset.getGraphics().length > 0) {
			Map<Integer, Graphic> differ = FeatureUtil.getGraphicMap(fset,
					fset.getObjectIdFieldName() == null ? idField : fset
							.getObjectIdFieldName());
			// updating
			List<Integer> updateIds = new ArrayList<Integer>();
			List<Graphic> updates = new ArrayList<Graphic>();

			// removing
			List<Integer> removeIds = new ArrayList<Integer>();

			for (Integer id : intersection.keySet()) {
				if (differ.containsKey(id)) {
					updateIds.add(intersection.get(id));
					updates.add(differ.remove(id));
				} else {
					if (id >= 0 && !selectionCache.contains(id)
							&& !persistedCache.contains(id))
						// removing what is neither selected nor persisted
						removeIds.add(intersection.get(id));
				}
			}

			if (!updateIds.isEmpty())
				updateGraphics(ArrayUtil.toIntArray(updateIds),
						updates.toArray(new Graphic[updates.size()]));
			if (!removeIds.isEmpty())
				removeGraphics(ArrayUtil.toIntArray(removeIds));
			if (!differ.isEmpty())
				addGraphics(differ.values().toArray(new Graphic[differ.size()]));

			// Re-hides features the user made invisible. The lookup uses the map built before the
			// adds above, so only graphics that already existed are found.
			for (Integer id : (ArrayList<Integer>) nonVisibleGraphicsCache) {
				Integer toNonvisible = intersection.get(id);
				if (toNonvisible != null)
					setGraphicVisible(toNonvisible, false);
			}

		} else {// either the features were null or empty so we should clear
			// anything cached
			List<Integer> removeIds = new ArrayList<Integer>();

			for (Integer id : intersection.keySet()) {
				if (id >= 0 && !selectionCache.contains(id)
						&& !persistedCache.contains(id))
					// removing what is neither selected nor persisted
					removeIds.add(intersection.get(id));
			}

			if (!removeIds.isEmpty())
				removeGraphics(ArrayUtil.toIntArray(removeIds));
		}
	}

	/**
	 * Graphics are always added. The object-id filtering and replacement happen only when the
	 * layer currently holds no graphics and has an object id field.
	 */
	void insertGraphics(Graphic graphics[]) {
		if (graphics != null && graphics.length!= 0) {
			int selectedIDs[] = getSelectionIDs();

			if (getNumberOfGraphics() < 1 && getObjectIdField() != null) {
				Map<Integer, Integer> intersection = getOIDsInner();
				List<Graphic> graphicList = new ArrayList<>();
				for (Graphic graphic : graphics) {
					Integer oid = (Integer) graphic.getAttributeValue(idField);
					if (oid == null || (selectedIDs != null && Arrays.binarySearch(selectedIDs, oid) >= 0)) {
						continue;
					}
					Integer graphicID = intersection.get(oid);
					// if the feature already existed then replace it.
					if (graphicID != null) {
						removeGraphic(graphicID);
					}
					graphicList.add(graphic);
				}

				graphics = graphicList.toArray(new Graphic[0]);
			}
			addGraphics(graphics);
		}
	}

	/**
	 * Updates the graphics if they already exist. Only updates if the matching
	 * object IDs can be determined and are found to be currently existing
	 * graphics that are not selected. In all other cases it does nothing.
	 *
	 * @param graphics  Graphics to update
	 */
	void updateGraphicsIfExisted(Graphic graphics[]) {
		// A matching feature is replaced by removing it and adding it again. This gives it a new
		// graphic id, and removeGraphic also drops its object id from the persisted and hidden
		// caches.
		if (graphics != null && graphics.length!= 0) {
			int selectedIDs[] = getSelectionIDs();

			if (getNumberOfGraphics() < 1 ||  getObjectIdField() == null) {
				return;
			} else {
				Map<Integer, Integer> intersection = getOIDsInner();
				List<Graphic> graphicList = new ArrayList<>();
				for (Graphic graphic : graphics) {
					Integer oid = (Integer) graphic.getAttributeValue(idField);
					if (oid == null || (selectedIDs != null && Arrays.binarySearch(selectedIDs, oid) >= 0)) {
						continue;
					}
					Integer graphicID = intersection.get(oid);
					// if the feature already existed then update it.
					if (graphicID != null) {
						removeGraphic(graphicID);
						graphicList.add(graphic);
					}
				}
				addGraphics(graphicList.toArray(new Graphic[0]));
			}
		}
	}

	/**
	 * A null method or NEW clears the selection first. In SELECTION mode, SUBTRACT removes the
	 * feature from the layer; in other modes it only deselects it.
	 */
	void setSelection(FeatureSet fset, ArcGISFeatureLayer$SELECTION_METHOD method) {
		if (method == null || method == ArcGISFeatureLayer$SELECTION_METHOD.NEW) {
			clearSelection();
		}
		Graphic[] graphics = fset == null ? null : fset.getGraphics();
		if (graphics != null) {
			Map<Integer, Integer> oids = getOIDsInner();
			for (Graphic graphic : graphics) {
				Map<String, Object> attrs = graphic.getAttributes();
				Integer oid = oids
						.get(attrs == null ? null : (Integer) attrs
								.get(idField));
				switch (method == null ? ArcGISFeatureLayer$SELECTION_METHOD.NEW : method) {
					case SUBTRACT:
						if (options.mode == ArcGISFeatureLayer.MODE.SELECTION) {
							if (oid != null)
								this.removeGraphic(oid);
						} else {
							if (oid != null) {
								this.setSelectedGraphics(
										new int[]{oid}, false);
							}
						}

						break;
					// The feature is removed and added again before being selected, so its graphic
					// id changes.
					case ADD:
					case NEW:
						// if already in the layer - remove
						if (oid != null) {
							this.removeGraphic(oid);
						}
						// add back in the layer & select
						int gid = this.addGraphic(graphic);
						this.setSelectedGraphics(new int[]{gid}, true);
						break;
				}
			}
		}
	}

	/**
	 * Only queries run on the pool executor are tracked. Weak references let finished futures be
	 * collected without removal. Cancelling interrupts running requests.
	 */
	void cancelPendingQueries() {
		for (Object obj : pending) {
			WeakReference<Future<?>> ref = (WeakReference<Future<?>>) obj;
			if (ref != null) {
				pending.remove(ref);
				Future<?> future = ref.get();
				if (future != null)
					future.cancel(true);
			}
		}
	}

	/**
	 * Computed on the first call that finds a non-empty full extent, then cached. It is projected
	 * from the default spatial reference when that differs from the current one.
	 */
	Envelope getFullExtentInCurrentSR() {
		if (currentFullExtent == null) {
			Envelope ret = getFullExtent();
			if (ret == null)
				return null;
			if (ret.isEmpty())
				return null;
			SpatialReference defaultSR = getDefaultSpatialReference();
			SpatialReference currentSR = getSpatialReference();
			if (currentSR != null && defaultSR != null
					&& !JsonUtil.compareSpatialReference(defaultSR, currentSR)) {
				currentFullExtent = new Envelope();
				currentFullExtent = (Envelope) GeometryEngine.project(ret, defaultSR, currentSR);
			} else
				currentFullExtent = ret;
		}
		return currentFullExtent;
	}

	/**
	 * Updates the graphics through the mode control once the layer is visible
	 * and its content is initialized.
	 */
	void update() {
		// Nothing is fetched until initStatus is 2, meaning both initContent steps have run, or
		// while the layer is hidden. Refresh, timer ticks and expression changes before that point
		// are dropped, not queued.
		if (!isVisible() || initStatus.get() != 2)
			return;

		if (control != null && control.updateGraphics())
			;
	}

	/**
	 * Refreshes the features in the feature layer by calling update method of the
	 * mode of the feature layer.
	 */
	public void refresh() {
		update();
	}

	void sync(boolean cancelQueries) {
		if (!isInitialized())
			return;
		control.dirty = true;
		control.sync(cancelQueries);
		Log.i("ArcGIS", "Refresh Features:" + cancelQueries);
	}

	/**
	 * Pool-thread queries are tracked so they can be cancelled. Service-executor queries are not.
	 * If the executor rejects the task, the callback is never invoked.
	 */
	void queryRemoteInner(Query ajustedQ,
						  CallbackListener<FeatureSet> callback, boolean isPoolThread) {
		if (this.featureCollectionMode)
			throw new UnsupportedOperationException(
					"The operation is not supported for feature collection.");

		String url = getUrl();

		QueryTaskParametersInternal params = getInternalQueryParameters(ajustedQ);
		QueryTaskInternal task = new QueryTaskInternal(params, url,
				credentials, new FQueryCallbackHelper(url, callback));
		if (isPoolThread) {
			Future<?> future = getPoolExecutor().submit(task);
			pending.add(new WeakReference<Future<?>>(future));
		} else {
			try {
				getServiceExecutor().submit(task);
			} catch (RejectedExecutionException e) {
			}
		}
	}

	/**
	 * Forces an id-only request on the caller's Query object.
	 */
	void queryIdRemoteInner(Query ajustedQ,
							CallbackListener<int[]> callback) {
		if (this.featureCollectionMode)
			throw new UnsupportedOperationException(
					"The operation is not supported for feature collection.");

		// Ensure we only return the IDs
		ajustedQ.setReturnIdsOnly(true);

		String url = getUrl();
		QueryTaskParametersInternal params = getInternalQueryParameters(ajustedQ);
		QueryTaskInternal task = new QueryTaskInternal(params, url,
				credentials, new QueryIdsCallbackHelper(url, callback));
		try {
			getServiceExecutor().submit(task);
		} catch (RejectedExecutionException e) {
		}
	}

	void setFeatureSetFields(FeatureSet fs) {
		if (fs != null && fs.getFields() == null && layer != null
				&& layer.getFields() != null)
			fs.setFields(Arrays.asList(layer.getFields()));
	}

	/**
	 * Passes null, not an empty array, when the set has no ids. For example, ids {4, 9} become
	 * int[]{4, 9}.
	 */
	void callbackIds(final CallbackListener callback, FeatureSet fset) {
		int[] idList = null;
		if (fset != null) {
			Integer[] ids = fset.getObjectIds();
			if (ids != null && ids.length > 0) {
				idList = new int[ids.length];
				int i = 0;
				for (Integer oid : ids) {
					idList[i] = oid;
					i++;
				}
			}
		}
		callback.onCallback(idList);
	}

	void queryLocalInner(Query query, CallbackListener callback) {
		long nhandle = this.nativeHandle;
		try {
			getServiceExecutor().submit(
					new QueryCallable(nhandle, query, callback));
		} catch (RejectedExecutionException e) {
		}
	}

	void queryIdLocalInner(Query query,
						   CallbackListener callback) {
		boolean isIdOnly = query.isReturnIdsOnly();
		long nhandle = this.nativeHandle;
		try {
			getServiceExecutor().submit(
					new IdQueryCallable(nhandle, query, callback));
		} catch (RejectedExecutionException e) {
		}
	}

	/**
	 * Mutates and returns the caller's Query. The where becomes the definition expression and the
	 * query where, each in parentheses, joined with " AND ". For example, "STATUS = 1" and
	 * "TYPE = 'A'" give "(STATUS = 1) AND (TYPE = 'A')". When only one is non-blank it is used alone, and when both are blank the
	 * query's where is left untouched.
	 */
	Query adjustQueryParameters(Query query) {
		StringBuilder orWhere = new StringBuilder();

		byte wherePresent = 0;
		if (definitionExpression != null
				&& definitionExpression.trim().length() > 0) {
			wherePresent++;
			orWhere.append(definitionExpression);
		}
		String where = query.getWhere();
		if (where != null && where.trim().length() > 0) {
			if (wherePresent > 0)
				orWhere.insert(0, "(").append(") AND (").append(where).append(")");
			else
				orWhere.append(where);

			wherePresent++;
		}
		if (wherePresent > 0)
			query.setWhere(orWhere.toString());
		// The layer's out fields override any fields set on the query. When the layer has none,
		// "*" is used only if the query also has none.
		if (this.options.outFields != null && this.options.outFields.length > 0)
			query.setOutFields(options.outFields);
		else {
			if (query.getOutFields() == null)
				query.setOutFields(new String[]{"*"});
		}
		if (this.getSpatialReference() != null)
			query.setOutSpatialReference(getSpatialReference());

		if (isTimeAware()) {
			if (timeInterval != null)
				query.setTimeExtent(timeInterval);
		}

		// Generalization is applied only to layers that are not editable, so editable layers
		// always query full-resolution geometry.
		if (!isEditable && options.maxAllowableOffset > 0)
			query.setMaxAllowableOffset(options.maxAllowableOffset);

		return query;

	}


	public void selectFeatures(Query query, ArcGISFeatureLayer$SELECTION_METHOD selectionMethod,
							   CallbackListener callback) {
		Query ajustedQ = adjustQueryParameters(query);
		if (doLocalQuery(ajustedQ)) {
			queryLocalInner(
					ajustedQ,
					new ArcGISFeatureLayer$FeatureSetCallback(this, callback, selectionMethod, null,
							true, true));
		} else {

			queryRemoteInner(
					ajustedQ,
					new ArcGISFeatureLayer$FeatureSetCallback(this, callback, selectionMethod, null,
							true, false), false);
		}
	}

	/**
	 * Returns the currently selected features that are held by the layer. No
	 * server side calls are made.
	 *
	 * @return the selected features; null if the layer holds no graphics.
	 */
	public Graphic[] getSelectedFeatures() {
		// Returns null when the layer holds no graphics, and an empty array when nothing is
		// selected.
		Graphic[] features;
		if (this.getNumberOfGraphics() < 1) {
			features = null; // no need to get them if there is no features
		} else {
			List<Graphic> _selGr = new ArrayList<Graphic>();
			int[] selectedGraphics = this.getSelectionIDs();
			if (selectedGraphics != null) {
				for (int gr : selectedGraphics) {
					Graphic graphic = this.getGraphic(gr);
					if (graphic != null)
						_selGr.add(graphic);
				}
			}
			features = _selGr.toArray(new Graphic[] {});
		}
		return features;
	}

	/**
	 * Selected graphics without an object id are left out. The map is empty when no id field is
	 * known.
	 */
	Map getSelectionInner() {
		HashMap result = new HashMap();
		if (this.getNumberOfGraphics() < 1 || this.getObjectIdField() == null) {
			return result;
		}
		int[] selectedGIDs = this.getSelectionIDs();
		if (selectedGIDs != null) {
			for (int gid : selectedGIDs) {
				Graphic graphic = this.getGraphic(gid);
				if (graphic != null) {
					Integer oid = (Integer) graphic.getAttributeValue(idField);
					if (oid != null)
						result.put(oid, graphic);
				}
			}
		}
		return result;
	}

	/**
	 * Maps object id to graphic id. It relies on getGraphicOIDs returning an array aligned index
	 * by index with getGraphicIDs. If two graphics share an object id, the later one wins. The
	 * result is empty when no id field is known.
	 */
	Map<Integer, Integer> getOIDsInner() {
		Map<Integer, Integer> result = new HashMap<Integer, Integer>();
		int[] gids = getGraphicIDs();
		if (gids != null && gids.length > 0 && idField != null
				&& idField.length() > 0) {
			int[] oids = getGraphicOIDs(idField);
			for (int i = 0; i < gids.length; i++) {
				result.put(new Integer(oids[i]), new Integer(gids[i]));
			}
		}
		return result;
	}

	/**
	 * gets the graphic id of an object id
	 *
	 * @param graphicId  the object id of the feature
	 * @return the graphic id if the graphic is found; otherwise -1.
	 */
	public int getGraphicIDWithOID(int graphicId) {
		// Linear scan that returns the first match, or -1 when there is no match or no id field.
		int gid = -1;
		int[] gids = getGraphicIDs();
		if (gids != null && gids.length > 0 && idField != null
				&& idField.length() > 0) {
			int[] oids = getGraphicOIDs(idField);
			if (oids != null
					&& oids.length > 0) {
				for (int i = 0; i < oids.length; i++) {
					if (oids[i] == graphicId) {
						gid = gids[i];
						break;
					}
				}
			}
		}
		return gid;
	}

	/**
	 * Obtains the graphic ids for the array of object ids
	 *
	 * @param oids  object ids
	 * @return the Map from object id to graphic id, -1 where none is found
	 */
	public Map getGraphicIDsWithOIDs(int[] oids) {
		// Every requested id starts at -1. Duplicate ids in the input collapse to a single key.
		HashMap result = new HashMap();
		if (oids != null && oids.length > 0) {

			for (int oid : oids) { // put -1 as default values
				result.put(oid, -1);
			}
			int[] gids = getGraphicIDs();
			if (gids != null && gids.length > 0 && idField != null
					&& idField.length() > 0) {
				int[] foids = getGraphicOIDs(idField); // get the object
				// ids
				if (foids != null && foids.length > 0) {
					for (int oid : oids) {
						// for each of the passed in oids get the graphic
						// id
						for (int i = 0; i < foids.length; i++) {
							if (foids[i] == oid) {
								result.put(oid, gids[i]);
								break;
							}

						}
					}
				}
			}

		}
		return result;
	}

	/**
	 * Add the attachment to the feature indicated by the objectID
	 *
	 * @param objectId  feature to which the attachment has to be added
	 * @param attachFileInfo AttachmentInfo
	 * @param file           the file to attach
	 * @param callback       callback to handle success and failures of the call
	 */
	public void addAttachment(long objectId, AttachmentInfo attachFileInfo,
							  File file, CallbackListener<FeatureEditResult> callback) {
		// Feature collections have no service, so this and the other attachment and edit calls
		// throw for them.
		if (this.featureCollectionMode)
			throw new UnsupportedOperationException(
					"The operation is not supported for feature collection.");

		AttachmentParameter parameterInternal = new AttachmentParameter();
		parameterInternal.setObjectId(objectId);
		parameterInternal.setFile(file, null);
		parameterInternal.setContentType(attachFileInfo.getContentType());
		parameterInternal.setName(attachFileInfo.getName());
		String url = getUrl();
		AttachmentAdd addattachtask = new AttachmentAdd(parameterInternal, url,
				credentials, new AttachmentCallbackHelper(url, callback));
		try {
			getServiceExecutor().submit(addattachtask);
		} catch (RejectedExecutionException e) {
			// A rejected submission is reported through onError, so the caller always hears back.
			callback.onError(new Exception("Add attachment failed"));
		} catch (Exception e) {
			callback.onError(new Exception("Add attachment failed"));
		}
	}

	/**
	 * Update an attachment of the feature indicated by the objectID
	 * @param objectId  feature whose attachment has to be updated
	 * @param attachFileInfo AttachmentInfo
	 * @param file           the new file of the attachment
	 * @param callback       callback to handle success and failures of the call
	 */
	public void updateAttachment(long objectId, AttachmentInfo attachFileInfo,
								 File file, CallbackListener<FeatureEditResult> callback) {
		if (this.featureCollectionMode)
			throw new UnsupportedOperationException(
					"The operation is not supported for feature collection.");

		AttachmentUpdateParameter updateAttachment = new AttachmentUpdateParameter(
				objectId, attachFileInfo, file);
		String url = getUrl();
		AttachmentUpdate updateAttachmentTask = new AttachmentUpdate(
				updateAttachment, url, credentials,
				new AttachmentCallbackHelper(url, callback));
		try {
			getServiceExecutor().submit(updateAttachmentTask);
		} catch (RejectedExecutionException e) {
			callback.onError(new Exception("Add attachment failed"));
		} catch (Exception e) {
			callback.onError(new Exception("Add attachment failed"));
		}
	}

	/**
	 * Deletes an array of attachment indicated by the IDs given
	 *
	 * @param objectId        integer containing the ID of the feature with the
	 *                        attachments
	 * @param attachmentIds array of integers containing the IDs of the
	 *                        attachments to be deleted
	 * @param callback        callback to handle success and failures of the call
	 */
	public void deleteAttachments(int objectId, int[] attachmentIds,
								  CallbackListener<FeatureEditResult[]> callback) {

		if (this.featureCollectionMode)
			throw new UnsupportedOperationException(
					"The operation is not supported for feature collection.");

		AttachmentParameter paramInternal = new AttachmentParameter();
		paramInternal.setObjectId(objectId);

		paramInternal.setAttachmentIds(toLongIds(attachmentIds));
		String url = getUrl();
		AttachmentDelete task = new AttachmentDelete(paramInternal, url,
				credentials, new AttachmentCallbackHelper(url, callback));
		try {
			getServiceExecutor().submit(task);
		} catch (RejectedExecutionException e) {
			callback.onError(new Exception("Delete attachment failed"));
		}
	}

	/**
	 * Returns null, not an empty array, when no ids are given.
	 */
	private long[] toLongIds(int[] attachmentIds) {
		long[] lattIds = null;
		if (attachmentIds != null && attachmentIds.length > 0) {
			lattIds = new long[attachmentIds.length];
			for (int i = 0; i < attachmentIds.length; i++) {
				lattIds[i] = (long) attachmentIds[i];
			}
		}
		return lattIds;
	}

	/**
	 * Gets the infos of the attachments of the feature indicated by the objectID.
	 *
	 * @param oid      int containing the ID of the feature
	 * @param callback callback to handle the received infos
	 */

	public void queryAttachmentInfos(int oid,
									 CallbackListener<AttachmentInfo[]> callback) {

		if (this.featureCollectionMode)
			throw new UnsupportedOperationException(
					"The operation is not supported for feature collection.");

		AttachmentParameter parameterInternal = new AttachmentParameter();
		parameterInternal.setObjectId(oid);
		String url = getUrl();
		AttachmentQuery querythreAttachment = new AttachmentQuery(
				parameterInternal, url, credentials,
				new AttachmentCallbackHelper(url, callback));
		try {
			getServiceExecutor().submit(querythreAttachment);
		} catch (RejectedExecutionException e) {
		}
	}

	public void applyEdits(Graphic[] features2add, Graphic[] features2delete,
						   Graphic[] features2update,
						   final CallbackListener<FeatureEditResult[][]> callback) {
		if (this.featureCollectionMode)
			throw new UnsupportedOperationException(
					"The operation is not supported for feature collection.");

		EditingParameter parameter = new EditingParameter();
		parameter.adds = features2add;
		parameter.deletes = toIds(features2delete);
		parameter.updates = cleanupUpdates(features2update);
		parameter.geometryUpdateAllowed = allowGeometryUpdates;
		parameter.setSpatialReference(this.getSpatialReference());
		String url = this.getUrl();
		Editing editing = new Editing(parameter, url, credentials,
				new ApplyEditHelper(url, callback, features2add,
						features2delete, features2update));
		// A rejected submission is reported through onError.
		try {
			getServiceExecutor().submit(editing);
		} catch (RejectedExecutionException e) {
			callback.onError(e);
		}

	}

	/**
	 * For z- or m-aware layers, an update whose geometry equals the layer's current geometry is
	 * sent without geometry, as an attribute-only update. feature.getId() must name a graphic of
	 * this layer. Otherwise, or when updates is null, the array is returned as it is.
	 */
	private Feature[] cleanupUpdates(Graphic[] features2update) {
		if (!(this.hasZ() || this.hasM()) || features2update == null)
			return features2update;
		List<Graphic> upds = new ArrayList<Graphic>(features2update.length);
		for (Graphic feature : features2update) {
			Graphic orig = this.getGraphic((int) feature.getId());
			if (GeometryEngine.equals(feature.getGeometry(), orig.getGeometry(),
					this.getSpatialReference())) {
				upds.add(new Graphic(null, feature.getSymbol(), feature
						.getAttributes()));
			} else {
				upds.add(feature);
			}
		}

		return upds.toArray(new Graphic[upds.size()]);
	}

	/**
	 * results[0], [1] and [2] hold the outcomes of adds, deletes and updates, index by index with
	 * the input arrays. Only successful entries change the local features. Any other array shape
	 * is ignored.
	 */
	void applyEditsClient(Graphic[] features2add, Graphic[] features2delete,
						  Graphic[] features2update, FeatureEditResult[][] results,
						  CallbackListener<FeatureEditResult[][]> callback) {
		try {
			if (results != null
					&& results.length == 3) { // updating the local
				// cache of features based on the edits.
				String user = this.getCredentials() == null ? null : this
						.getCredentials().getUserName();
				// One client-clock timestamp is used for every creation and edit date written in
				// this batch.
				Long date = new Long(System.currentTimeMillis());
				if (features2add != null && features2add.length > 0) {
					ArrayList<Graphic> feas = new ArrayList<Graphic>();
					for (int i = 0; i < results[0].length; i++) {
						if (results[0][i].isSuccess()) {
							Map<String, Object> atts = features2add[i]
									.getAttributes();
							// The object id and global id returned by the service are written into
							// the attributes before the feature is inserted. The local copy can
							// then be matched by id in later refreshes and deletes.
							if (this.idField != null && !this.idField.equals(""))
								atts.put(this.idField,
										(int) results[0][i].getObjectId());
							if (this.layer.getGlobalIdField() != null
									&& !this.layer.getGlobalIdField()
									.equals("")) {
								atts.put(this.layer.getGlobalIdField(),
										results[0][i].getGlobalId());
							}
							if (this.editFieldsInfo != null) {
								if (this.editFieldsInfo.getCreatorField() != null)
									atts.put(
											this.editFieldsInfo
													.getCreatorField(), user);
								if (this.editFieldsInfo
										.getCreationDateField() != null)
									atts.put(
											this.editFieldsInfo
													.getCreationDateField(),
											date);
							}

							feas.add(new Graphic(features2add[i]
									.getGeometry(), null, atts));
						}
					}
					this.insertGraphics(feas
							.toArray(new Graphic[] {}));
				}
				if (features2delete != null && features2delete.length > 0) {
					ArrayList<Integer> objectids = new ArrayList<Integer>();
					for (int i = 0; i < results[1].length; i++) {
						if (results[1][i].isSuccess()) {
							objectids.add((int) results[1][i]
									.getObjectId());
						}
					}
					// Deletes are applied by the object ids the service confirmed, not by the
					// graphics passed in.
					deleteFeatures(objectids); // remove by object IDs
				}
				if (features2update != null && features2update.length > 0) {
					ArrayList<Graphic> feas = new ArrayList<Graphic>();
					for (int i = 0; i < results[2].length; i++) {
						if (results[2][i].isSuccess()) {
							if (features2update[i] != null) {
								Map<String, Object> atts = features2update[i]
										.getAttributes();
								if (this.editFieldsInfo != null) {
									if (this.editFieldsInfo.getEditorField() != null)
										atts.put(this.editFieldsInfo
												.getEditorField(), user);
									if (this.editFieldsInfo
											.getEditDateField() != null)
										atts.put(
												this.editFieldsInfo
														.getEditDateField(),
												date);
								}
								feas.add(new Graphic(features2update[i]
										.getGeometry(), null, atts));
							}
						}
					}
					// Updates replace only features that are still present locally. Others are
					// skipped.
					updateGraphicsIfExisted(feas.toArray(new Graphic[] {})); // update
					// by
					// object
					// IDs
				}
			}
		} catch (Exception e) {
			// report the failure of the local update through the callback
			Log.e("ArcGIS", "Failed when updating local features.",
					new IllegalArgumentException(
							"The applyEdits failed.\n" + e));
			callback.onError(e);
		}
	}

	/**
	 * Ids with no local graphic are ignored.
	 */
	void deleteFeatures(List<Integer> object2deleteIds) {
		if (!object2deleteIds.isEmpty()) {
			Map<Integer, Integer> oids = getOIDsInner();
			for (Integer id : object2deleteIds) {
				Integer gid = oids.get(id);
				if (gid != null)
					this.removeGraphic(gid);
			}
		}
	}

	/**
	 * An id attribute that is neither an Integer nor a Long becomes -1.
	 */
	final long[] toIds(Graphic[] features2delete) {
		long[] ids = null;
		if (features2delete != null && features2delete.length > 0) {
			ids = new long[features2delete.length];
			for (int i = 0; i < features2delete.length; i++) {
				ids[i] = this.getObjectId(features2delete[i], idField);
			}
		}
		return ids;
	}

	private long getObjectId(Graphic f, String idField) {
		Object id = f.getAttributeValue(idField);
		if (id instanceof Integer)
			return ((Integer) id).longValue();
		else if (id instanceof Long)
			return ((Long) id).longValue();
		else
			return -1L;
	}

	/**
	 * get the flag isEditable of the layer. This method will return true only if
	 * the layer's service capabilities support editing and the layer is not a
	 * feature collection.
	 *
	 * @return the isEditable boolean - true if the layer supports edits
	 */
	public boolean isEditable() {
		if (this.featureCollectionMode)
			return false;
		return isEditable;
	}

	/**
	 * Creates EditInfo for the graphic regarding its last edit or its creation.
	 *
	 * @param g    the Graphic the EditInfo needs to be constructed on
	 * @param type represents any of the 2 action types and it can be either EDIT or
	 *             CREATION
	 * @return EditInfo object, or null if there is no such information
	 */
	public EditInfo getEditInfo(Graphic g, EditInfo.ACTION_TYPE type) {
		// EDIT reads the editor fields, and any other type reads the creator fields.
		// Long.MIN_VALUE stands for "no date". The result is null only when both the user and the
		// date are missing.
		EditInfo info = null;
		if (this.editFieldsInfo != null) {
			String creator = null;
			long creationDate = Long.MIN_VALUE;
			switch (type) {
				case EDIT:
					creator = (this.editFieldsInfo.getEditorField() != null ? (String) g
							.getAttributeValue(this.editFieldsInfo
									.getEditorField()) : null);
					creationDate = this.editFieldsInfo.getEditDateField() != null ? DateUtil
							.getDateInMillis(g
									.getAttributeValue(this.editFieldsInfo
											.getEditDateField())) : Long.MIN_VALUE;
					break;
				default:
					creator = (this.editFieldsInfo.getCreatorField() != null ? (String) g
							.getAttributeValue(this.editFieldsInfo
									.getCreatorField()) : null);
					creationDate = this.editFieldsInfo
							.getCreationDateField() != null ? DateUtil
							.getDateInMillis(g
									.getAttributeValue(this.editFieldsInfo
											.getCreationDateField()))
							: Long.MIN_VALUE;
					break;

			}
			if ((creator == null || creator.length() == 0)
					&& creationDate == Long.MIN_VALUE)
				return info;
			info = new EditInfo(creator, creationDate, type);
		}
		return info;
	}

	/**
	 * Creates EditCapabilities that can be used with the feature passed in
	 *
	 * @param graphic the graphic used
	 * @return EditCapabilities for the corresponding Graphic
	 */
	public ArcGISFeatureLayer.EditCapabilities getEditCapabilities(Graphic graphic) {
		// Starts from the defaults of EditCapabilities and only switches flags off. When the
		// service flags none of create, update or delete, the defaults stay. Ownership rules then
		// limit update and delete to the creator.
		ArcGISFeatureLayer.EditCapabilities capabilities = new ArcGISFeatureLayer.EditCapabilities();
		if (!this.isEditable) {
			capabilities.mCreate = false;
			capabilities.mUpdate = false;
			capabilities.mDelete = false;
		} else {
			LayerServiceCapabilities capabilities2 = this
					.getCapabilities();
			if (capabilities2.isCreateSupported() || capabilities2.isUpdateSupported() || capabilities2.isDeleteSupported()) {
				if (!capabilities2.isCreateSupported())
					capabilities.mCreate = false;
				if (!capabilities2.isUpdateSupported())
					capabilities.mUpdate = false;
				if (!capabilities2.isDeleteSupported())
					capabilities.mDelete = false;
			}
			if (graphic != null
					&& this.ownershipBasedAccessControlForFeatures != null) {
				String user = this.getCredentials() == null ? null : this
						.getCredentials().getUserName();
				String creator = this.editFieldsInfo != null ? (String) graphic
						.getAttributeValue(editFieldsInfo.getCreatorField())
						: null;
				if (!this.ownershipBasedAccessControlForFeatures
						.isAllowOthersToUpdate()) {
					capabilities.mUpdate = this.canCurrentUserModify(user,
							creator);
				}
				if (!this.ownershipBasedAccessControlForFeatures
						.isAllowOthersToDelete()) {
					capabilities.mDelete = this.canCurrentUserModify(user,
							creator);
				}
			}
		}
		return capabilities;
	}

	/**
	 * gets whether the geometry of the features can be updated
	 *
	 * @return boolean representing whether geometry updates are allowed
	 */
	public boolean isAllowGeometryUpdates() {
		return allowGeometryUpdates;
	}

	/**
	 * Retrieves the features of the layer matching the geometry, attribute and
	 * OID filters specified in the query
	 *
	 * @param q the Query
	 * @param callback - a callback executed with the resulting FeatureSet
	 */
	public void queryFeatures(Query q,
							  final CallbackListener<FeatureSet> callback) {
		Query ajustedQ = adjustQueryParameters(q);
		if (doLocalQuery(ajustedQ)) {
			queryLocalInner(
					ajustedQ,
					new ArcGISFeatureLayer$FeatureSetCallback(this, callback, null, true, null, true, true));
		} else {
			queryRemoteInner(
					ajustedQ,
					new ArcGISFeatureLayer$FeatureSetCallback(this, callback, null, true, null, true, false), false);
		}
	}

	/**
	 * Retrieves the object ids of the features of the layer matching the
	 * filters specified in the query
	 *
	 * @param q the Query
	 * @param callback - a callback executed with the object ids
	 */
	public void queryIds(Query q, final CallbackListener<int[]> callback) {
		Query ajustedQ = adjustQueryParameters(q);
		if (doLocalQuery(ajustedQ)) {
			queryIdLocalInner(ajustedQ, callback);
		} else {
			queryIdRemoteInner(ajustedQ, callback);
		}
	}

	/**
	 * Decides between answering from the native layer and querying the service. It never answers
	 * locally without a native handle, and always does for a feature collection. Otherwise it goes
	 * remote when the query has a time extent, a non-empty where, out fields other than null or
	 * {"*"}, or a spatial reference that differs from the layer's. Because adjustQueryParameters
	 * has already merged the definition expression into the where, any definition expression
	 * forces a remote query.
	 */
	private boolean doLocalQuery(Query ajustedQ) {
		boolean isLocal = false;
		if (nativeHandle != 0) {
			if (this.featureCollectionMode)
				isLocal = true;
			else {// must have a layer task to do query
				if (ajustedQ == null || ajustedQ.getTimeExtent() != null)
					;
				else {

					String where = ajustedQ.getWhere();
					if (where == null) {
						where = "";
					}

					boolean whereDiff = (where.length() > 0);

					boolean outFieldsLocal = (options.outFields == null || (options.outFields.length == 1 && "*"
							.equals(options.outFields[0])));

					boolean srsDiff = (ajustedQ.getOutSpatialReference() != null
							&& ajustedQ.getInSpatialReference() != null && !ajustedQ
							.getOutSpatialReference().equals(
									ajustedQ.getInSpatialReference()));

					srsDiff = srsDiff
							|| (ajustedQ.getInSpatialReference() != null && !JsonUtil
							.compareSpatialReference(
									ajustedQ.getInSpatialReference(),
									this.getSpatialReference()));

					if (!(!srsDiff && outFieldsLocal && !whereDiff))
						;
					else
						switch (options.mode) {
							case SNAPSHOT:
								if (!isInitialized() || !control.bufferFilled.get())
									;
								else
									isLocal = SpatialRelationship.INTERSECTS == ajustedQ
											.getSpatialRelationship()
											&& ajustedQ.getGeometry() != null
											&& ajustedQ.getGeometry() instanceof Envelope ? true : true;
								break;
							// ONDEMAND answers locally only for an INTERSECTS query with an
							// Envelope that lies fully inside the current map extent, and only
							// once the buffer is filled. For example, a view of x 0..100 and a
							// query of x 10..20 qualifies, but x 90..110 does not.
							case ONDEMAND:
								if (!isInitialized()
										|| !control.bufferFilled
										.get() || whereDiff
										|| SpatialRelationship.INTERSECTS != ajustedQ
										.getSpatialRelationship()
										|| ajustedQ.getGeometry() == null
										|| !(ajustedQ.getGeometry() instanceof Envelope)) {
									break;
								}
								Envelope qEnvlp = (Envelope) ajustedQ
										.getGeometry();
								Envelope viewEnvlp = this.getMapExtent();
								if (!(viewEnvlp == null || viewEnvlp.isEmpty()))
									isLocal = viewEnvlp.getXMax() >= qEnvlp
											.getXMax()
											&& viewEnvlp.getYMax() >= qEnvlp
											.getYMax()
											&& viewEnvlp.getXMin() <= qEnvlp
											.getXMin()
											&& viewEnvlp.getYMin() <= qEnvlp
											.getYMin();
								break;
							// SELECTION mode always queries the service.
							case SELECTION:
								break;
						}

				}

			}

		}

		return isLocal;

	}

	/**
	 * The object id and global id fields are hidden and not editable. LinkedHashMap keeps the
	 * service's field order.
	 */
	public ArcGISPopupInfo createPopupInfo() {
		PopupInfo toDec = new PopupInfo();
		toDec.setMaxScale(this.getMaxScale());
		toDec.setMinScale(this.getMinScale());
		LinkedHashMap<String, PopupFieldInfo> fieldInfos = new LinkedHashMap<String, PopupFieldInfo>();
		Field[] fields = this.getFields();
		if (fields != null) {
			for (Field field : fields) {
				PopupFieldInfo info = new PopupFieldInfo();
				info.setFieldName(field.getName());
				info.setLabel(field.getAlias());
				if ((this.getGlobalIdField() != null && this
						.getGlobalIdField().equals(field.getName()))
						|| (this.getObjectIdField() != null && this
						.getObjectIdField().equals(field.getName()))) {
					info.setEditable(false);
					info.setVisible(false);
				}
				fieldInfos.put(field.getName(), info);
			}
		}
		toDec.setFieldInfos(fieldInfos);
		ArcGISPopupInfo toRet = new ArcGISPopupInfo(toDec);
		toRet.mLayer = this.layer;
		toRet.setWebMapFeatureCollection(this.featureCollectionMode);
		return toRet;

	}

	/**
	 * Without a template, the only attribute is the object id field with a null value. With a
	 * template, its prototype map is used.
	 */
	public Graphic createFeatureWithTemplate(FeatureTemplate template,
											 Geometry loc) {
		Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		if (template != null)
			attributes = template.getPrototype();
		else if (this.idField != null &&  this.idField.length() > 0){
			attributes.put(idField, null);

		}
		return new Graphic(loc, null, attributes);
	}

	/**
	 * Create a Feature with FeatureType (using the first template if more than one)
	 *
	 * @param type for the feature
	 * @param loc  the Geometry for the feature
	 * @return the Feature, or null if the type has no templates
	 */
	public Graphic createFeatureWithType(FeatureType type, Geometry loc) {
		// Returns null when the type has no templates.
		FeatureTemplate[] templates = type.getTemplates();
		return templates != null && templates.length > 0 ? this
				.createFeatureWithTemplate(templates[0], loc) : null;
	}

	/**
	 * Verify if this is a table
	 *
	 * @return boolean
	 */
	public boolean isTable() {
		return isTable;
	}

	/**
	 * gets the feature types of the mapservice layer
	 *
	 * @return FeatureType[] the array of the feature types
	 */
	public FeatureType[] getTypes() {
		FeatureType[] subTypes = layer == null ? null : layer.getSubTypes();
		return subTypes;
	}

	/**
	 * Obtains the FeatureType of the mapservice layer for the corresponding
	 * typeId
	 *
	 * @param typeId the id of the type
	 * @return FeatureType the corresponding feature type or null
	 */
	public FeatureType getType(String typeId) {
		return layer == null ? null : layer.getSubType(typeId);
	}

	/**
	 * Obtains the FeatureTemplates of the mapservice layer
	 *
	 * @return the FeatureTemplates, or null if there are none
	 */
	public FeatureTemplate[] getTemplates() {
		FeatureTemplate[] types = null;
		List<FeatureTemplate> teplates = layer == null ? null : layer
				.getTemplates();
		return teplates != null ? teplates
				.toArray(new FeatureTemplate[teplates.size()]) : types;
	}

	/**
	 * Retrieve the array of OutFields set upon this layer
	 *
	 * @return String[] of out fields
	 */
	public String[] getOutFields() {
		// Returns the array held in options, not a copy.
		return this.options.outFields == null ? null : this.options.outFields;
	}

	/**
	 * Returns the name of the objectIDField of the layer
	 *
	 * @return String name of the Objectid Field, or null if there is none
	 */
	public String getObjectIdField() {
		return idField != null && idField.length() > 0 ? idField : null;
	}

	/**
	 * get the name of the type ID field.
	 *
	 * @return the type Field name if exist; otherwise null.
	 */
	public String getTypeIdField() {
		return this.layer != null ? this.layer.getTypeIdField() : null;

	}

	/**
	 * get the name of the display field.
	 *
	 * @return the display field name if exist; otherwise null.
	 */
	public String getDisplayField() {
		return layer != null ? this.layer.getDisplayField() : null;
	}

	/**
	 * get the name of the Globalid field.
	 *
	 * @return the Globalid field name if exist; otherwise null.
	 */
	public String getGlobalIdField() {
		return layer != null ? this.layer.getGlobalIdField() : null;
	}

	/**
	 * Trims each name and appends the object id field unless it is already listed or "*" is
	 * present. For example, {" NAME "} with idField "OBJECTID" becomes {"NAME", "OBJECTID"}. A
	 * null or empty array stores null, which later means all fields.
	 */
	void setOutFields(String[] outFields) {
		if (outFields == null || outFields.length < 1) {
			options.outFields = null;
			return;
		}

		ArrayList<String> l = new ArrayList<String>();
		for (String s : outFields) {
			l.add(s.trim());
		}
		if (idField != null && idField.length() > 0 && !l.contains(idField)
				&& !l.contains("*"))
			l.add(idField);

		options.outFields = l.toArray(new String[] {});
	}

	/**
	 * Returns the flag to tell whether the layer has attachment support enabled.
	 *
	 * @return a boolean value - true if the layer has attachment enabled; false if
	 * the attachments are not enabled
	 */
	public boolean hasAttachments() {
		return layer != null && !this.featureCollectionMode ? layer
				.isHasAttachments() : false;
	}

	/**
	 * Checks if the features has m value associated to it
	 *
	 * @return the hasM boolean - true if there is an m associated with it
	 */
	public boolean hasM() {
		return layer == null ? false : layer.hasM();
	}

	/**
	 * Checks if the features has z value associated to it
	 *
	 * @return the hasZ boolean value - true if there is a z associated with it
	 */
	public boolean hasZ() {
		return layer == null ? false : layer.hasZ();
	}

	/**
	 * @param objectId the object id of the feature with the attachment
	 * @param id     the id of the attachment to retrieve
	 *
	 * @return InputStream with the data of the attachment
	 */
	public InputStream retrieveAttachment(int objectId, int id) {
		if (this.featureCollectionMode)
			throw new UnsupportedOperationException(
					"The operation is not supported for feature collection.");
		// Builds a path of the form <layer url>/<objectId>/attachments/<id>, for example
		// ".../0/12/attachments/3".
		StringBuilder sb = new StringBuilder(getUrl());
		sb.append('/').append(objectId).append("/attachments/").append(id);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("f", "json");

		return ByteArrayHandler.requestInputStream(sb.toString(), params,
				ServiceCredentials.getInstance(getUrl(), credentials));

	}

	/**
	 * clear all
	 */
	public void clear() {
		// The timer itself is cancelled and released, not just its current task.
		removeAll();
		if (expirationIntervalTimer != null) {
			try {
				expirationIntervalTimer.cancel();
			} catch (Exception e) {

			}
			expirationIntervalTimer = null;
		}
	}

	/**
	 * gets the type of the geometry in the layer
	 *
	 * @return the Type of the geometry in the layer
	 */
	public Geometry.Type getGeometryType() {
		return layer == null ? null : layer.getGeometryType();
	}

	/**
	 * Gets the envelope of the current extent of the layer
	 *
	 * @return the Envelope of the current extent, or null if the extent is empty
	 */
	Envelope getMapExtent() {
		Envelope env = null;
		Polygon mapEnv = this.getExtent();
		if (!(mapEnv == null || mapEnv.isEmpty())) {
			env = new Envelope();
			mapEnv.queryEnvelope(env);
		}
		return env;
	}

	@Override
	protected void finalize() {
		this.clear();
		if (this.expirationIntervalTimer != null) {
			expirationIntervalTimer.cancel();
			expirationIntervalTimer.purge();
		}
		super.finalize();
	}

	public LayerServiceCapabilities getCapabilities() {
		return layer == null ? null : layer.getCapabilities();
	}

	public ArcGISPopupInfo getPopupInfo() {
		return getPopupInfo(0);
	}

	@Override
	public ArcGISPopupInfo getPopupInfo(int attachMode) {
		ArcGISPopupInfo toRet = super
				.getPopupInfo(attachMode);
		// Fills in the layer info only when the popup info has none.
		if (toRet != null && toRet.mLayer == null)
			toRet.mLayer = this.layer;
		return toRet;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setPopupInfos(Map infos) {
		// Popup infos marked as coming from a web map feature collection are bound to this layer's
		// info.
		if (this.featureCollectionMode) {
			for (Map.Entry<Integer, ArcGISPopupInfo> info : (Set<Map.Entry<Integer, ArcGISPopupInfo>>) infos
					.entrySet()) {
				ArcGISPopupInfo value = info.getValue();
				if (value != null && value.isWebMapFeatureCollection())
					value.mLayer = this.layer;
			}
		}
		super.setPopupInfos(infos);
	}

	/**
	 * Requires a positive width and height and a native layer.
	 */
	final boolean isValid() {
		return (this.getWidth() > 0 && this.getHeight() > 0 && this.nativeHandle != 0);

	}

	@Override
	public void recycle() {
		// Pending pool queries are cancelled before the base class releases its resources.
		cancelPendingQueries();
		super.recycle();
	}

	@Override
	protected void updateSpatialReferenceStatus(int status) {
		super.updateSpatialReferenceStatus(status);
		initContent();
	}

	/**
	 * Refresh the layer once its content is initialized.
	 */
	protected void initialUpdate() {
		this.update();
	}

	/**
	 * Moves the initialization status one step on; the second call runs the
	 * initial update.
	 */
	synchronized void initContent() {
		// Two-step gate on initStatus: the first call moves 0 to 1, the second moves 1 to 2 and
		// runs the initial update. It is reached from the end of initLayer and from
		// updateSpatialReferenceStatus, in either order, so features load only after both have
		// happened. Any other state, including -1, is left as it is.
		if (initStatus.compareAndSet(1, 2))
			initialUpdate();
		else if (initStatus.compareAndSet(0,
				1))
			// first of the two steps; nothing else to do yet
			;
	}

	int addSelectedGraphic(Graphic graphic) {
		int gid = -1;
		if (nativeHandle == 0 || graphic == null)
			return gid;
		Geometry geom = graphic.getGeometry();
		gid = nativeAddSelectedGraphic(nativeHandle, geom == null ? null : GeometryEngine
				.geometryToEsriShape(geom), JsonUtil
				.mapToJniJson(graphic.getAttributes()));
		return gid;
	}

	/**
	 * Sets the visibility of a graphic (client-side):
	 *
	 * @param graphicId    id of the graphic
	 * @param show boolean value - true for shown; false for hidden
	 */
	@Override
	public void setGraphicVisible(int graphicId, boolean show) {
		// Tracks hidden features by object id so resetGraphics can hide them again after a
		// refresh. Graphics without an object id, or with a negative one, are not tracked.
		super.setGraphicVisible(graphicId, show);
		Integer oid = getObjectID(graphicId, getObjectIdField());
		if (oid != null && oid.intValue() >= 0) {
			if (!show) {
				if (!nonVisibleGraphicsCache.contains(oid)) {
					nonVisibleGraphicsCache.add(oid);
				}
			} else {
				if (nonVisibleGraphicsCache.contains(oid)) {
					nonVisibleGraphicsCache.remove(oid);
				}
			}
		}
	}

	private QueryTaskParametersInternal getInternalQueryParameters(Query query) {

		QueryTaskParametersInternal params = new QueryTaskParametersInternal();
		params.setWhere(query.getWhere());
		params.setText(query.getText());
		params.setGeometry(query.getGeometry());
		params.setSpatialRelationship(query.getSpatialRelationship());
		params.setInSpatialReference(query.getInSpatialReference());
		params.setOutSpatialReference(query.getOutSpatialReference());
		params.setReturnGeometry(query.isReturnGeometry());
		params.setOutFields(query.getOutFields());
		params.setObjectIds(query.getObjectIdsInLong());
		params.setReturnIdsOnly(query.isReturnIdsOnly());
		params.setMaxAllowableOffset(query.getMaxAllowableOffset());
		if (isTimeAware()) {
			params.setTimeExtent(query.getTimeExtent());
		}
		return params;
	}

	/**
	 * Gets the edit fields information.
	 *
	 * @return the edit fields information
	 */
	public EditFieldsInfo getEditFieldsInfo() {
		return this.editFieldsInfo;
	}

	/**
	 * Gets the ownership based access control for features.
	 *
	 * @return the ownership based access control for features
	 */
	public OwnershipBasedAccessControlForFeatures getOwnershipBasedAccessControlForFeatures() {
		return this.ownershipBasedAccessControlForFeatures;
	}

	/**
	 * returns true if layer is time aware; false otherwise
	 *
	 * @return a boolean value of whether the layer is time aware or not
	 */
	@Override
	public boolean isTimeAware() {
		// Depends on isInitialized guaranteeing layer is non-null.
		return isInitialized() && layer.getTimeInfo() != null;
	}

	/**
	 * gets the time extent of the layer
	 *
	 * @return a TimeExtent of the layer
	 */
	@Override
	public TimeExtent getTimeExtent() {
		return isTimeAware() ? layer.getTimeInfo().getTimeExtent() : null;
	}

	/**
	 * gets the time interval for the layer
	 *
	 * @return a TimeExtent interval
	 */
	@Override
	public TimeExtent getTimeInterval() {
		return timeInterval;
	}

	/**
	 * Sets the time interval; only features within it will be displayed
	 *
	 * @param a a TimeExtent interval
	 */
	@Override
	public void setTimeInterval(TimeExtent a) {
		// A non-null interval marks control dirty. A refresh is requested in every case, but it is
		// ignored until the content is initialized.
		this.timeInterval = a;

		if (isInitialized() && !control.dirty && a != null) {
			control.dirty = true;
		}
		refresh();
	}

	/**
	 * returns the time information associated with the layer
	 *
	 * @return TimeInfo
	 */
	@Override
	public TimeInfo getTimeInfo() {
		return isTimeAware() ? layer.getTimeInfo() : null;
	}

	/**
	 * get the constraint factor
	 *
	 * @return the factor (default is 0.1)
	 */
	public double getConstraintFactor() {
		return this.constraintFactor;
	}

	/**
	 * set the constraint factor
	 *
	 * @param f to set; values above 1 are set to 1.
	 */
	public void setConstraintFactor(double f) {
		// Values above 1 are capped at 1, and there is no lower bound. For example, 1.5 is stored
		// as 1 and 0.05 stays 0.05.
		this.constraintFactor = (f <= 1) ? f : 1;
	}

	/**
	 * Determines whether the last query to this layer exceeded the number of
	 * features that can be returned from a query.
	 *
	 * @return true if the last query to this layer exceeded the transfer limit for
	 * this service
	 */
	public boolean isLastQueryExceededTransferLimit() {
		return lastQueryExceededTransferLimit;
	}

	/**
	 * Sets whether to re-query if the transfer limit was exceeded. This option
	 * is only applied if the service version is known and not 10.0 and the
	 * layer is in ONDEMAND mode.
	 *
	 * @param requeryIfExceededLimit true if should reQuery else false
	 */
	public void setRequeryIfExceededTransferLimit(boolean requeryIfExceededLimit) {
		// Ignored, with only a log line, while the layer info is not yet loaded, when the service
		// version starts with "10.0", or when the mode is not ONDEMAND.
		String version = layer == null ? null : layer.getVersion();
		if (version == null || version.startsWith(UNSUPPORTED_VERSION)
				|| options == null || options.mode != ArcGISFeatureLayer.MODE.ONDEMAND) {
			Log.i("ArcGIS", "Exceeded transfer limit is not supported. Please ensure you are using at least ArcGIS 10.1 or later, and that you are in ONDEMAND mode.");
		} else {
			this.requeryIfExceededLimit = requeryIfExceededLimit;
		}
	}

	/**
	 * Whether the provider will re-query if the layer exceeded the transfer limit.
	 *
	 * @return true if should reQuery else false
	 * @see #setRequeryIfExceededTransferLimit(boolean requeryIfExceededLimit)
	 */
	public boolean isRequeryIfExceededTransferLimit() {
		return requeryIfExceededLimit;
	}

	/**
	 * The selection is also kept by object id, so resetGraphics does not remove selected features
	 * during a refresh.
	 */
	@Override
	public void setSelectedGraphics(int[] keys, boolean state) {
		super.setSelectedGraphics(keys, state);
		// Record the object IDs of the selected graphics separately in a cache
		if (keys != null) {
			for (int g : keys) {
				Integer oid = getObjectID(g, getObjectIdField());
				if (oid != null && oid.intValue() >= 0) {
					if (state) {
						if (!selectionCache.contains(oid))
							selectionCache.add(oid);
					} else {
						if (selectionCache.contains(oid))
							selectionCache.remove(oid);
					}
				}
			}
		}
	}

	@Override
	public void clearSelection() {
		super.clearSelection();
		selectionCache.clear();
	}

	/**
	 * All three object-id caches are cleared along with the graphics.
	 */
	@Override
	public void removeAll() {
		super.removeAll();
		selectionCache.clear();
		persistedCache.clear();
		nonVisibleGraphicsCache.clear();
	}

	/**
	 * The object id is read before the graphic is removed, because it cannot be looked up
	 * afterwards. The selection cache is not changed here.
	 */
	@Override
	public void removeGraphic(int graphic) {
		Integer oid = getObjectID(graphic, getObjectIdField());
		if (oid != null && oid.intValue() >= 0) {
			persistedCache.remove(oid);
			nonVisibleGraphicsCache.remove(oid);
		}
		super.removeGraphic(graphic);
	}

	/**
	 * When the base class has no URL, the layer URL is used if it ends with the given id and
	 * querying is supported. For example, ".../FeatureServer/3" and id 3 give the layer URL.
	 */
	@Override
	final public String getQueryUrl(int graphicGUId) {
		String url = super.getQueryUrl(graphicGUId);
		if (url == null && this.getUrl() != null
				&& this.getUrl().endsWith(Integer.toString(graphicGUId))
				&& this.getCapabilities() != null
				&& this.getCapabilities().isQuerySupported()) {
			url = this.getUrl();
		}
		return url;
	}

	/**
	 * Set whether graphics have to be preserved
	 *
	 * @param graphicID ids of the graphics whose persistence is changed
	 * @param preserve true to preserve, false to stop preserving
	 */
	public void setPersistedGraphics(int[] graphicID, boolean preserve) {
		if (graphicID != null) {
			for (int g : graphicID) {
				Integer oid = getObjectID(g, getObjectIdField());
				if (oid != null && oid.intValue() >= 0) {
					if (preserve) {
						if (!persistedCache.contains(oid))
							persistedCache.add(oid);
					} else {
						if (persistedCache.contains(oid))
							persistedCache.remove(oid);
					}
				}
			}
		}
	}

	/**
	 * Clear all the graphics whose persistence is set to true
	 *
	 */
	public void clearPersistedGraphics() {
		persistedCache.clear();
	}

	/**
	 * Set the field names in the Renderer to the case used by the field
	 * definitions.
	 *
	 * @param renderer the renderer to adjust
	 * @param defs the field definitions
	 */
	private final static void adjustRendererFieldNames(
			Renderer renderer, Field[] defs) {
		// Each field is compared with field1 first, then field2, then field3, and only the first
		// match is rewritten.
		if (renderer != null && defs != null) {
			if (renderer instanceof UniqueValueRenderer) {
				UniqueValueRenderer r = (UniqueValueRenderer) renderer;
				for (Field f : defs) {
					if (f != null) {
						String fieldName = f.getName();
						if (fieldName.equalsIgnoreCase(r.getField1())) {
							r.setField1(fieldName);
						} else if (fieldName.equalsIgnoreCase(r.getField2())) {
							r.setField2(fieldName);
						} else if (fieldName.equalsIgnoreCase(r.getField3())) {
							r.setField3(fieldName);
						}
					}
				}
			} else if (renderer instanceof ClassBreaksRenderer) {
				ClassBreaksRenderer r = (ClassBreaksRenderer) renderer;
				for (Field f : defs) {
					if (f != null) {
						String fieldName = f.getName();
						if (fieldName.equalsIgnoreCase(r.getField())) {
							r.setField(fieldName);
						}
					}
				}
			}
		}
	}

	native int nativeAddSelectedGraphic(long p0, byte[] p1, String p2);

	native String nativeGetSelectionSymbol(long p0);

	native int[] nativeQueryFeaturesGID(long p0, int[] p1, byte[] p2, String p3);

	native int[] nativeQueryOIDs(long p0, int[] p1, byte[] p2, String p3);

	native void nativeSetSelectionSymbol(long p0, String p1);

	/**
	 * The Class AttachmentCallbackHelper.
	 */
	private class AttachmentCallbackHelper implements
			CallbackListener, TaskListener {

		/**
		 * The urlS.
		 */
		String urlS = null;

		/**
		 * The callback.
		 */
		CallbackListener callback = null;

		/**
		 * Instantiates a new attachment callback helper.
		 *
		 * @param url  the url
		 * @param callback  the callback
		 */
		AttachmentCallbackHelper(String url, CallbackListener callback) {
			this.urlS = url;
			this.callback = callback;
		}

		@Override
		public void onCallback(Object result) {
			this.callback.onCallback(result);
		}

		/**
		 * The task's report: a result that came back is handled as onCallback; errors reach
		 * onError on their own.
		 */
		@Override
		public void onCompletion(short state, Object result) {
			if (state == TaskListener.ON_OK)
				onCallback(result);
		}

		@Override
		public void onError(Throwable e) {
			this.callback.onError(e);
		}
	}

	/**
	 * The Class ApplyEditHelper.
	 */
	private class ApplyEditHelper implements
			CallbackListener<FeatureEditResult[][]>, TaskListener<FeatureEditResult[][]> {

		/**
		 * The urlS.
		 */
		String urlS = null;

		/**
		 * The callback.
		 */
		CallbackListener<FeatureEditResult[][]> callback = null;

		/**
		 * The features2add.
		 */
		Graphic[] features2add;

		/**
		 * The features2delete.
		 */
		Graphic[] features2delete;

		/**
		 * The features2update.
		 */
		Graphic[] features2update;

		/**
		 * Instantiates a new apply edit helper.
		 *
		 * @param url  the url
		 * @param callback  the callback
		 * @param features2add  the features2add
		 * @param features2delete  the features2delete
		 * @param features2update  the features2update
		 */
		ApplyEditHelper(String url,
						CallbackListener<FeatureEditResult[][]> callback, Graphic[] features2add,
						Graphic[] features2delete, Graphic[] features2update) {
			this.urlS = url;
			this.callback = callback;
			this.features2add = features2add;
			this.features2delete = features2delete;
			this.features2update = features2update;
		}

		/**
		 * A result for a URL other than the current one is passed to the caller, but the local
		 * features are not touched. A helper built with a null URL drops the result entirely.
		 */
		@Override
		public void onCallback(FeatureEditResult[][] results) {
			if (urlS == null)
				return;

			if (!urlS.equals(getUrl())) { // do not update the local content if
				// the layer url was changed.
				this.callback.onCallback(results);
				return;
			}
			applyEditsClient(features2add, features2delete, features2update,
					results, callback);
			// Runs after applyEditsClient even when that method reported an exception through
			// onError. A listener can therefore receive onError followed by onCallback for the
			// same edit.
			this.callback.onCallback(results);

		}

		/**
		 * The task's report: a result that came back is handled as onCallback; errors reach
		 * onError on their own.
		 */
		@Override
		public void onCompletion(short state, FeatureEditResult[][] result) {
			if (state == TaskListener.ON_OK)
				onCallback(result);
		}

		@Override
		public void onError(Throwable e) {
			this.callback.onError(e);
		}

	}

	/**
	 * The Class QueryIdsCallbackHelper.
	 */
	private class QueryIdsCallbackHelper implements
			CallbackListener<FeatureSet>, TaskListener<FeatureSet> {

		/**
		 * The urlS.
		 */
		String urlS = null;

		/**
		 * The callback.
		 */
		CallbackListener<int[]> callback;

		/**
		 * Instantiates a new query ids callback helper.
		 *
		 * @param urls the urls
		 * @param callback the callback
		 */
		QueryIdsCallbackHelper(String urls, CallbackListener<int[]> callback) {
			this.urlS = urls;
			this.callback = callback;
		}

		/**
		 * As in FQueryCallbackHelper, a result for an outdated URL is dropped without notifying
		 * the listener.
		 */
		@Override
		public void onCallback(FeatureSet objects) {
			if (urlS == null || !urlS.equals(getUrl()))
				return;
			setFeatureSetFields(objects);
			callbackIds(callback, objects);
		}

		/**
		 * The task's report: a result that came back is handled as onCallback; errors reach
		 * onError on their own.
		 */
		@Override
		public void onCompletion(short state, FeatureSet result) {
			if (state == TaskListener.ON_OK)
				onCallback(result);
		}

		@Override
		public void onError(Throwable error) {
			this.callback.onError(error);
		}

	}

	/**
	 * The Class FQueryCallbackHelper.
	 */
	private class FQueryCallbackHelper implements
			CallbackListener<FeatureSet>, TaskListener<FeatureSet> {

		/**
		 * The urlS.
		 */
		String urlS = null;

		/**
		 * The callback.
		 */
		CallbackListener callback;

		/**
		 * Instantiates a new feature query callback helper.
		 *
		 * @param urls the urls
		 * @param callback the callback
		 */
		FQueryCallbackHelper(String urls, CallbackListener callback) {
			this.urlS = urls;
			this.callback = callback;
		}

		/**
		 * Results for a URL other than the current one are dropped without calling the listener.
		 */
		@Override
		public void onCallback(FeatureSet objects) {
			if (urlS == null || !urlS.equals(getUrl()))
				return;
			setFeatureSetFields(objects);
			this.callback.onCallback(objects);
		}

		/**
		 * The task's report: a result that came back is handled as onCallback; errors reach
		 * onError on their own.
		 */
		@Override
		public void onCompletion(short state, FeatureSet result) {
			if (state == TaskListener.ON_OK)
				onCallback(result);
		}

		@Override
		public void onError(Throwable error) {
			this.callback.onError(error);
		}
	}

	/**
	 * Queries the features held by the native layer and passes them on as a
	 * FeatureSet.
	 */
	private class QueryCallable implements Runnable {

		final long handle;

		final Query query;

		final CallbackListener callback;

		/**
		 * The native handle is captured when the task is submitted. Graphic ids that no longer
		 * resolve to a graphic are skipped.
		 */
		QueryCallable(long handle, Query query, CallbackListener callback) {
			this.handle = handle;
			this.query = query;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				Geometry geometry = query.getGeometry();
				int[] gids = nativeQueryFeaturesGID(handle, query.getObjectIds(),
						geometry == null ? null : GeometryEngine.geometryToEsriShape(geometry),
						query.getWhere());
				List<Graphic> graphics = new ArrayList<Graphic>();
				if (gids != null) {
					for (int gid : gids) {
						Graphic graphic = getGraphic(gid);
						if (graphic != null)
							graphics.add(graphic);
					}
				}
				FeatureSet result = new FeatureSet();
				result.setGraphics(graphics.toArray(new Graphic[0]));
				callback.onCallback(result);
			} catch (Exception e) {
				callback.onError(e);
			}
		}
	}

	/**
	 * Queries the object ids of the features held by the native layer.
	 */
	private class IdQueryCallable implements Runnable {

		final long handle;

		final Query query;

		final CallbackListener callback;

		IdQueryCallable(long handle, Query query, CallbackListener callback) {
			this.handle = handle;
			this.query = query;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				Geometry geometry = query.getGeometry();
				int[] oids = nativeQueryOIDs(handle, query.getObjectIds(),
						geometry == null ? null : GeometryEngine.geometryToEsriShape(geometry),
						query.getWhere());
				callback.onCallback(oids);
			} catch (Exception e) {
				callback.onError(e);
			}
		}
	}

	/**
	 * The Class InitLayerTask.
	 */
	class InitLayerTask implements Runnable {

		@Override
		public void run() {
			ArcGISFeatureLayer.this.initLayer();
		}
	}

	public enum MODE
	{
	   /**
	    * Reordering these constants changes their ordinal values.
	    */
	   SNAPSHOT, ONDEMAND, SELECTION;
	}

	/**
	 * EditCapabilities contains Boolean value which indicates feature layer that can be created, updated or deleted.
	 */
	public static class EditCapabilities
	{
	  /**
	   * All three edit operations are allowed unless these flags are cleared.
	   */
	  boolean mCreate = true;
	  boolean mUpdate = true;
	  boolean mDelete = true;

	  public boolean isCreate()
	  {
	    return this.mCreate;
	  }
	  public boolean isUpdate() {
	    return this.mUpdate;
	  }
	  public boolean isDelete() {
	    return this.mDelete;
	  }
	}
}
