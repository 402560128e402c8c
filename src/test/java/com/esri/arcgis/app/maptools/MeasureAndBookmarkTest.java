/*
 * Drives the map screen end to end under Robolectric: each test signs in to a local StubServer,
 * opens the "Millbrook Survey" map and works one menu tool, either measure, bookmark, contents or
 * basemap, through its views. openMap, startTool, tap, await and find are static so
 * SearchAndRouteTest can reuse them. The two static fields hold state for every test in the JVM:
 * one server that openMap starts lazily, and the current map activity's controller that closeMap
 * tears down. Tests assume openMap ran first, because it both starts the server and sets the
 * controller.
 */
package com.esri.arcgis.app.maptools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.android.map.Layer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.views.accounts.StartScreenActivity;
import com.esri.core.geometry.Point;
import com.esri.core.io.UserCredentials;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.proj4j.geodesic.Geodesic;
import org.locationtech.proj4j.geodesic.GeodesicMask;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import unnamed.ExecutorManager;
import unnamed.PortalAccount;
import unnamed.AccountHelper;
import unnamed.DistanceUnit;
import unnamed.FeatureItem;
import unnamed.LocalBookmark;

/** Measure and bookmark on a map of the server stand-in, as the map screen's menu starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h560dp-land")
public class MeasureAndBookmarkTest {

    /**
     * Shared by both test classes; openMap starts it only while it is null, and stopServer nulls
     * it so the next class starts a fresh one.
     */
    static StubServer server;
    /**
     * Controller of the map activity openMap last built; closeMap runs it through pause, stop and
     * destroy.
     */
    static ActivityController<CollectorMapActivity> screen;

    @After
    public void closeMap() {
        // Background executors are stopped before the activity goes, so no task runs against a
        // destroyed screen.
        ExecutorManager.shutdownAll();
        try {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
        } finally {
            // In finally so stored portal accounts are cleared even when teardown throws;
            // otherwise the next openMap would start already signed in.
            RuntimeEnvironment.getApplication().getContentResolver().delete(PortalAccount.getUri(), null, null);
        }
    }

    /** One server for the class: the app may still reach for the last one after a test. */
    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @Test
    public void measuringALineGivesItsLengthInTheSetUnits() throws Exception {
        // Metric is set before the tool starts, so the tool reads the unit when it first fills its
        // value spinner.
        CollectorMapActivity map = openMap("Millbrook Survey");
        CollectorApp.getInstance().getSettings().setUnit(DistanceUnit.METRIC);
        MeasureTool tool = startTool(map, MeasureTool.class);
        // Two taps 1000 Web Mercator metres apart on the same y make a one-segment line.
        tap(tool.mMapTouchListener, map.getWorkspace().getMapView().toScreenPoint(new Point(1112800, 6446300)));
        tap(tool.mMapTouchListener, map.getWorkspace().getMapView().toScreenPoint(new Point(1113800, 6446300)));
        // 1000 m of Web Mercator at latitude 49.96 are 643 m on the ground
        TextView shown = (TextView) ((AdapterView<?>) map.findViewById(R.id.measure_distance_values_spinner)).getSelectedView();
        // The tag holds the numeric value behind the label; the tolerance of 1 m covers rounding
        // of the scale factor.
        assertEquals(643, (Double) shown.getTag(), 1);
        assertTrue(shown.getText().toString().endsWith(" m"));
        // the result panel that measuring hid on a phone comes back
        tool.stopTool();
        assertTrue(map.getWorkspace().getSidePanel().isShown());
    }

    @Test
    public void measuringAPolygonGivesItsGeodesicAreaInEachUnit() throws Exception {
        // Imperial makes square feet the selected area unit, which is checked below.
        CollectorMapActivity map = openMap("Millbrook Survey");
        CollectorApp.getInstance().getSettings().setUnit(DistanceUnit.IMPERIAL);
        MeasureTool tool = startTool(map, MeasureTool.class);
        ((AdapterView<?>) map.findViewById(R.id.measure_types_spinner)).setSelection(1);
        // Idling lets the spinner's selection callback switch the tool to area before the taps
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        double[][] corners = { { 1113100, 6446700 }, { 1113480, 6446424 }, { 1113335, 6445976 }, { 1112865, 6445976 }, { 1112720, 6446424 } };
        for (double[] corner : corners) {
            tap(tool.mMapTouchListener, map.getWorkspace().getMapView().toScreenPoint(new Point(corner[0], corner[1])));
        }
        // the area on the WGS84 ellipsoid: the sum of the areas between each geodesic edge and the equator
        double area = 0;
        // Each edge pairs corner i with i+1, and the modulo closes the ring: with 5 corners, i = 4
        // pairs with corner 0.
        for (int i = 0; i < corners.length; i++) {
            double[] a = corners[i], b = corners[(i + 1) % corners.length];
            // Web Mercator x over the WGS84 equatorial radius gives longitude in radians;
            // latitude() inverts y.
            area += Geodesic.WGS84.Inverse(latitude(a[1]), Math.toDegrees(a[0] / 6378137), latitude(b[1]), Math.toDegrees(b[0] / 6378137),
                    GeodesicMask.AREA).S12;
        }
        // Square metres per unit; the square mile uses 5280 US survey feet of 1200/3937 m each.
        Map<String, Double> squareMeters = Map.of("sq ft", 0.09290304, "sq yd", 0.83612736, "sq mi", Math.pow(5280 * 1200 / 3937.0, 2),
                "ac", 4046.8564224, "sq m", 1.0, "sq km", 1e6, "ha", 1e4);
        AdapterView<?> values = (AdapterView<?>) map.findViewById(R.id.measure_distance_values_spinner);
        assertTrue(((TextView) values.getSelectedView()).getText().toString().endsWith(" sq ft"));
        // Every entry of the spinner is checked, not only the selected one, so each area unit the
        // adapter offers must be a key of the map, or get returns null and the unboxing fails the
        // test.
        for (int i = 0; i < values.getCount(); i++) {
            TextView shown = (TextView) values.getAdapter().getView(i, null, values);
            // Strips the leading number and its space, for example "12,345.6 sq ft" becomes "sq
            // ft".
            String unit = shown.getText().toString().replaceFirst("^[0-9.,]+ ", "");
            // The signed sum's sign depends on the ring's direction, so its absolute value is
            // compared, within 0.5% of the expected value.
            assertEquals(unit, Math.abs(area) / squareMeters.get(unit), (Double) shown.getTag(), Math.abs(area) / squareMeters.get(unit) * 0.005);
        }
    }

    /** The latitude of a Web Mercator y. */
    static double latitude(double y) {
        // Inverse of the spherical Mercator projection: 2·atan(e^(y/R)) − π/2, with R the WGS84
        // equatorial radius in metres.
        return Math.toDegrees(2 * Math.atan(Math.exp(y / 6378137)) - Math.PI / 2);
    }

    @Test
    public void aBookmarkIsSavedAndListed() throws Exception {
        CollectorMapActivity map = openMap("Millbrook Survey");
        // Relies on the identify tool being first in the map's tool list.
        IdentifyTool identify = (IdentifyTool) map.getWorkspace().getMapTools().get(0);
        FeatureItem pin = identify.createLocationFeatureItem(new Point(1113000, 6446300), "1 Market Street");
        // The action is looked up by its displayed label and run on the pin, which should open the
        // name dialog.
        map.getAction(pin, map.getString(R.string.add_myplace)).run(pin, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_bookmark_new_place_name_edittext)).setText("Town hall steps");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The saved bookmark is read back from local storage for the signed-in account, not from
        // the UI.
        assertEquals("Town hall steps", ((LocalBookmark) LocalBookmark.listByAccount(AccountHelper.getAccountName()).get(0)).getTitle());

        startTool(map, BookmarkTool.class);
        assertTrue(find(map.getWindow().getDecorView(), "Town hall steps").isShown());
        // "Town centre" must be listed beside the new bookmark.
        assertTrue(find(map.getWindow().getDecorView(), "Town centre").isShown());
        ListView saved = (ListView) map.findViewById(R.id.bookmark_local_listview);
        // Row 0 of the local list is the bookmark just saved; clicking it moves the map to its
        // point.
        saved.performItemClick(saved.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Point shown = map.getWorkspace().getMapView().toScreenPoint(new Point(1113000, 6446300));
        View panel = map.getWorkspace().getSidePanel();
        // the pin lies in the map beside the side panel
        assertTrue(panel.isShown());
        // The pin's screen x must fall between the side panel's right edge and the map's width, so
        // the panel does not cover it.
        assertTrue(shown.toString(), shown.getX() > panel.getRight() && shown.getX() < map.getWorkspace().getMapView().getWidth());
        assertTrue(shown.toString(), shown.getY() > 0 && shown.getY() < map.getWorkspace().getMapView().getHeight());
    }

    @Test
    public void theContentsToolListsTheLayersAndHidesAnUntickedOne() throws Exception {
        CollectorMapActivity map = openMap("Millbrook Survey");
        // The contents list is built from the map's layers, so all of them must be initialized
        // first.
        await(() -> Arrays.stream(map.getWorkspace().getMapView().getLayers()).allMatch(Layer::isInitialized));
        startTool(map, ContentControllerTool.class);
        View contents = map.findViewById(R.id.right_fragment_container_layout);
        // The layer rows fill in asynchronously; waiting for the last label means the list is
        // complete.
        await(() -> find(contents, "Areas") != null);
        ViewGroup layers = (ViewGroup) contents.findViewById(R.id.contentLayerExpandableListView);
        List<String> listed = new ArrayList<>();
        // Only rows already laid out are read, so this assumes all four fit on screen.
        for (int i = 0; i < layers.getChildCount(); i++) {
            listed.add(((TextView) layers.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        // Areas is listed last but the map holds it at index 1, so the list runs in the opposite
        // order to the layer array.
        assertEquals(Arrays.asList("Tracks", "Paths", "Observations", "Areas"), listed);
        // The checkbox sits in the same row as the label, so it is found from the label's parent.
        CheckBox areas = (CheckBox) ((View) find(contents, "Areas").getParent()).findViewById(R.id.checked);
        assertTrue(areas.isChecked());
        areas.performClick();
        assertFalse(map.getWorkspace().getMapView().getLayers()[1].isVisible());
        // Index 2 is a neighbouring layer that must not be affected by unticking Areas.
        assertTrue(map.getWorkspace().getMapView().getLayers()[2].isVisible());
    }

    @Test
    public void choosingImageryInTheBasemapToolReplacesTheMapsBasemap() throws Exception {
        CollectorMapActivity map = openMap("Millbrook Survey");
        startTool(map, CollectorBaseMapTool.class);
        await(() -> find(map.getWindow().getDecorView(), "Imagery") != null);
        View card = find(map.getWindow().getDecorView(), "Imagery");
        // Climbs from the label to the grid's direct child, the view performItemClick and
        // getPositionForView need.
        while (!(card.getParent() instanceof AdapterView)) {
            card = (View) card.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) card.getParent();
        grid.performItemClick(card, grid.getPositionForView(card), 0);
        // Index 0 holds the basemap; the wait ends once its URL names the imagery service.
        await(() -> map.getWorkspace().getMapView().getLayers()[0].getUrl().endsWith("/World_Imagery/MapServer"));
        assertEquals("Imagery", map.getWorkspace().getMapView().getBaseMapItem().getName());
        for (Layer layer : map.getWorkspace().getMapView().getLayers()) {
            // String.valueOf allows layers with no URL; none may still point at the street
            // basemap.
            assertFalse(String.valueOf(layer.getUrl()).contains("World_Street_Map"));
        }
    }

    /**
     * Signs in through the start screen and opens the map with the given title, returning once its
     * map view has loaded. Each step waits on the main looper because sign-in, the map list and
     * map loading finish on other threads.
     */
    static CollectorMapActivity openMap(String title) throws Exception {
        // Cleared first so that, if anything below fails, closeMap does not tear down a previous
        // test's controller a second time.
        screen = null;
        if (server == null) {
            server = StubServer.start(0);
        }
        // The server's HTTPS certificate is trusted through a PKCS12 truststore the build writes
        // under target/stub-server.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
            trust.load(in, "changeit".toCharArray());
        }
        UserCredentials.setTrustStore(trust);
        StartScreenActivity start = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.etOrgUrl)).setText(server.url());
        start.findViewById(R.id.bSignin).performClick();
        // The credentials dialog appears only after the portal answers, so its showing is awaited.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.secured_service_dialog_username_edittext)).setText("alice");
        ((EditText) dialog.findViewById(R.id.secured_service_dialog_password_edittext)).setText("alice.pass1");
        dialog.findViewById(R.id.secured_service_dialog_sign_in_button).performClick();
        // The start screen finishes on a successful sign-in and leaves the intent of the next
        // activity behind.
        await(start::isFinishing);
        Activity maps = Robolectric.buildActivity(CollectorActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // Waits for both the map card and the portal user, since the card can appear before
        // sign-in state is ready.
        await(() -> find(maps.getWindow().getDecorView(), title) != null && ArcGISApp.getInstance().hasPortalUser());
        View card = find(maps.getWindow().getDecorView(), title);
        while (!(card.getParent() instanceof AdapterView)) {
            card = (View) card.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) card.getParent();
        grid.performItemClick(card, grid.getPositionForView(card), 0);
        // The grid click only records an intent; the map activity is built from it by hand.
        Intent open = shadowOf(maps).getNextStartedActivity();
        screen = Robolectric.buildActivity(CollectorMapActivity.class, open).setup();
        CollectorMapActivity map = screen.get();
        await(() -> map.getWorkspace().getMapView().isLoaded());
        return map;
    }

    /** Clicks the tool's item in the map screen's options menu. */
    static <T extends MapTool> T startTool(CollectorMapActivity map, Class<T> type) {
        // Uses the first tool of the requested type; if none matches, the AssertionError names the
        // class.
        for (Object tool : map.getWorkspace().getMapTools()) {
            if (type.isInstance(tool)) {
                MenuItem item = ((MapTool) tool).getMenuItem();
                // Rebuilding the options menu and idling makes the shadow's menu current before
                // the item is fired.
                map.invalidateOptionsMenu();
                shadowOf(Looper.getMainLooper()).idle();
                // performIdentifierAction returns true only if the menu handled the item's id.
                assertTrue(shadowOf(map).getOptionsMenu().performIdentifierAction(item.getItemId(), 0));
                shadowOf(Looper.getMainLooper()).idle();
                return type.cast(tool);
            }
        }
        throw new AssertionError(type);
    }

    static void tap(MapTouchListener listener, Point screen) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP event is handed straight to onSingleTap, bypassing view dispatch, so
        // nothing depends on layout or hit testing.
        listener.onSingleTap(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (float) screen.getX(), (float) screen.getY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 800 times, idling the main looper and sleeping 25 ms each time, so it gives
        // up after about 20 seconds plus the time spent idling.
        for (int i = 0; i < 800 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Evaluated once more so a condition that never came true fails with an assertion.
        assertTrue(done.call());
    }

    static View find(View view, String text) {
        // Matches a substring, so "Places" also finds "Places (1 result)"; the search is depth
        // first and returns the first match in child order, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
