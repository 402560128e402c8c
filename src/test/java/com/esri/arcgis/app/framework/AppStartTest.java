/*
 * Drives the app's activities in the landscape configuration. With no stored account, the launcher
 * activity must start StartScreenActivity. The second test signs in against a StubServer through
 * the start screen's dialog, opens a map from CollectorActivity's list and checks the
 * CollectorMapActivity it starts. The system starts no activities here: each next Intent is taken
 * from the shadow and built by hand. await idles the main looper between polls, so posted work
 * runs while the test waits.
 */
package com.esri.arcgis.app.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.MapFragment;
import com.esri.arcgis.app.views.accounts.StartScreenActivity;
import com.esri.core.io.UserCredentials;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import unnamed.ExecutorManager;
import unnamed.PortalAccount;

/** The app's start as the manifest joins it: launcher, sign-in screen, map list, map screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AppStartTest {

    @Test
    public void withNoAccountTheLauncherSendsTheUserToSignIn() {
        // The application Robolectric creates from the manifest must be CollectorApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CollectorApp);
        Robolectric.buildActivity(CollectorActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The launcher does not show the sign-in itself. The test reads the Intent it started and
        // checks its target class.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signingInListsTheMapsAndOpeningOneShowsTheMapScreenWithItsTools() throws Exception {
        StubServer server = StubServer.start(0);
        // UserCredentials gets a trust store read from the PKCS12 file under target/stub-server.
        // HTTPS requests to the server then go through that store.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
            trust.load(in, "changeit".toCharArray());
        }
        UserCredentials.setTrustStore(trust);
        try {
            final StartScreenActivity start = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
            ((EditText) start.findViewById(R.id.etOrgUrl)).setText(server.url());
            start.findViewById(R.id.bSignin).performClick();
            // The sign-in click should open a credentials dialog, so the test polls until the
            // latest dialog is showing.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.secured_service_dialog_username_edittext)).setText("alice");
            ((EditText) dialog.findViewById(R.id.secured_service_dialog_password_edittext)).setText("alice.pass1");
            dialog.findViewById(R.id.secured_service_dialog_sign_in_button).performClick();
            // Sign-in ends with the start screen finishing. Its next Intent is then used to build
            // CollectorActivity.
            await(start::isFinishing);

            final Activity maps = Robolectric.buildActivity(CollectorActivity.class,
                    shadowOf(start).getNextStartedActivity()).setup().get();
            // Waits both for the map's card text and for a portal user, since the list can be
            // drawn before the user is set.
            await(() -> find(maps.getWindow().getDecorView(), "Millbrook Green Areas") != null && ArcGISApp.getInstance().hasPortalUser());
            View card = find(maps.getWindow().getDecorView(), "Millbrook Green Areas");
            // Climbs from the matching TextView up to the AdapterView's direct child, because
            // performItemClick needs that item view and its position.
            while (!(card.getParent() instanceof AdapterView)) {
                card = (View) card.getParent();
            }
            AdapterView<?> grid = (AdapterView<?>) card.getParent();
            grid.performItemClick(card, grid.getPositionForView(card), 0);
            Intent open = shadowOf(maps).getNextStartedActivity();
            assertEquals(CollectorMapActivity.class.getName(), open.getComponent().getClassName());

            ActivityController<CollectorMapActivity> controller = Robolectric.buildActivity(CollectorMapActivity.class, open).setup();
            CollectorMapActivity map = controller.get();
            assertNotNull(map.getFragmentManager().findFragmentByTag(MapFragment.TAG));
            assertEquals("Parks and green areas of Millbrook", map.getTitle().toString());
            assertTrue(map.getWorkspace().getMapTools().size() > 1);
            // Both the workspace's tools and the options menu must hold more than one entry.
            assertTrue(shadowOf(map).getOptionsMenu().size() > 1);
            // its tools leave the app's bus, as when the user leaves the map
            controller.pause().stop().destroy();
        } finally {
            // Cleanup runs even when an assertion fails. The stored accounts are deleted so the
            // launcher test, which needs none, passes in any order.
            ExecutorManager.shutdownAll();
            RuntimeEnvironment.getApplication().getContentResolver().delete(PortalAccount.getUri(), null, null);
            server.stop();
        }
    }

    /**
     * Polls up to 400 times, 25 ms apart, which is about 10 seconds, idling the main looper before
     * each sleep. The final assertion turns a timeout into a failure.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /**
     * Searches depth first for the first TextView whose text equals the string exactly. Returns
     * null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
