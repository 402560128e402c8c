package com.esri.arcgis.app.maptools;

import com.esri.core.geometry.Point;

import unnamed.FeatureItem;

/**
 * CalloutHelper places the callout above the pin by getPinCalloutOffset when checking whether it
 * fits.
 */
public interface CalloutProvider
{

	Point getCalloutMapCenterPoint(FeatureItem aItem);

	Point getCalloutMapZoomPoint(FeatureItem value, double targetResolution);

	void hideCallout();

	void showCallout(FeatureItem item);

	/**
	 * Returns the offset (in pixels) shown below the callout view tail anchor.
	 * 
	 * @return the offset in pixels
	 */
	int getPinCalloutOffset();
}
