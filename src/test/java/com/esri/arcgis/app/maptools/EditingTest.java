/*
 * Drives the map screen end to end under Robolectric. Each test opens a MapScreen, which signs in
 * and opens the named map. Taps and long presses are simulated by projecting WGS84 coordinates to
 * screen pixels and calling the map view's touch listener directly. Results are checked in the
 * view tree, where views are found by their visible text, or by querying the service's layers
 * through MapScreen.query. Loading, identify and saves finish asynchronously, so steps that depend
 * on them are wrapped in MapScreen.await. The static helpers chain in a fixed order: wait for
 * features, tap or long-press, pick a type, fill fields, then done saves.
 */
package com.esri.arcgis.app.maptools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.util.NetworkStateReceiver;
import com.esri.arcgis.app.views.relatedtables.RelatedTableFeatureTypeDialogAdapter;
import com.esri.arcgis.app.views.relatedtables.RelatedTableFeatureTypeDialogFragment;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.CallbackListener;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.geometry.SpatialReference;

import unnamed.DistanceUnit;
import unnamed.CollectionStyle;
import unnamed.FeatureItem;
import unnamed.NetworkStateListener;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.proj4j.geodesic.Geodesic;
import org.locationtech.proj4j.geodesic.GeodesicMask;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Identify, collect, edit, delete and attach on a map of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class EditingTest {

    @Test
    public void aTapOnAFeatureShowsItsPopup() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            View window = screen.map.getWindow().getDecorView();
            // the result panel opens hidden, shows the tapped feature and hides again on Close
            View close = window.findViewById(R.id.result_view_close_button);
            // The result panel is already in the layout, so the test checks isShown rather than
            // whether the view exists.
            assertFalse(close.isShown());
            // Coordinates are longitude then latitude in WGS84; tap first waits for every layer to
            // load.
            tap(screen, 9.9908, 49.9972);
            MapScreen.await(() -> MapScreen.find(window, "Oak by the church") != null);
            assertTrue(MapScreen.find(window, "Oak by the church").isShown());
            close.performClick();
            assertFalse(close.isShown());
            openPopup(screen, 9.9908, 49.9972, "Oak by the church");
            // Clicking the result page opens the popup, and this text appears only once the
            // popup's content is shown.
            MapScreen.await(() -> MapScreen.find(window, "Dead branch over the path") != null);
        }
    }

    @Test
    public void aPolygonsPopupShowsItsGeodesicArea() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            // The imperial setting is what makes the popup give the area in acres, as the pattern
            // on the assertion below requires.
            CollectorApp.getInstance().getSettings().setUnit(DistanceUnit.IMPERIAL);
            View window = screen.map.getWindow().getDecorView();
            // the areas layer, below the observations that tap waits for
            MapScreen.await(() -> mapView(window) != null && mapView(window).getLayers().length > 2 && ((GraphicsLayer) mapView(window).getLayers()[1]).getNumberOfGraphics() > 0);
            // The tap lies inside the meadow's ring: 9.9889 is between 9.988 and 9.9898, and
            // 49.99675 is between 49.995 and 49.9985.
            tap(screen, 9.9889, 49.99675);
            MapScreen.await(() -> MapScreen.find(window, "Church meadow") != null);
            // click climbs to the list row and fires an item click, which opens the meadow's
            // popup.
            click(MapScreen.find(window, "Church meadow"));
            MapScreen.await(() -> MeasureAndBookmarkTest.find(window, "Area: ") != null);
            // Church meadow's ring, 9.988 to 9.9898 east and 49.995 to 49.9985 north, on the WGS84 ellipsoid
            double[][] ring = { { 9.988, 49.995 }, { 9.988, 49.9985 }, { 9.9898, 49.9985 }, { 9.9898, 49.995 } };
            // Summing each edge's S12 over the closed ring gives the enclosed area in square
            // metres; the sign follows the winding, hence Math.abs below.
            double area = 0;
            for (int i = 0; i < ring.length; i++) {
                // The index (i + 1) % 4 wraps, so the last edge runs from vertex 3 back to vertex
                // 0 and closes the ring.
                area += Geodesic.WGS84.Inverse(ring[i][1], ring[i][0], ring[(i + 1) % 4][1], ring[(i + 1) % 4][0], GeodesicMask.AREA).S12;
            }
            String shown = ((TextView) MeasureAndBookmarkTest.find(window, "Area: ")).getText().toString();
            // The shown text is passed as the failure message, so a mismatch reports what the
            // popup actually said.
            assertTrue(shown, shown.matches("Area: [0-9.]+ acres"));
            // The value 4046.8564224 converts square metres to acres, and the tolerance is 0.5 %
            // of the expected value. Example: about 129 m by 389 m gives roughly 50,200 m², about
            // 12.4 acres, so the shown value may differ by about 0.06 acres.
            assertEquals(Math.abs(area) / 4046.8564224, Double.parseDouble(shown.split(" ")[1]), Math.abs(area) / 4046.8564224 * 0.005);
        }
    }

    @Test
    public void theOaksRelatedInspectionsAreListed() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            View window = screen.map.getWindow().getDecorView();
            openPopup(screen, 9.9908, 49.9972, "Oak by the church");
            // Waits for the related table's label in the oak's popup.
            MapScreen.await(() -> MapScreen.find(window, "Inspections") != null);
            ((View) MapScreen.find(window, "Inspections").getParent()).findViewById(R.id.ViewTableTextView).performClick();
            // The label's parent row holds the view-table button; the list must then show exactly
            // the oak's two related records.
            MapScreen.await(() -> window.findViewById(R.id.feature_list_view) != null
                    && ((AdapterView<?>) window.findViewById(R.id.feature_list_view)).getChildCount() == 2);
            // its result, under the date it was inspected on, latest first
            AdapterView<?> rows = (AdapterView<?>) window.findViewById(R.id.feature_list_view);
            // Expected dates are formatted from epoch milliseconds in the JVM's default time zone,
            // not written as literal strings.
            SimpleDateFormat shortDate = new SimpleDateFormat("MM/dd/yyyy");
            // Row 0 carries the larger timestamp, 1700777600000 against 1700432000000, which
            // matches the latest-first order.
            assertEquals("Cut", ((TextView) rows.getChildAt(0).findViewById(R.id.search_result_display)).getText().toString());
            assertEquals(shortDate.format(new Date(1700777600000L)), ((TextView) rows.getChildAt(0).findViewById(R.id.search_result_sort)).getText().toString());
            assertEquals("Branch to be cut", ((TextView) rows.getChildAt(1).findViewById(R.id.search_result_display)).getText().toString());
            assertEquals(shortDate.format(new Date(1700432000000L)), ((TextView) rows.getChildAt(1).findViewById(R.id.search_result_sort)).getText().toString());
        }
    }

    @Test
    public void aPointCollectedAtAMapPointWithItsAttributesIsSavedToTheService() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            View window = screen.map.getWindow().getDecorView();
            collectHere(screen, 10.005, 50.005, "New observation");
            type(window, "NAME", "Fallen branch");
            done(screen);
            // The save reaches the service asynchronously, so layer 0 is polled until exactly one
            // record has the typed name.
            MapScreen.await(() -> screen.query(0, "Name = 'Fallen branch'").size() == 1);
            Point saved = (Point) screen.query(0, "Name = 'Fallen branch'").get(0).getGeometry();
            // The tolerance is 1e-6 degrees, because the query answers in WGS84.
            assertEquals(10.005, saved.getX(), 1e-6);
            assertEquals(50.005, saved.getY(), 1e-6);

            // a line: its first vertex where the types were asked for, the others tapped
            collectHere(screen, 10.002, 49.994, "Path");
            // The NAME field appearing means the sketch is active, so the following single taps go
            // to the collection tool as new vertices.
            MapScreen.await(() -> MapScreen.find(window, "NAME") != null);
            singleTap(screen, 10.004, 49.994);
            singleTap(screen, 10.004, 49.996);
            type(window, "NAME", "Back lane");
            done(screen);
            // Paths are saved to layer 3 of the service.
            MapScreen.await(() -> screen.query(3, "Name = 'Back lane'").size() == 1);
            Feature lane = screen.query(3, "Name = 'Back lane'").get(0);
            // The test never sets Surface, so the value must come with the Path type it picked.
            assertEquals("gravel", lane.getAttributeValue("Surface"));
            Polyline line = (Polyline) lane.getGeometry();
            // There are three vertices: the long-press point at index 0, then the two taps, with
            // the last one at 10.004, 49.996.
            assertEquals(3, line.getPointCount());
            assertEquals(10.002, line.getPoint(0).getX(), 1e-6);
            assertEquals(10.004, line.getPoint(2).getX(), 1e-6);
            assertEquals(49.996, line.getPoint(2).getY(), 1e-6);
        }
    }

    @Test
    public void aPointClearedThenUndoneIsSavedWhereItWas() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            View window = screen.map.getWindow().getDecorView();
            collectHere(screen, 10.005, 50.005, "New observation");
            type(window, "NAME", "Fox den");
            // The action items are invoked directly with RoboMenuItem ids rather than through the
            // action bar.
            CollectionTool tool = CollectionTool.getCollectionTool(screen.map.getWorkspace());
            // Clear and then undo must restore the sketched point, so the save still lands at
            // 10.005, 50.005.
            tool.onActionItemClicked(null, new RoboMenuItem(R.id.action_clear_sktech));
            tool.onActionItemClicked(null, new RoboMenuItem(R.id.action_undo));
            done(screen);
            MapScreen.await(() -> screen.query(0, "Name = 'Fox den'").size() == 1);
            Point saved = (Point) screen.query(0, "Name = 'Fox den'").get(0).getGeometry();
            assertEquals(10.005, saved.getX(), 1e-6);
            assertEquals(50.005, saved.getY(), 1e-6);
        }
    }

    @Test
    public void anAttributeEditAndADeleteAreSavedToTheService() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            View window = screen.map.getWindow().getDecorView();
            // identify returns only once the identify tool's selection has this title.
            FeatureItem oak = identify(screen, 9.9908, 49.9972, "Oak by the church");
            // The feature action is looked up by its label, here "Edit", and then performed on the
            // same item.
            screen.map.getWorkspace().performFeatureAction(screen.map.getWorkspace().getFeatureAction(oak, "Edit"), oak);
            type(window, "NOTES", "Branch cut back");
            done(screen);
            // The NOTES label disappearing shows the form closed after the save, not just that the
            // service received it.
            MapScreen.await(() -> screen.query(0, "Notes = 'Branch cut back'").size() == 1 && MapScreen.find(window, "NOTES") == null);
            // Every dialog shown during the test is checked, so a failure dialog that has since
            // closed would still fail the test.
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> MapScreen.find(d.getWindow().getDecorView(), "Update failed") != null));

            FeatureItem bench = identify(screen, 9.9975, 50.0006, "Bench at the town hall");
            screen.map.getWorkspace().performFeatureAction(screen.map.getWorkspace().getFeatureAction(bench, "Delete"), bench);
            // Delete asks for confirmation first; the test waits for that prompt to be the latest
            // dialog and to show its question.
            MapScreen.await(() -> ShadowDialog.getLatestDialog().isShowing()
                    && MapScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete this feature?") != null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After the positive button, the service must have no record with the bench's name.
            MapScreen.await(() -> screen.query(0, "Name = 'Bench at the town hall'").isEmpty());
        }
    }

    @Test
    public void continuousCollectSavesTheNextPointWithTheSameAttributesThenAtTheSameLocation() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            View window = screen.map.getWindow().getDecorView();
            // Continuous style makes the app offer the next-collect dialog after each save.
            CollectorApp.getInstance().getUserSettings().setCollectionStyle(CollectionStyle.CONTINUOUS);
            collectHere(screen, 10.005, 50.005, "New observation");
            type(window, "NAME", "Fallen branch");
            type(window, "NOTES", "Across the path");
            done(screen);

            // "Same attributes" carries NAME and NOTES over, so only a new location is tapped
            // before saving.
            continueWith(screen, "Same attributes");
            singleTap(screen, 10.007, 50.006);
            done(screen);
            // Two records must now match both values: the first save and this one.
            MapScreen.await(() -> screen.query(0, "Name = 'Fallen branch' AND Notes = 'Across the path'").size() == 2);
            // Index 1 is taken as the second record, which relies on the order in which the
            // service answers.
            Point second = (Point) screen.query(0, "Name = 'Fallen branch'").get(1).getGeometry();
            assertEquals(10.007, second.getX(), 1e-6);
            assertEquals(50.006, second.getY(), 1e-6);

            // "Same location" keeps the point at 10.007, 50.006 but asks for the type again.
            continueWith(screen, "Same location");
            chooseType(window, "Checked observation");
            type(window, "NAME", "Stump");
            done(screen);
            MapScreen.await(() -> screen.query(0, "Name = 'Stump'").size() == 1);
            Feature stump = screen.query(0, "Name = 'Stump'").get(0);
            // The "Checked observation" type gives Status 1. Notes being null shows that
            // attributes were not carried over this time.
            assertEquals(1, ((Number) stump.getAttributeValue("Status")).intValue());
            assertEquals(null, stump.getAttributeValue("Notes"));
            assertEquals(10.007, ((Point) stump.getGeometry()).getX(), 1e-6);
            assertEquals(50.006, ((Point) stump.getGeometry()).getY(), 1e-6);
        }
    }

    /** Picks the option of the dialog that asks what to collect next. */
    static void continueWith(MapScreen screen, String option) throws Exception {
        // The dialog fragment is registered under its class's simple name.
        String tag = ContinuousCollectDialogFragment.class.getSimpleName();
        // Waits for the fragment's view too, since find searches that view.
        MapScreen.await(() -> screen.map.getFragmentManager().findFragmentByTag(tag) != null
                && screen.map.getFragmentManager().findFragmentByTag(tag).getView() != null);
        Fragment dialog = screen.map.getFragmentManager().findFragmentByTag(tag);
        MapScreen.await(() -> MapScreen.find(dialog.getView(), option) != null);
        click(MapScreen.find(dialog.getView(), option));
        // Waits until the dialog is removed, so the next step does not act while it is still
        // attached.
        MapScreen.await(() -> !dialog.isAdded());
    }

    @Test
    public void backDuringASketchAsksToDiscardItAndWithNoToolRunningLeavesTheMap() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            collectHere(screen, 10.002, 49.994, "Path");
            MapScreen.await(() -> MapScreen.find(screen.map.getWindow().getDecorView(), "NAME") != null);
            // The first back press during a sketch prompts to discard instead of leaving.
            screen.map.onBackPressed();
            MapScreen.await(() -> ShadowDialog.getLatestDialog().isShowing()
                    && MapScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Discard the new feature?") != null);
            // The activity must not start finishing while the prompt is open.
            assertFalse(screen.map.isFinishing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirming the prompt discards the sketch, and the form closes.
            MapScreen.await(() -> MapScreen.find(screen.map.getWindow().getDecorView(), "NAME") == null);
            // With no tool running, back now finishes the map screen.
            screen.map.onBackPressed();
            assertTrue(screen.map.isFinishing());
        }
    }

    @Test
    public void turningThePhoneWithTheResultListOpenKeepsTheMapScreen() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            View window = screen.map.getWindow().getDecorView();
            tap(screen, 9.9908, 49.9972);
            MapScreen.await(() -> MapScreen.find(window, "Oak by the church") != null);
            window.findViewById(R.id.result_view_list_button).performClick();
            // Idling the looper commits the fragment transaction before isAdded is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.map.getFragmentManager().findFragmentByTag("ResultListFragment").isAdded());
            // The controller recreates the activity as a rotation would; turned is the new
            // instance.
            CollectorMapActivity turned = screen.turn();
            shadowOf(Looper.getMainLooper()).idle();
            // the list of the old screen's results closes with it; the map screen stays
            assertFalse(turned.isFinishing());
            assertNull(turned.getFragmentManager().findFragmentByTag("ResultListFragment"));
        }
    }

    @Test
    public void turningThePhoneWithTheRelatedFeatureTypesOpenKeepsTheMapScreen() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            // Waits for the features so the workspace is ready before its dialog is built.
            awaitFeatures(screen);
            List<FeatureItem> types = new ArrayList<>();
            for (String type : new String[] { "Inspection", "Repair" }) {
                // Each item gets a point graphic at 0,0 and a title, which the dialog lists as a
                // row.
                FeatureItem item = new FeatureItem(null, 0, new Graphic(new Point(0, 0), null), null);
                item.setTitle(type);
                types.add(item);
            }
            // as the related tables' add button shows the types when there are several
            RelatedTableFeatureTypeDialogFragment dialog = RelatedTableFeatureTypeDialogFragment.newInstance();
            dialog.setRelatedTableFeatureTypeDialogAdapter(new RelatedTableFeatureTypeDialogAdapter(screen.map.getWorkspace(), types));
            dialog.show(screen.map, screen.map.getFragmentManager(), RelatedTableFeatureTypeDialogFragment.class.getSimpleName());
            shadowOf(Looper.getMainLooper()).idle();
            // The "Repair" row being visible shows the dialog was laid out before the rotation.
            assertTrue(MapScreen.find(screen.map.getWindow().getDecorView(), "Repair").isShown());
            CollectorMapActivity turned = screen.turn();
            shadowOf(Looper.getMainLooper()).idle();
            // the types of the old screen close with it; the map screen stays
            assertFalse(turned.isFinishing());
            assertNull(turned.getFragmentManager().findFragmentByTag(RelatedTableFeatureTypeDialogFragment.class.getSimpleName()));
        }
    }

    /** Taps a feature and opens its popup from the page that lists it. */
    static void openPopup(MapScreen screen, double x, double y, String title) throws Exception {
        View window = screen.map.getWindow().getDecorView();
        tap(screen, x, y);
        MapScreen.await(() -> MapScreen.find(window, title) != null);
        View page = MapScreen.find(window, title);
        // Climbs from the title's text view to the result page that holds it; the title must sit
        // inside such a page.
        while (page.getId() != R.id.result_page_layout) {
            page = (View) page.getParent();
        }
        // Clicking the page itself is what opens the popup.
        page.performClick();
    }

    /** Taps a feature and returns it as the identify tool lists it. */
    static FeatureItem identify(MapScreen screen, double x, double y, String title) throws Exception {
        tap(screen, x, y);
        // The workspace's first map tool is taken as the identify tool.
        IdentifyTool identify = (IdentifyTool) screen.map.getWorkspace().getMapTools().get(0);
        // Comparing titles makes sure the returned item is the tapped feature, not an earlier
        // selection.
        MapScreen.await(() -> identify.getSelectedFeatureItem() != null && title.equals(identify.getSelectedFeatureItem().getTitle()));
        return identify.getSelectedFeatureItem();
    }

    @Test
    public void anAttachmentAddedToAFeatureIsSavedToTheService() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            FeatureItem oak = identify(screen, 9.9908, 49.9972, "Oak by the church");
            screen.map.getWorkspace().performFeatureAction(screen.map.getWorkspace().getFeatureAction(oak, "Edit"), oak);
            MapScreen.await(() -> MapScreen.find(screen.map.getWindow().getDecorView(), "NAME") != null);
            // This action item on the collection tool opens the attachment dialog, as the
            // following wait shows.
            CollectionTool.getCollectionTool(screen.map.getWorkspace()).onActionItemClicked(null, new RoboMenuItem(R.id.collectorApp));
            MapScreen.await(() -> ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.attachment_dialog_gallery_button) != null);
            // The gallery button starts an activity for a result.
            ShadowDialog.getLatestDialog().findViewById(R.id.attachment_dialog_gallery_button).performClick();
            // The test writes a text file to the cache and hands it back as the gallery's result.
            File note = new File(screen.map.getCacheDir(), "nest.txt");
            Files.write(note.toPath(), "A nest in the lower branches.".getBytes());
            // receiveResult delivers RESULT_OK with the file's Uri to the request the gallery
            // button started.
            shadowOf(screen.map).receiveResult(shadowOf(screen.map).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));
            done(screen);
            // Layer index 2 of the map holds the observations that the oak belongs to.
            ArcGISFeatureLayer observations = (ArcGISFeatureLayer) mapView(screen.map.getWindow().getDecorView()).getLayers()[2];
            MapScreen.await(() -> {
                // The callback is bridged to a future so the await condition can block, up to 10 s
                // on each poll, until the answer arrives.
                CompletableFuture<AttachmentInfo[]> infos = new CompletableFuture<>();
                // Queries the attachments of object id 1.
                observations.queryAttachmentInfos(1, new CallbackListener<AttachmentInfo[]>() {
                    public void onCallback(AttachmentInfo[] result) {
                        infos.complete(result);
                    }

                    public void onError(Throwable e) {
                        infos.completeExceptionally(e);
                    }
                });
                // the oak had one attachment, branch.txt
                return infos.get(10, TimeUnit.SECONDS).length == 2;
            });
        }
    }

    @Test
    public void aNetworkChangeReachesTheOtherListenersWhenTheUploadsListenerLeavesOnIt() {
        List<Boolean> heard = new ArrayList<>();
        // This listener removes itself from inside its own callback, during the receiver's
        // dispatch.
        NetworkStateListener uploads = new NetworkStateListener() {
            // as the online collection agent leaves while its attachments upload
            public void onNetworkStateChanged(boolean isOnline) {
                NetworkStateReceiver.getInstance().removeListener(this);
            }
        };
        // Records each state it hears, in order.
        NetworkStateListener other = heard::add;
        NetworkStateReceiver receiver = NetworkStateReceiver.getInstance();
        Context app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the finally block can restore the device's network after the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // the receiver outlives a test's app, so it first learns that this one is online
        receiver.onReceive(app, change);
        // Uploads is added before the other listener, so it removes itself before the other
        // listener's turn in the same dispatch.
        receiver.addListener(uploads);
        receiver.addListener(other);
        try {
            // A null active network makes the next broadcast report offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            receiver.onReceive(app, change);
            // Exactly one false: the first onReceive ran before the listeners were added.
            assertEquals(Arrays.asList(false), heard);
        } finally {
            // Only the other listener is removed here; the uploads listener has already removed
            // itself.
            receiver.removeListener(other);
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void aRequiredFieldLeftEmptyGivesTheAppsMessage() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            collectHere(screen, 10.005, 50.005, "New observation");
            MapScreen.await(() -> MapScreen.find(screen.map.getWindow().getDecorView(), "NAME") != null);
            // NAME is left empty, so done must refuse to save and show the app's toast instead.
            done(screen);
            assertEquals(screen.map.getString(R.string.finish_editing_first), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Long-presses the map at a point given in WGS84, collects there and picks the feature type. */
    static void collectHere(MapScreen screen, double x, double y, String type) throws Exception {
        View window = screen.map.getWindow().getDecorView();
        // The tap waits for the layers and identifies at that point before the long press.
        tap(screen, x, y);
        // a layer's types join the collection tool's list once its loaded status reaches the tool
        CollectionTool tool = CollectionTool.getCollectionTool(screen.map.getWorkspace());
        MapScreen.await(() -> tool.getFeatureItems().stream().anyMatch(item -> type.equals(((FeatureItem) item).getTitle())));
        MapView mapView = mapView(window);
        // Projects the WGS84 point (wkid 4326) into the map's spatial reference, then into screen
        // pixels.
        Point point = mapView.toScreenPoint((Point) GeometryEngine.project(new Point(x, y), SpatialReference.create(4326), mapView.getSpatialReference()));
        ((MapOnTouchListener) shadowOf(mapView).getOnTouchListener()).onLongPress(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) point.getX(), (float) point.getY(), 0));
        // The long press makes the identify tool select a pin at that point; its "Collect here"
        // action then starts collecting there.
        IdentifyTool identify = (IdentifyTool) screen.map.getWorkspace().getMapTools().get(0);
        MapScreen.await(() -> identify.getSelectedFeatureItem() != null);
        FeatureItem pin = identify.getSelectedFeatureItem();
        screen.map.getWorkspace().performFeatureAction(screen.map.getWorkspace().getFeatureAction(pin, "Collect here"), pin);
        chooseType(window, type);
    }

    /** Picks the feature type in the list of types. */
    static void chooseType(View window, String type) throws Exception {
        MapScreen.await(() -> window.findViewById(R.id.feature_item_filter_edit_text) != null);
        // the types' filter box, as the list is longer than the screen
        ((SearchView) window.findViewById(R.id.feature_item_filter_edit_text)).setQuery(type, false);
        ViewGroup list = (ViewGroup) window.findViewById(R.id.feature_item_list_view);
        // The filter applies asynchronously. Only the first row is clicked, so the query must
        // leave the wanted type first.
        MapScreen.await(() -> list.getChildCount() > 0 && MapScreen.find(list.getChildAt(0), type) != null);
        click(MapScreen.find(list.getChildAt(0), type));
    }

    /** Types the value into the popup's field of the given label. */
    static void type(View window, String label, String value) throws Exception {
        MapScreen.await(() -> MapScreen.find(window, label) != null);
        // The label's parent row holds the value field with the id attributeValue.
        ViewGroup row = (ViewGroup) MapScreen.find(window, label).getParent();
        ((TextView) row.findViewById(R.id.attributeValue)).setText(value);
    }

    /** The action mode's check mark. */
    static void done(MapScreen screen) {
        // The close button's id belongs to Android, so it is looked up by name at runtime.
        screen.map.findViewById(Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android")).performClick();
    }

    /** Clicks the list item or the view that holds the given text view. */
    static void click(View text) {
        View item = text;
        // Climbs until it reaches a direct child of an AdapterView or a clickable view, whichever
        // comes first.
        while (!(item.getParent() instanceof AdapterView) && !item.isClickable()) {
            item = (View) item.getParent();
        }
        // List rows get performItemClick so the list's item listener fires; other views get a
        // plain click.
        if (item.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            list.performItemClick(item, list.getPositionForView(item), list.getItemIdAtPosition(list.getPositionForView(item)));
        } else {
            item.performClick();
        }
    }

    /** Taps the map, once its layers have their features, at a point given in WGS84. */
    static void tap(MapScreen screen, double x, double y) throws Exception {
        // A tap before the layers load could miss the features, so it waits for them first.
        awaitFeatures(screen);
        singleTap(screen, x, y);
    }

    /** Waits until the map's layers are loaded and have their features. */
    static void awaitFeatures(MapScreen screen) throws Exception {
        // Four conditions must hold: a map view exists, the identify touch listener is installed,
        // layer 2 has graphics, and every layer is initialized.
        MapScreen.await(() -> mapView(screen.map.getWindow().getDecorView()) != null
                && shadowOf(mapView(screen.map.getWindow().getDecorView())).getOnTouchListener() instanceof IdentifyMapTouchListener
                && ((GraphicsLayer) mapView(screen.map.getWindow().getDecorView()).getLayers()[2]).getNumberOfGraphics() > 0
                && Arrays.stream(mapView(screen.map.getWindow().getDecorView()).getLayers()).allMatch(Layer::isInitialized));
    }

    /** Taps the map at a point given in WGS84, whichever tool takes the taps. */
    static void singleTap(MapScreen screen, double x, double y) {
        MapView mapView = mapView(screen.map.getWindow().getDecorView());
        // Uses the same projection as collectHere.
        Point point = mapView.toScreenPoint((Point) GeometryEngine.project(new Point(x, y), SpatialReference.create(4326), mapView.getSpatialReference()));
        ((MapOnTouchListener) shadowOf(mapView).getOnTouchListener()).onSingleTap(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (float) point.getX(), (float) point.getY(), 0));
    }

    /**
     * Depth-first search in child order; returns the first MapView found, or null if the tree
     * holds none.
     */
    static MapView mapView(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MapView found = mapView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
