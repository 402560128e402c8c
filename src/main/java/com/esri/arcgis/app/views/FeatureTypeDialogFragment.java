/*
 * Shows a list of feature templates, built by FeatureItemAdapter and filtered by geometry type and
 * an optional layer URL, and starts editing with the one the user picks. The factory methods pack
 * the geometry type, create mode, layer filter, attribute JSON and point JSON into the fragment
 * arguments, and onCreate reads them back. onCreate relies on onAttach, which Android calls first,
 * having set mWorkspace and mCollectionTool. On selection the item gets the provided attributes
 * and a geometry, taken from the argument point or from setFeatureGeometry, and then goes to
 * CollectionTool.startEditing. Cancelling notifies the tool, and for CREATE_NEW it also stops GPS.
 */
package com.esri.arcgis.app.views;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.maptools.CollectionTool.CollectionMode;
import com.esri.core.geodatabase.GeodatabaseFeature;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.map.CodedValueDomain;
import com.esri.core.map.Domain;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureUtil;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;
import com.esri.core.table.FeatureTable;
import com.esri.core.table.TableException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.MapType;
import org.codehaus.jackson.map.type.TypeFactory;

import unnamed.AttributeUtils;
import unnamed.FeatureItem;
import unnamed.JsonUtils;
import unnamed.LayerUtils;
import unnamed.StringUtils;
import unnamed.ClassUtils;
import unnamed.UiUtils;

/**
 * Displays a list of feature types that match a geometry type
 * allowing the user to select one Feature Type for editing.  Optionally,
 * the list may be filtered by a layer URL.
 *
 * @see com.esri.arcgis.app.views.NavigableDialogFragment
 */
public class FeatureTypeDialogFragment extends NavigableDialogFragment implements AdapterView.OnItemClickListener {

  /**
   * Argument keys under which newInstance stores its values and onCreate reads them back.
   */
  private static final String CREATE_OPTION = "create_option";

  private static final String GEOMETRY = "geometry";

  private static final String GEOMETRY_TYPE = "geometry_type";

  private static final String LAYER_URL_FILTER = "layer_url_filter";

  public static final String TAG = ClassUtils.getSimpleName(FeatureTypeDialogFragment.class);

  private static final String PROVIDED_ATTRIBUTES = "provided_attributes";

  /**
   * Built once in onCreate; its item count decides whether the dialog picks the only item itself,
   * shows the empty text or lists the items.
   */
  private FeatureItemAdapter mAdapter;

  // Point provided through the arguments at which a new feature is created
  private Geometry mAppIntegrationGeometry;

  /**
   * Mode handed to startEditing. It is CREATE_NEW when the argument is missing or not a constant
   * name, and it becomes CREATE_SAME_LOC once a point argument parses.
   */
  private CollectionMode mCreateOption;

  /**
   * Set in onAttach from the workspace; setCollectionTool can replace it.
   */
  private CollectionTool mCollectionTool;
  /**
   * Set through setFeatureGeometry; only used when no argument point was parsed.
   */
  private Geometry mGeometry;
  /**
   * JSON object text whose values are written into the chosen item's attributes.
   */
  private String mProvidedAttributes;
  /**
   * Optional type of Geometry of Features displayed.
   */
  // Default is type unknown
  Geometry.Type mType = Geometry.Type.UNKNOWN;

  /**
   * Variant with no layer filter, provided attributes or point.
   */
  public static FeatureTypeDialogFragment newInstance(Geometry.Type type, CollectionMode createOption) {
    return newInstance(type, createOption, null, null, null);
  }

  /**
   * Lists every geometry type in CREATE_NEW mode; a parsable point in geometry switches the mode
   * to CREATE_SAME_LOC in onCreate.
   */
  public static FeatureTypeDialogFragment newInstance(String layerUrlFilter, String providedAttributes, String geometry) {
    return newInstance(
        Geometry.Type.UNKNOWN, CollectionMode.CREATE_NEW, layerUrlFilter, providedAttributes, geometry);
  }

