package com.esri.core.util;

import android.location.Location;

import com.esri.core.nmea.NMEAFixType;
import com.esri.core.nmea.NMEALocation;

/**
 * Checks and converts NMEA locations.
 */
public class LocationUtils {

	/**
	 * A location is valid when it has a fix (not INVALID or unknown) and a latitude and longitude
	 * within their ranges.
	 */
	public static boolean isValid(NMEALocation location) {
		return location != null && location.getFixType() != null
				&& location.getFixType() != NMEAFixType.INVALID
				&& Math.abs(location.getLatitude()) <= 90 && Math.abs(location.getLongitude()) <= 180;
	}

	/**
	 * An Android location with the same position, ellipsoid height, horizontal accuracy, bearing,
	 * speed and time; unknown (NaN) values are left unset.
	 */
	public static Location getLocation(NMEALocation location) {
		Location result = new Location("nmea");
		result.setLatitude(location.getLatitude());
		result.setLongitude(location.getLongitude());
		if (!Double.isNaN(location.getAltitude()))
			result.setAltitude(location.getAltitude());
		if (!Double.isNaN(location.getHorizontalAccuracy()))
			result.setAccuracy((float) location.getHorizontalAccuracy());
		if (!Float.isNaN(location.getBearing()))
			result.setBearing(location.getBearing());
		if (!Float.isNaN(location.getSpeed()))
			result.setSpeed(location.getSpeed());
		result.setTime(location.getTimeStamp());
		return result;
	}
}
