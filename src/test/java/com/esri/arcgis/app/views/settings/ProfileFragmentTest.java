/*
 * Each test saves alice's account before the activity is built and uses CollectorApp's user
 * settings for it; after each test, the Setting and PortalAccount rows are deleted. Some tests add
 * ProfileFragment to a plain activity and watch the stream interval text as settings are saved on
 * the test thread or on another thread. Others check that settings are kept per account, the
 * required accuracy dialog under imperial units, the order of paired receivers, and that choices
 * survive sign-out and sign-in on the full maps screen through LocationScreen.
 */
package com.esri.arcgis.app.views.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorUserSettings;
import com.esri.arcgis.app.views.accounts.StartScreenActivity;
import com.esri.arcgis.app.views.settings.locationprovider.LocationProviderLookUpAdapter;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import unnamed.PortalAccount;
import unnamed.DistanceUnit;
import unnamed.Setting;

/** The settings screen follows settings saved elsewhere through the app's bus, and keeps the choices made on it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private ActivityController<Activity> screen;
    private CollectorUserSettings settings;

    /** Settings are the signed-in account's. */
    @Before
    public void signedIn() {
        PortalAccount.save("alice", null, "https://portal.example", null, "Portal", null, true, null, null);
        screen = Robolectric.buildActivity(Activity.class).setup();
        // Read after the account is saved, so these are alice's settings.
        settings = CollectorApp.getInstance().getUserSettings();
    }

    private TextView showInterval() {
        // commitNow adds the fragment at once, so its views can be found right after; the interval
        // starts at 5 s.
        screen.get().getFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        TextView interval = screen.get().findViewById(R.id.stream_interval_textview);
        assertEquals("5 s", interval.getText().toString());
        return interval;
    }

    @After
    public void closeScreen() {
        screen.destroy();
        // The app's database outlives a test's application
        CollectorApp.getInstance().getContentResolver().delete(Setting.getUri(), null, null);
        CollectorApp.getInstance().getContentResolver().delete(PortalAccount.getUri(), null, null);
    }

    @Test
    public void aSavedSettingIsShownByTheOpenSettingsScreen() {
        TextView interval = showInterval();
        settings.setStreamInterval(30);
        // The change is saved by its key, and the open screen then shows 30 s without any idling
        // of the looper.
        settings.saveSetting("stream_interval");
        assertEquals("30 s", interval.getText().toString());
    }

    @Test
    public void aSettingSavedOnAnotherThreadReachesTheScreenOnTheMainThread() throws Exception {
        TextView interval = showInterval();
        settings.setStreamInterval(120);
        Thread saver = new Thread(() -> settings.saveSetting("stream_interval"));
        saver.start();
        saver.join();
        // When the save runs off the main thread, the update is posted to it, so the text stays at
        // 5 s until the main looper runs.
        assertEquals("5 s", interval.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // 120 s is shown as 2 min.
        assertEquals("2 min", interval.getText().toString());
    }

    @Test
    public void aSettingSavedByAnotherAccountLeavesThisAccountsOwn() {
        CollectorApp app = CollectorApp.getInstance();
        settings.setStreamInterval(30);
        settings.saveSetting("stream_interval");
        // Switching the app's account to bob makes a new CollectorUserSettings read and write
        // bob's settings.
        app.setAccountField(PortalAccount.save("bob", null, "https://portal.example", null, "Portal", null, true, null, null));
        CollectorUserSettings bobs = new CollectorUserSettings();
        bobs.setStreamInterval(120);
        bobs.saveSetting("stream_interval");
        app.setAccountField(PortalAccount.save("alice", null, "https://portal.example", null, "Portal", null, true, null, null));
        // Back on alice, her 30 is read, not bob's 120.
        assertEquals(30, new CollectorUserSettings().getStreamInterval());
    }

    @Test
    public void confirmingTheRequiredAccuracyUnderImperialUnitsKeepsIt() {
        settings.setUnit(DistanceUnit.IMPERIAL);
        screen.get().getFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        screen.get().findViewById(R.id.stream_accuracy_textview).performClick();
        // Idling shows the accuracy dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog without changes must leave the stored accuracy at 10.
        assertEquals(10, settings.getStreamAccuracy(), 0.01);
    }

    @Test
    public void aPairedReceiverWithoutANameIsOfferedAfterTheNamedOnes() {
        shadowOf(screen.get().getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice named = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(named).setName("Field receiver");
        BluetoothDevice nameless = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A hash set's order is not fixed, so listing the nameless device first proves nothing by
        // itself; the adapter must still place the named one first.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(nameless, named)));
        LocationProviderLookUpAdapter receivers = new LocationProviderLookUpAdapter(screen.get());
        // Both bonded devices are offered, and the one without a name comes last with a null name.
        assertEquals(2, receivers.getCount());
        assertEquals("Field receiver", receivers.getItem(0).getDeviceName());
        assertNull(receivers.getItem(1).getDeviceName());
    }

    /** Opens the settings screen from the maps screen's menu. */
    private static void openSettings(CollectorActivity maps) throws Exception {
        shadowOf(maps).clickMenuItem(R.id.views_profile);
        // The unit row appearing shows that the settings screen is up.
        LocationScreen.await(() -> maps.findViewById(R.id.unit_textview) != null);
    }

    /** Picks the second choice in the dialog of a setting's value view. */
    private static void chooseSecond(CollectorActivity maps, int valueView) {
        maps.findViewById(valueView).performClick();
        // Index 1 is the second item in the dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    }

    @Test
    @Config(qualifiers = "land")
    public void theUnitDownloadNetworkAndStorageChosenAreKeptAtTheNextSignIn() throws Exception {
        // a new user: the start screen offers the sign-in
        CollectorApp.getInstance().getContentResolver().delete(PortalAccount.getUri(), null, null);
        try (LocationScreen screen = new LocationScreen()) {
            openSettings(screen.maps);
            chooseSecond(screen.maps, R.id.unit_textview);
            chooseSecond(screen.maps, R.id.allowed_download_textview);
            chooseSecond(screen.maps, R.id.offline_maps_location_textview);
            // Signing out starts the start screen, which is built from that intent.
            shadowOf(screen.maps).clickMenuItem(R.id.views_sign_out);
            ActivityController<StartScreenActivity> startScreen = Robolectric.buildActivity(StartScreenActivity.class, shadowOf(screen.maps).getNextStartedActivity()).setup();
            StartScreenActivity start = startScreen.get();
            ((LinearLayout) start.findViewById(R.id.accounts_card_list_layout)).getChildAt(0).performClick();
            // A second of looper time lets the sign-in work run before the test waits for the
            // start screen to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            LocationScreen.await(start::isFinishing);
            startScreen.pause().stop().destroy();
            ActivityController<CollectorActivity> mapsScreen = Robolectric.buildActivity(CollectorActivity.class, shadowOf(start).getNextStartedActivity()).setup();
            CollectorActivity maps = mapsScreen.get();
            openSettings(maps);
            // Each second choice is shown: Imperial, Wi-Fi and cellular, SD card.
            assertEquals("Imperial", ((TextView) maps.findViewById(R.id.unit_textview)).getText().toString());
            assertEquals("Wi-Fi and cellular", ((TextView) maps.findViewById(R.id.allowed_download_textview)).getText().toString());
            assertEquals("SD card", ((TextView) maps.findViewById(R.id.offline_maps_location_textview)).getText().toString());
            // the unit the measure tool measures in
            assertEquals(DistanceUnit.IMPERIAL, CollectorApp.getInstance().getSettings().getUnit());
            // This second maps screen is destroyed here; close handles the first one and the
            // server.
            mapsScreen.pause().stop().destroy();
        }
    }
}
