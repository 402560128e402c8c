package com.esri.arcgis.app.maptools;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Unit;
import com.esri.core.symbol.LineSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.tasks.na.Route;
import com.esri.core.tasks.na.RouteManeuverType;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.DistanceUnit;
import unnamed.FeatureItem;
import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * An adapter implementation that allows views to be created to display
 * the route direction results.
 */
public class RouteResultProviderViewAdapter extends BaseResultProviderViewAdapter {

	/**
	 * Built lazily by getSymbol on its first call with a null item, then reused for every later
	 * such call.
	 */
	private LineSymbol mLineSymbol;	
	
	/**
	 * Constructor
	 */
	public RouteResultProviderViewAdapter(Workspace workspace, RouteTool mapTool) {
		super(workspace, mapTool);
	}

	@Override
	public Drawable getSelectionIcon()
	{
		return mWorkspace.getActivity().getResources().getDrawable(R.drawable.ic_menu_route_light); 
	}
	
	@Override
	public Drawable getIcon()
	{
		return mWorkspace.getActivity().getResources().getDrawable(R.drawable.ic_menu_route_dark); 
	}
	
	/**
	 * Gets a string representation of the given time in hours and minutes,
	 * or in minutes only when it is less than an hour
	 * @param timeInMinutes
	 * @return
	 */
	private String getHoursMinsFromTime(double timeInMinutes)
	{
		// The total is rounded to whole minutes first, then split into hours and minutes. For
		// example, 135.6 minutes gives 136, which is 2 hours and 16 minutes.
		Integer hours = (int) (Math.round(timeInMinutes) / 60);
		Integer mins = (int) (Math.round(timeInMinutes) % 60);
		
		String result = (hours > 0) ? mWorkspace.getActivity().getString(R.string.time_in_hours_and_mins, hours, mins) : mWorkspace.getActivity().getString(R.string.time_in_minutes, mins);
		return result;
	}
	
	/* returns null when the unit is the one the route already uses */
	private Unit createUnitIfNecessary(int unitId)
	{
		// A null result tells getDistanceText to keep the value in the route's own unit rather
		// than converting it.
		return ((RouteTool) mMapTool).mUsedUnitForRoute != unitId ? Unit.create(unitId) : null;
	}
	
	
	/**
	 * Creates an overview view
	 * @return
	 */
	private View getOverviewView()
	{		
		View view = mWorkspace.getActivity().getLayoutInflater().inflate(R.layout.route_overview_layout, null);
		
		Route route = ((RouteTool)mMapTool).mRoute;
		
		/* first format the time */
		String formattedTime = getHoursMinsFromTime(route.getTotalMinutes());
		
		/* set this to our time label */
		TextView timeTextView = (TextView) view.findViewById(R.id.route_overview_time_value_textview);
		timeTextView.setText(formattedTime);
		
		/* now format the distance */
		String formattedDist = getDistanceText(route.getTotalKilometers(), true);
		
		/* set it */
		TextView distTextView = (TextView) view.findViewById(R.id.route_overview_distance_value_textview);
		distTextView.setText(formattedDist);
		
		return view;
	}
	
