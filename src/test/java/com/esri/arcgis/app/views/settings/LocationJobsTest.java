/*
 * Drives the signed-in maps and map screens through LocationScreen, feeding positions in two ways:
 * simulated fixes on the GPS provider of Robolectric's location manager, and NMEA sentences
 * written into a bonded Bluetooth device's socket stream. The tests check the accuracy badge and
 * the GNSS details fragment, the averaging of a collected point, the accuracy warning after
 * repeated poor fixes, and a correction profile that the settings wizard makes and that is then
 * deleted. Each test opens LocationScreen in try-with-resources, so its close runs even when an
 * assertion fails. The helpers collectObservation, point, pick and location build the inputs and
 * find the rows.
 */
package com.esri.arcgis.app.views.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.maptools.GPSAccuracyDialogFragment;
import com.esri.arcgis.app.views.GnssDetailsFragment;
import com.esri.arcgis.app.views.GpsAccuracyBadgeView;
import com.esri.arcgis.app.views.settings.correctionprofile.BaseCoordinateSystemListAdapter;
import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileAdapter;
import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileSharedPreferencesManager;
import com.esri.arcgis.app.views.settings.locationprovider.LocationProviderFragment;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPopupMenu;

import stub.receiver.NmeaReceiver;
import unnamed.AccuracyFormatter;
import unnamed.AccuracyUnits;
import unnamed.DistanceUnit;
import unnamed.FeatureItem;
import unnamed.LocationProvider;

