package com.esri.arcgis.app.views.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorUserSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.Account2;
import unnamed.Setting;

/** The settings screen follows settings saved elsewhere through the app's bus. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private ActivityController<Activity> screen;
    private CollectorUserSettings settings;

    /** Settings are the signed-in account's. */
    @Before
    public void signedIn() {
        Account2.save("alice", null, "https://portal.example", null, "Portal", null, true, null, null);
        screen = Robolectric.buildActivity(Activity.class).setup();
        settings = CollectorApp.getInstance().getUserSettings();
    }

    private TextView showInterval() {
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
        CollectorApp.getInstance().getContentResolver().delete(Account2.getUri(), null, null);
    }

    @Test
    public void aSavedSettingIsShownByTheOpenSettingsScreen() {
        TextView interval = showInterval();
        settings.setStreamInterval(30);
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
        assertEquals("5 s", interval.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 min", interval.getText().toString());
    }
}
