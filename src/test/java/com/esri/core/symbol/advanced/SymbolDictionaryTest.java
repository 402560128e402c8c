/*
 * Checks SymbolDictionary lookups, and message handling by MessageGroupLayer, against a small
 * APP6B symbol table written into a per-test temporary folder. dictionary() must run before a
 * SymbolDictionary or MessageGroupLayer is built from that folder. The last test skips it so that
 * it gets the missing-file error. Messages go through the group's MessageProcessor: processMessage
 * adds or removes a graphic by message ID, and getGraphic looks one up.
 */
package com.esri.core.symbol.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.renderer.DictionaryRenderer;
import com.esri.core.symbol.advanced.SymbolDictionary.DictionaryType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SymbolDictionaryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes App6B.dat as an SQLite database with one symbols table. Keywords are stored as one
	 * string split on ';', and Category and Affiliation serve as filter columns.
	 */
	private void dictionary() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(folder.getRoot(), "App6B.dat"), null);
		db.execSQL("CREATE TABLE symbols (name TEXT, keywords TEXT, SymbolID TEXT, Category TEXT, Affiliation TEXT)");
		db.execSQL("INSERT INTO symbols VALUES ('Infantry F', 'Infantry;Unit;Land', 'SFGPUCI----', 'Land', 'Friend'),"
				+ " ('Infantry H', 'Infantry;Unit;Land', 'SHGPUCI----', 'Land', 'Hostile'),"
				+ " ('Submarine F', 'Submarine;Sea', 'SFUPS------', 'Sea', 'Friend')");
		db.close();
	}

	@Test
	public void findsSymbolsByKeywordAndFilter() throws Exception {
		dictionary();
		SymbolDictionary dictionary = new SymbolDictionary(DictionaryType.APP6B, folder.getRoot().getPath());
		assertTrue(dictionary.getKeywords().containsAll(Arrays.asList("Infantry", "Sea")));
		// The filter values are the distinct entries of the Category column: two categories across
		// the three rows.
		assertEquals(Arrays.asList("Land", "Sea"), dictionary.getFilters().get("Category"));

		// The lower-case keyword still matches both Infantry rows, so keyword matching here
		// ignores case.
		List<?> infantry = dictionary.findSymbols(Arrays.asList("infantry"));
		assertEquals(2, infantry.size());
		List<?> hostile = dictionary.findSymbols(Arrays.asList("Infantry"),
				Collections.singletonMap("Affiliation", Arrays.asList("Hostile")));
		SymbolProperties symbol = (SymbolProperties) hostile.get(0);
		assertEquals(1, hostile.size());
		assertEquals("Infantry H", symbol.getName());
		assertEquals("SHGPUCI----", symbol.getValues().get("SymbolID"));
		assertEquals(Arrays.asList("Infantry", "Unit", "Land"), symbol.getKeywords());
	}

	/**
	 * Builds a position report whose control points are longitude then latitude. Its sic property
	 * carries the symbol ID that is looked up in the dictionary.
	 */
	private static Message report(String id, String action, String code) {
		Message message = new Message();
		message.setID(id);
		message.setProperty("_type", "position_report");
		message.setProperty("_action", action);
		message.setProperty("_control_points", "-117.19,34.05");
		message.setProperty("sic", code);
		return message;
	}

	@Test
	public void aMessageIsDrawnWithItsSymbol() throws Exception {
		dictionary();
		MessageGroupLayer group = new MessageGroupLayer(DictionaryType.APP6B, folder.getRoot().getPath());
		MessageProcessor processor = group.getMessageProcessor();
		assertTrue(processor.processMessage(report("u1", "update", "SHGPUCI----")));
		// No row has this symbol ID, so processing reports false.
		assertFalse(processor.processMessage(report("u2", "update", "SXXXXXX----")));

		Graphic graphic = processor.getGraphic("u1");
		assertEquals("Infantry H", graphic.getAttributeValue("_symbol"));
		// The latitude from _control_points becomes the point's Y.
		assertEquals(34.05, ((Point) graphic.getGeometry()).getY(), 1e-9);
		// The first child layer is named after the message's _type.
		GraphicsLayer reports = (GraphicsLayer) group.getLayers()[0];
		assertEquals("position_report", reports.getName());
		assertEquals(1, ((DictionaryRenderer) reports.getRenderer()).getSymbolScaleFactor(), 0);

		// The remove action with the same ID drops the graphic added earlier.
		assertTrue(processor.processMessage(report("u1", "remove", "SHGPUCI----")));
		assertNull(processor.getGraphic("u1"));
	}

	@Test
	public void aMissingDictionaryIsTheDictionarysError() {
		try {
			new SymbolDictionary(DictionaryType.APP6B, folder.getRoot().getPath());
			fail();
		} catch (FileNotFoundException e) {
			assertTrue(e.getMessage().startsWith("The dictionary could not be found at the location provided: "));
		}
	}
}