/** Location jobs: the device's and a Bluetooth receiver's positions with the accuracy badge and GNSS details, GPS averaging, the accuracy warning, correction profiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LocationJobsTest {

    /** The portal items of the maps Millbrook Survey (observations and areas) and Millbrook Green Areas. */
    private static final String SURVEY = "5e1f0000000000000000000000000001", GREEN_AREAS = "5e1f0000000000000000000000000007";

    @Test
    public void theDevicesLocationsShowOnTheMapWithTheBadgeInTheSetUnitsAndTheirSatellitesInTheGnssDetails() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try (LocationScreen screen = new LocationScreen()) {
            screen.open(GREEN_AREAS);
            // The unit is set after the map opens; the badge text below is checked in feet.
            ArcGISApp.getInstance().getStorage().setUnit(DistanceUnit.IMPERIAL);
            GpsAccuracyBadgeView badge = LocationScreen.find(screen.map.getWindow().getDecorView(), null, GpsAccuracyBadgeView.class);
            // Until location display is switched on, the badge is hidden.
            assertEquals(View.GONE, badge.getVisibility());
            Menu menu = shadowOf(screen.map).getOptionsMenu();
            // Finds the options menu entry titled with the gps string and invokes it; the badge
            // must then be shown, which is awaited below.
            for (int i = 0; i < menu.size(); i++) {
                if (screen.map.getString(R.string.gps).contentEquals(menu.getItem(i).getTitle())) {
                    menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                }
            }
            TextView accuracy = (TextView) badge.findViewById(R.id.gps_accuracy_badge_accuracy_textView);
            LocationScreen.await(badge::isShown);
            // No fix has arrived yet, so the accuracy text is empty.
            assertEquals("", accuracy.getText().toString());
            // This first fix reports 8; only the later fix's accuracy is checked on screen.
            locations.simulateLocation(location(49.9970, 9.9900, 8f));
            Location fix = location(49.9972, 9.9908, 6.1f);
            // Android's count of the satellites used for the fix
            fix.setExtras(new Bundle());
            fix.getExtras().putInt("satellites", 7);
            locations.simulateLocation(fix);
            // The second fix's accuracy of 6.1 m shows in feet: 6.1 × 3.28084 = 20.013, printed as
            // 20.01 ft.
            LocationScreen.await(() -> "20.01 ft".contentEquals(accuracy.getText()));
            assertEquals(View.VISIBLE, badge.getVisibility());
            // Point takes longitude as x and latitude as y. The WGS 84 fix is projected into the
            // map's spatial reference and compared with the location display's point, within 0.01
            // map units.
            Point expected = (Point) GeometryEngine.project(new Point(9.9908, 49.9972), SpatialReference.create(4326), screen.mapView.getSpatialReference());
            Point shown = screen.mapView.getLocationDisplayManager().getPoint();
            assertEquals(expected.getX(), shown.getX(), 0.01);
            assertEquals(expected.getY(), shown.getY(), 0.01);
            // Clicking the badge adds the GNSS details fragment, which is then looked up by its
            // tag.
            badge.performClick();
            LocationScreen.await(() -> screen.map.getFragmentManager().findFragmentByTag(GnssDetailsFragment.TAG) != null);
            View details = ((GnssDetailsFragment) screen.map.getFragmentManager().findFragmentByTag(GnssDetailsFragment.TAG)).getView();
            assertEquals(screen.map.getString(R.string.collector_text_satellites_in_use), ((TextView) details.findViewById(R.id.number_of_satellites_label_text_view)).getText().toString());
            // The satellite value is the 7 put into the fix's extras.
            assertEquals("7", ((TextView) details.findViewById(R.id.number_of_satellites_text_view)).getText().toString());
        }
    }

    @Test
    public void aBluetoothReceiversSentencesShowInTheGnssDetails() throws Exception {
        // The app's Bluetooth calls run with BLUETOOTH_CONNECT granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice receiver = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(receiver).setName("Field receiver");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The receiver is the adapter's only bonded device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(receiver));
        try (LocationScreen screen = new LocationScreen()) {
            // Metric units, so the accuracy reads in metres, 0.5 m below.
            ArcGISApp.getInstance().getStorage().setUnit(DistanceUnit.METRIC);
            CollectorActivity maps = screen.maps;
            // The settings screen opens from the maps screen's menu; its location provider header
            // leads to the provider list.
            shadowOf(maps).clickMenuItem(R.id.views_profile);
            LocationScreen.await(() -> maps.findViewById(R.id.location_provider_header) != null);
            maps.findViewById(R.id.location_provider_header).performClick();
            LocationScreen.await(() -> maps.getFragmentManager().findFragmentByTag(LocationProviderFragment.TAG) != null);
            ListView providers = (ListView) maps.getFragmentManager().findFragmentByTag(LocationProviderFragment.TAG).getView();
            // The list's last row is clicked as a view, and then the first entry of the dialog it
            // opens. After that, the loop selects the row whose device name is the receiver's,
            // leaving the last row out.
            providers.getAdapter().getView(providers.getAdapter().getCount() - 1, null, providers).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
            for (int i = 0; i < providers.getAdapter().getCount() - 1; i++) {
                if ("Field receiver".equals(((LocationProvider) providers.getAdapter().getItem(i)).getDeviceName())) {
                    providers.performItemClick(null, i, i);
                }
            }
            // The NMEA helper writes into the stream that the app reads from the device's RFCOMM
            // socket; the socket is made for a random UUID.
            NmeaReceiver nmea = new NmeaReceiver(shadowOf(receiver.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder());
            // The connection must be up before the map opens and sentences are sent.
            LocationScreen.await(() -> CollectorApp.getInstance().getLocationSourceManager().isDataSourceConnected());
            screen.open(GREEN_AREAS);
            // Seconds since midnight UTC, taken from the wall clock; for example, 3700.5 is
            // 01:01:40.5. The three rounds send it one second apart.
            double time = System.currentTimeMillis() / 1000.0 % 86400;
            for (int i = 0; i < 3; i++) {
                // Five satellite ids go with the fix and six satellites are reported, giving the 5
                // and 6 that the satellite count text is formatted with below.
                nmea.sendFix(time + i, 49.9972, 9.9908, 210, 48, 2, new int[] {5, 12, 17, 24, 29}, 1.8, 0.9, 1.5, 100, 12, 0.3, 0.4, 0.7);
                nmea.sendSatellites(new int[][] {{5, 40, 120, 45}, {12, 60, 200, 48}, {17, 25, 300, 38}, {24, 70, 40, 50}, {29, 15, 90, 30}, {31, 5, 250, 20}});
                // After the second round, the badge must read 0.5 m and is then clicked, so the
                // third round arrives while the GNSS details are open.
                if (i == 1) {
                    GpsAccuracyBadgeView badge = LocationScreen.find(screen.map.getWindow().getDecorView(), null, GpsAccuracyBadgeView.class);
                    LocationScreen.await(() -> "0.5 m".contentEquals(((TextView) badge.findViewById(R.id.gps_accuracy_badge_accuracy_textView)).getText()));
                    badge.performClick();
                    LocationScreen.await(() -> screen.map.getFragmentManager().findFragmentByTag(GnssDetailsFragment.TAG) != null);
                }
            }
            View details = ((GnssDetailsFragment) screen.map.getFragmentManager().findFragmentByTag(GnssDetailsFragment.TAG)).getView();
            // The details fill in from sentences as they arrive, so the correction age is awaited
            // before the other fields are read.
            LocationScreen.await(() -> "1.7 min".contentEquals(((TextView) details.findViewById(R.id.correction_age_text_view)).getText()));
            assertEquals(screen.map.getString(R.string.collector_text_fix_type_differential), ((TextView) details.findViewById(R.id.fix_type_text_view)).getText().toString());
            assertEquals(String.format(screen.map.getString(R.string.collector_text_nmea_data_num_satellites), 5, 6), ((TextView) details.findViewById(R.id.number_of_satellites_text_view)).getText().toString());
            assertEquals("0.5 m", ((TextView) details.findViewById(R.id.horizontal_accuracy_text_view)).getText().toString());
            assertEquals("12", ((TextView) details.findViewById(R.id.station_id_text_view)).getText().toString());
        }
    }

    @Test
    public void aPointCollectedWithAveragingAveragesTheFedPositions() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try (LocationScreen screen = new LocationScreen()) {
            // Averaging is on with at least three positions, and the required accuracy is 5.
            CollectorApp.getInstance().getSettings().setStreamAccuracy(5);
            CollectorApp.getInstance().getSettings().setGpsAveraging(true);
            CollectorApp.getInstance().getSettings().setMinimumPositionsToAverage(3);
            CollectionTool tool = collectObservation(screen);
            // With 5 as the required accuracy, the fix reporting 9 is left out. The other three
            // average to latitude (49.9970 + 49.9972 + 49.9974) / 3 = 49.9972 and longitude
            // (9.9900 + 9.9908 + 9.9916) / 3 = 9.9908, the point expected below.
            Location[] fixes = {location(49.9970, 9.9900, 2f), location(49.9990, 9.9990, 9f), location(49.9972, 9.9908, 3f), location(49.9974, 9.9916, 4f)};
            // Feeds the four fixes in turn, at most 400 times, until the sketch holds a valid
            // geometry.
            for (int i = 0; i < 400 && tool.getSketchLayer().getValidGeometry() == null; i++) {
                // any three accepted fixes in turn are the same three positions
                locations.simulateLocation(fixes[i % fixes.length]);
                LocationScreen.await(() -> true);
                Thread.sleep(25);
            }
            Point average = (Point) GeometryEngine.project(new Point(9.9908, 49.9972), SpatialReference.create(4326), screen.mapView.getSpatialReference());
            Point collected = (Point) tool.getSketchLayer().getValidGeometry();
            // Half a map unit either way is allowed.
            assertEquals(average.getX(), collected.getX(), 0.5);
            assertEquals(average.getY(), collected.getY(), 0.5);
        }
    }

    @Test
    public void aFixOutsideTheSetAccuracyGivesTheAppsWarning() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try (LocationScreen screen = new LocationScreen()) {
            // The fixes below report 20, well outside the required accuracy of 5.
            CollectorApp.getInstance().getSettings().setStreamAccuracy(5);
            collectObservation(screen);
            // Each of the eight rounds sends a fix and then advances the main looper's clock by
            // one second, so eight seconds pass in all.
            for (int second = 0; second < 8; second++) {
                Thread.sleep(100);
                locations.simulateLocation(location(49.9972, 9.9908, 20f));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // The warning dialog fragment is found by its class's simple name, used as the tag.
            LocationScreen.await(() -> screen.map.getFragmentManager().findFragmentByTag(GPSAccuracyDialogFragment.class.getSimpleName()) != null);
            TextView shown = (TextView) ((GPSAccuracyDialogFragment) screen.map.getFragmentManager().findFragmentByTag(GPSAccuracyDialogFragment.class.getSimpleName())).getDialog().findViewById(R.id.currentAccuracy);
            // The expected text comes from the app's own formatter in the stream accuracy unit, so
            // it matches whatever unit is set.
            assertEquals(AccuracyFormatter.format(20, AccuracyUnits.getStreamAccuracyLinearUnit()), shown.getText().toString());
        }
    }

    /** Opens the survey map and starts a new observation, as its feature type's row does. */
    private static CollectionTool collectObservation(LocationScreen screen) throws Exception {
        screen.open(SURVEY);
        // The collection tool of the map's workspace lists the feature types that can be
        // collected.
        CollectionTool tool = CollectionTool.getCollectionTool(screen.map.getWorkspace());
        // Feature items load after the map does, so the test waits until a point type is listed
        // and then selects it to start the point.
        LocationScreen.await(() -> point(tool) != null);
        tool.select(point(tool));
        return tool;
    }

    @Test
    public void aCorrectionProfileIsCreatedListedAndDeleted() throws Exception {
        try (LocationScreen screen = new LocationScreen()) {
            CollectorActivity maps = screen.maps;
            shadowOf(maps).clickMenuItem(R.id.views_profile);
            LocationScreen.await(() -> maps.findViewById(R.id.correction_profile_header) != null);
            maps.findViewById(R.id.correction_profile_header).performClick();
            LocationScreen.await(() -> maps.findViewById(R.id.profileList) != null);
            ListView profiles = (ListView) maps.findViewById(R.id.profileList);
            // The list's last row opens the correction profile wizard.
            profiles.getAdapter().getView(profiles.getAdapter().getCount() - 1, null, profiles).performClick();
            LocationScreen.await(() -> maps.getFragmentManager().findFragmentByTag(WizardFragment.TAG) != null);
            ViewAnimator steps = (ViewAnimator) maps.getFragmentManager().findFragmentByTag(WizardFragment.TAG).getView().findViewById(R.id.viewAnimator);
            // Each pick works on whichever step is current when it is called.
            pick(steps, "GCS_North_American_1983");
            pick(steps, "GCS_WGS_1984");
            // Takes the first entry of the list on the current step, then moves on with Next.
            ListView transformations = LocationScreen.find(steps.getCurrentView(), null, ListView.class);
            transformations.performItemClick(null, 0, 0);
            maps.findViewById(R.id.textView_next).performClick();
            LocationScreen.find(steps.getCurrentView(), null, EditText.class).setText("NAD83 field");
            // Done saves the profile and closes the wizard; the test waits for the wizard's tag to
            // disappear.
            maps.findViewById(R.id.textView_done).performClick();
            LocationScreen.await(() -> maps.getFragmentManager().findFragmentByTag(WizardFragment.TAG) == null);
            // The list has header or footer views, so the profiles are read from the wrapped
            // adapter.
            CorrectionProfileAdapter listed = (CorrectionProfileAdapter) ((HeaderViewListAdapter) profiles.getAdapter()).getWrappedAdapter();
            // One profile was listed before, so the new one is the second.
            assertEquals(2, listed.getCount());
            assertEquals("NAD83 field", listed.getItem(1).getName());
            // The first system picked, GCS_North_American_1983, is kept as the receiver's, with
            // wkid 4269.
            assertEquals(4269, listed.getItem(1).getReceiverSRWkid());

            ((SettingCheckableListItem) listed.getView(1, null, profiles)).getOverflowImageView().performClick();
            Menu actions = ShadowPopupMenu.getLatestPopupMenu().getMenu();
            // Invokes the second action of the row's overflow menu. Its dialog's neutral button
            // confirms, after which the list drops to one entry and the stored profile is gone.
            actions.performIdentifierAction(actions.getItem(1).getItemId(), 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            LocationScreen.await(() -> listed.getCount() == 1);
            assertNull(CorrectionProfileSharedPreferencesManager.getProfile("NAD83 field"));
        }
    }

    /**
     * Returns the tool's first point-type feature item, or null while none is listed, which lets
     * await poll it.
     */
    private static FeatureItem point(CollectionTool tool) {
        for (Object item : tool.getFeatureItems()) {
            if (((FeatureItem) item).getGeometryType() == Geometry.Type.POINT) {
                return (FeatureItem) item;
            }
        }
        return null;
    }

    /** Picks the coordinate system of the name on the wizard's current step. */
    private static void pick(ViewAnimator steps, String name) {
        ListView systems = LocationScreen.find(steps.getCurrentView(), null, ListView.class);
        for (int i = 0; i < systems.getAdapter().getCount(); i++) {
            if (name.equals(((BaseCoordinateSystemListAdapter.CoordinateSystem) systems.getAdapter().getItem(i)).getName())) {
                systems.performItemClick(null, i, i);
                return;
            }
        }
        // When no entry has that name, the test fails with the name as the message.
        throw new AssertionError(name);
    }

    /**
     * Builds a GPS-provider fix with the given position and accuracy, stamped with the current
     * wall-clock time.
     */
    public static Location location(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
