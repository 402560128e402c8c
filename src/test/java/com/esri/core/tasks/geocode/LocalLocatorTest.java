/*
 * Checks a local Locator built from an SQLite locator file: free-text find, field-based geocode,
 * reverse geocode, and the error when no address is close enough. The TemporaryFolder rule gives
 * each test a new folder, so each test writes its own file through locatorFile().
 */
package com.esri.core.tasks.geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.esri.core.geometry.Point;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalLocatorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A locator file in the engine stand-in's layout, with three addresses in WGS 84. */
	private String locatorFile() throws Exception {
		File file = folder.newFile("streets.loc");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// locator_info holds name/value pairs. wkid 4326 puts the addresses' X and Y in longitude
		// and latitude.
		db.execSQL("CREATE TABLE locator_info (name TEXT, value TEXT)");
		db.execSQL("INSERT INTO locator_info VALUES ('wkid', '4326'), ('description', 'Streets')");
		db.execSQL("CREATE TABLE addresses (Address TEXT, City TEXT, Postal TEXT, X REAL, Y REAL)");
		db.execSQL("INSERT INTO addresses VALUES ('380 New York St', 'Redlands', '92373', -117.1957, 34.0564),"
				+ " ('1 Main St', 'Riverside', '92501', -117.3755, 33.9806),"
				+ " ('12 New York Ave', 'Riverside', '92507', -117.33, 33.97)");
		db.close();
		return file.getPath();
	}

	@Test
	public void findsAddressesAndTheAddressAtAPoint() throws Exception {
		Locator locator = Locator.createLocalLocator(locatorFile());
		LocatorFindParameters find = new LocatorFindParameters("380 New York St, Redlands");
		// Only the City field is requested, and it comes back in each result's attributes.
		find.setOutFields(Arrays.asList("City"));
		List<LocatorGeocodeResult> found = locator.find(find);
		// Best first: all words, then "New York", then "St".
		assertEquals(3, found.size());
		// The matched address is built by joining Address, City and Postal.
		assertEquals("380 New York St, Redlands, 92373", found.get(0).getAddress());
		assertEquals("12 New York Ave, Riverside, 92507", found.get(1).getAddress());
		assertEquals(-117.1957, found.get(0).getLocation().getX(), 1e-9);
		assertEquals("Redlands", found.get(0).getAttributes().get("City"));
		assertTrue(found.get(1).getScore() > found.get(2).getScore());

		Map<String, String> address = new LinkedHashMap<String, String>();
		address.put("Address", "1 Main St");
		address.put("City", "Riverside");
		List<LocatorGeocodeResult> geocoded = locator.geocode(address, null);
		assertEquals("1 Main St, Riverside, 92501", geocoded.get(0).getAddress());
		// An address given by exact field values scores the full 100.
		assertEquals(100, geocoded.get(0).getScore());

		// The point is 0.0003° of longitude (about 28 m at latitude 34) and 0.0001° of latitude
		// (about 11 m) from 380 New York St, roughly 30 m in all. A distance of 100 finds it.
		LocatorReverseGeocodeResult at = locator.reverseGeocode(new Point(-117.1960, 34.0565), 100);
		assertEquals("380 New York St", at.getAddressFields().get("Address"));
		// The result's location is the stored address point, not the point that was queried.
		assertEquals(34.0564, at.getLocation().getY(), 1e-9);
	}

	@Test
	public void noAddressNearAPointIsTheLocatorsError() throws Exception {
		Locator locator = Locator.createLocalLocator(locatorFile());
		try {
			// The same point with a distance of 10 is too far from every address, so
			// reverseGeocode throws.
			locator.reverseGeocode(new Point(-117.1960, 34.0565), 10);
			fail();
		} catch (GeocodeException e) {
			assertEquals("Unable to find address for the specified location.", e.getMessage());
		}
	}
}
