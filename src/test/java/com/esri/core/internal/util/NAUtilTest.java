package com.esri.core.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.esri.core.geometry.Polyline;

import org.junit.Test;

public class NAUtilTest {

	@Test
	public void decodesCompressedGeometry() {
		// Multiplier 55585 ("1m91"), then (-6803963, 2100153) and a step of (20, 15).
		assertPoints(NAUtil.decompressGeometry("+1m91-6fkfr+202tp+k+f"));
		// The newer form: 0, version 1, flags 1 (z values follow), xy and z multipliers; the z part
		// after '|' is not read.
		assertPoints(NAUtil.decompressGeometry("+0+1+1+1m91+a-6fkfr+202tp+k+f|+5+1"));
		assertNull(NAUtil.decompressGeometry(""));
	}

	private static void assertPoints(Polyline line) {
		assertEquals(2, line.getPointCount());
		assertEquals(-6803963 / 55585.0, line.getPoint(0).getX(), 1e-12);
		assertEquals(2100153 / 55585.0, line.getPoint(0).getY(), 1e-12);
		assertEquals(-6803943 / 55585.0, line.getPoint(1).getX(), 1e-12);
		assertEquals(2100168 / 55585.0, line.getPoint(1).getY(), 1e-12);
	}
}
