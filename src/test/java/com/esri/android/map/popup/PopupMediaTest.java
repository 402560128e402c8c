/*
 * Tests popup media built from a Graphic with three numeric attributes. Helpers build a Popup from
 * PopupInfo JSON, wrap it in an ArcGISMediaAdapter, or load a single MediaView and wait for
 * LOADED. The chart tests measure the drawn bitmap pixel by pixel and hit-test a pie chart. The
 * adapter tests reuse one cell for a second position and check that a failed chart or a late image
 * download does not leave the wrong content in it. The last tests cover null mediaInfos and the
 * editor name in the title view.
 */
package com.esri.android.map.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.esri.android.map.MapViewTest;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geometry.Point;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.achartengine.internal.GraphicalView;
import org.achartengine.internal.model.CategoryValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

/**
 * The charts of a popup's media, built from a feature with three numeric fields (Oak 10, Ash 25,
 * Elm 40) and drawn into the media view's 512 x 512 bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupMediaTest {

	/**
	 * A field initialiser, so each test instance gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * The pie chart media JSON over the three fields. loaded() swaps the word piechart inside it
	 * to get the other chart types.
	 */
	private static final String TREES = "{\"title\":\"Trees\",\"type\":\"piechart\",\"value\":{\"fields\":[\"Oak\",\"Ash\",\"Elm\"]}}";

	/**
	 * The chart values are the three attributes 10, 25 and 40, which total 75.
	 */
	private Popup popup(PopupInfo info) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("Oak", 10);
		attributes.put("Ash", 25);
		attributes.put("Elm", 40);
		return new Popup(activity, info, new Graphic(new Point(1, 2), null, attributes));
	}

	/** The adapter of a popup with the given media, as the popup's media grid has it. */
	private ArcGISMediaAdapter adapter(String media) throws Exception {
		return new ArcGISMediaAdapter(activity, popup(new ArcGISPopupInfo(PopupInfo.fromJson(
				JsonUtil.getJsonParser("{\"title\":\"Trees\",\"mediaInfos\":[" + media + "]}")))));
	}

	/**
	 * Loads one MediaView outside any adapter, from the first media info, and polls until its
	 * status is LOADED.
	 */
	private ArcGISMediaAdapter.MediaView loaded(String type) throws Exception {
		PopupInfo info = PopupInfo.fromJson(JsonUtil.getJsonParser("{\"title\":\"Trees\",\"mediaInfos\":["
				+ TREES.replace("piechart", type) + "]}"));
		Popup popup = popup(info);
		final ArcGISMediaAdapter.MediaView view = new ArcGISMediaAdapter.MediaView(activity, popup,
				info.getMediaInfos()[0]);
		view.load();
		MapViewTest.waitFor(() -> view.getStatus() == ArcGISMediaAdapter.MediaView.STATUS.LOADED);
		return view;
	}

	@Test
	public void columnsAreAsHighAsTheFeaturesValues() throws Exception {
		Bitmap bitmap = loaded("columnchart").getBitmap();
		// The columns' heights: the longest runs of coloured (not grey, not black) pixels in each
		// column of pixels, grouped into the three bars.
		List<Integer> heights = new ArrayList<Integer>();
		int height = 0;
		// The loop runs one step past the last pixel column. At x == width the inner loop is
		// skipped, so longest is 0 and the last bar's height gets recorded.
		for (int x = 0; x <= bitmap.getWidth(); x++) {
			int run = 0, longest = 0;
			for (int y = 0; x < bitmap.getWidth() && y < bitmap.getHeight(); y++) {
				int p = bitmap.getPixel(x, y);
				// A pixel counts as coloured only when it is fully opaque and not a grey tone.
				// Equal red, green and blue also covers black and white.
				boolean coloured = Color.alpha(p) == 255 && !(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
				run = coloured ? run + 1 : 0;
				longest = Math.max(longest, run);
			}
			// A column with no coloured pixel ends a bar. The tallest run seen since the previous
			// gap becomes that bar's height.
			if (longest == 0 && height > 0) {
				heights.add(height);
				height = 0;
			}
			height = Math.max(height, longest);
		}
		assertEquals(heights.toString(), 3, heights.size());
		// Only ratios to the tallest bar are compared, 10/40 = 0.25 and 25/40 = 0.625, each within
		// 0.02. The chart's axis scale therefore does not matter.
		assertEquals(10 / 40.0, heights.get(0) / (double) heights.get(2), 0.02);
		assertEquals(25 / 40.0, heights.get(1) / (double) heights.get(2), 0.02);
	}

	@Test
	public void aTapOnTheLargestSliceGivesItsCategoryValueAndShare() throws Exception {
		// The view is laid out at 512 x 512, so the pie's centre is taken as (256, 256).
		GraphicalView view = new GraphicalView(activity, loaded("piechart").getChart());
		view.layout(0, 0, 512, 512);
		// Clockwise from three o'clock Elm takes the last 40/75 of the circle, 168 to 360 degrees.
		double a = Math.toRadians(264);
		// Oak takes 10/75 of 360, which is 48 degrees, and Ash takes 25/75, which is 120 degrees,
		// so Elm spans 168 to 360. A tap 60 pixels out at 264 degrees falls inside Elm. The tap at
		// (2, 2) is a corner outside the circle and must hit nothing.
		CategoryValue tapped = (CategoryValue) view.getTappedValue((float) (256 + 60 * Math.cos(a)),
				(float) (256 + 60 * Math.sin(a)));
		assertEquals("Elm", tapped.getCategory());
		assertEquals(40, tapped.getValue(), 0);
		assertEquals(40 / 75.0, tapped.getPercentage(), 1e-9);
		assertTrue(view.getTappedValue(2, 2) == null);
	}

	@Test
	public void aCellWhoseChartFailedShowsTheChartItIsRecycledFor() throws Exception {
		// The first media names a field the graphic lacks, so its chart ends with the error "No
		// values". The second media is the tree chart.
		ArcGISMediaAdapter adapter = adapter("{\"title\":\"None\",\"type\":\"piechart\",\"value\":{\"fields\":[\"None\"]}}," + TREES);
		View cell = adapter.getView(0, null, null);
		// The MediaView inside a cell is found under ID 1.
		final ArcGISMediaAdapter.MediaView view = (ArcGISMediaAdapter.MediaView) cell.findViewById(1);
		MapViewTest.waitFor(() -> view.getErrorMessage() != null);
		assertEquals("No values", view.getErrorMessage());
		// Recycles the failed cell for position 1. The same MediaView object must then drop its
		// error and show its image view again, with one child, displaying exactly the bitmap it
		// holds.
		adapter.getView(1, cell, null);
		MapViewTest.waitFor(() -> view.getStatus() == ArcGISMediaAdapter.MediaView.STATUS.LOADED);
		assertEquals(null, view.getErrorMessage());
		assertEquals(View.VISIBLE, view.mImageView.getVisibility());
		assertEquals(1, view.getChildCount());
		assertTrue(((BitmapDrawable) view.mImageView.getDrawable()).getBitmap() == view.getBitmap());
	}

	@Test
	public void anImageThatArrivesAfterItsCellWasRecycledIsDropped() throws Exception {
		// asked opens once the image request reaches the server. release holds the response back
		// until the cell has been reused.
		final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 x 8 PNG is encoded once and served as the body of every request.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.getResponseHeaders().add("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			ArcGISMediaAdapter adapter = adapter("{\"title\":\"Photo\",\"type\":\"image\",\"value\":{\"sourceURL\":"
					+ "\"http://127.0.0.1:" + server.getAddress().getPort() + "/oak.png\"}}," + TREES);
			View cell = adapter.getView(0, null, null);
			final ArcGISMediaAdapter.MediaView view = (ArcGISMediaAdapter.MediaView) cell.findViewById(1);
			// Waits until the image download is in progress, then recycles the cell for the chart
			// while that download is still blocked.
			assertTrue(asked.await(20, TimeUnit.SECONDS));
			adapter.getView(1, cell, null);
			MapViewTest.waitFor(() -> view.getStatus() == ArcGISMediaAdapter.MediaView.STATUS.LOADED);
			Bitmap chart = view.getBitmap();
			// The image is let through only now. Waiting for the download pool's active count to
			// reach 0 lets its completion run before the checks that the chart bitmap was kept.
			release.countDown();
			MapViewTest.waitFor(() -> ((ThreadPoolExecutor) TaskExecutor.getDownloadPool()).getActiveCount() == 0);
			assertTrue(view.getBitmap() == chart);
			assertTrue(((BitmapDrawable) view.mImageView.getDrawable()).getBitmap() == chart);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aNullMediaInfosLeavesThePopupWithoutMedia() throws Exception {
		// mediaInfos is explicitly null in the JSON, and the title after it must still be read.
		PopupInfo info = PopupInfo.fromJson(JsonUtil.getJsonParser("{\"mediaInfos\":null,\"title\":\"Trees\"}"));
		assertEquals("Trees", info.getTitle());
		assertEquals(null, info.getMediaInfos());
	}

	@Test
	public void theTitleShowsADomainEditorsNameAsItIs() throws Exception {
		ArcGISPopupInfo info = new ArcGISPopupInfo(PopupInfo.fromJson(JsonUtil.getJsonParser("{\"title\":\"Trees\"}")));
		// The layer's editFieldsInfo names Editor as the attribute that holds the editor. The
		// backslash in that attribute's value must reach the title text unchanged.
		info.setLayer(LayerServiceInfo.fromJson(JsonUtil.getJsonParser("{\"editFieldsInfo\":{\"editorField\":\"Editor\"}}")));
		Popup popup = new Popup(activity, info, new Graphic(new Point(1, 2), null,
				Collections.<String, Object>singletonMap("Editor", "CORP\\jsmith")));
		// Builds the popup's views, so the title view exists before it is read.
		popup.getPopupView();
		assertEquals("Edited by CORP\\jsmith", ((ArcGISTitleView) popup.getLayout().getTitleView()).mEditInfo.getText().toString());
	}
}
