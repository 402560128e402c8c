/*
 * Searches one web map layer, as a BackgroundQueryTask, for features whose configured search field
 * matches a term. searchFeatures builds a where clause from the field's type code and ANDs it with
 * any definition expression from the web map layer. It then queries a FeatureLayer's own table or,
 * for other layers, a QueryTask at the layer URL. Each Feature becomes a FeatureSearchResult
 * titled by the search field, and runQuery ships the list in a Bundle. The inherited mToken is
 * checked between steps so cancellation stops quietly, while other errors set mThrowable and go to
 * onQueryError.
 */
package com.esri.arcgis.app.maptools.search;

import android.os.Bundle;
import android.util.Log;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.FeatureUtil;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapSubLayer;
import com.esri.core.renderer.Renderer;
import com.esri.core.symbol.Symbol;
import com.esri.core.tasks.query.QueryParameters;
import com.esri.core.tasks.query.QueryTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundQueryTask;
import unnamed.CancelledException;
import unnamed.ClassUtils;
import unnamed.LayerUtils;
import unnamed.PopupTitleFormatter;
import unnamed.Preconditions;
import unnamed.StringUtils;
import unnamed.WebMapFeatureLayer;
import unnamed.WebMapSearchField;
import unnamed.WebMapSearchLayer;
import unnamed.Workspace;

/**
 * A query task that searches the features of a web map layer for a search term.
 */
public class SearchFeaturesTask extends BackgroundQueryTask
{
    public static final String TAG = ClassUtils.getSimpleName(SearchFeaturesTask.class);

    public static final String KEY_SEARCH_FEATURES_RESULTS = "KEY_SEARCH_FEATURES_RESULTS";
    private static final String DEFINITION_EXPRESSION_KEY = "definitionExpression";

    private String mSearchTerm;
    private WebMapSearchLayer mSearchLayer;
    private Workspace mWorkspace;
    /**
     * Captured from the map view when the task is built, and requested as the output spatial
     * reference of the query.
     */
    private SpatialReference mSpatialReference;
    /**
     * Null when the map view has no web map layer with the search layer id; then there is no
     * definition expression, query URL or fallback subtitle.
     */
    private WebMapLayer mWebMapLayer;

    /**
     * Constructs a SearchFeaturesTask for the provided search term, WebMapSearchLayer and Workspace.
     *
     * @param searchTerm The term to search features for.
     * @param searchLayer The WebMapSearchLayer containing the field to search the term for.
     * @param workspace The Workspace containing the feature layer to search.
     */
    public SearchFeaturesTask(String searchTerm, WebMapSearchLayer searchLayer, Workspace workspace) {
        // All three inputs are required, and the workspace must also supply a map view, which the
        // constructor uses at once.
        Preconditions.checkNotNull(searchTerm, "Search term parameter cannot be null.");
        Preconditions.checkNotNull(searchLayer, "WebMapSearchLayer parameter cannot be null.");
        Preconditions.checkNotNull(workspace, "Workspace parameter cannot be null.");

        mSearchTerm = searchTerm;
        mSearchLayer = searchLayer;
        mWorkspace = workspace;
        //get the spatial reference from the MapView
        mSpatialReference = mWorkspace.getMapView().getSpatialReference();
        // Looked up once here, so later changes to the map view's layers are not seen by this
        // task.
        mWebMapLayer = mWorkspace.getMapView().findWebMapLayer(mSearchLayer.getId());
    }

