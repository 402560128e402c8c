/*
 * Shows a list of ways to keep collecting after a feature has been collected, and starts the
 * chosen one. setEditableFeature must be called before the view is created: it stores a
 * FeatureItem built from the given feature, with edit-tracking, global id, object id and
 * relationship key fields cleared. onCreateView reads the bundle from newInstance and builds
 * mOptions from paired string arrays. The inner adapter reads mOptions, mAllowNew and mFeatureItem
 * from the fragment. A click either hands mFeatureItem to CollectionTool.startEditing or opens a
 * FeatureTypeDialogFragment, then dismisses this dialog.
 */
package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.maptools.CollectionTool.CollectionMode;
import com.esri.arcgis.app.views.BaseDialogFragment;
import com.esri.arcgis.app.views.FeatureTypeDialogFragment;
import com.esri.core.geodatabase.GeodatabaseFeature;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geodatabase.Relationship;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Geometry.Type;
import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.map.LayerRelationship;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.table.TableException;

import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.ClassUtils;
import unnamed.FeatureItem;
import unnamed.FeatureSymbolResolver;
import unnamed.LayerUtils;
import unnamed.StringUtils;
import unnamed.UiUtils;

public class ContinuousCollectDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

	/**
	 * Bundle keys written by newInstance and read back in onCreateView.
	 */
	private static final String GEOMETRY_TYPE = "geom_type";
	private static final String ALLOW_NEW = "allow_new";
	private static final String BASED_ON_LAST = "based_on_last";

	/**
	 * These values are list positions. initializeArray, onItemClick and the adapter all switch on
	 * the row index, so the order of the string arrays must match them.
	 */
	public static final int OPTION_SAME_ALL = 0;
	public static final int OPTION_SAME_ATTRIBUTES = 1;
	public static final int OPTION_SAME_LOCATION = 2;
	public static final int OPTION_NEW = 3;
	public static final String TAG = ClassUtils.getSimpleName(ContinuousCollectDialogFragment.class);

	/** The FeatureItem to create features based on. */
	FeatureItem mFeatureItem;
	/**
	 * Built in onCreateView and read by the adapter, whose getCount dereferences it.
	 */
	CollectOption[] mOptions;
	private ContinuousCollectOptionAdapter mAdapter;
	/**
	 * When false, the adapter shows the OPTION_NEW row as an empty, disabled row.
	 */
	boolean mAllowNew = true;
	boolean mBasedOnLast = true;
	/** The geometry type of {@link #mFeatureItem}. */
	Geometry.Type mType = Geometry.Type.UNKNOWN;

	/**
	 * The geometry type is stored as its int value. onCreateView maps it back only for POINT,
	 * POLYLINE and POLYGON; any other value leaves mType as UNKNOWN.
	 */
	public static ContinuousCollectDialogFragment newInstance(Geometry.Type geomType, boolean allowNew, boolean basedOnLast) {
		ContinuousCollectDialogFragment fragment = new ContinuousCollectDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(GEOMETRY_TYPE, geomType.value());
		arguments.putBoolean(ALLOW_NEW, allowNew);
		arguments.putBoolean(BASED_ON_LAST, basedOnLast);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments the type stays UNKNOWN, and both flags keep their default of true.
		int featureGeomType = Type.UNKNOWN.value();
		Bundle arguments = getArguments();
		if(arguments != null){
			featureGeomType = arguments.getInt(GEOMETRY_TYPE, Type.UNKNOWN.value());
			mAllowNew = arguments.getBoolean(ALLOW_NEW, true);
			mBasedOnLast = arguments.getBoolean(BASED_ON_LAST, true);
		}
				
		if(featureGeomType == Type.POINT.value()){
			mType = Type.POINT;
		} else if(featureGeomType == Type.POLYLINE.value()){
			mType = Type.POLYLINE;
		} else if(featureGeomType == Type.POLYGON.value()){
			mType = Type.POLYGON;
		}
		
		// If setEditableFeature has not produced an item, the dialog dismisses itself and returns
		// no view. initializeArray needs the item for its symbol images, so it runs only after
		// this check.
		if(mFeatureItem == null){
			dismiss();
			return null;
		}
		mOptions = initializeArray();
		
		View view = inflater.inflate(R.layout.edit_feature_dialog, null);
		UiUtils.setDialogHeaderTitle(view, getString(R.string.continuous_collect_question));
		ListView listView = (ListView) view.findViewById(R.id.edit_feature_list_view);
		mAdapter = new ContinuousCollectOptionAdapter(getActivity());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Initialize the list of options for the dialog.
	 * @return the options of the dialog
	 */
	private CollectOption[] initializeArray() {
		CollectOption[] options;

		int optionArrayId = 0;
		// The description array depends on both flags. For example, mBasedOnLast true with a POINT
		// type picks continuousCollectOptions2, and false with a POLYGON type picks
		// continuousCollectOptions0. The sub-descriptions depend only on whether the type is
		// POINT.
		if (mBasedOnLast) {
			optionArrayId = mType == Type.POINT ? R.array.continuousCollectOptions2 : R.array.continuousCollectOptions3;
		} else {
			optionArrayId = mType == Type.POINT ? R.array.continuousCollectOptions1 : R.array.continuousCollectOptions0;
		}
		String[] descriptionOptions = getActivity().getResources().getStringArray(optionArrayId);
		optionArrayId = mType == Type.POINT ? R.array.editTypes2 : R.array.editTypes1;
		String[] subDesriptionOptions = getActivity().getResources().getStringArray(optionArrayId);

		// Index i pairs the two arrays, so a missing array or a length mismatch throws here
		// instead of giving wrong captions.
		if(descriptionOptions == null || subDesriptionOptions == null  ||
				descriptionOptions.length != subDesriptionOptions.length)
			throw new IllegalArgumentException("Continuous collect options are not correctly defined!");

		options = new CollectOption[descriptionOptions.length];
		for(int i = 0; i < options.length; i++){
			options[i] = new CollectOption();
			options[i].mDescription = descriptionOptions[i];

			// The index picks the icon. Rows 0 and 1 show the feature's own symbol, row 2 a fixed
			// drawable, and row 3 or any later row the new-feature drawable.
			switch(i){
			case OPTION_SAME_ALL:
			case OPTION_SAME_ATTRIBUTES:

				if(mFeatureItem == null)
					throw new IllegalStateException("The feature has to been set before initialization");

				Symbol symbol = mFeatureItem.getFeature().getSymbol();
				// A picture marker with a non-empty URL stores the URL string, and the break skips
				// rendering a bitmap. Any other symbol is drawn into a Bitmap by the map view.
				if(symbol instanceof PictureMarkerSymbol){
					PictureMarkerSymbol  pictureMarkerSymbol = (PictureMarkerSymbol)symbol;
					if(StringUtils.isNotEmpty(pictureMarkerSymbol.getUrl())){
						options[i].mImage = pictureMarkerSymbol.getUrl();
						break;
					}
				}

				Bitmap bitmap = ((CollectorMapActivity)getActivity()).getWorkspace().getMapView().createSymbolImage(mFeatureItem);
				options[i].mImage = bitmap;
				
				break;
			case OPTION_SAME_LOCATION:
				options[i].mImage = R.drawable.same_location_option;
				break;
			case OPTION_NEW:
			default:
				options[i].mImage = R.drawable.new_feature_option;
				break;
			}
			// Runs for every row, because each break above leaves only the switch.
			options[i].mSubDesription = subDesriptionOptions[i];
		}
		return options;
	}

	/**
	 * Throws if either argument is null. The result is left in mFeatureItem for onCreateView and
	 * onItemClick.
	 */
	public void setEditableFeature(FeatureItem featureItem, CollectionTool collectionTool){

		if(featureItem == null || collectionTool == null)
			throw new IllegalArgumentException("To continue the collection, an editable feature" +
					" item and collection tool has to be set.");

		// Only a non-null feature on an ArcGISFeatureLayer or FeatureLayer is rebuilt; in every
		// other case the item is used unchanged.
		Feature feature = featureItem.getFeature();
		Layer layer = featureItem.getLayer();

		/*
		 *  When the feature is not set, or the layer is not a feature layer,
		 *  the feature item is used as is.
		 */
		if(feature != null && (layer instanceof ArcGISFeatureLayer
				|| layer instanceof FeatureLayer))
		{
			String  namestr = null;
			String  objid = null;
			
			/*
			 * Clear the metadata fields, the global id field and the OID field.
			 */
			Map<String, Object> attributes  = feature.getAttributes();
			// With no popup info, no field is cleared here: namestr and objid stay null.
			ArcGISPopupInfo popupInfo = featureItem.getPopupInfo();
			if(popupInfo != null){
				/*
				 * Clear metadata
				 */
				EditFieldsInfo efi = popupInfo.getEditFieldsInfo();
				// Drops the creation date, creator, edit date and editor fields, each only when
				// the edit info names it.
				if(efi != null){
					String field = efi.getCreationDateField();
					if(field != null){
						attributes.remove(field);
					}
					field = efi.getCreatorField();
					if(field != null){
						attributes.remove(field);
					}
					field = efi.getEditDateField();
					if(field!= null){
						attributes.remove(field);
					}
					field = efi.getEditorField();
					if(field != null){
						attributes.remove(field);
					}
				}
				/*
				 * Global Id
				 */
				for(String fldName : ((Map<String, Object>) feature.getAttributes()).keySet()){
					// The key match ignores case, and the last matching key wins. It is removed
					// after this block.
					if("globalid".equalsIgnoreCase(fldName)){
						namestr = fldName;
					}
				}
				/*
				 * OID
				 */
				objid = popupInfo.getObjectIdField();
				// The object id field named by the popup info is preferred. Only if that is null
				// are the keys scanned for an ignore-case match on "objectid".
				if(objid == null){
					for(String fldName : ((Map<String, Object>) feature.getAttributes()).keySet()){
						if("objectid".equalsIgnoreCase(fldName)){
							objid = fldName;
						}
					}
				}
			}
			if(namestr != null){
				attributes.remove(namestr);
			}
			if(objid != null){
				attributes.remove(objid);
			}

			// clear out the key fields of the relationships
			if (layer instanceof ArcGISFeatureLayer) {
				ArcGISFeatureLayer flayer = (ArcGISFeatureLayer) layer;
				// Relationship key fields are set to null instead of removed, so the keys stay in
				// the attributes.
				List<LayerRelationship> relationShips = flayer.getLayerServiceInfo().getRelationShips();
				if (relationShips != null && !relationShips.isEmpty()) {
					for (LayerRelationship rel : relationShips) {
						String keyfield = rel.getKeyField();
						clearField(attributes, keyfield);
					}
				}
				Graphic gr = featureItem.getGraphic();
				// The new graphic keeps the original geometry and symbol but takes the edited
				// attribute map.
				Graphic newGr = new Graphic(gr.getGeometry(), gr.getSymbol(), attributes);
				mFeatureItem = new FeatureItem(flayer, newGr, collectionTool);
			} else if (layer instanceof FeatureLayer) {
				try {
					FeatureLayer flayer = (FeatureLayer)layer;
				    // If the table lookup or the feature creation throws TableException, the error
				    // is only logged and mFeatureItem keeps its earlier value.
				    GeodatabaseFeatureTable table = LayerUtils.getGeodatabaseTable(flayer);
				    List<Relationship> relationships = table.getRelationships();
					if (relationships != null && !relationships.isEmpty()) {
						for (Relationship rel : relationships) {
							String keyfield = rel.getKeyField();
							clearField(attributes, keyfield);
						}
					}
				    GeodatabaseFeature geodatabasefeature = new GeodatabaseFeature(attributes, feature.getGeometry(), table);
					mFeatureItem = new FeatureItem(flayer, geodatabasefeature, collectionTool);
				} catch (TableException e) {
					Log.e(TAG, "Error while creating a copy of the Feature.", e);
				}
			}
		}
		else{
			mFeatureItem = featureItem;
		}

	}
	
	/**
	 * A key is nulled only when it is already present, so no new attribute is ever added.
	 */
	private void clearField(Map attributes, String keyfield) {
		if (attributes.containsKey(keyfield)) {
			attributes.put(keyfield, null);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		CollectionTool collectTool = CollectionTool.getCollectionTool(((CollectorMapActivity)getActivity()).getWorkspace());

		// With no feature item the click does nothing, and the dialog stays open.
		if(mFeatureItem != null){
			switch(position)
			{
			case OPTION_SAME_ALL:
				// OPTION_SAME_ALL and OPTION_SAME_ATTRIBUTES both pass the prepared item straight
				// to the collection tool, differing only in the CollectionMode.
				collectTool.startEditing(CollectionTool.CollectionMode.CREATE_SAME_ALL, mFeatureItem);
				Analytics.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.CONTINUOUS_COLLECT_SAME_ATTRIBUTES_SAME_LOCATION);
				break;
			case OPTION_SAME_ATTRIBUTES:
				collectTool.startEditing(CollectionTool.CollectionMode.CREATE_SAME_ATTR, mFeatureItem);
				Analytics.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.CONTINUOUS_COLLECT_SAME_ATTRIBUTES_NEW_LOCATION);
				break;
			case OPTION_SAME_LOCATION:
				FeatureTypeDialogFragment fragment;
				// Lines and polygons reuse their own type with CREATE_SAME_LOC. A point opens the
				// type picker unfiltered (UNKNOWN) with CREATE_SAME_INIT_POSITION. Either way the
				// previous geometry is passed on.
				if(mType != Type.POINT){
					fragment = FeatureTypeDialogFragment.newInstance(mType, CollectionMode.CREATE_SAME_LOC);
				} else {
					fragment = FeatureTypeDialogFragment.newInstance(Type.UNKNOWN,
							CollectionMode.CREATE_SAME_INIT_POSITION);
				}
				fragment.setFeatureGeometry(mFeatureItem.getFeature().getGeometry());
				// Below a smallest width of 600dp the picker is placed in the right-hand
				// container; otherwise it keeps its default placement.
				if(!UiUtils.isSmallestWidthAbove600dp((Context) getActivity())) {
					fragment.setContainerViewId(R.id.right_fragment_container_layout);
				}
				fragment.show(getActivity(), getActivity().getFragmentManager(), FeatureTypeDialogFragment.class.getSimpleName());
				Analytics.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.CONTINUOUS_COLLECT_SAME_LOCATION);
				break;
			case OPTION_NEW:
				FeatureTypeDialogFragment editFragment = FeatureTypeDialogFragment.newInstance(
						Type.UNKNOWN,
						CollectionMode.CREATE_NEW);
				if(!UiUtils.isSmallestWidthAbove600dp((Context) getActivity())) {
					editFragment.setContainerViewId(R.id.right_fragment_container_layout);
				}
				editFragment.show(getActivity(), getActivity().getFragmentManager(), FeatureTypeDialogFragment.class.getSimpleName());
				Analytics.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.COLLECT_FROM_FEATURE_ACTION);
				break;
			}
			// Dismisses after any position, including one no case handles.
			dismiss();
		}
	}

	/**
	 * Feeds mOptions to the list and hides the OPTION_NEW row when new features are not allowed.
	 */
	class ContinuousCollectOptionAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public ContinuousCollectOptionAdapter(Context context) {
			this.mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mOptions.length;
		}

		@Override
		public boolean isEnabled(int position) {
			//checks if this item is enabled for selection
			if(!mAllowNew && position == OPTION_NEW){
				return false;
			} else {
				return true;
			}
		}

		@Override
		public int getItemViewType(int position) {
			//the hidden "new feature" item has type 1
			if(!mAllowNew && position == OPTION_NEW){
				return 1;
			} else {
				//any other view type
				return 0;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Must match getItemViewType: two types exist only while the hidden row exists.
			if(mAllowNew){
				return 1;
			} else {
				return 2;
			}
		}

		@Override
		public CollectOption getItem(int position) {
			return mOptions[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CollectOption item = getItem(position);
			// The hidden row is a plain View with zero height, so it takes no space in the list.
			if(!mAllowNew && position == OPTION_NEW){
				if(convertView == null){
					convertView = new View(mContext);
					// Set height 0, no visibility
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 0));
				}
				return(convertView);
			} else {
				if( convertView == null ) {
					convertView = mInflater.inflate(R.layout.list_item_grid, null);
				}
				ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
				// Dispatches on the type stored by initializeArray: a Bitmap is set directly, an
				// Integer as a drawable resource, and a String URL is loaded through
				// FeatureSymbolResolver for mFeatureItem.
				Object image = item.mImage;
				if(image instanceof Bitmap){
					Bitmap bitmap = (Bitmap)image;
					imageView.setImageBitmap(bitmap);
				}else if (image instanceof Integer) {
					int iconRes = (Integer) image;
					imageView.setImageResource(iconRes);
				} else if (image instanceof String) {
					String featureSymbolImageUri = (String) image;
					FeatureSymbolResolver.loadSymbolImage(((CollectorMapActivity)getActivity()).getWorkspace(), mFeatureItem, 
							imageView, featureSymbolImageUri);
				}

				TextView textView = (TextView) convertView.findViewById(R.id.textView);			
				textView.setText(item.mDescription);
				
				TextView subtitle = (TextView) convertView.findViewById(R.id.textSubTitle);			
				subtitle.setText(item.mSubDesription);

				return convertView;
			}
		}
	}

	/**
	 * The structure to hold an option.
	 *
	 */
	static class CollectOption {
		/** The string description of an option. */
		String mDescription;
		/** The icon of the option. <code>Integer</code> for resource Id,
		 * <code>String</code> for a symbol image URL,
		 * or Bitmap. */
		Object mImage;
		/**
		 * Secondary caption shown under the description, taken from the editTypes arrays.
		 */
		String mSubDesription;
	}


}