	/**
	 * Gets a string representive of the distance given with the appropriate units.
	 * @param totalKilometers
	 * @param abbreviate
	 * @return
	 */
	private String getDistanceText(double totalKilometers, boolean abbreviate) {
		
		String formatString = "0.#"; /* these are the formatting options for displaying the result */
		boolean isMetric = DistanceUnit.METRIC.equals(ArcGISApp.getInstance().getStorage().getUnit());
		int roundingFactor = 0;
		
		double convertedDist = 0;
		
		/* get the unit the route was calculated in */
		Unit routeUnit = Unit.create(((RouteTool)mMapTool).mUsedUnitForRoute);
		Unit bestUnit = null;
		
		if (isMetric)
		{
			convertedDist = Unit.convertUnits(totalKilometers, routeUnit, Unit.create(LinearUnit.Code.METER));
			// Thresholds are tested in meters. The rounding factor is applied later to the value
			// in the chosen unit, so at these sizes it rounds meters.
			if (convertedDist <= 15.0)
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.METER);
				roundingFactor = 0;
			}
			else if (convertedDist <= 40.0)
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.METER);
				roundingFactor = 5;
			}
			else if (convertedDist <= 104.0)
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.METER);
				roundingFactor = 10;
			}
			else if (convertedDist <= 320.0)
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.METER);
				roundingFactor = 50;
			}
			else if (convertedDist <= 540.0)
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.METER);
				roundingFactor = 100;
			}
			else if (convertedDist <= 10000.0) /* show in km below this range */
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.KILOMETER);
				roundingFactor = 0;
				formatString = "0.0";
			}
			else
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.KILOMETER);
				roundingFactor = 0;
				formatString = "0.#";
			}

		}
		else
		{
			/* we show feet, miles, etc */
			convertedDist = Unit.convertUnits(totalKilometers, routeUnit, Unit.create(LinearUnit.Code.FOOT));
			
			// Thresholds here are tested in feet, in the same way as the metric branch.
			if (convertedDist <= 53)
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.FOOT);
				roundingFactor = 5;
				formatString = "0.#";
			}
			else if (convertedDist <= 104.0)
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.FOOT);
				roundingFactor = 10;
				formatString = "0.#";
			}
			else if (convertedDist <= 320.0)
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.FOOT);
				roundingFactor = 50;
				formatString = "0.#";
			}
			else if (convertedDist <= 800.0)
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.FOOT);
				roundingFactor = 100;
				formatString = "0.#";
			}
			else if (convertedDist < 52535.99999999999) /* show in miles below this range */
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.MILE_STATUTE);
				roundingFactor = 0;
				formatString = "0.0";
			}
			else
			{
				bestUnit = createUnitIfNecessary(LinearUnit.Code.MILE_STATUTE);
				roundingFactor = 0;
				formatString = "0.#";
			}
		}
		
		// A null unit means the chosen unit is the route's unit, so the route's id is used for the
		// label and the conversion.
		int bestUnitId = bestUnit == null ? ((RouteTool)mMapTool).mUsedUnitForRoute : bestUnit.getID();
		
		/* now get its label */
		String unitText = "";
		
		// Any id other than these four gets an empty label, which leaves only the number.
		switch (bestUnitId)
		{
			case LinearUnit.Code.METER:
				unitText = abbreviate ? mWorkspace.getActivity().getString(R.string.meters_abbreviation) : mWorkspace.getActivity().getString(R.string.meters);
				break;
				
			case LinearUnit.Code.KILOMETER:
				unitText = abbreviate ? mWorkspace.getActivity().getString(R.string.kilometers_abbreviation) : mWorkspace.getActivity().getString(R.string.kilometers);
				break;
				
			case LinearUnit.Code.FOOT:
				unitText = abbreviate ? mWorkspace.getActivity().getString(R.string.feet_abbreviation) : mWorkspace.getActivity().getString(R.string.feet);
				break;
				
			case LinearUnit.Code.MILE_STATUTE:
				unitText = abbreviate ? mWorkspace.getActivity().getString(R.string.miles_abbreviation) : mWorkspace.getActivity().getString(R.string.miles);
				break;
				
			default:
				unitText = "";
				break;
		}
		
		/* convert our value to the correct units */
		double dist = bestUnitId == ((RouteTool)mMapTool).mUsedUnitForRoute ? totalKilometers : Unit.convertUnits(totalKilometers, routeUnit, bestUnit);
		
		/* now round to the nearest multiple of the rounding factor */
		if (roundingFactor > 0)
		{
			// This is integer arithmetic, because Math.round returns a long and the division
			// truncates. For 27.4 with factor 5, (27 + 2) / 5 * 5 = 25. A value of 28 gives 30.
			dist = (Math.round(dist) + roundingFactor / 2) / roundingFactor * roundingFactor; 
		}
		
		/* format */
		DecimalFormat df = new DecimalFormat(formatString);
		
		/* now get a string of the distance with units */
		String distText = df.format(dist) + " " + unitText; 
		
		return distText;
	}

	
	/**
	 * Creates a direction view
	 * @return
	 */
	private View getDirectionView(FeatureItem directionFeatureItem)
	{						
		View view = mWorkspace.getActivity().getLayoutInflater().inflate(R.layout.map_results_cell, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.map_results_cell_symbol_imageview);
		
		/* set the symbol image visible */
		imageView.setVisibility(View.VISIBLE);
		
		/* get the direction text view and allow two lines */
		TextView textView = (TextView) view.findViewById(R.id.map_results_cell_text_textview);
		textView.setLines(2);
		
		/* get the distance label view and set its gravity to the right */
		TextView distLabelView = (TextView) view.findViewById(R.id.map_results_cell_subtext_textview);
		distLabelView.setGravity(Gravity.RIGHT);
		
		/* set both direction text and length */
		textView.setText((CharSequence)directionFeatureItem.getAttribute("text"));
		Double length = ((Double)directionFeatureItem.getAttribute("length"));
		
		/* only show the distance if it is not the last item */
		if (!isLastDirectionItem(directionFeatureItem))
		{
			// A null length is formatted as a zero distance. The last direction item never gets a
			// distance label.
			distLabelView.setText(getDistanceText(length == null ? 0 : length.doubleValue(), true));
		}
		
		/* set the symbol appropriately */
		imageView.setImageDrawable(UiUtils.getManeuverIcon(mWorkspace.getActivity(), (RouteManeuverType)directionFeatureItem.getAttribute("maneuver")));
		
		return view;
	}
	
	private boolean isLastDirectionItem(FeatureItem item)
	{
		boolean lastItem = false;
		
		List<FeatureItem> items = ((RouteTool)mMapTool).getFeatureItems();
		// A null list means no item counts as last.
		if (items != null)
		{
			int items_size = items.size();
			// indexOf relies on equals. An item missing from a non-empty list is never last. With
			// an empty list, -1 equals size - 1, so every item counts as last.
			lastItem = (items.indexOf(item) == (items_size - 1));
		}
		
		return lastItem;
	}

	@Override
	public View getResultView(FeatureItem featureItem) {
		
		// Types other than route direction and route overview return null.
		View view = null;
		
		/* check the type */
		if ("FEATURE_TYPE_ROUTE_DIRECTION".equalsIgnoreCase(featureItem.getType()))
		{
			
			view = getDirectionView(featureItem);
		}
		else if ("FEATURE_TYPE_ROUTE_OVERVIEW".equalsIgnoreCase(featureItem.getType()))
		{
			view = getOverviewView();
			
			/* hide the left separator for this feature */
			view.findViewById(R.id.map_results_ribbon_left_separator).setVisibility(View.GONE);
			
			/* and adjust the spacing a bit */
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.route_overview_symbol_imageview).getLayoutParams();
			int spacing = UiUtils.dpToPx(3);
			layoutParams.setMargins(0, spacing, spacing, spacing);
		}
		
		return view;
	}

	
	@Override
	public Symbol getSymbol(FeatureItem item)
	{
		LineSymbol symbol = null;
		
		// Only the route line itself, requested with a null item, gets a symbol. Any other item
		// gets null.
		if (item == null)
		{
			/* create on demand */
			if (mLineSymbol == null)
			{
				
				int routeColor = mWorkspace.getActivity().getResources().getColor(R.color.route_line_color);
				// The single shared symbol is created once, from the color resource, with width 7.
				mLineSymbol = new SimpleLineSymbol(routeColor, 7);				
			}
			
			symbol = mLineSymbol;
		}
		
		return symbol; 
	}
	
	@Override
	public void markViewAsSelected(View view)
	{
		//do nothing
	}

	@Override
	public String getBusyMessage()
	{
		/* no busy message is shown */
		return null;
	}
	
	@Override
	public String getNoResultsMessage()
	{
		// An invalid user gets its own message. Any other empty result is reported as a routing
		// failure.
		String error = !((RouteTool) mMapTool).isUserValid() ? mWorkspace.getActivity().getString(R.string.routing_invalid_user) : mWorkspace.getActivity().getString(R.string.routing_failed);
		return error;
	}
}
