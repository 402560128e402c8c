package com.esri.arcgis.app.views.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.esri.arcgis.app.views.GpsAccuracyBadgeView;
import com.esri.arcgis.app.views.settings.correctionprofile.BaseCoordinateSystemListAdapter$CoordinateSystem;
import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileAdapter;
import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileSharedPreferencesManager;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.DistanceUnit;

/** The device's own location on the map screen: the position, its accuracy badge, the warnings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LocationJobsTest {

    @Test
    public void theDevicesLocationsShowOnTheMapWithTheBadgeInTheSetUnits() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try (LocationScreen screen = new LocationScreen("Millbrook Green Areas")) {
            ArcGISApp.getInstance().getStorage().setUnit(DistanceUnit.IMPERIAL);
            Menu menu = shadowOf(screen.map).getOptionsMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (screen.map.getString(R.string.gps).contentEquals(menu.getItem(i).getTitle())) {
                    shadowOf(screen.map).clickMenuItem(menu.getItem(i).getItemId());
                }
            }
            locations.simulateLocation(location(49.9970, 9.9900, 8f));
            locations.simulateLocation(location(49.9972, 9.9908, 6.1f));
            GpsAccuracyBadgeView badge = LocationScreen.find(screen.map.getWindow().getDecorView(), null, GpsAccuracyBadgeView.class);
            TextView accuracy = (TextView) badge.findViewById(R.id.gps_accuracy_badge_accuracy_textView);
            LocationScreen.await(() -> "20.01 ft".contentEquals(accuracy.getText()));
            assertEquals(View.VISIBLE, badge.getVisibility());
            Point expected = (Point) GeometryEngine.project(new Point(9.9908, 49.9972), SpatialReference.create(4326), screen.mapView.getSpatialReference());
            Point shown = screen.mapView.getLocationDisplayManager().getPoint();
            assertEquals(expected.getX(), shown.getX(), 0.01);
            assertEquals(expected.getY(), shown.getY(), 0.01);
        }
    }

    @Test
    public void aCorrectionProfileIsCreatedListedAndDeleted() throws Exception {
        try (LocationScreen screen = new LocationScreen(null)) {
            CollectorActivity maps = screen.maps;
            shadowOf(maps).clickMenuItem(R.id.views_profile);
            LocationScreen.await(() -> maps.findViewById(R.id.correction_profile_header) != null);
            maps.findViewById(R.id.correction_profile_header).performClick();
            LocationScreen.await(() -> maps.findViewById(R.id.profileList) != null);
            ListView profiles = (ListView) maps.findViewById(R.id.profileList);
            profiles.getAdapter().getView(profiles.getAdapter().getCount() - 1, null, profiles).performClick();
            LocationScreen.await(() -> maps.getFragmentManager().findFragmentByTag(WizardFragment.TAG) != null);
            ViewAnimator steps = (ViewAnimator) maps.getFragmentManager().findFragmentByTag(WizardFragment.TAG).getView().findViewById(R.id.viewAnimator);
            pick(steps, "GCS_North_American_1983");
            pick(steps, "GCS_WGS_1984");
            ListView transformations = LocationScreen.find(steps.getCurrentView(), null, ListView.class);
            transformations.performItemClick(null, 0, 0);
            maps.findViewById(R.id.textView_next).performClick();
            LocationScreen.find(steps.getCurrentView(), null, EditText.class).setText("NAD83 field");
            maps.findViewById(R.id.textView_done).performClick();
            LocationScreen.await(() -> maps.getFragmentManager().findFragmentByTag(WizardFragment.TAG) == null);
            CorrectionProfileAdapter listed = (CorrectionProfileAdapter) ((HeaderViewListAdapter) profiles.getAdapter()).getWrappedAdapter();
            assertEquals(2, listed.getCount());
            assertEquals("NAD83 field", listed.getItem(1).getName());
            assertEquals(4269, listed.getItem(1).getReceiverSRWkid());

            ((SettingCheckableListItem) listed.getView(1, null, profiles)).getOverflowImageView().performClick();
            Menu actions = ShadowPopupMenu.getLatestPopupMenu().getMenu();
            actions.performIdentifierAction(actions.getItem(1).getItemId(), 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            LocationScreen.await(() -> listed.getCount() == 1);
            assertEquals(null, CorrectionProfileSharedPreferencesManager.getProfile("NAD83 field"));
        }
    }

    /** Picks the coordinate system of the name on the wizard's current step. */
    private static void pick(ViewAnimator steps, String name) {
        ListView systems = LocationScreen.find(steps.getCurrentView(), null, ListView.class);
        for (int i = 0; i < systems.getAdapter().getCount(); i++) {
            if (name.equals(((BaseCoordinateSystemListAdapter$CoordinateSystem) systems.getAdapter().getItem(i)).getName())) {
                systems.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    private static Location location(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