  public static FeatureTypeDialogFragment newInstance(Geometry.Type type,
                                                      CollectionMode createOption,
                                                      String layerUrlFilter,
                                                      String providedAttributes,
                                                      String geometry) {
    FeatureTypeDialogFragment f = new FeatureTypeDialogFragment();
    // Supply geometry type arguments
    Bundle args = new Bundle();
    // Stored as the type's int value; onCreate maps it back to a Geometry.Type.
    args.putInt(GEOMETRY_TYPE, type.value());

    // Only these three creation modes are stored; for any other mode the key is absent, so
    // onCreate falls back to CREATE_NEW.
    if (createOption == CollectionMode.CREATE_NEW
        || createOption == CollectionMode.CREATE_SAME_LOC
        || createOption == CollectionMode.CREATE_SAME_INIT_POSITION) {
      args.putString(CREATE_OPTION, createOption.name());
    }

    args.putString(LAYER_URL_FILTER, layerUrlFilter);
    args.putString(PROVIDED_ATTRIBUTES, providedAttributes);
    args.putString(GEOMETRY, geometry);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String layerUrlFilter = null;

    // Parse the geometry type filter
    Bundle args = getArguments();
    if (args != null) {
      // MULTIPOINT is listed as POINT; a value matching none of the branches leaves mType at
      // UNKNOWN.
      int geomType = args.getInt(GEOMETRY_TYPE, Geometry.Type.UNKNOWN.value());
      if (geomType == Geometry.Type.UNKNOWN.value()) {
        mType = Geometry.Type.UNKNOWN;
      } else if (geomType == Geometry.Type.POINT.value() || geomType == Geometry.Type.MULTIPOINT.value()) {
        // Types are mapped as points.
        mType = Geometry.Type.POINT;
      } else if (geomType == Geometry.Type.POLYLINE.value()) {
        mType = Geometry.Type.POLYLINE;
      } else if (geomType == Geometry.Type.POLYGON.value()) {
        mType = Geometry.Type.POLYGON;
      }

      String createOptionName = args.getString(CREATE_OPTION, CollectionMode.CREATE_NEW.name());
      try {
        // valueOf throws IllegalArgumentException for a name that is not a constant, which the
        // catch turns into CREATE_NEW.
        mCreateOption = CollectionMode.valueOf(createOptionName);
      } catch (IllegalArgumentException e) {
        mCreateOption = CollectionMode.CREATE_NEW;
      }

      layerUrlFilter = args.getString(LAYER_URL_FILTER);

      String geometryAsJson = args.getString(GEOMETRY);

      // The JSON must describe a Point. Any other geometry fails the cast and only logs, which
      // leaves mAppIntegrationGeometry null and mCreateOption unchanged.
      if (StringUtils.isNotEmpty(geometryAsJson)) {
        JsonParser parser = null;
        try {
          parser = JsonUtils.createParser(geometryAsJson);
          Geometry geometry = GeometryEngine.jsonToGeometry(parser).getGeometry();
          Point point = (Point)geometry;
          // correct the incoming geometry's spatial reference
          mAppIntegrationGeometry = GeometryEngine.project(point.getX(),
              point.getY(), mWorkspace.getMap().getSpatialReference());
          mCreateOption = CollectionMode.CREATE_SAME_LOC;
        } catch (IOException | ClassCastException e) {
          Log.e(TAG, "Could not deserialize the geometry", e);
        }
      }

      mProvidedAttributes = args.getString(PROVIDED_ATTRIBUTES);
    }

    // The adapter uses the workspace and tool set in onAttach, together with the filters parsed
    // above.
    if (mAdapter == null) {
      mAdapter = new FeatureItemAdapter(mWorkspace, mCollectionTool, mType, layerUrlFilter);
    }

    // Dismiss if only one selection is available.
    if (mAdapter.getCount() == 1 && StringUtils.isEmpty(layerUrlFilter)) {
      onItemSelected(0);
      dismiss();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Below a 600dp smallest width the dialog fills the width; on wider screens it is fixed at
    // 600dp wide. The height always wraps the content.
    if(!UiUtils.isSmallestWidthAbove600dp((Context) getActivity())){
      UiUtils.setDialogWidthFullHeightWrap(getActivity(), getDialog());
    } else {
      getDialog().getWindow().setLayout(UiUtils.dpToPx(600), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must be a CollectorMapActivity, or this cast throws ClassCastException.
    mWorkspace = ((CollectorMapActivity) activity).getWorkspace();
    mCollectionTool = CollectionTool.getCollectionTool(mWorkspace);
  }

  @Override
  protected View initializeView(LayoutInflater inflater,
                                ViewGroup parent,
                                Bundle savedInstanceState) {
    View view = null;
    if(savedInstanceState == null) {
      view = inflater.inflate(R.layout.feature_type_dialog, parent, false);

      FilterableFeatureItemListView listView = (FilterableFeatureItemListView)view
          .findViewById(R.id.feature_item_list_view_component);

      UiUtils.setDialogHeaderTitle(view, getString(R.string.feature_type_dialog_title));

      TextView emptyText = (TextView)view.findViewById(R.id.feature_type_empty_text);
      // With no templates, the empty text replaces the list and no click listener is set.
      if (mAdapter.getCount() == 0) {
        emptyText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
      } else {
        emptyText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // show the feature items in the list
        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
        mAdapter.reset();
      }
    }
    return view;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // set the title bar text if we're not shown as a dialog
    if(!mShownAsDialog && getActivity().getActionBar() != null){
      getActivity().getActionBar().setTitle(getString(R.string.feature_type_dialog_title));
    }

    return mDialogView;
  }

  /**
   * Sets the tool for collecting spatial data.
   *
   * @param tool For collecting spatial data
   */
  public void setCollectionTool(CollectionTool tool) {
    mCollectionTool = tool;
  }

  /**
   * Sets the geometry used for the feature selected by the user.
   *
   * @param geometry Selected geometry.
   */
  public void setFeatureGeometry(Geometry geometry) {
    mGeometry = geometry;
  }

  /**
   * Has no effect before onCreate has built the adapter. It also leaves the single-item check in
   * onCreate unchanged, because that check reads only the argument filter.
   */
  public void setLayerFilter(String filterUrl) {
    if (mAdapter != null) {
      mAdapter.setLayerFilterUrl(filterUrl);
    }
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int index, long id) {
    // Once the user selects, we dismiss the dialog
    dismiss(getActivity());
    onItemSelected(index);
  }

  /**
   * The index refers to a position in mAdapter. The item is enriched before editing starts in
   * mCreateOption.
   */
  private void onItemSelected(int index) {
    FeatureItem fItem = mAdapter.getItem(index);
    // Add provided geometry / attributes if any
    fItem = updateFeatureItem(fItem);
    mCollectionTool.startEditing(mCreateOption, fItem);
  }

  /**
   * Attributes are applied to the item in place first. An argument point then takes precedence
   * over mGeometry. With CREATE_SAME_LOC, mGeometry is used only when its type equals the layer's,
   * for example a polyline for a polyline layer; a polyline offered to a polygon layer leaves the
   * template geometry. With CREATE_SAME_INIT_POSITION, only a point mGeometry is set, and it is
   * set on the existing item.
   */
  private FeatureItem updateFeatureItem(FeatureItem fItem) {
    // Add provided geometry / attributes if any
    if (StringUtils.isNotEmpty(mProvidedAttributes)) {
      fillOutProvidedAttributes(fItem, mProvidedAttributes);
    }

    if (mAppIntegrationGeometry != null) {
      fItem = changeFeatureItemGeometry(fItem, mAppIntegrationGeometry);
    } else if (mGeometry != null) {
      Geometry.Type type = LayerUtils.getGeometryType(fItem.getLayer());
      if (type != null) {
        if (mCreateOption == CollectionMode.CREATE_SAME_LOC && mGeometry.getType() == type) {
          fItem = changeFeatureItemGeometry(fItem, mGeometry);
        } else if (mCreateOption == CollectionMode.CREATE_SAME_INIT_POSITION
            && mGeometry.getType() == Geometry.Type.POINT) {
          fItem.setGeometry(mGeometry);
        }
      }
    }

    return fItem;
  }

  /**
   * Returns a new item that carries the geometry. For an ArcGIS layer, the source graphic's symbol
   * and attributes are kept, or null if there is no graphic. Any other layer is cast to
   * FeatureLayer. When it has no geodatabase table, or creating the feature throws TableException,
   * the original item comes back unchanged.
   */
  private FeatureItem changeFeatureItemGeometry(FeatureItem fItem, Geometry geometry) {
    Layer layer = fItem.getLayer();
    if (layer instanceof ArcGISFeatureLayer) {
      ArcGISFeatureLayer agsLayer = (ArcGISFeatureLayer) layer;
      Graphic sourceGraphic = fItem.getGraphic();
      Graphic graphic
          = new Graphic(geometry, sourceGraphic == null ? null : sourceGraphic.getSymbol(),
          sourceGraphic != null ? sourceGraphic.getAttributes() : null);
      fItem = new FeatureItem(agsLayer, graphic, mCollectionTool);
    } else {
      FeatureLayer fLayer = (FeatureLayer) layer;
      GeodatabaseFeatureTable table = LayerUtils.getGeodatabaseTable(fLayer);
      if (table != null) {
        try {
          Feature sourceFeature = fItem.getFeature();
          GeodatabaseFeature newFeature
              = new GeodatabaseFeature(sourceFeature.getAttributes(), geometry, table);
          fItem = new FeatureItem(fLayer, newFeature, mCollectionTool);
        } catch (TableException e) {
          Log.e(TAG, "Error while creating a Feature.", e);
        }
      }
    }
    return fItem;
  }

  /**
   * Fill out some of the feature's attributes with some provided attributes using JSON.
   *
   * @param item FeatureItem to fill out the feature attributes
   * @param jsonAttributeMap String representing a JSON feature attributes map
   */
  private void fillOutProvidedAttributes(FeatureItem item, String jsonAttributeMap) {
    // Never null here: parse failures yield an empty map, and then the loop does nothing.
    Map<String, Object> providedAttributes = getProvidedAttributesMap(jsonAttributeMap);

    Feature feature = item.getFeature();
    Layer layer = item.getLayer();
    // Only ArcGIS layers have a type id field. Any other layer keeps typeIdProvided false, which
    // limits the renderer cast further down to ArcGIS layers.
    String typeIdField = (layer instanceof ArcGISFeatureLayer)
        ? ((ArcGISFeatureLayer) layer).getTypeIdField()
        : null;

    Map<String, Field> featureFields = getFieldMap(layer);
    Boolean typeIdProvided = false;
    Map<String, Object> fieldAttributes = feature.getAttributes();
    for (Map.Entry<String, Object> attribute : providedAttributes.entrySet()) {
      String keyFromWeb = attribute.getKey();

      // Incoming keys are mapped to keys of the feature's attributes; when the lookup gives an
      // empty or null key, the value is dropped.
      String key = AttributeUtils.getAttributeValue(fieldAttributes, keyFromWeb);
      if (StringUtils.isEmpty(key)) {
        continue;
      }

      // Check if the provided attributes contain the layer's type id field
      if (StringUtils.isNotEmpty(typeIdField)
          && (typeIdField.equals(key) || typeIdField.equals(key.toLowerCase()))) {
        typeIdProvided = true;
      }

      if (hasValidDomainValue(featureFields, attribute, key)) {
        // field type 50 takes string values as longs
        AttributeUtils.setAttributeValue(fieldAttributes, key, (featureFields.get(key).getFieldType() == 50 && attribute.getValue() instanceof String)
            ? Long.valueOf(Long.parseLong(attribute.getValue().toString()))
            : attribute.getValue());
      }
    }

    Symbol symbol = feature.getSymbol();
    // When a new type id was written, the renderer picks a symbol from a graphic built with the
    // updated attributes, so the symbol follows the new type; otherwise the feature's own symbol
    // is kept.
    if (typeIdProvided) {
      // Get the correct Symbol
      Graphic graphic = new Graphic(feature.getGeometry(), null, fieldAttributes);
      symbol = ((ArcGISFeatureLayer) layer).getRenderer().getSymbol(graphic);
    }

    // Set the FeatureItem's graphic with the right symbol and attributes
    item.setGraphic(FeatureUtil.newGraphic((int)feature.getId(), feature.getGeometry(), symbol, fieldAttributes));
  }

  /**
   * Parses a JSON object with Jackson into a HashMap; for example {"STATUS":1} gives STATUS mapped
   * to an Integer 1. Any exception is logged, and a null result becomes an empty map.
   */
  @Nullable
  private Map<String, Object> getProvidedAttributesMap(String jsonAttributeMap) {
    // prepare attribute wrapper
    ObjectMapper mapper = new ObjectMapper();

    TypeFactory typeFactory = mapper.getTypeFactory();
    MapType mapType = typeFactory.constructMapType(HashMap.class, String.class, Object.class);
    Map<String, Object> providedAttributes = null;
    try {
      // Get the attributes
      providedAttributes = (HashMap<String, Object>) mapper.readValue(jsonAttributeMap, mapType);
    } catch (Exception e) {
      Log.w(TAG, "Could not deserialize attributes", e);
    }

    if (providedAttributes == null) {
      providedAttributes = Collections.emptyMap();
    }

    return providedAttributes;
  }

  /**
   * Only coded-value domains restrict values. The value's string form must be one of the codes, so
   * the Integer 1 matches the code "1". Fields with any other domain, or none, accept every value.
   * The key must be present in featureFields.
   */
  private boolean hasValidDomainValue(Map<String, Field> featureFields, Map.Entry<String, Object> attribute, String key) {
    // Get the Domain Coded Values, and check if they match with our feature type
    Field field = featureFields.get(key);
    Domain domain = field.getDomain();
    boolean validDomainValue = true;
    if (domain instanceof CodedValueDomain) {
      CodedValueDomain codedDomain = (CodedValueDomain) domain;
      Map<String, String> codedValues = codedDomain.getCodedValues();
      validDomainValue = codedValues.containsKey(String.valueOf(attribute.getValue()));
    }
    return validDomainValue;
  }

  /**
   * Maps field name to field for supported ArcGIS or table-backed layers; any other layer gives an
   * empty map. A duplicated name keeps the last field.
   */
  @NonNull
  private Map<String, Field> getFieldMap(Layer layer) {
    Map<String, Field> fieldsMap = new HashMap<>();
    if (LayerUtils.isSupportedLayer(layer)) {
      List<Field> fields = null;
      if (layer instanceof ArcGISFeatureLayer) {
        ArcGISFeatureLayer agsLayer = (ArcGISFeatureLayer) layer;
        fields = Arrays.asList(agsLayer.getFields());
      } else if (layer instanceof FeatureLayer) {
        FeatureLayer fLayer = (FeatureLayer) layer;
        FeatureTable table = fLayer.getFeatureTable();
        fields = table.getFields();
      }
      if (fields != null) {
        for (Field field : fields) {
          fieldsMap.put(field.getName(), field);
        }
      }
    }
    return fieldsMap;
  }

  /**
   * The CANCEL event reaches the tool's listener in every mode, after GPS has been stopped in
   * CREATE_NEW mode.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // stop GPS
    if (mCreateOption == CollectionMode.CREATE_NEW) {
      mCollectionTool.stopGPSWithAccuracyChecking(false);
    }
    // notify the tool of the cancellation
    mCollectionTool.invokeFeatureActionListener(CollectionTool.FeatureActionListenerEventType.CANCEL);
  }
}
