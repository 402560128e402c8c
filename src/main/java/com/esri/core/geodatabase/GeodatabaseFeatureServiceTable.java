/*
 * Keeps a local geodatabase table in step with one layer of a feature service. Initialization
 * downloads the layer description, then creates or extends a geodatabase, reads the schema and
 * relationships back, and settles on a feature request mode. Queries go either to the local table
 * or to the service; service answers are spooled to temporary files, imported natively under a
 * per-instance lock, and then queried locally. Edits flow the other way: pending feature and
 * attachment edits are read from the geodatabase, uploaded on an executor thread, and acknowledged
 * with an upload id taken before submission. The query, populate and out-field operations require
 * status INITIALIZED, while the mode and spatial reference must be set before initialization;
 * related tables are further instances that share the same geodatabase.
 */
package com.esri.core.geodatabase;

import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.ags.AttachmentAdd;
import com.esri.core.internal.tasks.ags.AttachmentDelete;
import com.esri.core.internal.tasks.ags.AttachmentParameter;
import com.esri.core.internal.tasks.ags.AttachmentUpdate;
import com.esri.core.internal.tasks.ags.AttachmentUpdateParameter;
import com.esri.core.internal.tasks.ags.FeatureQueryJsonStream;
import com.esri.core.internal.tasks.ags.FeatureQueryRelatedJsonStream;
import com.esri.core.internal.tasks.ags.LayerInfoParams;
import com.esri.core.internal.tasks.ags.LayerJSON;
import com.esri.core.internal.tasks.ags.query.QueryFeature;
import com.esri.core.internal.tasks.ags.query.QueryRelatedRecordsParametersInternal;
import com.esri.core.internal.tasks.ags.query.QueryTaskParametersInternal;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.FeatureResult;
import com.esri.core.tasks.query.QueryParameters;
import com.esri.core.tasks.query.RelatedQueryParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A feature table backed by a feature service layer whose features are cached
 * in a local geodatabase.
 */
public class GeodatabaseFeatureServiceTable extends GeodatabaseFeatureTable {

    /**
     * Exception messages used by the state and argument checks below; each is thrown as written
     * except the unsupported-mode message, which is a format string.
     */
    private static final String EXCEPTION_MSG_TABLE_NOT_INITIALIZED = "The table needs to be initialized before executing this operation.";
    private static final String EXCEPTION_MSG_SET_FEATURE_REQUEST_MODE = "The feature request mode cannot be changed once the table has been initialized or errored. Make sure you set the query mode before initializing the table.";
    private static final String EXCEPTION_MSG_SET_SR = "The spatial reference cannot be changed once the table has been initialized or errored. Make sure you set the spatial reference before initializing the table.";
    private static final String EXCEPTION_MSG_FAILED_INITIALIZE_FEATURE_REQUEST_MODE = "Failed to initialize feature request mode.";
    private static final String EXCEPTION_MSG_FAILED_RETRIEVE_LAYER_SERVICE_INFO = "Couldn't retrieve layer service info - table initialization failed.";
    private static final String EXCEPTION_MSG_POPULATE_FROM_SERVICE_MANUAL_CACHE = "populateFromService can only be called if the feature request mode is FeatureRequestMode.MANUAL_CACHE";
    private static final String EXCEPTION_MSG_QUERY_PARAM_NULL = "The query parameter cannot be null.";
    private static final String EXCEPTION_MSG_QUERY_STATISTICS_POPULATE_FROM_SERVICE = "Cannot run a statistics query with populateFromService.";
    private static final String EXCEPTION_MSG_INVALID_EXTENT = "The extent parameter is invalid.";
    /**
     * queryFeatures and queryIds fill %s with the name of the current mode through String.format.
     */
    private static final String EXCEPTION_MSG_QUERY_FEATURES_UNSUPPORTED_FOR_FEATURE_REQUEST_MODE = "Operation not supported for FeatureRequestMode %s.";
    private static final String EXCEPTION_MSG_RELATED_TABLE_FAILED_INITIALIZE = "Failed to initialize related table.";
    private static final String EXCEPTION_MSG_RELATED_TABLE_NOT_EXIST_IMPORT_FEATURES = "Related table does not exist. Unable to import features.";

    private static final String EXCEPTION_MSG_OUT_SR_QUERY_PARAMETERS_DOES_NOT_MATCH = "The out spatial reference of the QueryParameters does not match the spatial reference of the table.";
    private static final String EXCEPTION_MSG_OUT_SR_RELATED_QUERY_PARAMETERS_DOES_NOT_MATCH = "The out spatial reference of the RelatedQueryParameters does not match the spatial reference of the related table.";
    
    /**
     * Layer types compared with LayerServiceInfo.getType() during initialization. When no mode was
     * set, a "Feature Layer" defaults to ON_INTERACTION_CACHE and a "Table" to MANUAL_CACHE.
     */
    private static final String FEATURE_SERVICE_LAYER_TYPE_FEATURE_LAYER = "Feature Layer";
    private static final String FEATURE_SERVICE_LAYER_TYPE_TABLE = "Table";

    /**
     * Keys of the per-attachment maps that parseAttachmentMap builds from the geodatabase's
     * pending attachment JSON. The apply methods cast the ATTACHMENTID and REL_OBJECTID values to
     * Long and the rest to String.
     */
    private static final String ATTACHMENTID = "ATTACHMENTID";
    private static final String REL_GLOBALID = "REL_GLOBALID";
    private static final String REL_OBJECTID = "REL_OBJECTID";
    private static final String CONTENT_TYPE = "CONTENT_TYPE";
    private static final String ATT_NAME = "ATT_NAME";

    /**
     * Property names read while walking a related-records response: each entry of
     * relatedRecordGroups pairs a feature's objectId with its relatedRecords array.
     */
    private static final String JSON_PROP_OBJECT_ID = "objectId";
    private static final String JSON_PROP_RELATED_RECORD_GROUPS = "relatedRecordGroups";
    private static final String JSON_PROP_RELATED_RECORDS = "relatedRecords";
    
    /**
     * Layer extent from the service description, set during initialization and projected into
     * overridingSpatialRef when one was given. It stays null before then, or when the service
     * gives no extent geometry.
     */
    private Envelope extent;
    /**
     * Guards internalInit so that only the first caller runs it. Later callers return at once,
     * even while that first run is still in progress.
     */
    private AtomicBoolean initStarted = new AtomicBoolean(false);
    
    /**
     * Spatial reference requested before initialization; it is passed to the geodatabase when the
     * table is created and used to project the extent. Until initialization succeeds,
     * getSpatialReference returns this value, which may be null.
     */
    SpatialReference overridingSpatialRef;
    private boolean useAdvancedSymbols = false;
    /**
     * Credentials passed to every service request this table makes and handed on to its related
     * tables; null for an unsecured service.
     */
    protected UserCredentials credentials = null;
    /**
     * Where clause that fetchFeatures sends to the service, with any id exclusion ANDed onto it.
     */
    String definitionExpression = null;
    /**
     * Field list that fetchFeatures sends to the service; null when no fields were chosen. While
     * it is non-empty, canQueryLocal refuses local answers for queries that carry a where clause.
     */
    String[] outFields = null;
    
    /**
     * Scale applied to extents by getBufferedExtent; values of 1 or less leave an extent
     * unchanged.
     */
    private double bufferFactor = 1;
    /**
     * Last extent passed to fetchFeatures, updated in place and also used as the monitor that
     * guards it. canQueryLocal compares query geometries against its buffered form, and
     * refreshFeatures fetches it again. It is empty until the first fetch that has an extent.
     */
    private final Envelope currentMapExtent = new Envelope();

    /**
     * Monitor that serializes the native imports of this instance, so imports started from
     * different threads run one after another.
     */
    private final Object importLock = new Object();

    /**
     * Starts as UNINITIALIZED; internalInit sets INITIALIZED as its last step, and
     * setInitializationError sets ERRORED.
     */
    Status status = Status.UNINITIALIZED;
    /**
     * UNDEFINED until the caller sets a mode or initialization derives one from the layer type;
     * initialization fails if it is still UNDEFINED afterwards.
     */
    FeatureRequestMode featureRequestMode = FeatureRequestMode.UNDEFINED;

    /**
     * Description of the exception that stopped initialization, built by setInitializationError;
     * null while no initialization has failed.
     */
    private String initializationError = null;
    /**
     * Makes dispose idempotent, so finalize after an explicit dispose does not dispose the
     * geodatabase a second time.
     */
    private boolean disposed = false;

    /**
     * The relationship of the last related query: {"relationshipId":0,"layerId":0,"relatedTableId":2}.
     */
    String relationshipStructJSON;
    
    /**
     * The status of the GeodatabaseFeatureServiceTable.
     */
    public enum Status {
        /**
         * UNINITIALIZED is the only state in which the request mode and the spatial reference may
         * still be changed.
         */
        UNINITIALIZED,
        INITIALIZED,
        ERRORED;
    }

    /**
     * The available feature request modes
     */
    public enum FeatureRequestMode {
        /**
         * UNDEFINED is replaced during initialization; a query that reaches the mode switch with
         * it throws UnsupportedOperationException.
         */
        UNDEFINED,
        MANUAL_CACHE, // FeatureRequestMode.MANUAL_CACHE - features will only be stored in the local geodatabase when GeodatabaseFeatureServiceTable.populateFromService is called
        ON_INTERACTION_CACHE, // FeatureRequestMode.ON_INTERACTION_CACHE - attempt to query locally, otherwise, fetch features from the service and store them in the local geodatabase
        ON_INTERACTION_NO_CACHE, // FeatureRequestMode.ON_INTERACTION_NO_CACHE - fetch relevant features from the service for every query, replacing the locally stored ones
    };

    /**
     * Base service url without the layer id. getServiceUrl appends "/" and the layer id, and
     * related tables reuse the same base with their own layer id.
     */
    private String url;

    /**
     * Creates a table for a feature service layer. The table is backed by its
     * own temporary geodatabase.
     * 
     * @param url The service RESTful url for the Feature Service.
     * @param layerId The layer ID of the Feature Service.
     */
    public GeodatabaseFeatureServiceTable(String url, int layerId) {
        // Only stores the arguments; nothing is fetched until initialize runs.
        this.url = url;
        this.layerId = layerId;
        this.credentials = null;

    }

    /**
     * Creates a table for a secured feature service layer. The table is backed
     * by its own temporary geodatabase.
     * 
     * @param url The service RESTful url.
     * @param credentials Secured service credentials.
     * @param layerId The layer ID of the Feature Service.
     */
    public GeodatabaseFeatureServiceTable(String url, UserCredentials credentials, int layerId) {
        this(url, layerId);
        this.credentials = credentials;
    }

