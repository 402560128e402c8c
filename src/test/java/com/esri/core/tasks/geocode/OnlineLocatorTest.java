/*
 * Runs the online Locator against the World GeocodeServer on the server started by StubServer:
 * suggestions, find, reverse geocoding and batch geocoding. One server and one Locator are created
 * before all tests and shared by them.
 */
package com.esri.core.tasks.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.EsriServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** The online locator's find, suggest, reverse and batch geocoding against the stand-in's gazetteer. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLocatorTest {

	private static final SpatialReference WGS84 = SpatialReference.create(4326);

	private static StubServer server;
	private static Locator locator;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		locator = Locator.createOnlineLocator(server.url() + "/arcgis/rest/services/World/GeocodeServer");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void suggestsAndFindsAPlace() throws Exception {
		List<LocatorSuggestionResult> suggestions = locator.suggest(new LocatorSuggestionParameters("millbrook lib"));
		assertEquals("Millbrook Library, 14 Mill Street, Millbrook, Northshire, MB1", suggestions.get(0).getText());
		// Finds the place behind the first suggestion, asking for at most 1 result, all output
		// fields ("*") and WGS 84 output.
		LocatorGeocodeResult library = locator.find(suggestions.get(0), 1, Arrays.asList("*"), WGS84).get(0);
		assertEquals(10.0005, library.getLocation().getX(), 1e-9);

		LocatorFindParameters find = new LocatorFindParameters("st anne church");
		find.setOutSR(WGS84);
		LocatorGeocodeResult church = locator.find(find).get(0);
		assertTrue(church.getAddress(), church.getAddress().startsWith("St Anne's Church"));
		// The church comes back first with the full score of 100, even though the query spells its
		// name differently.
		assertEquals(100, church.getScore());
	}

	@Test
	public void reverseGeocodesALocation() throws Exception {
		// Searches within 50 of the point, with input and output both in WGS 84.
		LocatorReverseGeocodeResult station = locator.reverseGeocode(new Point(10.0044, 49.9966), 50, WGS84, WGS84);
		assertEquals("10 Station Road", station.getAddressFields().get("Address"));

		try {
			// A point about 0.3 degrees from the earlier places yields no address, and the
			// service's error arrives as an EsriServiceException.
			locator.reverseGeocode(new Point(10.3, 50.3), 50, WGS84, WGS84);
			fail();
		} catch (EsriServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Unable to find address"));
		}
	}

	@Test
	public void geocodesABatchOfAddresses() throws Exception {
		List<Map<String, String>> addresses = new ArrayList<Map<String, String>>();
		for (String line : new String[] { "1 Market Street", "Nowhere Lane", "3 Church Lane" }) {
			Map<String, String> address = new HashMap<String, String>();
			// Each record carries its whole address in the SingleLine field.
			address.put("SingleLine", line);
			addresses.add(address);
		}
		BatchGeocodeResult result = locator.batchGeocode(addresses, WGS84);
		List<String> found = new ArrayList<String>();
		for (Object location : result.getLocations()) {
			Map<?, ?> attributes = ((LocatorGeocodeResult) location).getAttributes();
			found.add(attributes.get("ResultID") + " " + attributes.get("Status") + " " + attributes.get("Address"));
		}
		// ResultID follows the record order, 0 to 2. Status M marks a match and U no match, and an
		// unmatched record has no Address.
		assertEquals(Arrays.asList("0 M 1 Market Street", "1 U null", "2 M 3 Church Lane"), found);
	}

	@Test
	public void keepsARecordsObjectIdWhateverItsLetterCase() throws Exception {
		Map<String, String> address = new HashMap<String, String>();
		// A lower-case objectid key still sets the record's ResultID, which becomes 7 instead of
		// the record's position 0.
		address.put("objectid", "7");
		address.put("SingleLine", "1 Market Street");
		BatchGeocodeResult result = locator.batchGeocode(Arrays.asList(address), WGS84);
		assertEquals("7", ((LocatorGeocodeResult) result.getLocations().get(0)).getAttributes().get("ResultID"));
	}
}
