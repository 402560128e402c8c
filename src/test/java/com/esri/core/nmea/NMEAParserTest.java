/*
 * Feeds NMEAParser sentences that NmeaReceiver writes into a byte stream, and checks the locations
 * handed to the callback. The parser merges every sentence of one time into one location and
 * reports it only when a sentence with a later time arrives. Each test therefore sends a second
 * fix to push the first one out. The second test corrupts every checksum of the first fix and
 * expects nothing to be reported.
 */
package com.esri.core.nmea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.receiver.NmeaReceiver;

@RunWith(RobolectricTestRunner.class)
public class NMEAParserTest {

	@Test
	public void sentencesOfOneFixMergeIntoOneLocation() throws Exception {
		final List<NMEALocation> parsed = new ArrayList<NMEALocation>();
		NMEAParser parser = new NMEAParser();
		parser.setCallbackListener(new NMEACallbackListener() {
			public void onLocationParsed(NMEALocation location) {
				parsed.add(new NMEALocation(location));
			}
		});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		NmeaReceiver receiver = new NmeaReceiver(out);
		// The first fix, at 45015 seconds into the day. Its values are the ones asserted below.
		receiver.sendFix(45015, 52.5, -1.25, 100, 47, 4, new int[] { 2, 5, 7, 9 }, 1.8, 0.9, 1.5, 1.2, 12, 0.012, 0.016,
				0.03);
		receiver.sendSatellites(new int[][] { { 2, 40, 120, 45 }, { 5, 10, 200, 30 }, { 7, 70, 10, 48 },
				{ 9, 25, 300, 38 }, { 30, 5, 90, 20 } });
		parser.parseData(out.toByteArray());
		// The fix is told once a sentence of a later time comes.
		assertTrue(parsed.isEmpty());

		// The stream is emptied so that only the second fix's sentences are parsed next.
		out.reset();
		// The later time, 45016, closes the first fix, while this one stays pending.
		receiver.sendFix(45016, 52.5001, -1.25, 100, 47, 1, new int[] { 2, 5 }, 2, 1, 1.7, -1, -1, 1, 1, 2);
		parser.parseData(out.toByteArray());

		assertEquals(1, parsed.size());
		NMEALocation fix = parsed.get(0);
		assertEquals(52.5, fix.getLatitude(), 1e-7);
		assertEquals(-1.25, fix.getLongitude(), 1e-7);
		assertEquals(NMEAFixType.RTK, fix.getFixType());
		// The altitude of 147 is the 100 sent as mean-sea-level height plus the 47 sent after it.
		assertEquals(147, fix.getAltitude(), 1e-6);
		assertEquals(100, fix.getMslAltitude(), 1e-6);
		// GST's measured errors take the place of the estimate from the DOP.
		assertFalse(fix.isEstimatedAccuracy());
		// sqrt(0.012² + 0.016²) = sqrt(0.0004) = 0.02 comes from the two horizontal errors, and
		// 0.03 is the vertical one.
		assertEquals(0.02, fix.getHorizontalAccuracy(), 1e-9);
		assertEquals(0.03, fix.getVerticalAccuracy(), 1e-9);
		assertEquals(1.8, fix.getPDOP(), 1e-9);
		assertEquals(1.5, fix.getVDOP(), 1e-9);
		assertEquals(12, fix.getReferenceStationId());
		assertEquals(1.2, fix.getDGPSAge(), 1e-9);
		// 45015 s is 45015000 ms after the day's start, and taking the remainder of a day compares
		// only the time of day.
		assertEquals(45015000, fix.getTimeStamp() % 86400000L);
		assertEquals(5, fix.getSatelliteInfos().length);
		assertEquals(NMEATalkerType.GPS, fix.getSatelliteInfos()[0].getTalkerType());
		// Satellites keep the order they were sent in: index 3 is satellite 9, which is in the
		// fix's list, and index 4 is satellite 30, which is not.
		assertTrue(fix.getSatelliteInfos()[3].isInUse());
		assertFalse(fix.getSatelliteInfos()[4].isInUse());
	}

	@Test
	public void sentencesThatDoNotMatchTheirChecksumAreDropped() throws Exception {
		final List<NMEALocation> parsed = new ArrayList<NMEALocation>();
		NMEAParser parser = new NMEAParser();
		parser.setCallbackListener(new NMEACallbackListener() {
			public void onLocationParsed(NMEALocation location) {
				parsed.add(location);
			}
		});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		NmeaReceiver receiver = new NmeaReceiver(out);
		receiver.sendFix(45015, 52.5, -1.25, 100, 47, 4, new int[] { 2, 5, 7, 9 }, 1.8, 0.9, 1.5, 1.2, 12, 0.012, 0.016,
				0.03);
		// Each checksum one off
		parser.parseData(Pattern.compile("\\*([0-9A-F]{2})").matcher(out.toString("US-ASCII"))
				.replaceAll(m -> String.format("*%02X", Integer.parseInt(m.group(1), 16) ^ 1)).getBytes("US-ASCII"));
		// XOR 1 flips the lowest bit of each two-digit checksum, for example *4A to *4B, so every
		// sentence of the first fix fails its check.
		out.reset();
		receiver.sendFix(45016, 52.5001, -1.25, 100, 47, 1, new int[] { 2, 5 }, 2, 1, 1.7, -1, -1, 1, 1, 2);
		parser.parseData(out.toByteArray());
		// Nothing comes out: the first fix was dropped, and the valid second one is still waiting
		// for a later time.
		assertTrue(parsed.isEmpty());
	}
}
