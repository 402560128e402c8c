/*
 * Exercises the Survey map service on the server started by StubServer: identify, find, generated
 * class-break and unique-value renderers, map and feature service infos, and legends. One server
 * is started before all tests and stopped after them, so every test shares its URL and the alice
 * credentials. Every request except the unauthenticated identify passes those credentials.
 * Identify and find results are sorted before comparing, so the checks do not depend on the order
 * the service returns them in.
 */
package com.esri.core.tasks.ags;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.core.ags.FeatureServiceInfo;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.ags.MapServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.action.ags.LegendInfo;
import com.esri.core.internal.tasks.ags.FetchFeatureServiceInfo;
import com.esri.core.internal.tasks.ags.FetchMapServiceInfo;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Graphic;
import com.esri.core.map.Legend;
import com.esri.core.renderer.AlgorithmicColorRamp;
import com.esri.core.renderer.ClassBreak;
import com.esri.core.renderer.ClassBreaksDefinition;
import com.esri.core.renderer.ClassBreaksDefinition.ClassificationMethod;
import com.esri.core.renderer.ClassBreaksRenderer;
import com.esri.core.renderer.RampDefinition.Algorithm;
import com.esri.core.renderer.UniqueValue;
import com.esri.core.renderer.UniqueValueDefinition;
import com.esri.core.renderer.UniqueValueRenderer;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.tasks.ags.find.FindParameters;
import com.esri.core.tasks.ags.find.FindResult;
import com.esri.core.tasks.ags.find.FindTask;
import com.esri.core.tasks.identify.IdentifyParameters;
import com.esri.core.tasks.identify.IdentifyResult;
import com.esri.core.tasks.identify.IdentifyTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Identify, find, renderers, legends and service infos of the server stand-in's secured Survey
 * service, seen as a dynamic map service.
 */
@RunWith(RobolectricTestRunner.class)
public class MapServiceTest {

	private static final SpatialReference WGS84 = SpatialReference.create(4326);

	private static StubServer server;
	private static String survey;
	private static UserCredentials alice;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		// Built once from server.url(), so all tests address the same running server.
		survey = server.url() + "/arcgis/rest/services/Survey/MapServer";
		alice = new UserCredentials();
		alice.setUserAccount("alice", "alice.pass1");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static IdentifyParameters inThePark() {
		// 3 pixels of a 300 pixel wide map of 0.03 degrees around the willows in Riverside Park.
		IdentifyParameters parameters = new IdentifyParameters(new Point(10.0124, 49.9991),
				new Envelope(9.99, 49.99, 10.02, 50.01), WGS84, null, 300, 200, 96, true);
		// The map spans 0.03 degrees over 300 pixels, which is 0.0001 degrees per pixel. A
		// tolerance of 3 therefore searches about 0.0003 degrees around the point.
		parameters.setTolerance(3);
		return parameters;
	}

