/*
 * Checks NMEALocation's distance between fixes and its conversion from an Android Location. A
 * helper builds each fix from a position and a fix type, with every other constructor argument
 * held fixed.
 */
package com.esri.core.nmea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NMEALocationTest {

	@Test
	public void distanceNeedsTwoValidFixes() {
		NMEALocation a = fix(0, 0, NMEAFixType.STANDARD_GPS);
		NMEALocation b = fix(0, 1, NMEAFixType.RTK);
		// One degree of longitude on the equator is about 111.3 km.
		assertEquals(111320, a.distanceTo(b), 200);
		// An invalid fix type, or a latitude of 91 (outside ±90), gives NaN instead of a distance.
		assertTrue(Float.isNaN(a.distanceTo(fix(0, 1, NMEAFixType.INVALID))));
		assertTrue(Float.isNaN(a.distanceTo(fix(91, 0, NMEAFixType.RTK))));
	}

	@Test
	public void aNetworkFixKeepsWhatItLacksUnknown() {
		Location network = new Location("network");
		network.setLatitude(50);
		network.setLongitude(10);
		network.setAccuracy(30);
		// Values that the network Location did not set stay NaN rather than zero.
		NMEALocation location = new NMEALocation(network);
		assertEquals(30, location.getHorizontalAccuracy(), 0);
		assertTrue(Double.isNaN(location.getAltitude()));
		assertTrue(Float.isNaN(location.getSpeed()));
	}

	private static NMEALocation fix(double latitude, double longitude, NMEAFixType fixType) {
		// The fix type is passed as its ordinal.
		return new NMEALocation(latitude, longitude, 10, 0, 1, 1, false, 0, 0, 0, 1, 1, 1,
				fixType.ordinal(), Double.NaN, -1, new NMEASatelliteInfo[0]);
	}
}
