/*
 * Runs an interactive measuring mode on the map. Starting the tool opens an action mode whose bar
 * holds a type spinner (distance or area) and a values spinner, and it adds a sketch layer that
 * the touch listener draws into. Each sketch change calls displayMeasure, which computes meters or
 * square meters and passes them to showMeasureResult; the values spinner then converts that figure
 * into every unit. Ending the action mode removes the layer, releases GPS and restores the
 * location display's opacity. Event-bus notifications, registered per workspace, keep track of the
 * map view, base-map switches and unit-setting changes.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.arcgis.app.R;
import com.esri.core.geometry.AreaUnit;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;

import com.squareup.otto.Subscribe;

import java.text.NumberFormat;

import unnamed.BaseMapSwitchPostEvent;
import unnamed.BaseMapSwitchPreEvent;
import unnamed.DistanceUnit;
import unnamed.EventBus;
import unnamed.MapViewReadyEvent;
import unnamed.SettingsChangedEvent;
import unnamed.ApplicationProperties;
import unnamed.Workspace;

public class MeasureTool extends MapTool implements ActionMode.Callback, View.OnLongClickListener,
		AdapterView.OnItemSelectedListener {
	private static final String TAG = MeasureTool.class.getSimpleName();
	
	private SketchLayer mSketchLayer;
	private MapView mMap;
	private BaseAdapter mDistanceValuesAdapter;
	private Spinner mDistanceValuesSpinner;
	/**
	 * True while the sketch is a polyline; it selects which unit codes, names, abbreviations and
	 * base unit the values spinner uses.
	 */
	private boolean mIsMeasuringDistance;
	/**
	 * Last measurement, in meters when measuring distance and in square meters for area; the
	 * values spinner converts it each time it redraws.
	 */
	double mMeasureValue;
	
	/**
	 * Identifies this tool's GPS requests to the GPS tool; the same token is released when the
	 * action mode ends.
	 */
	private final GpsTool.GpsToken mGpsToken = new GpsTool.GpsToken();
	
	protected static final int MEASURE_TYPE_DISTANCE = 0;
	protected static final int MEASURE_TYPE_AREA = 1;
	public static final int DEFAULT_DISTANCE_UNIT = 0;
	public static final int DEFAULT_AREA_UNIT = 0;
	
	/**
	 * Distance codes in spinner order; position i here must match entry i of the distance_units
	 * and distance_units_abbrev arrays, since the adapter indexes all three with the same
	 * position.
	 */
	private static final int[] DISTANCE_UNIT_CODES = { LinearUnit.Code.FOOT, LinearUnit.Code.YARD, LinearUnit.Code.MILE_STATUTE, LinearUnit.Code.NAUTICAL_MILE, LinearUnit.Code.METER, LinearUnit.Code.KILOMETER };
	
	/**
	 * Seven area codes, kept parallel with the area_units and area_units_abbrev arrays in the same
	 * way.
	 */
	private static final int[] AREA_UNIT_CODES = { AreaUnit.Code.SQUARE_FOOT, AreaUnit.Code.SQUARE_YARD, AreaUnit.Code.SQUARE_MILE_US, AreaUnit.Code.ACRE, AreaUnit.Code.SQUARE_METER, AreaUnit.Code.SQUARE_KILOMETER, AreaUnit.Code.HECTARE };
	
	public static final LinearUnit LINEARUNIT_METER = (LinearUnit) Unit.create(LinearUnit.Code.METER);
	public static final AreaUnit AREAUNIT_SQUARE_METER = (AreaUnit) Unit.create(AreaUnit.Code.SQUARE_METER);

	/**
	 * Remembered spinner positions, one per measure type, so switching between distance and area
	 * restores each type's last unit.
	 */
	public int mCurrentDistanceUnit = DEFAULT_DISTANCE_UNIT;
	public int mCurrentAreaUnit = DEFAULT_AREA_UNIT;
	
	private String[] mDistanceUnits;
	private String[] mDistanceAbbreviations;
	private String[] mAreaUnits;
	private String[] mAreaAbbreviations;
	
	private LayoutInflater mThemedInflater;
	
	/**
	 * The listener that will listen to map events and then attach/detach the layer as required.
	 */
	private Object mBusEventListener = new Object()
	{
		// The bus only sees this inner object, which is registered in onWorkspaceInitialized and
		// unregistered in onWorkspaceDestroyed; each subscriber forwards to the tool's matching
		// protected method.
		@Subscribe
		public void onMapViewReadyEvent(MapViewReadyEvent event)
		{
			MeasureTool.this.onMapViewReadyEvent(event);
		}
		
		@Subscribe
        public void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent event)
        {
        	MeasureTool.this.onMapEventPreSwitchBaseMap(event);
        }
        
        @Subscribe
        public void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent event)
        {
        	MeasureTool.this.onMapEventPostSwitchBaseMap(event);
        }
        
        @Subscribe
        public void onSettingsChangedEvent(SettingsChangedEvent event)
        {
        	MeasureTool.this.onSettingsChangedEvent(event);
        }
	};

	/**
	 * Cleared once the first action mode ends, so later sessions keep the user's last unit choices
	 * instead of reloading them from settings.
	 */
	private boolean mIsInitialCreate = true;

	public MeasureTool(Activity activity, Workspace workspace) {
		super(activity, workspace);
		mMenuItemTitleResource = R.string.measure;
		mMenuItemIconResource = R.drawable.ic_menu_measurelength_dark;
		mMenuItemShowAsActionFlags = MenuItem.SHOW_AS_ACTION_NEVER;
		mDistanceUnits = mActivity.getResources().getStringArray(R.array.distance_units);
		mDistanceAbbreviations = mActivity.getResources().getStringArray(R.array.distance_units_abbrev);
		mAreaUnits = mActivity.getResources().getStringArray(R.array.area_units);
		mAreaAbbreviations = mActivity.getResources().getStringArray(R.array.area_units_abbrev);
	}
	
	@Override
	public void startTool() {
		// startActionMode calls back into onCreateActionMode, which builds the spinners and the
		// sketch layer.
		mActionMode = mActivity.startActionMode(this);
		super.startTool();
		
		// There is no obvious way to notice when the action mode is closed, so the action mode's
		// close button gets its own click listener.
		int id = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
		mActivity.findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopTool();
			}
		});
	}
	
	@Override
	public void stopTool() {
		// Stopping the actionmode. onDestroyActionMode will be triggered from activity's callbacks, which
		// will take care of further clean-up
		if(mActionMode != null)
			mActionMode.finish();
		super.stopTool();
	}

	@Override
	public boolean requireTouchEvent() {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Back ends measuring and reports the press as handled.
		stopTool();
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.measure, menu);
		
		// Add values spinner also to the action bar
		View v = getThemedLayoutInflater().inflate(R.layout.measure_distance_values_layout, null);
		mode.setCustomView(v);
		
		// Units come from settings only on the first creation; later sessions reuse the stored
		// positions.
		if(mIsInitialCreate)
			setupUnits();
		
		// Each new action mode begins in distance mode, matching the type spinner's first entry.
		mIsMeasuringDistance = true;
		
		mDistanceValuesSpinner = (Spinner) v.findViewById(R.id.measure_distance_values_spinner);
		mDistanceValuesAdapter = new BaseAdapter() {
			private NumberFormat mFormatter = NumberFormat.getInstance();
			
			@Override
			public int getCount() {
				// The count follows the active code array: 6 entries for distance, 7 for area.
				return getUnitCodes().length;
			}

			@Override
			public Double getItem(int position) {
				return getConvertedValue(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView == null)
					convertView = getThemedLayoutInflater().inflate(android.R.layout.simple_spinner_item, null);
				String unitAbbreviation = getUnitAbbreviations()[position];
				setTextViewContent((TextView) convertView, position, unitAbbreviation);
				return convertView;
			}
			
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				if(convertView == null)
					convertView = getThemedLayoutInflater().inflate(R.layout.simple_popup_window_item_dark, null);
				
				String unit = getUnits()[position];
				setTextViewContent((TextView) convertView, position, unit);
				return convertView;
			};
			
			private void setTextViewContent(TextView textView, int position, String unit) {
				double value = getItem(position);
				textView.setText(mFormatter.format(value) + " " + unit);
				// The tag carries the raw number alongside the formatted text.
				textView.setTag(value);
			}
			
			// Converts the stored base-unit measure into the unit at the given index. For example,
			// 1000 meters at index 5 (kilometer) gives 1.0, and 10000 square meters at area index
			// 6 (hectare) gives 1.0. When the target equals the base unit, the value passes
			// through unconverted.
			private double getConvertedValue(int index) {
				int unitCode = getUnitCodes()[index];
				Unit unit = Unit.create(unitCode);
				Unit defaultUnit = getDefaultUnit();
				double value = mMeasureValue;

				if(!defaultUnit.equals(unit)) {
					value = Unit.convertUnits(mMeasureValue, defaultUnit, unit);
				}
				return value;
			}
		};
		
		mDistanceValuesSpinner.setAdapter(mDistanceValuesAdapter);
		// Restores the remembered position for the current type, so the spinner opens on the last
		// chosen unit.
		mDistanceValuesSpinner.setSelection(mIsMeasuringDistance ? mCurrentDistanceUnit :
			mCurrentAreaUnit);
		mDistanceValuesSpinner.setOnItemSelectedListener(this);
		mDistanceValuesSpinner.setOnLongClickListener(this);
		
		MenuItem it = menu.findItem(R.id.measure_distance_types_menuitem); 
		Spinner s = (Spinner) it.getActionView();
		s.setAdapter(new BaseAdapter() {
			private String[] mMeasureTypes = mActivity.getResources().getStringArray(R.array.measure_types);
			
			@Override
			public int getCount() {
				return mMeasureTypes.length;
			}

			@Override
			public String getItem(int position) {
				return mMeasureTypes[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView == null)
					convertView = getThemedLayoutInflater().inflate(R.layout.measure_type_spinner_item, null);
				setCompoundDrawable((TextView) convertView, position);
				return convertView;
			}
			
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				if(convertView == null) {
					convertView = getThemedLayoutInflater().inflate(R.layout.simple_popup_window_item_dark, null);
					// Space between the type icon and its text
					((TextView) convertView).setCompoundDrawablePadding(mActivity.getResources().getDimensionPixelOffset(
							R.dimen.measure_type_compound_drawable_padding));
				}
				
				setCompoundDrawable((TextView) convertView, position);
				return convertView;
			};
			
			private void setCompoundDrawable(TextView textView, int position) {
				textView.setText(getItem(position));
				int iconRes = R.drawable.ic_menu_measurelength_dark;
				// Any position other than distance gets the area icon.
				if(position != MEASURE_TYPE_DISTANCE)
					iconRes = R.drawable.ic_menu_measurearea_dark;
				
				textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
			}
		});
		s.setOnItemSelectedListener(this);
		
		// Adds a sketch layer only if none exists yet.
		addSketchLayer();

		// The touch listener needs the map view delivered by MapViewReadyEvent; before that event
		// no listener is created.
		if(mMap != null)
			mMapTouchListener = new MeasureMapTouchListener(mActivity, this, mMap, mSketchLayer);
		
		// Dims the location display while measuring; onDestroyActionMode sets it back to full
		// opacity.
		if(mWorkspace.getMapView().getLocationDisplayManager() != null)
			mWorkspace.getMapView().getLocationDisplayManager().setOpacity(0.5f);
		
		return true;
	}

	private void setupUnits() {
		// Initialize the default units
		DistanceUnit dm = getArcGISApp().getSettings().getUnit();
		// Index 4 holds the same code as LINEARUNIT_METER, and in the area list the same code as
		// AREAUNIT_SQUARE_METER. Any other setting picks index 0.
		mCurrentDistanceUnit = dm.equals(DistanceUnit.METRIC) ? 4 : 0;
		mCurrentAreaUnit = dm.equals(DistanceUnit.METRIC) ? 4 : 0;
	}
	
	/**
	 * Creates and attaches a layer only when the tool has none, so repeated calls keep the current
	 * sketch.
	 */
	private void addSketchLayer() {
		if(mSketchLayer == null) {
			mSketchLayer = new SketchLayer();
		
			//Add sketch layer to map
			if (mSketchLayer.getParent() == null)
				mWorkspace.getMapView().addLayer(mSketchLayer);
		}
	}

	private void removeSketchLayer() {
		//Remove sketch layer from map
		if (mSketchLayer != null && mSketchLayer.getParent() != null)
			mWorkspace.getMapView().removeLayer(mSketchLayer);
		// The field is always cleared, so the next addSketchLayer creates a fresh empty layer; a
		// base-map switch therefore discards the current sketch.
		mSketchLayer = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		Log.i(TAG, (String) item.getTitle());
		boolean consumed = true;
		switch(item.getItemId()) {
		case R.id.measure_distance_types_menuitem:
			// The type item hosts a spinner whose selections arrive through onItemSelected, so a
			// click on it needs no recalculation.
			return consumed;
		case R.id.measure_delete_menuitem:
			mSketchLayer.clear();
			break;
		case R.id.measure_undo_menuitem:
			mSketchLayer.undo();
			break;
		case R.id.measure_gps_menuitem:
			if(mWorkspace.getMapView().getLocationDisplayManager() != null) {
				// placePoint is true only when the sketch is still empty, that is, for the first
				// vertex.
				boolean placePoint = mSketchLayer.getVertexCount() == 0;
				Point pt = mWorkspace.getGpsTool().getCurrentLocation(mGpsToken, placePoint);
				if(pt != null)
					mSketchLayer.add(pt);
			}
			break;
		default:
			// Unknown items return false, leaving them for other handlers.
			return false;
		}
		
		// Every handled clear, undo or GPS point recomputes and redisplays the measurement.
		displayMeasure();
		
		return consumed;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// stopTool's finish() leads here. The layer and touch listener are dropped only when a
		// sketch layer exists, while GPS release and the opacity restore run in every case.
		if(mSketchLayer != null) {
			mWorkspace.getMapView().removeLayer(mSketchLayer);
			mSketchLayer = null;
			mMapTouchListener = null;
		}
		
		if(mWorkspace.getGpsTool() != null)
			mWorkspace.getGpsTool().releaseGps(mGpsToken);
		
		if(mWorkspace.getMapView().getLocationDisplayManager() != null)
			mWorkspace.getMapView().getLocationDisplayManager().setOpacity(1.0f);

		mIsInitialCreate = false;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		if(parent == null)
			return;
		switch(parent.getId()) {
		case R.id.measure_types_spinner:
			// Switching type discards the sketch, hides the old result until the next measurement,
			// and reselects the unit remembered for the new type.
			mSketchLayer.reset();
			mSketchLayer.setSketchMode(position == 0 ? SketchLayer.SketchingMode.POLYLINE : SketchLayer.SketchingMode.POLYGON);
			mIsMeasuringDistance = position == 0;
			hideMeasureResult();
			mDistanceValuesSpinner.setSelection(mIsMeasuringDistance ? mCurrentDistanceUnit : mCurrentAreaUnit);
			break;
		case R.id.measure_distance_values_spinner:
			// A unit choice is stored against whichever type is active.
			if(mIsMeasuringDistance)
				mCurrentDistanceUnit = position;
			else
				mCurrentAreaUnit = position;
			break;
		default:
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
	}

	/**
	 * Derives the measurement from the sketch's valid geometry. Empty or missing geometry shows
	 * 0.0. A polyline gives its geodesic length in meters in the map's spatial reference. Anything
	 * else is treated as a polygon: it is simplified, projected and measured in planar square
	 * meters.
	 */
	public void displayMeasure() {
		Geometry geometry = mSketchLayer.getValidGeometry();
		double newMeasureValue = 0;
		if (geometry == null || geometry.isEmpty()) {
			//initialize the new measurement
			showMeasureResult(0.0);
		} else if (Geometry.Type.POLYLINE.equals(geometry.getType())) {
			//calculate and display geodesic length in meters
			newMeasureValue = GeometryEngine.geodesicLength(geometry, mWorkspace.getMapView()
					.getSpatialReference(), LINEARUNIT_METER);
			showMeasureResult(newMeasureValue);			
		} else {
			//simplify the polygon
			Geometry polygonSimplified = GeometryEngine.simplify(geometry,
					mWorkspace.getMapView().getSpatialReference());
			//project the polygon to WKID 54034
			Geometry lambertGeometry = GeometryEngine.project(polygonSimplified,
					mWorkspace.getMapView().getSpatialReference(), SpatialReference.create(54034));
			// calculate and display the area in square meters
			newMeasureValue = Math.abs(lambertGeometry.calculateArea2D());
			// Math.abs above keeps the shown area non-negative.
			showMeasureResult(newMeasureValue);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean consumed = false;
		switch(v.getId()) {
		case R.id.measure_distance_values_spinner:
			// Copies the selected view's text, the formatted value followed by the unit
			// abbreviation, to the clipboard.
			View view = mDistanceValuesSpinner.getSelectedView();
			if(view instanceof TextView)
				setTextClipboard(((TextView)view).getText().toString());
			consumed = true;
		default:
		}
		return consumed;
	}
	
	/**
	 * These four accessors choose the distance or area variant from mIsMeasuringDistance, so every
	 * adapter call follows the current type.
	 */
	String[] getUnits() {
		return mIsMeasuringDistance ? mDistanceUnits : mAreaUnits;
	}
	
	int[] getUnitCodes() {
		return mIsMeasuringDistance ? DISTANCE_UNIT_CODES : AREA_UNIT_CODES;
	}
	
	String[] getUnitAbbreviations() {
		return mIsMeasuringDistance ? mDistanceAbbreviations : mAreaAbbreviations;
	}
	
	Unit getDefaultUnit()
	{
		// Base unit of mMeasureValue, from which getConvertedValue converts.
		return mIsMeasuringDistance ? LINEARUNIT_METER : AREAUNIT_SQUARE_METER;
	}

	public void hideMeasureResult() {
		// Visibility is changed only when it differs.
		if(mDistanceValuesSpinner.getVisibility() != Spinner.INVISIBLE)
			mDistanceValuesSpinner.setVisibility(Spinner.INVISIBLE);
	}
	
	public void showMeasureResult(double measure) {
		mMeasureValue = measure;
		// Invalidate custom spinner adapter
		mDistanceValuesAdapter.notifyDataSetChanged();
		if(mDistanceValuesSpinner.getVisibility() != Spinner.VISIBLE)
			mDistanceValuesSpinner.setVisibility(Spinner.VISIBLE);
	}
	
	private void setTextClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label comes from the measure_value string.
		clipboard.setPrimaryClip(ClipData.newPlainText(mActivity.getString(R.string.measure_value), text));
	}
	
	@Override
	public boolean isEnabled() {
		ApplicationProperties properties = getApplicationProperties();
		// When viewing options are present, their measure option alone decides whether the tool is
		// enabled.
		if(properties != null && properties.getViewingOptions() != null)
			return properties.getViewingOptions().isMeasure();
		return super.isEnabled();
	}
	
	LayoutInflater getThemedLayoutInflater()
	{
		// Created lazily from the action bar's themed context and cached, so spinner rows inflate
		// with the action bar's theme.
		if(mThemedInflater == null)
			mThemedInflater = (LayoutInflater)mActivity.getActionBar().getThemedContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return mThemedInflater;
	}
	
	protected void onMapViewReadyEvent(MapViewReadyEvent event)
	{
		// Stored for the touch listener created in onCreateActionMode.
		mMap = event.mapView;
	}
	
	protected void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent event)
	{
		// The sketch layer is taken off the map before the base map changes, and a new one is
		// added afterwards.
		removeSketchLayer();
	}
	
	protected void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent event)
	{
		addSketchLayer();
	}
	
	protected void onSettingsChangedEvent(SettingsChangedEvent event)
	{
		// Only a change to the unit setting reloads the default unit positions, overwriting any
		// choices made in the spinner.
		if(event.settings.containsKey("unit"))
			setupUnits();
	}

	@Override
	public void onWorkspaceInitialized() {
		// Bus events reach the tool only between this call and onWorkspaceDestroyed.
		EventBus.getInstance().register(mBusEventListener);		
	}

	@Override
	public void onWorkspaceDestroyed() {
		EventBus.getInstance().unregister(mBusEventListener);		
	}
}
