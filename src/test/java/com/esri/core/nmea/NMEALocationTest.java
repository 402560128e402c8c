package com.esri.core.nmea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		assertTrue(Float.isNaN(a.distanceTo(fix(0, 1, NMEAFixType.INVALID))));
		assertTrue(Float.isNaN(a.distanceTo(fix(91, 0, NMEAFixType.RTK))));
	}

	private static NMEALocation fix(double latitude, double longitude, NMEAFixType fixType) {
		return new NMEALocation(latitude, longitude, 10, 0, 1, 1, false, 0, 0, 0, 1, 1, 1,
				fixType.ordinal(), Double.NaN, -1, new NMEASatelliteInfo[0]);
	}
}