    /**
     * Creates a table that shares the geodatabase of a parent table.
     */
    private GeodatabaseFeatureServiceTable(String url, UserCredentials credentials, int layerId, Geodatabase geodatabase) {
        // Related tables are created through this constructor with the parent's geodatabase, so
        // their internalInit adds a table to it instead of creating a new temporary file.
        this(url, credentials, layerId);
        this.geodatabase = geodatabase;
    }

    /**
     * Returns the FeatureRequestMode of the table.
     */
    public FeatureRequestMode getFeatureRequestMode() {
        return this.featureRequestMode;
    }

    /**
     * Sets the FeatureRequestMode of the table.
     */
    public void setFeatureRequestMode(FeatureRequestMode featureRequestMode) {
        // The mode is fixed once initialization has run or failed. createRelatedTables copies it
        // to the related tables during the parent's initialization, so it must be set before then.
        if (status != Status.UNINITIALIZED) {
            throw new IllegalStateException(EXCEPTION_MSG_SET_FEATURE_REQUEST_MODE);
        }
        this.featureRequestMode = featureRequestMode;
    }

    @Override
    public Envelope getExtent() {
        return extent;
    }
    
    /** 
     * Get the spatial reference of the table. Before initialization this is
     * the spatial reference set with setSpatialReference.
     */
    @Override
    public SpatialReference getSpatialReference(){
        // After a successful initialization the parent class answers; before then, or after a
        // failure, the override is returned, which may be null.
        if (status == Status.INITIALIZED){
            return super.getSpatialReference();
        } else {
            return overridingSpatialRef;
        }
    }

    /** 
     * Set this if a spatial reference different from the one returned by the
     * server needs to be used. Can only be called before initialization.
     */
    public void setSpatialReference(SpatialReference spatialReference){
        // The override is read only by internalInit, so a change made later would reach neither
        // the geodatabase nor the extent; hence the check.
        if (status != Status.UNINITIALIZED) {
            throw new IllegalStateException(EXCEPTION_MSG_SET_SR);
        }
        this.overridingSpatialRef = spatialReference;

    }

    /**
     * If set to true then advanced symbols are used.
     */
    public boolean isUsingAdvancedSymbols() {
        return useAdvancedSymbols;
    }
    
    /**
     * Set this to true if advanced symbols are to be used when fetching
     * features. Defaults use non-advanced symbols.
     */
    public void setUsingAdvancedSymbols(boolean useAdvancedSymbols) {
      // Checked only against INITIALIZED; internalInit reads the value when it requests the layer
      // description.
      if (status == Status.INITIALIZED){
          throw new RuntimeException("Cannot set this property once the GeodatabaseFeatureServiceTable is initialized");
      }
		this.useAdvancedSymbols = useAdvancedSymbols;
	}

    /**
     * The status of the layer.
     */
    public Status getStatus() {
        return this.status;
    }

    /**
     * The error message if status is errored.
     */
    public String getInitializationError() {
        return initializationError;
    }

    /**
     * Builds the error text as "message (exception class : first stack frame)", or as "class :
     * first stack frame" when the exception has no message, and then marks the table ERRORED.
     */
    final void setInitializationError(Exception e) {
        if (e.getMessage() != null) {
            initializationError = e.getMessage() + " ("+e.getClass().getName()+" : " + e.getStackTrace()[0].toString() + ")";
        } else {
            initializationError = e.getClass().getName() +" : " + e.getStackTrace()[0].toString();
        }
        status = Status.ERRORED;
    }

    /**
     * Function initializes the table. It goes to the service to retrieve
     * metadata information and layer schema and is mandatory. \ \
     * It is an asynchronous call.
     * 
     * @return The Future of the initialization task.
     */
    public Future initialize(final CallbackListener listener) {
        // Runs on TaskExecutor.pool. Any exception is recorded by setInitializationError instead
        // of propagating, and the listener then receives whatever status the table has when the
        // task ends.
        Future token = TaskExecutor.pool.submit(new Runnable() {
            public void run() {
                try {
                    internalInit();
                } catch (Exception e) {
                    setInitializationError(e);
                }
                
                if (listener != null) {
                    listener.onCallback(status);
                }
            }
        });
        return token;
    }

    /**
     * Synchronously initializes the table. It goes to the service to retrieve
     * metadata information and layer schema and is mandatory.
     * 
     * @return The table status
     */
    public Status initialize() {
        // Only an UNINITIALIZED table runs internalInit, so a failed initialization is not
        // retried. If another thread is already initializing, internalInit returns at once and
        // this method returns UNINITIALIZED.
        if (status == Status.UNINITIALIZED) {
            try {
                internalInit();
            } catch (Exception e) {
                setInitializationError(e);
            }
        }
        return status;
    }

    final void internalInit() throws IOException, ClassNotFoundException, IllegalAccessException,
        InstantiationException, NoSuchMethodException, InvocationTargetException {
        // compareAndSet lets exactly one caller run the steps below. initStarted is never reset,
        // so even a failed run blocks later attempts.
        if(!initStarted.compareAndSet(false, true)){
            return;
        }
        JsonParser parser = null;
        try {
            String serviceInfoJson;
            LayerInfoParams infoParams = new LayerInfoParams();
            infoParams.setUseAdvancedSymbols(useAdvancedSymbols);
            // Fetches the layer description JSON from getServiceUrl(), that is the base url plus
            // the layer id, asking for advanced symbols when they are configured.
            serviceInfoJson = new LayerJSON(infoParams, getServiceUrl(), credentials, null).execute();

            // A stand-alone table creates its own geodatabase file in the geodatabase temp folder.
            // A related table already holds its parent's geodatabase and only adds its layer when
            // the layer is absent.
            if (geodatabase == null) {
                File gdbFile = File.createTempFile("FeatureServiceTable", ".geodatabase", Geodatabase.getGeodatabaseTempFolder());
                geodatabase = new Geodatabase(serviceInfoJson, url, gdbFile.getAbsolutePath(), overridingSpatialRef, credentials);
            } else {
                if (!geodatabase.contains(layerId)) {
                    geodatabase.addTable(serviceInfoJson, url, overridingSpatialRef);
                }
            }

            // GetSchema
            String jsonString = nativeGetSchema(getHandle(), layerId);

            // The schema JSON read from the geodatabase is parsed twice, once for the layer info
            // and once, with a fresh parser, for the relationships, because a parser cannot
            // rewind.
            JsonFactory factory = new JsonFactory();
            parser = factory.createJsonParser(jsonString);
            layerInfo = LayerServiceInfo.fromJson(parser);

            // Without layer info neither the extent nor the request mode can be resolved.
            // Initialization stops here, and the exception becomes the initialization error.
            if (layerInfo == null) {
                throw new IllegalStateException(EXCEPTION_MSG_FAILED_RETRIEVE_LAYER_SERVICE_INFO);
            }
            editFieldsInfo = layerInfo.getEditFieldsInfo();

            parser = factory.createJsonParser(jsonString);
            relationships = Relationship.listFromJson(parser, geodatabase);
            editFieldsInfo = layerInfo.getEditFieldsInfo();
            // Records the user name and the edit-fields realm on the geodatabase; an empty string
            // is passed for each when there are no credentials or no edit fields info.
            geodatabase.setUserInfo(credentials != null ? credentials.getUserName() : "",
                editFieldsInfo != null ? editFieldsInfo.getRealm() : "");

            // queryEnvelope copies the bounding box of whatever geometry the service gave into the
            // new Envelope. With an override, that box is projected from the service's spatial
            // reference into the override.
            MapGeometry serviceExtent = layerInfo.getExtent();
            if (serviceExtent != null && serviceExtent.getGeometry() != null) {
              this.extent = new Envelope();
              serviceExtent.getGeometry().queryEnvelope(extent);
              if(overridingSpatialRef!= null){ // project the extent to override SR
                extent = (Envelope) GeometryEngine.project(extent, serviceExtent.getSpatialReference(), overridingSpatialRef);
              }
            }

            // Resolved before the related tables are made, because createRelatedTables copies the
            // final mode onto them.
            initializeAndVerifyFeatureRequestMode();

            createRelatedTables();
            // Set last, so any exception above leaves the status UNINITIALIZED for the caller's
            // setInitializationError to turn into ERRORED.
            this.status = Status.INITIALIZED;
        } finally {
           // Closes the parser whether or not initialization succeeded.
           if(parser!=null){
             parser.close();
           }
        }
    }

    /**
     * Creates one uninitialized table per relationship for the related layer, sharing this table's
     * url, credentials and geodatabase, and attaches it to the relationship. Null or empty
     * relationships leave nothing to do.
     */
    private void createRelatedTables() {

        if (relationships != null) {

            if (relationships.size() != 0) {

                for (Relationship relationship : relationships) {

                    // Create the table, set credentials etc.
                    GeodatabaseFeatureServiceTable featureServiceTable = new GeodatabaseFeatureServiceTable(this.url, this.credentials, relationship.getRelatedTableId(), this.geodatabase);

                    // Set the FeatureRequestMode on the related table as it
                    // might be used to populate the related table.
                    featureServiceTable.setFeatureRequestMode(this.featureRequestMode);

                    // Set it to the current relationship
                    relationship.setRelatedTable(featureServiceTable);
                }
            }
        }
    }

    /**
     * An explicitly chosen mode is kept whatever the layer type. UNDEFINED is resolved from the
     * type, for example "Table" gives MANUAL_CACHE; any other type leaves it UNDEFINED, which
     * makes initialization fail.
     */
    private void initializeAndVerifyFeatureRequestMode() {
        String type = layerInfo.getType();
        if (featureRequestMode == FeatureRequestMode.UNDEFINED) {
            if(FEATURE_SERVICE_LAYER_TYPE_FEATURE_LAYER.equals(type)){
                featureRequestMode = FeatureRequestMode.ON_INTERACTION_CACHE;
            } else if (FEATURE_SERVICE_LAYER_TYPE_TABLE.equals(type)){
                featureRequestMode = FeatureRequestMode.MANUAL_CACHE;
            }
        } 
        if (featureRequestMode == FeatureRequestMode.UNDEFINED){
            throw new IllegalStateException(EXCEPTION_MSG_FAILED_INITIALIZE_FEATURE_REQUEST_MODE);
        }
    }

    /**
     * Builds "<object id field> NOT IN (a,b,...)" from at most the first 2000 ids. For example,
     * ids {4, 9} give "OBJECTID NOT IN (4,9)" when the object id field is OBJECTID. Null or empty
     * input returns null, and with 2500 ids only the first 2000 appear in the clause.
     */
    String generateNotInClause(long[] objectIds) {
        String clause = null;
        int maxItems = 2000;
        if (objectIds != null && objectIds.length != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(getObjectIdField());
            sb.append(" NOT IN (");
            // maxItems drops to the array length when there are fewer than 2000 ids. The loop then
            // writes all ids but the last with a trailing comma, and the last id closes the list
            // without one.
            if (objectIds.length < 2000)
                maxItems = objectIds.length;

            for (int i = 0; i < maxItems - 1; i++)
                sb.append(objectIds[i] + ",");
            sb.append(objectIds[maxItems - 1]);
            sb.append(")");

            clause = sb.toString();
        }

        return clause;
    }

