package com.esri.arcgis.app.maptools;

import android.graphics.Rect;
import android.view.View;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

import unnamed.FeatureItem;
import unnamed.AppMapView;
import unnamed.Workspace;

/**
 * Works out where to center or zoom the map so a feature's callout lands in the free part of the
 * view beside aCallout.
 */
public class CalloutHelper
{

	/**
	 * Gets the map point on which to center the map so that the callout for the feature fits in the free area of the
	 * map view
	 * 
	 * @param aFeatureItem feature to which the callout refers
	 * @param aCallout view covering part of the map, may be null
	 * @param aCalloutProvider callout provider (see {@link com.esri.arcgis.app.maptools.CalloutProvider})
	 * @param aWorkspace application state information
	 * @return the current map center if the callout already fits, otherwise the shifted map center point
	 */
	public static Point getCalloutMapCenterPoint(FeatureItem aFeatureItem, View aCallout,
			CalloutProvider aCalloutProvider, Workspace aWorkspace)
	{
		Point mapCenterPoint;

		// based on the location of the selected feature and the information
		// container, we can calculate where to center the map
		// the goal is to have the information container centered in either the
		// right or left portion of the map view

		// first, calculate the location in map coordinates of the feature in question
		AppMapView mapView = aWorkspace.getMapView();
		Point calloutFeatureLocation = getCalloutFeatureLocation(aFeatureItem);
		Rect rect = getCalloutPlacementArea(aFeatureItem, aCallout, mapView);

		// convert the feature location to a view point
		Point pinCalloutPoint = mapView.toScreenPoint(calloutFeatureLocation);

		int offset = aCalloutProvider.getPinCalloutOffset();
		// If the pin and the callout above it already fit, the current center is kept.
		boolean shouldCenter = calloutFitsInArea(rect, pinCalloutPoint, offset, aWorkspace);
		if (shouldCenter)
		{
			mapCenterPoint = mapView.getCenter();
		}
		else
		{
			// convert the map center point to a view point
			Point viewCallMap = mapView.toScreenPoint(mapView.getCenter());

			// calculate how much we need to move the center point by in view coordinates
			int moveByX = (int) pinCalloutPoint.getX() - rect.centerX();
			int moveByY = (int) pinCalloutPoint.getY() - rect.centerY();

			mapCenterPoint = mapView.toMapPoint((float) viewCallMap.getX() + moveByX, (float) viewCallMap.getY() + moveByY);
		}

		return mapCenterPoint;
	}

	private static Rect getCalloutPlacementArea(FeatureItem aFeatureItem, View aCallout, AppMapView aMapView)
	{
		// now we figure out which side of the screen the feature is on:
		boolean inLeftArea = true;

		// we've got the callout, so let's use it to figure out the clipping area we need
		Rect bodyRect = new Rect();

		if (aCallout != null)
		{
			// The hit rect is in the callout's parent coordinates and is compared with the map
			// view width as is.
			aCallout.getHitRect(bodyRect);
			// pretend the area on the opposite side of the screen is like the callout is not there
			float bodyCenterX = bodyRect.left + bodyRect.width() / 2.0f;
			float distanceToRightSide = (float) aMapView.getWidth() - bodyCenterX;
			float distanceToLeftSide = bodyCenterX;
			// The callout sits on the side nearer its center and the free area is the other side;
			// a tie counts as left.
			if (distanceToLeftSide > distanceToRightSide)
			{
				inLeftArea = false;
			}
		}
		// determine the viewport to zoom the map to:
		Rect rect;
		// With no callout, bodyRect stays all zero, so the free area is the whole view.
		if (inLeftArea)
		{
			int left = bodyRect.right;
			int top = 0;
			int right = (int) aMapView.getWidth();
			int bottom = (int) aMapView.getHeight();
			rect = new Rect(left, top, right, bottom);
		}
		else
		{
			int left = 0;
			int top = 0;
			int right = bodyRect.left;
			int bottom = (int) aMapView.getHeight();
			rect = new Rect(left, top, right, bottom);
		}

		return rect;
	}

	private static Point getCalloutFeatureLocation(FeatureItem aFeatureItem)
	{
		// get the envelope for the selected feature:
		Envelope calloutFeatureEnvelope = new Envelope();
		// The envelope's center can lie outside a non-convex geometry.
		aFeatureItem.getFeature().getGeometry().queryEnvelope(calloutFeatureEnvelope);
		// and the center of that envelope:
		Point calloutFeaturePoint = calloutFeatureEnvelope.getCenter();
		return calloutFeaturePoint;
	}

	/**
	 * Gets the map point used in zooming so that the feature ends up in the center of the free area of the map view
	 * 
	 * @param aFeatureItem feature to which the callout refers
	 * @param aCallout view covering part of the map, may be null
	 * @param aCalloutProvider callout provider (see {@link com.esri.arcgis.app.maptools.CalloutProvider})
	 * @param aWorkspace application state information
	 * @param aResolution map resolution at the end of the zoom operation
	 * @return a map point used during the zoom operation
	 */
	public static Point getCalloutMapZoomPoint(FeatureItem aFeatureItem, View aCallout,
			CalloutProvider aCalloutProvider, Workspace aWorkspace, double aResolution)
	{
		AppMapView aMapView = aWorkspace.getMapView();
		Point calloutFeaturePoint = getCalloutFeatureLocation(aFeatureItem);
		Rect rect = getCalloutPlacementArea(aFeatureItem, aCallout, aMapView);

		// center of map view:
		int screenX = (int) aMapView.getWidth() / 2;
		int screenY = (int) aMapView.getHeight() / 2;

		// now find the location the map should be centered at, based on screen being
		// rect.centerX(), rect.centerY(), and map coordinates being calloutFeaturePoint
		int mapOffsetX = rect.centerX() - screenX;
		int mapOffsetY = rect.centerY() - screenY;
		double mapTargetX = calloutFeaturePoint.getX() - mapOffsetX * aResolution;
		double mapTargetY = calloutFeaturePoint.getY() - mapOffsetY * aResolution;

		return new Point(mapTargetX, mapTargetY);
	}

	/**
	 * The hit of the view should be in the rectangle, and the surrounding area of the view, should be within the rectangle.
	 */
	private static boolean calloutFitsInArea(Rect aRect, Point aPoint, int aOffset, Workspace aWorkspace)
	{
		// does the hit point make sense?
		if (aRect.contains((int) aPoint.getX(), (int) aPoint.getY()))
		{
			AppMapView map = aWorkspace.getMapView();

			// now check if the whole view would fit in the box, if we placed the hit at
			// the callout body anchor
			// the callout is assumed to be centered horizontally on the hit and to extend above it by its
			// maximum height plus the offset
			int callHeight = map.getCalloutMaxHeight();
			int callWidth = map.getCalloutMaxWidth();

			// hit point in view coordinates
			double hitX = aPoint.getX();
			double hitY = aPoint.getY();

			// callWidth / 2 is integer division, so an odd width loses half a pixel on each side.
			double boxLeftBorder = hitX - callWidth / 2;
			double boxRightBorder = hitX + callWidth / 2;
			// The callout extends above the pin, so the bottom edge is not tested; e.g. pin y 300,
			// height 200 and offset 20 give a top of 80.
			double boxTopBorder = hitY - callHeight - aOffset;

			// check if the surrounding area of the callout should be within the box
			return !(boxLeftBorder < aRect.left || boxRightBorder > aRect.right || boxTopBorder < aRect.top);
		}
		else
		{
			return false;
		}
	}

}