	@Test
	public void identifiesTheFeaturesNearAPoint() throws Exception {
		List<String> found = new ArrayList<String>();
		for (IdentifyResult result : new IdentifyTask(survey, alice).execute(inThePark()))
			found.add(result.getLayerName() + ": " + result.getValue());
		Collections.sort(found);
		assertEquals(Arrays.asList("Areas: Riverside Park", "Observations: Willows in the park"), found);

		try {
			// The same request without credentials must fail with EsriSecurityException. Any other
			// exception is reported with its text.
			new IdentifyTask(survey).execute(inThePark());
			fail();
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof EsriSecurityException);
		}
	}

	@Test
	public void findsFeaturesByText() throws Exception {
		// Searches for "park" in layers 0 and 1. Layer 1 matches in two fields, Name and Use,
		// which makes three results in all.
		FindParameters parameters = new FindParameters("park", new int[] { 0, 1 });
		parameters.setOutputSpatialRef(WGS84);
		List<String> found = new ArrayList<String>();
		for (FindResult result : new FindTask(survey, alice).execute(parameters))
			found.add(result.getLayerId() + " " + result.getFoundFieldName() + " " + result.getValue());
		Collections.sort(found);
		assertEquals(Arrays.asList("0 Name Willows in the park", "1 Name Riverside Park", "1 Use park"), found);
	}

	@Test
	public void generatesClassBreaksFromTheLayersValues() throws Exception {
		ClassBreaksDefinition definition = ClassBreaksDefinition.createByClassificationMethod("Count",
				ClassificationMethod.EqualInterval, 3);
		definition.setBaseSymbol(new SimpleMarkerSymbol(0, 8, SimpleMarkerSymbol.STYLE.CIRCLE));
		// The ramp runs from opaque red to opaque blue.
		definition.setColorRamp(new AlgorithmicColorRamp(0xFFFF0000, 0xFF0000FF, Algorithm.HSV));
		ClassBreaksRenderer renderer = (ClassBreaksRenderer) new GenerateRendererTask(survey + "/0", alice)
				.execute(new GenerateRendererTaskParameters(definition));
		// Counts 1 to 4 in three equal classes.
		assertEquals(1, renderer.getMinValue(), 0);
		List<Double> maxima = new ArrayList<Double>();
		for (Object classBreak : renderer.getClassBreakInfos().values())
			maxima.add(((ClassBreak) classBreak).getClassMaxValue());
		assertEquals(Arrays.asList(2.0, 3.0, 4.0), maxima);
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("Count", 4);
		// Count 4 falls in the top class, whose symbol takes the blue end of the ramp.
		assertEquals(0xFF0000FF, ((SimpleMarkerSymbol) renderer.getSymbol(new Graphic(null, null, attributes))).getColor());
	}

	@Test
	public void generatesUniqueValuesOfTwoFieldsWithAPipeDelimiter() throws Exception {
		UniqueValueDefinition definition = new UniqueValueDefinition(Arrays.asList("Kind", "Status"));
		// With two fields, each unique value is the pair of Kind and Status, joined by this
		// delimiter.
		definition.setFieldDelimiter('|');
		definition.setBaseSymbol(new SimpleMarkerSymbol(0, 8, SimpleMarkerSymbol.STYLE.CIRCLE));
		UniqueValueRenderer renderer = (UniqueValueRenderer) new GenerateRendererTask(survey + "/0", alice)
				.execute(new GenerateRendererTaskParameters(definition));
		UniqueValue bench = (UniqueValue) renderer.getUniqueValueInfos().get(0);
		// The values come back as strings, so Status 1 appears as "1".
		assertArrayEquals(new Object[] { "bench", "1" }, bench.getValue());
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("Kind", "bench");
		attributes.put("Status", 1);
		// An integer Status of 1 still matches the "1" value. assertSame checks that the renderer
		// returns that exact symbol object.
		assertSame(bench.getSymbol(), renderer.getSymbol(new Graphic(null, null, attributes)));
	}

	@Test
	public void fetchesServiceInfoAndLegends() throws Exception {
		MapServiceInfo map = new FetchMapServiceInfo(survey, alice).execute();
		assertEquals("Survey", map.getMapName());
		// Wraps each layer's name and ID in an ArcGISLayerInfo, in service order, so LegendInfo
		// can fill in their legends below.
		ArcGISLayerInfo[] layers = new ArcGISLayerInfo[map.getMapServiceLayerInfos().length];
		for (int i = 0; i < layers.length; i++) {
			LayerServiceInfo layer = map.getMapServiceLayerInfos()[i];
			layers[i] = new ArcGISLayerInfo(layer.getName(), layer.getId());
		}
		assertEquals(Arrays.asList("Observations", "Areas"), Arrays.asList(layers[0].getName(), layers[1].getName()));
		FeatureServiceInfo features = new FetchFeatureServiceInfo(
				server.url() + "/arcgis/rest/services/Survey/FeatureServer", alice).execute();
		// The feature service of the same name reports a single table, ID 2, and has sync enabled.
		assertArrayEquals(new int[] { 2 }, features.getTableIds());
		assertTrue(features.isSyncEnabled());

		// LegendInfo writes the legends into the layers array passed in, which is then read back
		// through layers[0].
		assertTrue(new LegendInfo(layers, survey, alice).execute());
		Legend observation = (Legend) layers[0].getLegend().get(0);
		assertEquals(20, observation.getImage().getWidth());
	}
}