    /**
     * Query the features from service for the cached extent. \ \
     * After this call is completed, the caller can perform normal offline query
     * operation. \ \
     * This is an asynchronous call.
     * 
     * @param objectIds Object ids to leave out of the query, may be null.
     * @param extent An array of the four bounding box values of the extent.
     * @param sync_buffer Not used.
     * @return A Future for the request, or null if the request was rejected.
     */
    public Future fetchFeatures(long[] objectIds, final double[] extent, final double sync_buffer) {

        // Extent order is xmin, ymin, xmax, ymax, as passed to setCoords. A null extent fetches
        // without a spatial filter and leaves the stored map extent as it was.
        if (extent != null && extent.length != 4) {
            throw new IllegalArgumentException(EXCEPTION_MSG_INVALID_EXTENT);
        }
        // Recorded before the request is submitted, so from now on canQueryLocal treats this area
        // as covered, even while the fetch is still running.
        synchronized (currentMapExtent) {
            if (extent != null) {
                currentMapExtent.setCoords(extent[0], extent[1], extent[2], extent[3]);
            }
        }
        final long[] pendingIds = objectIds;

        Future token = null;
        try {
            // Runs on TaskExecutor.service, not on the pool that the interactive queries use.
            token = TaskExecutor.service.submit(new Runnable() {
                public void run() {
                    Geometry geom = null;
                    if (extent != null) {
                        // The request geometry keeps the extent's center and takes the buffered
                        // width and height. For example, extent 0,0,10,20 with buffer factor 2
                        // becomes a 20 by 40 envelope centered on 5,10.
                        Envelope bufferedExtent = new Envelope(extent[0], extent[1], extent[2], extent[3]);

                        geom = new Envelope(bufferedExtent.getCenter(), getBufferedExtent(bufferedExtent).getWidth(),
                                getBufferedExtent(bufferedExtent).getHeight());
                    }

                    // The service is asked for geometries in the table's spatial reference,
                    // filtered by this table's definition expression and out fields.
                    QueryParameters params = new QueryParameters();
                    params.setGeometry(geom);
                    params.setWhere(definitionExpression);
                    params.setOutFields(outFields);
                    params.setOutSpatialReference(getSpatialReference());
                    // Ids already held locally can be excluded. The exclusion is ANDed onto the
                    // definition expression, for example "(<expr>) AND <oid field> NOT IN (4,9)".
                    if (pendingIds != null) {
                        String idExclusionClause = generateNotInClause(pendingIds);
                        if (params.getWhere() != null) { // if where clause is
                                                         // null the
                            // invoking the virtual method
                            // on a null value will throw
                            // NPE
                            params.setWhere("(" + params.getWhere() + ") AND " + idExclusionClause);
                        } else {
                            params.setWhere(idExclusionClause);
                        }
                    }
                    InputStream responseStreamExtent = null;
                    try {
                        QueryTaskParametersInternal internalParams = QueryTaskParametersInternal.newInstance(params);
                        responseStreamExtent = new FeatureQueryJsonStream(internalParams, getServiceUrl(), credentials).execute();
                        // Imports with clearExisting and returnGeometry both set. An IOException
                        // is rethrown unchecked, so it surfaces only through the returned Future.
                        importFeaturesByJsonStream(responseStreamExtent, layerId, true, true);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } finally {
                        // A failure to close the response is printed and does not fail the fetch.
                        if(responseStreamExtent!=null){
                            try {
                                responseStreamExtent.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
        }
        return token;
    }

    /**
     * Scales width and height by bufferFactor around the same center; factors of 1 or less return
     * a same-size copy. For example, width 10 stays 10 with factor 0.5 and becomes 15 with factor
     * 1.5.
     */
    final Envelope getBufferedExtent(Envelope extent) {
        return new Envelope(extent.getCenter(), (bufferFactor > 1 ? extent.getWidth() * bufferFactor : extent.getWidth()), (bufferFactor > 1 ? extent.getHeight()
                * bufferFactor : extent.getHeight()));
    }

    /**
     * Query the service with the given parameters and store the result in the
     * local geodatabase. \ \
     * This is an asynchronous call.
     * 
     * @param queryParameters
     * @param returnGeometry whether to import the feature geometries.
     * @param callback async callback that receives this table on success or
     *            the error
     * @return token A Future that identifies the request to update the
     *         local geodatabase. It can be used to cancel the operation if
     *         needed.
     */
    public Future populateFromService(final QueryParameters queryParameters, final boolean returnGeometry,
            final CallbackListener callback) {
        // These checks throw on the calling thread before anything is submitted, in this order:
        // null parameters, statistics queries, an uninitialized table, then any mode other than
        // MANUAL_CACHE.
        if (queryParameters == null) {
            throw new IllegalArgumentException(EXCEPTION_MSG_QUERY_PARAM_NULL);
        }
        if (isAggregateQuery(queryParameters))
            throw new IllegalArgumentException(EXCEPTION_MSG_QUERY_STATISTICS_POPULATE_FROM_SERVICE);
        if (status != Status.INITIALIZED) {
            throw new IllegalStateException(EXCEPTION_MSG_TABLE_NOT_INITIALIZED);
        }
        if (featureRequestMode != FeatureRequestMode.MANUAL_CACHE) {
            throw new IllegalStateException(EXCEPTION_MSG_POPULATE_FROM_SERVICE_MANUAL_CACHE);
        }

        // The caller's parameters are changed in place: the out spatial reference is overwritten
        // with the table's, then checkOutFields is applied.
        queryParameters.setOutSpatialReference(getSpatialReference());
        checkOutFields(queryParameters);

        Future future = TaskExecutor.service.submit(new Runnable() {
            public void run() {
                try {
                    // clearExisting is false, so results are added to what the table already
                    // holds. The callback receives the table itself on success, and only
                    // IOExceptions reach onError.
                    GeodatabaseFeatureServiceTable.this.populateFromServiceInner(queryParameters, false, returnGeometry);
                    if (callback != null) {
                        callback.onCallback(GeodatabaseFeatureServiceTable.this);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
        return future;
    }

    private void checkOutSpatialReference(QueryParameters queryParameters) {
        SpatialReference outSpatialReference;
        SpatialReference tableSpatialReference = getSpatialReference();

        if ((tableSpatialReference != null) && (queryParameters != null)) {
            outSpatialReference = queryParameters.getOutSpatialReference();
            if (outSpatialReference == null) {
                queryParameters.setOutSpatialReference(tableSpatialReference);
            } else {
                if (!outSpatialReference.equals(tableSpatialReference)) {
                    throw new IllegalArgumentException(EXCEPTION_MSG_OUT_SR_QUERY_PARAMETERS_DOES_NOT_MATCH);
                }
            }
        }
    }

    private void checkOutSpatialReference(RelatedQueryParameters relatedQueryParameters,
            GeodatabaseFeatureServiceTable relatedTable) {
        SpatialReference outSpatialReference;
        SpatialReference relatedTableSpatialReference = relatedTable.getSpatialReference();

        if ((relatedTableSpatialReference != null) && (relatedQueryParameters != null)) {
            outSpatialReference = relatedQueryParameters.getOutSpatialReference();
            if (outSpatialReference == null) {
                relatedQueryParameters.setOutSpatialReference(relatedTableSpatialReference);
            } else {
                if (!outSpatialReference.equals(relatedTableSpatialReference)) {
                    throw new IllegalArgumentException(EXCEPTION_MSG_OUT_SR_RELATED_QUERY_PARAMETERS_DOES_NOT_MATCH);
                }
            }
        }
    }

    /**
     * Treats a null or empty out-field list as all fields by writing {"*"} into the caller's
     * parameters.
     */
    private void checkOutFields(RelatedQueryParameters relatedQueryParameters) {
        if (relatedQueryParameters != null) {
            String[] outfields = relatedQueryParameters.getOutFields();
            if (outfields == null || outfields.length == 0) {
                relatedQueryParameters.setOutFields(new String[]{"*"});
            }
        }
    }

    /**
     * Calls nativeDeleteAllRows for this layer with nkeepSyncAdds set to true; refreshFeatures
     * calls this before it fetches again.
     */
    public void clearCache() {
        nativeDeleteAllRows(this.getHandle(), layerId, true);
    }

    /**
     * Sends the query to the layer's query endpoint and streams the answer into the native import.
     * The finally closes the response even if the import fails.
     */
    final void populateFromServiceInner(QueryParameters query, boolean clearExisting, boolean returnGeometry) throws IOException {
        InputStream responseStream = null;
        try {

            QueryTaskParametersInternal internalQuery = QueryTaskParametersInternal.newInstance(query);

            responseStream = new FeatureQueryJsonStream(internalQuery, getServiceUrl(), credentials).execute();

            importFeaturesByJsonStream(responseStream, layerId, clearExisting, returnGeometry);

        } finally {
            if (responseStream != null) {
                responseStream.close();
            }
        }
    }

    /**
     * Runs the related-records query on this layer and imports the related features through this
     * table's handle, under relatedTable's layer id in the shared geodatabase. It returns a map
     * from each source feature's object id to a FeatureResult of its related ids; a null response
     * returns null.
     */
    final Map populateFromServiceInner(RelatedQueryParameters queryParameters, GeodatabaseFeatureServiceTable relatedTable, boolean clearExisting, boolean returnGeometry) throws IOException{

        InputStream responseStream = null;
        InputStream relatedResponseStream = null;
        JsonParser parser = null;
        
        Map relatedRecordsMap = null;
        try {

            QueryRelatedRecordsParametersInternal internalQuery = QueryRelatedRecordsParametersInternal
                    .newInstance(queryParameters);

            InputStream served = new FeatureQueryRelatedJsonStream(internalQuery, getServiceUrl(), credentials)
                    .execute();
            // The answer is read twice below, so it is held in memory, where reset() rewinds it.
            if (served != null) {
                // Copies the response 4096 bytes at a time, and closes the service stream once it
                // is drained, even if reading fails.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = served.read(buffer)) != -1;) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    served.close();
                }
                relatedResponseStream = new ByteArrayInputStream(bytes.toByteArray());
            }

            responseStream = null;
            if (relatedResponseStream != null) {
                // First pass: the groups are flattened into a plain features document that the
                // native import accepts.
                String relatedResponseString = convertRelatedFeatureResultToFeatureJson(relatedResponseStream);
                responseStream = new ByteArrayInputStream(relatedResponseString.getBytes("UTF-8"));

                if (responseStream != null) {
                    // Imported under the related table's layer id; importFeaturesByJsonStream
                    // closes the stream it is given.
                    importFeaturesByJsonStream(responseStream, relatedTable.layerId, clearExisting, returnGeometry);
                }

                // With no mark set, reset() returns the in-memory stream to its first byte, so the
                // second pass reads the same answer for its group structure.
                relatedResponseStream.reset();
                parser = JsonUtil.getJsonParser(relatedResponseStream);
                // Related geometries are parsed in the out spatial reference the caller requested,
                // which may be null.
                SpatialReference relatedRecordsSR = queryParameters.getOutSpatialReference();
                relatedRecordsMap = parseRelatedFeatures(parser, relatedTable, relatedRecordsSR);
            } 
        } finally {
            if(relatedResponseStream!=null){
                relatedResponseStream.close();
            }
            if (responseStream != null) {
                responseStream.close();
            }
            if (parser != null) {
                parser.close();
            }
        }
        return relatedRecordsMap;

    }

    /**
     * Walks {"relatedRecordGroups":[{"objectId":7,"relatedRecords":[...]}]} and maps each objectId
     * to a GdbFeatureTableResult over the ids of its related records. For example, records with
     * ids 12 and 15 under objectId 7 give 7 -> [12, 15]. Other properties are skipped, and any
     * failure is rethrown unchanged through sneakyThrow.
     */
    private Map parseRelatedFeatures( JsonParser parser, GeodatabaseFeatureTable relatedTable, SpatialReference relatedRecordsSR)
        throws JsonParseException {
        try {

        Map relatedRecordsMap = new HashMap();

        // A null parser, or a document that does not start with an object, gives null rather than
        // an empty map.
        if (parser == null || !JsonUtil.isObjectStart(parser)) {
            return null;
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken();
            if (JSON_PROP_RELATED_RECORD_GROUPS.equals(fieldName)) {
                if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        List features = new ArrayList();
                        // -1 marks a group without an objectId; such a group is parsed but left
                        // out of the map.
                        long key = -1;
                        while (parser.nextToken() != JsonToken.END_OBJECT) {
                            String recDefProp = parser.getCurrentName();
                            parser.nextToken();
                            if (JSON_PROP_OBJECT_ID.equals(recDefProp)) {
                                // save the key and use it at the end of
                                // relatedRecordGroup
                                key = parser.getLongValue();
                                continue;
                            } else
                                if (JSON_PROP_RELATED_RECORDS.equals(recDefProp)) {
                                    if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                                        while (parser.nextToken() != JsonToken.END_ARRAY) {
                                            QueryFeature feat = QueryFeature.parseFeature(parser,
                                                relatedRecordsSR, relatedTable.getObjectIdField());
                                            features.add(feat);
                                        }
                                    }
                                } else {
                                    // Unknown group properties are skipped whole, including any
                                    // nested objects or arrays.
                                    parser.skipChildren();
                                }
                        }
                        // The key is boxed to a Long, so lookups in the returned map must use Long
                        // keys.
                        if (key != -1) {
                            long[] ids = new long[features.size()];
                            int i = 0;
                            for (QueryFeature feat : (List<QueryFeature>) features) {
                                ids[i++] = feat.getId();
                            }
                             FeatureResult fr = new GdbFeatureTableResult(
                                relatedTable, ids, relatedRecordsSR, relatedTable.getDisplayField(),
                                relatedTable.getObjectIdField(), relatedTable.getFields());
                            relatedRecordsMap.put(key, fr);
                        }
                    }
                }
            } else {
                parser.skipChildren();
            }
        }
        return relatedRecordsMap;
        } catch (Throwable ex) {
            throw JsonUtil.sneakyThrow(ex);
        }
    }

    
    
    private String convertRelatedFeatureResultToFeatureJson(InputStream inputStream) throws IOException {
        // convert the response stream into normal featureset stream.
        // Response from feature server JSON looks like -
        // { name: ..., displayFieldName : ...,. fields : [], relatedRecordGroups : [] }
        // relatedRecordGroups looks as follows -
        // relatedRecordGroups : [ { objectId : ..., relatedRecords : [ { attributes : { ...}, geometry : { ... } }]
        // } ...]

        // Approach here is to convert it into -
        // { features: [ { attributes : { },.. geometry : { .. .} } ] }
        JsonParser inputJsonParser = null;
        // Output starts with the features wrapper; when no groups are found it ends as {
        // "features": [] }.
        StringBuilder outputString = new StringBuilder("{ \"features\": [");
        List features = new ArrayList();
        try {
            inputJsonParser = JsonUtil.getJsonParser(inputStream);

            if (inputJsonParser != null && JsonUtil.isObjectStart(inputJsonParser)) {
                while (inputJsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String fieldName = inputJsonParser.getCurrentName();
                    inputJsonParser.nextToken();
                    if (JSON_PROP_RELATED_RECORD_GROUPS.equals(fieldName)) {
                        if (inputJsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                            while (inputJsonParser.nextToken() != JsonToken.END_ARRAY) {
                                features.addAll(RelatedRecordGroup.readFeaturesAsJson(inputJsonParser));
                            }
                        }
                    } else {
                        inputJsonParser.skipChildren();
                    }
                }
            }
            // Features are joined with a comma between each pair; for example, two features A and
            // B give { "features": [A,B] }.
            boolean first = true;
            for (String feature : (List<String>) features) {
                if (first == false) {
                    outputString.append(",");
                }
                outputString.append(feature);
                first = false;
            }
            outputString.append("] }");
        } finally {
            if (inputJsonParser != null) {
                inputJsonParser.close();
            }
        }
        return outputString.toString();
    }

    /**
     * Apply all edits to the service. \ \
     * This is an asynchronous call.
     * 
     * @param callback async callback that returns the edits performed and
     *            error object
     * @return token A Future that identifies the request to commit the
     *         edits. which can be used to cancel the operation if needed.
     */
    public Future applyEdits(final CallbackListener callback) {
        // Pending added, updated and deleted features are read at call time, so edits made after
        // this call wait for the next applyEdits.
        List newFeatures = getAddedFeatures();
        List updateFeatures = getUpdatedFeatures();
        List deleteFeatures = getDeletedFeatures();

        return applyEdits(newFeatures, updateFeatures, deleteFeatures, callback);
    }

    /**
     * Collects the ids of all pending features and removes the rejected ones; for example, adds
     * [1,2], updates [5] and rejected [2] give [1,5]. The cast to List<Long> makes remove take the
     * Object overload, so ids are removed by value rather than by index. With a null rejected
     * list, all pending ids are returned.
     */
    final ArrayList generateRejectFeaturesList(List rejectedFeatures, List newFeatures,
            List updateFeatures, List deleteFeatures) {
        ArrayList validFeatures = new ArrayList();
        if (newFeatures != null) {
            for (Feature graphic : (List<Feature>) newFeatures) {
                long objectId = graphic.getId();
                validFeatures.add(objectId);
            }
        }
        if (updateFeatures != null) {
            for (Feature graphic : (List<Feature>) updateFeatures) {
                long objectId = graphic.getId();
                validFeatures.add(objectId);
            }
        }
        if (deleteFeatures != null) {
            for (Feature graphic : (List<Feature>) deleteFeatures) {
                long objectId = graphic.getId();
                validFeatures.add(objectId);
            }
        }

        if (rejectedFeatures != null) {
            for (Long objectId : (List<Long>) rejectedFeatures) {
                validFeatures.remove(objectId);
            }
        }
        return validFeatures;
    }


    /**
     * Sorts the service's results into the lists that acknowledge the upload. For each edit it
     * applied: the feature's local id in confirmedAdds and, at the same index, the id the service
     * holds it under in confirmedUpdates; a delete's id also goes to confirmedDeletes. For each edit
     * it refused: the local id in rejectedIds and an error in failedEdits (a failed add keeps its
     * local id as the temporary id). The results match the edits by position, as the service
     * answers.
     */
    final void processEditResults(List newFeatures, List updateFeatures, List deleteFeatures,
            EditingResult editingResult, List objectIds, List uniqueIds, List confirmedAdds,
            List confirmedDeletes, List confirmedUpdates, List rejectedIds, List failedEdits) {
        // The three edit kinds are handled in this order, and operations[k] is the k-th
        // EditOperation constant, so indexes 0 to 2 line up with the declaration order of ADD,
        // UPDATE and DELETE. A null editingResult gives three empty result arrays, and every edit
        // is then rejected.
        List[] edits = {newFeatures, updateFeatures, deleteFeatures};
        FeatureEditResult[][] results = editingResult == null ? new FeatureEditResult[3][0]
                : new FeatureEditResult[][]{editingResult.addResults, editingResult.updateResults,
                        editingResult.deleteResults};
        GeodatabaseEditError.EditOperation[] operations = GeodatabaseEditError.EditOperation.values();
        for (int k = 0; k < edits.length; k++) {
            for (int i = 0; edits[k] != null && i < edits[k].size(); i++) {
                long localId = ((Feature) edits[k].get(i)).getId();
                // Results pair with edits by position. An edit past the end of its result array
                // counts as failed, with a null global id and a null error.
                FeatureEditResult result = i < results[k].length ? results[k][i] : null;
                if (result != null && result.isSuccess()) {
                    confirmedAdds.add(localId);
                    confirmedUpdates.add(result.getObjectId());
                    if (operations[k] == GeodatabaseEditError.EditOperation.DELETE) {
                        confirmedDeletes.add(localId);
                    }
                } else {
                    rejectedIds.add(localId);
                    GeodatabaseEditError error = new GeodatabaseEditError(localId, result == null ? null
                            : result.getGlobalId(), operations[k], result == null ? null : result.getError(), layerId,
                            getTableName());
                    if (operations[k] == GeodatabaseEditError.EditOperation.ADD) {
                        error.tempId = localId;
                    }
                    failedEdits.add(error);
                }
            }
        }
    }

    /**
     * Flattens the lists for the native call. Adds and updates are read at the same index, so
     * confirmedUpdates must hold at least as many entries as confirmedAdds, paired by position.
     */
    final void acknowledgeFeatureEdits(long applyEditsUpid, List confirmedAdds, List confirmedUpdates,
            List confirmedDeletes) {
        long[] tmpAdds = new long[confirmedAdds.size()];
        long[] tmpUpdates = new long[confirmedUpdates.size()];
        for (int i = 0; i != confirmedAdds.size(); i++) {
            tmpAdds[i] = (Long) confirmedAdds.get(i);
            tmpUpdates[i] = (Long) confirmedUpdates.get(i);
        }
        long[] tmpDeletes = new long[confirmedDeletes.size()];
        for (int i = 0; i != confirmedDeletes.size(); i++) {
            tmpDeletes[i] = (Long) confirmedDeletes.get(i);
        }
        nativeAcknowledgeServiceFeatureEdits(getHandle(), layerId, applyEditsUpid, tmpAdds, tmpUpdates, tmpDeletes);
    }
 
    private Future applyEdits(final List newFeatures, final List updateFeatures, final List deleteFeatures,
            final CallbackListener callback) {
        // The upload id is taken on the calling thread before submission, and each
        // acknowledgeFeatureEdits call in this method passes it back.
        final long applyEditsUpid = this.nativeStartUploadFeatures(getHandle(), layerId);
        Future future = null;
        try {
            future = TaskExecutor.service.submit(new Runnable() {
                public void run() {
                    EditingResult editingResult = null;

                    // Apply changes
                    try {
                        // Uploads all three lists through the service interpreter; an IOException
                        // here, or later in this block, jumps to the catch below.
                        editingResult = new FeatureServiceInterpreter(getServiceUrl(), credentials).attemptFeaturesUpload(newFeatures, updateFeatures, deleteFeatures);
                        ArrayList objectIds = new ArrayList();
                        ArrayList uniqueIds = new ArrayList();

                        if (editingResult != null) {
                            objectIds = editingResult.getAddedIds();
                            uniqueIds = editingResult.getAddedUniqueIds();
                        }

                        ArrayList confirmedAdds = new ArrayList();
                        ArrayList confirmedDeletes = new ArrayList();
                        ArrayList confirmedUpdates = new ArrayList();
                        ArrayList rejectedIds = new ArrayList();
                        List failedEdits = new ArrayList();

                        // Sorts the service results into the confirmed and rejected lists before
                        // anything is acknowledged.
                        processEditResults(newFeatures, updateFeatures, deleteFeatures, editingResult, objectIds, uniqueIds,
                            confirmedAdds, confirmedDeletes, confirmedUpdates, rejectedIds, failedEdits);

                        // The acknowledgement happens before the callback runs, whether or not a
                        // callback was given.
                        acknowledgeFeatureEdits(applyEditsUpid, confirmedAdds, confirmedUpdates, rejectedIds);

                        // Everything below only builds the callback's result; without a callback,
                        // the acknowledgement above is the last step.
                        if (callback != null) {
                            FeatureResult serverFeatureResult;
                            // Local view of the upload: the confirmed local ids, the service ids
                            // and the deleted ids.
                            GdbFeatureTableResult featureTableResult = new GdbFeatureTableResult(
                                    GeodatabaseFeatureServiceTable.this, confirmedAdds, confirmedUpdates, confirmedDeletes, getSpatialReference());
                            // Consolidate the list of edits in server-side normalized form.
                            editingResult = GeodatabaseFeatureServiceTable.super.applyEdits(featureTableResult, false);

                            // The editing result returned by the parent class has replaced the
                            // upload's result, and its added, updated and deleted ids form the
                            // server-side result.
                            serverFeatureResult = new GdbFeatureTableResult(
                                    GeodatabaseFeatureServiceTable.this, editingResult.getAddedIds(),
                                    editingResult.getUpdatedIds(), editingResult.getDeletedIds(), getSpatialReference());

                            List failedFeatures = new ArrayList();
                            if (failedEdits != null) {
                                for (GeodatabaseEditError editError : (List<GeodatabaseEditError>) failedEdits) {
                                    // ADD errors carry the temporary local id, and UPDATE and
                                    // DELETE errors their object id; -1 remains for any other
                                    // operation.
                                    long tempId = -1;
                                    switch (editError.getEditOperation()) {
                                        case ADD:
                                            tempId = editError.getTempId();
                                            break;
                                        case UPDATE:
                                            tempId = editError.getObjectId();
                                            break;
                                        case DELETE:
                                            tempId = editError.getObjectId();
                                            break;

                                    }
                                    ArrayList ids = new ArrayList();
                                    ids.add(tempId);

                                    failedFeatures.add(new GdbFeatureTableResult(
                                            GeodatabaseFeatureServiceTable.this, ids, getSpatialReference()));
                                }
                            }

                            GeodatabaseFeatureServiceTableEditResult result = new GeodatabaseFeatureServiceTableEditResult(serverFeatureResult,
                                    featureTableResult, failedFeatures);

                            callback.onCallback(result);
                        }

                    } catch (final IOException ex) {
                        // Call back on error.
                        acknowledgeFeatureEdits(applyEditsUpid, new ArrayList(), new ArrayList(), generateRejectFeaturesList(null,
                            newFeatures, updateFeatures, deleteFeatures));
                        // The pending edits were acknowledged just above, with no confirmations
                        // and all pending ids in the last list. The callback then gets onError
                        // followed by onCallback(null), so it must accept a null result.
                        if (callback != null) {
                            callback.onError(ex);
                            callback.onCallback(null);
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // Pending edits are not cleared in this situation
            acknowledgeFeatureEdits(applyEditsUpid, new ArrayList(), new ArrayList(), generateRejectFeaturesList(null, newFeatures, updateFeatures, deleteFeatures));
            // Same reporting when the executor refuses the task; the acknowledgement above ran on
            // the calling thread.
            if (callback != null) {
                callback.onError(e);
                callback.onCallback(null);
            }
        }

        return future;
    }

    /**
     * Same as generateRejectFeaturesList but for attachment maps, keyed by ATTACHMENTID; a map
     * without that key contributes null.
     */
    final ArrayList generateRejectAttachmentsList(List rejectedAttachmentAttributes, List newAttachmentAttributes,
            List updatedAttachmentAttributes, List deletedAttachmentAttributes) {
        ArrayList validAttachmentAttributes = new ArrayList();
        if (newAttachmentAttributes != null) {
            for (Map attributes : (List<Map>) newAttachmentAttributes) {
                Long attachmentId = (Long) attributes.get(ATTACHMENTID);
                validAttachmentAttributes.add(attachmentId);
            }
        }
        if (updatedAttachmentAttributes != null) {
            for (Map attributes : (List<Map>) updatedAttachmentAttributes) {
                Long attachmentId = (Long) attributes.get(ATTACHMENTID);
                validAttachmentAttributes.add(attachmentId);
            }
        }
        if (deletedAttachmentAttributes != null) {
            for (Map attributes : (List<Map>) deletedAttachmentAttributes) {
                Long attachmentId = (Long) attributes.get(ATTACHMENTID);
                validAttachmentAttributes.add(attachmentId);
            }
        }

        if (rejectedAttachmentAttributes != null) {
            for (Long rejectedId : (List<Long>) rejectedAttachmentAttributes) {
                validAttachmentAttributes.remove(rejectedId);
            }
        }
        return validAttachmentAttributes;
    }

    /**
     * Apply all attachment edits to the service. \ \
     * This is an asynchronous call.
     * 
     * @param callback async callback that returns the failed attachment edits
     *            and error object
     * @return A Future for the request, or null if the request was rejected.
     */
    public Future applyAttachmentEdits(final CallbackListener callback) {

        // The pending attachment edits are read, and the upload started, on the calling thread
        // before submission.
        final List newAttachments = getAddedAttachments();
        final List updatedAttachments = getUpdatedAttachments();
        final List deletedAttachments = getDeletedAttachments();
        
        // Upload id that both acknowledgeAttachmentEdits calls in this method pass back.
        final long nPendingTaskId = nativeStartUploadAttachments(getHandle(), layerId);

        Future future = null;
        try {
            future = TaskExecutor.service.submit(new Runnable() {

                public void run() {
                    ArrayList confirmedAttachmentIds = new ArrayList();
                    ArrayList confirmedResultIds = new ArrayList();
                    ArrayList rejectedAttachmentIds = new ArrayList();

                    List failedAttachmentEdits = new ArrayList();

                    try {
                        // Adds, updates and deletes run in that order and append to the same three
                        // id lists. A failure part way leaves the earlier confirmations in place
                        // for the acknowledgement below.
                        List addedFailedEdits = GeodatabaseFeatureServiceTable.this.applyAttachmentAdds(
                            newAttachments, confirmedAttachmentIds, confirmedResultIds, rejectedAttachmentIds);
                        failedAttachmentEdits.addAll(addedFailedEdits);
                        List updatedFailedEdits = GeodatabaseFeatureServiceTable.this.applyAttachmentUpdates(
                            updatedAttachments, confirmedAttachmentIds, confirmedResultIds, rejectedAttachmentIds);
                        failedAttachmentEdits.addAll(updatedFailedEdits);
                        List deletedFailedEdits = GeodatabaseFeatureServiceTable.this.applyAttachmentDeletes(
                            deletedAttachments, confirmedAttachmentIds, confirmedResultIds, rejectedAttachmentIds);
                        failedAttachmentEdits.addAll(deletedFailedEdits);

                        // The callback receives the GeodatabaseAttachmentError objects; an empty
                        // list means the service refused no request.
                        if (callback != null) {
                            callback.onCallback(failedAttachmentEdits);
                        }
                    } catch (JsonParseException e) {
                        // call back as exception
                        if (callback != null) {
                            // JsonParseException is a subclass of IOException, so its catch must
                            // come first; it reaches the callback wrapped in a new IOException.
                            callback.onError(new IOException(e));
                        }
                    } catch (IOException e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    // Runs both after success and after a caught IOException, acknowledging
                    // whatever was confirmed or rejected before the failure; it runs after the
                    // callback.
                    acknowledgeAttachmentEdits(nPendingTaskId, confirmedAttachmentIds,
                        confirmedResultIds, rejectedAttachmentIds);
                }
            });
        } catch (RejectedExecutionException e) {
            // Any pending edits, addedAttachments, deletedAttachments,... are
            // kept intact
            acknowledgeAttachmentEdits(nPendingTaskId, new ArrayList(), new ArrayList(),
                generateRejectAttachmentsList(null, newAttachments, updatedAttachments, deletedAttachments));
            // On rejection, all pending attachment ids were acknowledged just above; the callback
            // gets onError and then onCallback(null).
            if (callback != null) {
                callback.onError(e);
                callback.onCallback(null);
            }
        }
        return future;
    }

    /**
     * Same flattening as acknowledgeFeatureEdits: confirmedUpdates is read at the indexes of
     * confirmedAdds, so the two lists must be paired by position.
     */
    final void acknowledgeAttachmentEdits(long applyUpdatesUpid, List confirmedAdds, List confirmedUpdates,
            List confirmedDeletes) {
        long[] tmpAdds = new long[confirmedAdds.size()];
        long[] tmpUpdates = new long[confirmedUpdates.size()];
        for (int i = 0; i != confirmedAdds.size(); i++) {
            tmpAdds[i] = (Long) confirmedAdds.get(i);
            tmpUpdates[i] = (Long) confirmedUpdates.get(i);
        }
        long[] tmpDeletes = new long[confirmedDeletes.size()];
        for (int i = 0; i != confirmedDeletes.size(); i++) {
            tmpDeletes[i] = (Long) confirmedDeletes.get(i);
        }
        nativeAcknowledgeServiceAttachmentEdits(getHandle(), layerId, applyUpdatesUpid, tmpAdds, tmpUpdates,
            tmpDeletes);
    }

    /**
     * For each pending added attachment, loads its bytes from the local store, posts them to the
     * service and records the outcome. The output lists are appended to, not cleared, and the
     * errors for refused adds are returned.
     */
    final List applyAttachmentAdds(List newAttachmentMap, List addedAttachmentIds,
            List addedResultIds, List failedAttachmentIds) throws IOException {
        List errorObjects = new ArrayList();

        for (Map newattachment : (List<Map>) newAttachmentMap) {
            long attachmentId = (Long) newattachment.get(ATTACHMENTID);
            long objectId = (Long) newattachment.get(REL_OBJECTID);
            String contentType = (String) newattachment.get(CONTENT_TYPE);
            String fileName = (String) newattachment.get(ATT_NAME);
            String globalIdstr = (String) newattachment.get(REL_GLOBALID);

            // null means the local attachment can no longer be read, so it is neither confirmed
            // nor rejected and stays out of every list.
            ByteArrayInputStream byteStream = retrieveAttachment(objectId, attachmentId);
            if (byteStream == null) {
                // Object deleted.
                continue;
            }

            AttachmentParameter param = new AttachmentParameter();
            param.setObjectId(objectId);
            param.setInputStream(byteStream, fileName, contentType);
            AttachmentAdd addTask = new AttachmentAdd(param, getServiceUrl(), credentials);
            FeatureEditResult addResult = null;

            addResult = addTask.execute();
            // A refused add becomes a GeodatabaseAttachmentError holding both the local and the
            // service ids. On success, the local attachment id and the service's id are appended
            // at the same position.
            if (addResult != null && !addResult.isSuccess()) {
                GeodatabaseEditError editError = new GeodatabaseAttachmentError(objectId, globalIdstr,
                    addResult.getObjectId(), addResult.getGlobalId(),
                    GeodatabaseEditError.EditOperation.ADD, addResult.getError(), layerId, getTableName());
                errorObjects.add(editError);
                failedAttachmentIds.add(attachmentId);
                continue;
            }
            addedAttachmentIds.add(attachmentId);
            addedResultIds.add(addResult.getObjectId());
        }
        return errorObjects;
    }

    /**
     * Same flow as applyAttachmentAdds, but the current bytes are sent as an update of the
     * existing attachment id.
     */
    final List applyAttachmentUpdates(List updatedAttachmentMap, List updatedAttachmentIds,
            List updatedResultIds, List failedAttachmentIds) throws IOException {
        List errorObjects = new ArrayList();

        for (Map updatedattachment : (List<Map>) updatedAttachmentMap) {
            long attachmentId = (Long) updatedattachment.get(ATTACHMENTID);
            long objectId = (Long) updatedattachment.get(REL_OBJECTID);
            String contentType = (String) updatedattachment.get(CONTENT_TYPE);
            String fileName = (String) updatedattachment.get(ATT_NAME);
            String globalIdstr = (String) updatedattachment.get(REL_GLOBALID);

            ByteArrayInputStream byteStream = retrieveAttachment(objectId, attachmentId);

            if (byteStream == null) {
                // object not found in table
                continue;
            }

            AttachmentUpdateParameter param = new AttachmentUpdateParameter(objectId, attachmentId, byteStream, fileName,
                contentType);
            AttachmentUpdate updateTask = new AttachmentUpdate(param, getServiceUrl(), credentials);
            FeatureEditResult updateResult = updateTask.execute();

            if (updateResult != null && !updateResult.isSuccess()) {
                GeodatabaseEditError editError = new GeodatabaseAttachmentError(objectId, globalIdstr,
                    updateResult.getObjectId(), updateResult.getGlobalId(),
                    GeodatabaseEditError.EditOperation.UPDATE, updateResult.getError(), layerId, getTableName());
                errorObjects.add(editError);
                failedAttachmentIds.add(attachmentId);
                continue;
            }
            updatedAttachmentIds.add(attachmentId);
            updatedResultIds.add(updateResult.getObjectId());
        }
        return errorObjects;
    }

    /**
     * Deletes need no bytes, and one request is sent per attachment. Each result in the answer is
     * sorted into confirmed or failed, so an attachment id appears once per returned result.
     */
    final List applyAttachmentDeletes(List deletedAttachmentMap, List deletedAttachmentIds,
            List deletedResultIds, List failedAttachmentIds) throws IOException {
        List errorObjects = new ArrayList();

        for (Map deletedattachment : (List<Map>) deletedAttachmentMap) {
            long attachmentId = (Long) deletedattachment.get(ATTACHMENTID);
            long objectId = (Long) deletedattachment.get(REL_OBJECTID);
            String globalIdstr = (String) deletedattachment.get(REL_GLOBALID);

            AttachmentParameter param = new AttachmentParameter();
            param.setAttachmentIds(new long[]{attachmentId});
            param.setObjectId(objectId);
            AttachmentDelete deleteTask = new AttachmentDelete(param, getServiceUrl(), credentials);

            FeatureEditResult[] deleteResults = deleteTask.execute();
            for (FeatureEditResult delResult : deleteResults) {
                if (!delResult.isSuccess()) {
                    GeodatabaseEditError editError = new GeodatabaseAttachmentError(objectId, globalIdstr,
                        delResult.getObjectId(), delResult.getGlobalId(),
                        GeodatabaseEditError.EditOperation.DELETE, delResult.getError(), layerId, getTableName());
                    errorObjects.add(editError);
                    failedAttachmentIds.add(attachmentId);
                } else {
                    deletedAttachmentIds.add(attachmentId);
                    deletedResultIds.add(delResult.getObjectId());
                }
            }
        }
        return errorObjects;
    }

    /**
     * Values of 1 or less mean no buffering. The factor is read each time an extent is buffered,
     * so a change applies to later fetches and to later local-query checks.
     */
    public void setBufferFactor(double buffer) {
        this.bufferFactor = buffer;
    }

    public double getBufferFactor() {
        return bufferFactor;
    }

    /**
     * Refresh the features fetched with earlier parameters.
     */
    public void refreshFeatures() {
        // Clears the cache, then fetches the last map extent again with no id exclusions. The
        // fetch is asynchronous, so this returns before the table is refilled; with no extent
        // recorded, the table is only cleared.
        clearCache();
        synchronized (currentMapExtent) {
            if (!currentMapExtent.isEmpty()) {
                // The lock is still held when fetchFeatures synchronizes on the same monitor,
                // which works because Java monitors are reentrant.
                double[] extent = new double[]{currentMapExtent.getXMin(), currentMapExtent.getYMin(),
                        currentMapExtent.getXMax(), currentMapExtent.getYMax()};
                fetchFeatures(null, extent, 0);
            }
        }
    }

    /**
     * Sets the definition expression which restricts the rows that will be
     * fetched from the service.
     * 
     * @param definitionExpression
     */
    public void setDefinitionExpression(String definitionExpression) {
        // Takes effect on the next fetchFeatures; there is no status check, so it can be set
        // before or after initialization.
        this.definitionExpression = definitionExpression;

    }
    
    /**
     * @return An sql expression string.
     */
    public String getDefinitionExpression() {
        return definitionExpression;
    }

    /**
     * Sets the fields which will be included when features are fetched from
     * the service.
     * 
     * @param fields
     */
    public void setOutFields(String[] fields) {
        // Needs initialization because the object id field comes from the layer schema.
        if (status != Status.INITIALIZED) {
            throw new IllegalStateException(EXCEPTION_MSG_TABLE_NOT_INITIALIZED);
        }
        // Null or empty clears the list. Otherwise names are trimmed and the object id field is
        // appended unless it is already there or "*" is listed; for example, {" NAME ", "TYPE"}
        // with object id field OBJECTID gives {"NAME", "TYPE", "OBJECTID"}.
        if (fields == null || fields.length == 0) {
            outFields = null;
        } else {
            List outFieldsList = new ArrayList();
            for (String field : fields) {
                outFieldsList.add(field.trim());
            }
            // Add the object id field as most features will need this field.
            String objectIdField = getObjectIdField();
            if (StringUtil.isNotEmpty(objectIdField) && !outFieldsList.contains(objectIdField)
                    && !outFieldsList.contains("*")) {
                outFieldsList.add(objectIdField);
            }
            outFields = (String[]) outFieldsList.toArray(new String[0]);
        }
    }

    /**
     * Gets the fields which will be included when features are fetched from
     * the service.
     * 
     * @return An array of field names.
     */
    public String[] getOutFields() {
        return outFields;
    }

    /**
     * Executes a query task to query interested features based on a SQL
     * statement and location parameter. In ON_INTERACTION_CACHE mode the
     * results of the query are first presented locally. If the features are not
     * available locally then they are queried from the feature service that was
     * used when building the table. \ \
     * This is an asynchronous request to query the features.
     * 
     * @param queryParameters The parameters for the query to execute.
     * @param callback The callback that handles the Features returned in the
     *            FeatureResult.
     * @return The Future which can be used to cancel the query
     */
    @Override
    public Future queryFeatures(QueryParameters queryParameters, CallbackListener callback) {
        // queryParameters must not be null; its out spatial reference is overwritten with the
        // table's before dispatch.
        if (status != Status.INITIALIZED) {
            throw new IllegalStateException(EXCEPTION_MSG_TABLE_NOT_INITIALIZED);
        }
        queryParameters.setOutSpatialReference(getSpatialReference());
        checkOutFields(queryParameters);

        // MANUAL_CACHE goes to the parent class. ON_INTERACTION_CACHE does too when canQueryLocal
        // allows; otherwise the service answer is imported without clearing and without geometry,
        // then queried locally. ON_INTERACTION_NO_CACHE always imports with clearing and geometry
        // first.
        switch (featureRequestMode) {
            case MANUAL_CACHE:
                return super.queryFeatures(queryParameters, callback);
            case ON_INTERACTION_CACHE:
                if (canQueryLocal(queryParameters)) {
                    return super.queryFeatures(queryParameters, callback);
                } else {
                    return queryFeaturesFromServiceAndPopulateTable(queryParameters, false, false, callback);
                }
            case ON_INTERACTION_NO_CACHE:
                return queryFeaturesFromServiceAndPopulateTable(queryParameters, true, true, callback);
            default:
                throw new UnsupportedOperationException(String.format(
                    EXCEPTION_MSG_QUERY_FEATURES_UNSUPPORTED_FOR_FEATURE_REQUEST_MODE, featureRequestMode));
        }
    }

    /**
     * A local answer needs a query geometry inside the buffered map extent, and a where clause is
     * allowed only when no out fields narrow the fetched schema. A query without geometry goes to
     * the service. For example, map extent 0,0,100,100 with factor 1 accepts envelope 10,10,20,20
     * when there is no where clause.
     */
    private boolean canQueryLocal(QueryParameters query) {
        boolean canQueryLocal = false;
        if (query != null && isWithinCurrentMapExtent(query.getGeometry(), query.getInSpatialReference())) {
            if (StringUtil.isNotEmpty(query.getWhere())) {
                // We can only answer this query locally if we don't have
                // specific outfields, e.g. the where clause may refer to an outfield which
                // is not in our local schema
                if (this.outFields == null || this.outFields.length == 0) {
                    canQueryLocal = true;
                }
            } else {
                canQueryLocal = true;
            }
        }
        return canQueryLocal;
    }

    /**
     * The query geometry is projected into the table's spatial reference when its own differs. The
     * result is false when no extent has been fetched yet or the query has no geometry.
     */
    private boolean isWithinCurrentMapExtent(Geometry query_extent, SpatialReference query_sr) {
        boolean res = false;

        synchronized (currentMapExtent) {
            if (currentMapExtent != null && !currentMapExtent.isEmpty() && query_extent != null) {
                SpatialReference spatialRef = getSpatialReference();
                Geometry queryGeometry;
                if (query_sr == null || query_sr.equals(spatialRef)) {
                    queryGeometry = query_extent;
                } else {
                    queryGeometry = GeometryEngine.project(query_extent, query_sr, spatialRef);
                }

                res = GeometryEngine.within(queryGeometry, getBufferedExtent(currentMapExtent), spatialRef);
            }
        }

        return res;
    }


    /**
     * Runs on TaskExecutor.pool. After importing the service answer it runs the same query
     * locally, so the callback gets local rows, not the raw service response; only IOExceptions
     * reach onError.
     */
    private Future queryFeaturesFromServiceAndPopulateTable(final QueryParameters query, final boolean clearExisting,
            final boolean returnGeometry, final CallbackListener callback) {
        return TaskExecutor.pool.submit(new Runnable() {
            public void run() {
                try {
                    populateFromServiceInner(query, clearExisting, returnGeometry);
                    FeatureResult result = GeodatabaseFeatureServiceTable.super.queryFeaturesInner(query);
                    if (callback != null) {
                        callback.onCallback(result);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }});

    }

    /**
     * Executes a query task to query object ids based on a SQL statement and
     * location parameter. In ON_INTERACTION_CACHE mode the results of the query
     * are first presented locally. If the features are not available locally
     * then they are queried from the feature service that was used when
     * building the table. \ \
     * This is an asynchronous request.
     * 
     * @param queryParameters The parameters for the query to execute.
     * @param callback The callback that handles the object ids returned in the
     *            IdResult.
     * @return The Future which can be used to cancel the query
     */
    @Override
    public Future queryIds(QueryParameters queryParameters, CallbackListener callback) {
        // Same checks and mode dispatch as queryFeatures, but the result is object ids.
        if (status != Status.INITIALIZED) {
            throw new IllegalStateException("The table needs to be initialized before executing this operation.");
        }
        queryParameters.setOutSpatialReference(getSpatialReference());
        checkOutFields(queryParameters);

        switch (featureRequestMode) {
            case MANUAL_CACHE:
                return super.queryIds(queryParameters, callback);
            case ON_INTERACTION_CACHE:
                if (canQueryLocal(queryParameters)) {
                    return super.queryIds(queryParameters, callback);
                } else {
                    return queryIdsFromServiceAndPopulateTable(queryParameters, false, false, callback);
                }
            case ON_INTERACTION_NO_CACHE:
                return queryIdsFromServiceAndPopulateTable(queryParameters, true, true, callback);
            default:
                throw new UnsupportedOperationException(String.format(
                    EXCEPTION_MSG_QUERY_FEATURES_UNSUPPORTED_FOR_FEATURE_REQUEST_MODE, featureRequestMode));
        }
    }

    /**
     * After the import, ids come from the parent class's synchronous local query and are wrapped
     * in an IdResult with the out spatial reference that queryIds set to the table's.
     */
    private Future queryIdsFromServiceAndPopulateTable(final QueryParameters queryParameters,
            final boolean clearExisting, final boolean returnGeometry, final CallbackListener callback) {

        return TaskExecutor.pool.submit(new Runnable() {
            public void run() {
                try {
                    populateFromServiceInner(queryParameters, clearExisting, returnGeometry);
                    long[] ids = GeodatabaseFeatureServiceTable.super.queryIds(queryParameters);
                    if (callback != null) {
                        IdResult idResult = new IdResult(ids, queryParameters.getOutSpatialReference());
                        callback.onCallback(idResult);
                    }
                } catch (IOException e) {
                   if (callback!=null) {
                       callback.onError(e);
                   }
                }
            }
        });
    }

    /**
     * Executes a query task to query attachments based on the object id. \ \
     * This is an asynchronous request.
     * 
     * @param OBJECTID The object ID of the desired feature.
     * @param callback The callback that handles the Attachments returned in the
     *            FeatureAttachmentResult.
     * @return The Future which can be used to cancel the query.
     */
    @Override
    public Future queryAttachmentInfos(final long OBJECTID, final CallbackListener callback) {
        // If the executor refuses the task, null is returned and the callback is never called.
        Future future = null;
        try {
            future = TaskExecutor.pool.submit(new Runnable() {
                public void run() {

                    long objId = OBJECTID;
                    ArrayList results = new ArrayList();
                    JsonParser jsonParser = null;
                    InputStream ins = null;
                    try {
                        String jsonString;
                        // Service attachment infos are fetched and imported only when the native
                        // check reports no attachments for the feature and a callback was given.
                        // The local infos are read afterwards in both cases.
                        if (GeodatabaseFeatureServiceTable.this.nativeFeatureHasNoAttachments(
                            GeodatabaseFeatureServiceTable.this.getHandle(), layerId, objId)
                                && callback != null) {
                            QueryAttachmentInfoParametersInternal param = new QueryAttachmentInfoParametersInternal(
                                    objId, getServiceUrl());
                            FeatureQueryAttachmentInfoJsonStream query = new FeatureQueryAttachmentInfoJsonStream(param, credentials);

                            ins = query.execute();
                            // Imported under OBJECTID before the local read below, so that read
                            // includes the fetched infos.
                            importAttachmentInfoByJson(OBJECTID, ins);
                        }
                        jsonString = nativeGetAttachmentInfos(GeodatabaseFeatureServiceTable.this.getHandle(),
                            layerId, objId);
                        if (jsonString != null) {
                            JsonFactory jsonFact = new JsonFactory();
                            jsonParser = jsonFact.createJsonParser(jsonString);
                            results.addAll(AttachmentInfo.listFromJson(jsonParser, true));
                        }
                        if (callback != null) {
                            FeatureAttachmentResult fResults = new FeatureAttachmentResult(OBJECTID, results);
                            callback.onCallback(fResults);
                        }
                    } catch (JsonParseException e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    } catch (IOException e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    } finally {
                        if(ins!=null){
                            try {
                                ins.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(jsonParser!=null){
                            try {
                                jsonParser.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        } catch (RejectedExecutionException e) {
        }

        return future;
    }

    /**
     * Executes a query task to query attachments based on the object id. \ \
     * This is an asynchronous request.
     * 
     * @param objectID The object ID of the desired feature.
     * @param attachmentID The attachment ID for an attachment to request.
     * @param callback The callback that handles the Attachments returned in the
     *            FeatureAttachmentResult.
     * @return The Future which can be used to cancel the query.
     */
    @Override
    public Future retrieveAttachment(long objectID, long attachmentID, final CallbackListener callback) {

        // Reads only the local store; no service request is made. With no stored path the callback
        // gets an empty list, and if the path cannot be parsed it gets an Attachment with no
        // fields set.
        final long objectId = objectID;
        final long attachmentId = attachmentID;

        Future future = null;
        try {
            future = TaskExecutor.pool.submit(new Runnable() {
                public void run() {
                    ArrayList results = new ArrayList();

                    String attachmentPath = nativeGetAttachmentPath(getHandle(), layerId, objectId, attachmentId);
                    if (attachmentPath != null) {
                        Attachment result = new Attachment();
                        // Geodatabase.parseAttachmentPath splits the stored path into id, content
                        // type, file path and name under the keys attid, attct, attpath and
                        // attname.
                        Map attachmentMap = Geodatabase.parseAttachmentPath(attachmentPath);
                        if (attachmentMap != null) {
                            result.setId((Long) attachmentMap.get("attid"));
                            result.setContentType((String) attachmentMap.get("attct"));
                            result.setPath((String) attachmentMap.get("attpath"));
                            result.setName((String) attachmentMap.get("attname"));
                        }
                        results.add(result);
                    }

                    FeatureAttachmentResult fResults = new FeatureAttachmentResult(objectId, results);
                    if (callback != null) {
                        callback.onCallback(fResults);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
        }

        return future;
    }

    /**
     * Release the geodatabase native resources.
     */
    public void dispose() {
        // Related tables hold this same geodatabase object, so disposing any of them disposes the
        // geodatabase for all of them.
        if (!disposed) {
            disposed = true;
            if (geodatabase != null) {
                geodatabase.dispose();
            }
        }
    }

    public String getServiceUrl() {
        // For example, a base url ending in FeatureServer with layer 3 gives
        // ".../FeatureServer/3"; each service request of this table is sent to this address.
        return url + "/" + layerId;
    }

    /**
     * Executes a query task to query relationships based on a record's id. \ \
     * This is an asynchronous request.
     * 
     * @param queryParameters The parameters for the relation query to
     *            execute.
     * @param callback The callback that handles the relationships returned in
     *            the RelatedRecordResult.
     * @return The Future which can be used to cancel the query.
     */
    @Override
    public Future queryRelated(final RelatedQueryParameters queryParameters, final CallbackListener callback) {
        // Out fields default to "*"; the out spatial reference is not checked here and may be
        // null.
        if (status != Status.INITIALIZED) {
            throw new IllegalStateException(EXCEPTION_MSG_TABLE_NOT_INITIALIZED);
        }

        checkOutFields(queryParameters);

        Future future = TaskExecutor.pool.submit(new Runnable() {
            public void run() {

                SpatialReference outputSR = queryParameters.getOutSpatialReference();
                JsonParser jsonParser = null;
                try {
                    // query the related object ids and populate the related
                    // tables.
                    Map relatedRecordsMap = populateRelatedTableFromService(queryParameters);
                    // The relationship is looked up again to build its JSON. When the id is
                    // unknown, the text stored by the latest populateRelatedTableFromService is
                    // used instead.
                    Relationship relationship = getRelationship(queryParameters.getRelationshipId());
                    String relationshipJson = relationship != null ? "{\"relationshipId\":" + relationship.getId()
                            + ",\"layerId\":" + layerId + ",\"relatedTableId\":" + relationship.getRelatedTableId()
                            + "}" : relationshipStructJSON;
                    // Localize the query based on relatedRecordsMap and
                    // relationship info.

                    String jsonString = null;
                    // Without a related map, for example when the service returned nothing, no
                    // local query runs and the callback gets an empty result set.
                    if (relatedRecordsMap != null) {
                        // The wkid is that of the requested out spatial reference, or of the
                        // table's when none was requested.
                        jsonString = nativeQueryRelated(getHandle(), relationshipJson, relatedRecordsMap,
                            outputSR != null ? outputSR.getID() : getSpatialReference().getID());
                    }

                    RelatedRecordsResultSet results = new RelatedRecordsResultSet();
                    if (jsonString != null) {
                        JsonFactory jsonFact = new JsonFactory();
                        jsonParser = jsonFact.createJsonParser(jsonString);
                        // Onto the opening brace, so the loop reads the object's fields.
                        jsonParser.nextToken();
                        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                            String fieldName = jsonParser.getCurrentName();
                            jsonParser.nextToken();
                            // Only the geometry type, spatial reference and relationship groups
                            // are kept; a spatial reference that fails to parse falls back to the
                            // table's.
                            if (FeatureSetTable.JSON_PROP_GEOMETRY_TYPE.equals(fieldName)) {
                                results.setGeometryTypeString(jsonParser.getText());
                            } else if (FeatureSetTable.JSON_PROP_SPATIAL_REFERENCE.equals(fieldName)) {
                                SpatialReference resultSR = SpatialReference.fromJson(jsonParser);
                                if (resultSR != null) {
                                    results.setSpatialReference(resultSR);
                                } else {
                                    results.setSpatialReference(getSpatialReference());

                                }
                            } else if (Relationship.JSON_PROP_RELATIONSHIP_GROUPS.equals(fieldName)) {
                                results.setGroups(RelatedRecordGroup.listFromJson(jsonParser));
                            } else {
                                // -- skip the nested object or array
                                jsonParser.skipChildren();
                            }
                        }
                    }
                    // The callback's result carries the internal form of the parameters alongside
                    // the groups.
                    if (callback != null) {
                        QueryRelatedRecordsParametersInternal internalQuery = QueryRelatedRecordsParametersInternal
                                .newInstance(queryParameters);
                        results.setParameters(internalQuery);
                        callback.onCallback(results);
                    }

                } catch (final IOException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                } finally {
                    if (jsonParser != null) {
                        try {
                            jsonParser.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        });
        return future;
    }

    /**
     * Fills the related table of the query's relationship from the service, and gives the ids of
     * the related records for each feature. The relationship is noted in relationshipStructJSON for
     * the local related query that follows.
     */
    final Map populateRelatedTableFromService(RelatedQueryParameters queryParameters) throws IOException {
        // Stores the relationship's JSON in relationshipStructJSON for queryRelated. It then runs
        // PopulateRelatedTask on the calling thread through call(), turning an interruption into
        // InterruptedIOException so that it passes through the callers' IOException handling.
        Relationship relationship = getRelationship(queryParameters.getRelationshipId());
        if (relationship != null) {
            relationshipStructJSON = "{\"relationshipId\":" + relationship.getId() + ",\"layerId\":" + layerId
                    + ",\"relatedTableId\":" + relationship.getRelatedTableId() + "}";
        }
        try {
            return new PopulateRelatedTask(this, queryParameters, null).call();
        } catch (InterruptedException e) {
            throw new InterruptedIOException(e.getMessage());
        }
    }

    /**
     * Disposes the native resources if the table was never disposed explicitly; the disposed flag
     * turns a second dispose into a no-op.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        dispose();
    }

    /**
     * Copies the stream into a new file in the default temporary directory. The output file is
     * closed even on failure, and the input is left open for the caller; null input gives null.
     */
    private File createTempFile(InputStream in, String prefix, String suffix) throws IOException {
        if (in == null) {
            return null;
        }
        File tempFile = File.createTempFile(prefix, suffix);
        OutputStream out = new FileOutputStream(tempFile);
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return tempFile;
    }

    /**
     * The native import reads from a file path, so the stream is first spooled to a temporary
     * file. The import runs under importLock, and the input is closed and the file deleted whether
     * or not it succeeds.
     */
    final void importFeaturesByJsonStream(InputStream is, int layerId, boolean clearExisting, boolean returnGeometry)
            throws IOException {
        if (is != null) {
            File tempFile = null;
            try {
                tempFile = createTempFile(is, "EsriFeatures", ".json");
                synchronized (importLock) {
                    importFeaturesByJsonFile(tempFile.getAbsolutePath(), layerId, clearExisting, returnGeometry);
                }
            } finally {
                is.close();
                if (tempFile != null) {
                    tempFile.delete();
                }
            }
        }
    }

    /**
     * Same spooling for attachment infos, imported under objId into this layer.
     */
    final void importAttachmentInfoByJson(long objId, InputStream is)
            throws IOException {
        if (is != null) {
            File tempFile = null;
            try {
                tempFile = createTempFile(is, "EsriAttachmentInfos", ".json");
                synchronized (importLock) {
                    importAttachmentInfosByJsonFile(objId, tempFile.getAbsolutePath());
                }
            } finally {
                is.close();
                if (tempFile != null) {
                    tempFile.delete();
                }
            }
        }
    }

    private void importAttachmentByFile(long objId, long attId, InputStream is)
            throws IOException {
        if (is != null) {
            File tempFile = null;
            try {
                tempFile = createTempFile(is, "EsriAttachment", ".byte");
                synchronized (importLock) {
                    importAttachmentByFile(objId, attId, tempFile.getAbsolutePath());
                }
            } finally {
                is.close();
                if (tempFile != null) {
                    tempFile.delete();
                }
            }
        }
    }

    /**
     * Passes true for clearFeatures, together with the caller's clearExisting and returnGeometry
     * flags, to the native import for the given layer.
     */
    private void importFeaturesByJsonFile(String filePath, int layerId, boolean clearExisting, boolean returnGeometry) {
        nativeImportFeaturesByFilePath(this.getHandle(), layerId, filePath, true, clearExisting, returnGeometry);
    }

    private void importAttachmentInfosByJsonFile(long objId, String filePath) {
        if (filePath != null) {
            nativeImportAttachmentInfosByFilePath(this.getHandle(), layerId, objId, filePath);
        }
    }

    private void importAttachmentByFile(long objId, long attId, String filePath) {
        if (filePath != null) {
            nativeImportAttachmentByFilePath(this.getHandle(), layerId, objId, attId, filePath);
        }
    }

    /**
     * Pending inserted attachments as maps, which applyAttachmentAdds reads through the
     * ATTACHMENTID, REL_OBJECTID, CONTENT_TYPE, ATT_NAME and REL_GLOBALID keys.
     */
    protected List getAddedAttachments() {
        String jsonString = nativeGetInsertedAttachmentJSONMap(this.getHandle(), layerId);
        return parseAttachmentMap(jsonString);
    }

    protected List getDeletedAttachments() {
        String jsonString = nativeGetDeletedAttachmentJSONMap(this.getHandle(), layerId);
        return parseAttachmentMap(jsonString);
    }

    protected List getUpdatedAttachments() {
        String jsonString = nativeGetUpdatedAttachmentJSONMap(this.getHandle(), layerId);
        return parseAttachmentMap(jsonString);
    }

    /**
     * Reads {"attachmentattributes":[{"attachment":{...}}, ...]} into one map per attachment. A
     * null string yields an empty list, a document that does not start with an object yields null,
     * and any parse failure is rethrown as RuntimeException.
     */
    private List parseAttachmentMap(String jsonString) {
        List attachmentMaps = new ArrayList();
        try {
        if (jsonString != null) {
            JsonParser jsonParser;
                jsonParser = JsonUtil.getJsonParser(jsonString);
                if (!JsonUtil.isObjectStart(jsonParser)) {
                    return null;
                }

                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String fieldName = jsonParser.getCurrentName();
                    if ("attachmentattributes".equals(fieldName)) {
                        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                            fieldName = jsonParser.getCurrentName();
                            if ("attachment".equals(fieldName)) {
                                jsonParser.nextToken();
                                Map map = JsonUtil.jniJsonToMap(jsonParser);
                                attachmentMaps.add(map);
                            }
                        }

                    }
                }
            } 
        } catch (Exception e){
            throw new RuntimeException(e);
        }
        return attachmentMaps;
    }

    /**
     * Asks the native layer to check a single id and returns the first id it reports. A null or
     * empty answer means no matching feature and raises IllegalArgumentException.
     */
    public long lookupObjectID(long globalIdSpecifiedObjectId) {
        long id = -1;
        long[] results = nativeCheckIDs(getHandle(), layerId, new long[]{globalIdSpecifiedObjectId});
        if (results == null || results.length == 0) {
            throw new IllegalArgumentException("Object ID does not match a feature in the table.");
        } else {
            id = results[0];
        }
        return id;
    }

    native String nativeGetAttachmentInfos(long nhandle, int niTableId, long nobjectId);

    native String nativeGetAttachmentPath(long nhandle, int niTableId, long nobjectId, long nattachmentId);

    /**
     * nrelatedRecords is the map built by parseRelatedFeatures, from source object id to related
     * FeatureResult, and nwkid is the spatial reference ID for the output.
     */
    native String nativeQueryRelated(long nhandle, String nrelationship, Map nrelatedRecords, int nwkid);

    native boolean nativeFeatureHasNoAttachments(long nhandle, int niTableId, long nobjectId);

    /**
     * Called with the upload id from nativeStartUploadFeatures; nadds and nupdates have the same
     * length and are paired by index.
     */
    native void nativeAcknowledgeServiceFeatureEdits(long nhandle, int niTableId, long napplyEditsUpid,
            long[] nadds, long[] nupdates, long[] ndeletes);

    native void nativeAcknowledgeServiceAttachmentEdits(long nhandle, int niTableId, long napplyEditsUpid,
            long[] nadds, long[] nupdates, long[] ndeletes);

    native void nativeDeleteAllRows(long nhandle, int niTableId, boolean nkeepSyncAdds);

    /**
     * Returns the upload id that the feature acknowledgement passes back.
     */
    native long nativeStartUploadFeatures(long nhandle, int niTableId);

    /**
     * Returns the upload id that the attachment acknowledgement passes back.
     */
    native long nativeStartUploadAttachments(long nhandle, int niTableId);

    native void nativeImportFeaturesByFilePath(long nhandle, int layerId, String nfilePath, boolean clearFeatures,
            boolean clearExisting, boolean returnGeometry);

    native String nativeGetInsertedAttachmentJSONMap(long nhandle, int niTableId);

    native String nativeGetUpdatedAttachmentJSONMap(long nhandle, int niTableId);

    native String nativeGetDeletedAttachmentJSONMap(long nhandle, int niTableId);

    native void nativeImportAttachmentInfosByFilePath(long nhandle, int layerId, long objectId, String npath);

    native void nativeImportAttachmentByFilePath(long nhandle, int layerId, long objectId, long attachmentId,
            String npath);

}