    /**
     * Performs the query.
     */
    @Override
    public void runQuery() {
        ArrayList<FeatureSearchResult> searchResults = searchFeatures();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_SEARCH_FEATURES_RESULTS, searchResults);
        // searchFeatures sets mThrowable only in its error path, after onQueryError has fired, so
        // this check keeps a failed search from also reporting success.
        if (mThrowable == null) {
            onQuerySuccess(bundle);
        }
    }



    private ArrayList<FeatureSearchResult> searchFeatures() {
        ArrayList<FeatureSearchResult> searchFeaturesResults = new ArrayList<FeatureSearchResult>();

        try {
            // Stops before any work if already cancelled; the CancelledException catch below just
            // ends the search with whatever has been collected.
            mToken.throwIfCancelled();
            Log.d(TAG, "[SearchFeaturesTask][searchFeatures] Query string: " + mSearchTerm + ", Query URL: "
                            + getQueryUrl());
            QueryParameters queryParams = createFeatureSearchQueryParams();
            // Null means no where clause can be formed, for example a non-numeric term for a
            // numeric field, so no query runs and the list stays empty.
            if (queryParams == null) {
                return searchFeaturesResults;
            }

            FeatureResult featureSearchResult = null;
            Layer featureLayer = mWorkspace.getMapView().findLayer(mSearchLayer.getId());

            // If the map view has no layer with the search layer id, nothing is queried and an
            // empty list is returned.
            if(featureLayer != null){
                if (featureLayer instanceof FeatureLayer){
                    FeatureLayer fl = (FeatureLayer)featureLayer;
                    // Local FeatureLayers are queried through their feature table, blocking on
                    // get() until the result arrives; other layers go through a QueryTask.
                    FeatureResult results =(FeatureResult) fl.getFeatureTable().queryFeatures(queryParams, null).get();
                    featureSearchResult = results;
                }
                else {
                    QueryTask featureSearchQueryTask = createFeatureSearchQueryTask(featureLayer);
                    featureSearchResult = featureSearchQueryTask.execute(queryParams);
                }
                Log.d(TAG, "[SearchFeaturesTask][searchFeatures] # of results: "
                                + (featureSearchResult == null ? "NULL" : featureSearchResult.featureCount()) + ", Query URL: "
                                + getQueryUrl());

                mToken.throwIfCancelled();

                if (featureSearchResult != null) {
                    String fieldName = mSearchLayer.getField().getName();
                    for (Object feature : featureSearchResult) {
                        if (feature instanceof Feature) {
                            Feature graphic = (Feature) feature;
                            Renderer renderer = null;

                            int subLayerId;
                            // Layers that LayerUtils reports as supported use sub-layer 0; others
                            // use the search layer's configured sub-layer for the popup lookup and
                            // for the result.
                            if(LayerUtils.isSupportedLayer(featureLayer)) {
                                subLayerId = 0;
                            }
                            else {
                                subLayerId = mSearchLayer.getSubLayer();
                            }

                            // The symbol might not be there - take it from the layer's renderer
                            if (graphic.getSymbol() == null || featureLayer instanceof WebMapFeatureLayer)
                            {
                                // Feature layers give their renderer directly, while other layers
                                // supply one through the sub-layer's popup info; if that is
                                // missing, the symbol stays null.
                                if (featureLayer instanceof ArcGISFeatureLayer || featureLayer instanceof FeatureLayer) {
                                    renderer = LayerUtils.getRenderer(featureLayer);
                                } else {
                                    ArcGISPopupInfo popupInfo2 = featureLayer.getPopupInfo(subLayerId);

                                    if (popupInfo2 != null) {
                                        renderer = popupInfo2.getRenderer();
                                    }
                                }
                                Symbol fillSymbol = renderer == null ? null : renderer.getSymbol(graphic);

                                // Having updated the symbol we have to recreate the graphic
                                graphic = FeatureUtil.newGraphic((int) graphic.getId(), graphic.getGeometry(), fillSymbol, graphic.getAttributes());
                            }

                            // The title is the raw value of the search field, so a feature without
                            // that attribute gets a null title.
                            Object objTitle = graphic.getAttributeValue(fieldName);
                            String title = objTitle == null ? null : objTitle.toString();

                            ArcGISPopupInfo popupInfo = featureLayer.getPopupInfo(subLayerId);

                            // Subtitle priority: a title formatted from popup info, else the web
                            // map layer's title, else null.
                            String subTitle =
                                    popupInfo == null
                                            ? (mWebMapLayer == null ? null : mWebMapLayer.getTitle())
                                            : PopupTitleFormatter.formatTitle(graphic, popupInfo);

                            FeatureSearchResult featureSearchResult2 = new FeatureSearchResult(title, subTitle,
                                            mSearchLayer.getId(), subLayerId, graphic);
                            searchFeaturesResults.add(featureSearchResult2);
                        }
                    }
                }

                // Last cancellation check after the loop; if it throws, the collected list is
                // still returned to runQuery.
                mToken.throwIfCancelled();
            }

        }
        catch (CancelledException e) {
            // cancelled: nothing to report
        }
        catch (Exception e) {
            // Any other failure, including one rethrown from createFeatureSearchQueryTask, is
            // recorded and reported with a Bundle holding the layer id. The partial list is
            // returned, but runQuery will not publish it.
            Log.e(TAG, "FeatureSearch exception", e);
            mThrowable = e;
            onQueryError(getBundle());
        }

        return searchFeaturesResults;
    }

    private Bundle getBundle() {
        Bundle retVal = new Bundle();
        retVal.putString("KEY_LAYER_ID", mSearchLayer.getId());
        return retVal;
    }

    private QueryParameters createFeatureSearchQueryParams() {
        final QueryParameters featureSearchQueryParams = new QueryParameters();
        // Geometry and all fields are requested so each result can be rebuilt as a full graphic
        // and its popup title formatted.
        featureSearchQueryParams.setReturnGeometry(true);
        featureSearchQueryParams.setOutSpatialReference(mSpatialReference);
        featureSearchQueryParams.setOutFields(new String[]{"*"});

        String whereClause;
        WebMapSearchField searchField = mSearchLayer.getField();
        int fieldType = searchField.getType();
        switch (fieldType) {
            // Type codes 10, 20, 30 and 40 compare the field as a number: a term of 1E3 becomes
            // 1000, giving POP=1000 for a field named POP, and an unparsable term cancels the
            // query.
            case 10:
            case 20:
            case 30:
            case 40:
                String fmt = "%s=%s";
                String numericTerm = toNumericLiteral(mSearchTerm);
                if (numericTerm == null) {
                    return null;
                }
                whereClause = String.format(fmt, searchField.getName(), numericTerm);
                break;
            // Type 60 compares text case-insensitively by upper-casing both sides; any other type
            // code yields no query.
            case 60:
                // the N prefix is only used for layers that are not FeatureLayers
                Layer l = mWorkspace.getMapView().findLayer(mSearchLayer.getId());
                // Only layers that are not FeatureLayers, including a missing layer, count as
                // remote and may get the N prefix.
                boolean isRemote = (l instanceof FeatureLayer) ? false : true;
                // single quotes in the search term are doubled to keep the SQL literal intact
                String escapedTerm = mSearchTerm.replace("'", "''");
                // Example: term O'Hara on field NAME gives UPPER(NAME)='O''HARA' for exact match,
                // or UPPER(NAME) LIKE '%O''HARA%' otherwise. An N goes before the opening quote
                // when the layer is remote and the term has non-Latin-1 characters.
                if (mSearchLayer.getField().isExactMatch()) {
                    whereClause = String.format("UPPER(%s)=%s'%s'", searchField.getName(), checkForNonLatinChars(mSearchTerm, isRemote), escapedTerm
                                    .toUpperCase(Locale.US));
                } else {
                    whereClause = String.format("UPPER(%s) LIKE %s'%%%s%%'", searchField.getName(), checkForNonLatinChars(mSearchTerm, isRemote),
                                    escapedTerm.toUpperCase(Locale.US));
                }
                break;
            default:
                return null;
        }

        // check for any definition expression on the search layer
        String definitionExpression = getSearchLayerDefinitionExpression();
        // Example: a definition POP > 0 turns the clause into (POP > 0) and (UPPER(NAME) LIKE
        // '%O''HARA%'), so only features passing the layer's own filter can match.
        if (StringUtils.isNotEmpty(definitionExpression)) {
            whereClause = String.format("(%s) and (%s)", definitionExpression, whereClause);
        }
        featureSearchQueryParams.setWhere(whereClause);

        return featureSearchQueryParams;
    }

    /**
     * Returns the search term as a plain numeric literal, or null if it is not a number.
     */
    private static String toNumericLiteral(String term) {
        try {
            // trim drops surrounding spaces, and toPlainString keeps exponent notation out of the
            // SQL: 42.50 stays 42.50, and 2.5E2 becomes 250.
            return new BigDecimal(term.trim()).toPlainString();
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The N prefix is required for querying for non latin characters.
     */
    private String checkForNonLatinChars(String query, boolean isRemote) {
        // Returns N only for a remote layer whose term has a character outside Latin-1; otherwise
        // the empty prefix leaves a plain literal.
        return ((isRemote) && (StringUtils.containsNonLatin1(query))) ? "N" : "";
    }

    private String getSearchLayerDefinitionExpression() {
        String retVal = null;
        if(mWebMapLayer != null) {
            String definitionExpr = null;
            int subLayerId = mSearchLayer.getSubLayer();
            // Sub-layer id -1 means the whole layer, which uses its layer definition override;
            // otherwise the first sub-layer with a matching id supplies the definition.
            if(subLayerId == -1) {
                definitionExpr = mWebMapLayer.getLayerDefinitionOverride();
            }
            else {
                List<WebMapSubLayer> subLayersList = mWebMapLayer.getLayers();
                if (subLayersList != null) {
                    for (WebMapSubLayer subLayer : subLayersList) {
                        if(subLayer.getLayerId() == subLayerId) {
                            definitionExpr = subLayer.getLayerDefinition();
                            break;
                        }
                    }
                }
            }

            if(!StringUtils.isEmpty(definitionExpr)) {
                try {
                    // The definition is JSON text and only its definitionExpression member is
                    // used; a parse error is logged and treated as no filter.
                    JSONObject jsonDef = new JSONObject(definitionExpr);
                    if(jsonDef.has(DEFINITION_EXPRESSION_KEY)) {
                        retVal = jsonDef.getString(DEFINITION_EXPRESSION_KEY);
                    }
                }
                catch (JSONException e) {
                    Log.e(TAG, "Error parsing layer definition string", e);
                }
            }
        }
        return retVal;
    }

    /**
     * Throws when the QueryTask cannot be created with the layer's credentials.
     */
    private QueryTask createFeatureSearchQueryTask(Layer featureLayer) {
        String queryUrl = getQueryUrl();
        QueryTask retTask = null;
        try {
            // Uses the layer's own credentials; a RuntimeException is logged here and rethrown so
            // the catch in searchFeatures reports it through onQueryError.
            retTask = new QueryTask(queryUrl, featureLayer.getCredentials());
        }
        catch (RuntimeException e) {
            Log.e(TAG, "Error creating QueryTask", e);
            throw e;
        }
        return retTask;
    }

    private String getQueryUrl(){
        if (mWebMapLayer == null) {
            return null;
        }
        String url = mWebMapLayer.getUrl();
        int subLayerId = mSearchLayer.getSubLayer();
        // Appends the sub-layer id unless it is -1, so a layer URL u with sub-layer 3 becomes u/3;
        // with no web map layer the method returns null.
        if(subLayerId != -1){
            url = url.concat(String.format("/%d", subLayerId));
        }
        return url;
    }
}
