package com.esri.core.internal.value;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * mType holds the wire string. The geometry kinds use esriGeometry names rather than KML element
 * names.
 */
public enum KMLFeatureInfo$FEATURETYPE
{
	FOLDER("Folder"), GROUND_OVERLAY("GroundOverlay"), LINE("esriGeometryPolyline"), NETWORK_LINK(
			"NetworkLink"), POINT("esriGeometryPoint"), POLYGON("esriGeometryPolygon"), SCREEN_OVERLAY(
			"ScreenOverlay");

	private String mType;

	private KMLFeatureInfo$FEATURETYPE(String type)
	{
		this.mType = type;
	}

	/**
	 * Linear search with an exact, case-sensitive match on the wire string. Returns null for
	 * unknown text or a null argument.
	 */
	public static KMLFeatureInfo$FEATURETYPE fromString(String type)
	{
		EnumSet<KMLFeatureInfo$FEATURETYPE> s = EnumSet.allOf(KMLFeatureInfo$FEATURETYPE.class);
		Iterator l = s.iterator();
		while (l.hasNext()) {
			KMLFeatureInfo$FEATURETYPE t = (KMLFeatureInfo$FEATURETYPE) l.next();
			if (t.mType.equals(type))
				return t;
		}
		return null;
	}
}
