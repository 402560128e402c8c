/*
 * Robolectric tests drive the start screen the way a user does, against a local StubServer over
 * HTTPS: type the portal address, press sign in, wait for the credentials dialog, fill it in and
 * submit. Before each test, startServer starts the server on a free port and installs its trust
 * store. After each test, stopServer shuts down the app's executors, empties the account store and
 * stops the server. The signIn helpers keep the credentials dialog in a field, so later waits can
 * tell when a different dialog has replaced it. await polls a condition while idling the main
 * looper, so results posted from background work get to run.
 */
package com.esri.arcgis.app.views.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.views.navmenu.NavMenuItem;
import com.esri.core.io.UserCredentials;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import unnamed.ExecutorManager;
import unnamed.PortalAccount;
import unnamed.HybridMapItem;

/**
 * Signing in on the start screen to the server stand-in, as a user does: the portal address, the
 * sign-in button, the credentials dialog. The screen is landscape, as the screen locks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SignInTest {
    /**
     * A new server is started for each test on port 0, so url() and port() must be read from it
     * rather than assumed.
     */
    private StubServer server;
    /**
     * Set by signIn. Tests compare the latest dialog against it to detect that an error or
     * certificate dialog has appeared in its place.
     */
    private Dialog credentialsDialog;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // The PKCS12 trust store is loaded from the build output and passed to UserCredentials, so
        // HTTPS calls accept the server's certificate. The certificate test resets this to null.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
            trust.load(in, "changeit".toCharArray());
        }
        UserCredentials.setTrustStore(trust);
    }

    @After
    public void stopServer() {
        // Executors are shut down before the store is emptied and the server stopped, so sign-in
        // or loading tasks still running cannot write accounts or call the server afterwards.
        ExecutorManager.shutdownAll();
        // The app's database outlives a test's application
        ArcGISApp.getInstance().getContentResolver().delete(PortalAccount.getUri(), null, null);
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds of idling the main looper and sleeping 25 ms, roughly 10 seconds, then
        // a final assertion. A condition that never holds therefore fails the test instead of
        // hanging it.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    private StartScreenActivity signIn(String user, String password) throws Exception {
        // Builds a fresh start screen and signs in with the server's own url.
        return signIn(Robolectric.buildActivity(StartScreenActivity.class).setup().get(), server.url(), user, password);
    }

    private StartScreenActivity signIn(StartScreenActivity activity, String url, String user, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.etOrgUrl)).setText(url);
        activity.findViewById(R.id.bSignin).performClick();
        // The credentials dialog shows only after the portal address has been handled in the
        // background, so the helper waits for a showing dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        credentialsDialog = ShadowDialog.getLatestDialog();
        ((EditText) credentialsDialog.findViewById(R.id.secured_service_dialog_username_edittext)).setText(user);
        ((EditText) credentialsDialog.findViewById(R.id.secured_service_dialog_password_edittext)).setText(password);
        // Returns without waiting for the outcome. Callers then wait for the activity to finish,
        // or for a new dialog to appear.
        credentialsDialog.findViewById(R.id.secured_service_dialog_sign_in_button).performClick();
        return activity;
    }

    private PortalAccount signedIn() throws Exception {
        StartScreenActivity activity = signIn("alice", "alice.pass1");
        // A successful sign-in finishes the start screen and starts CollectorActivity, carrying
        // the account as a parcelable extra under KEY_ACCOUNT.
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectorActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra(StartScreenActivity.KEY_ACCOUNT);
    }

    @Test
    public void signingInStoresTheAccountThatTheNextStartLists() throws Exception {
        assertEquals("alice", signedIn().getUsername());
        List<PortalAccount> stored = PortalAccount.getAll();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).isSignedIn());
        // The stored credentials give back the plain password, even though the account store is
        // written by the app.
        assertEquals("alice.pass1", stored.get(0).getCredentials().getPassword());

        // A second start screen reads the store and shows one card. In it, the name view holds the
        // portal title and the org-name view holds the user name.
        StartScreenActivity next = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        LinearLayout list = next.findViewById(R.id.accounts_card_list_layout);
        assertEquals(1, list.getChildCount());
        assertEquals("Millbrook Survey", text(list, R.id.accounts_card_item_name));
        assertEquals("alice", text(list, R.id.accounts_card_item_org_name));
    }

    @Test
    public void aWrongPasswordShowsTheSignInError() throws Exception {
        StartScreenActivity activity = signIn("alice", "wrong");
        // Waits until the latest dialog is no longer the credentials dialog, meaning the sign-in
        // error dialog has replaced it.
        await(() -> ShadowDialog.getLatestDialog() != credentialsDialog);
        assertEquals(activity.getString(R.string.no_account_body),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
        assertTrue(PortalAccount.getAll().isEmpty());
    }

    @Test
    public void anUntrustedCertificateIsToldOfAndOkLeavesTheSignInScreen() throws Exception {
        // the default trust store, which lacks the stand-in's self-signed certificate
        UserCredentials.setTrustStore(null);
        // Uses the loopback address and the server's port rather than server.url(), and the test
        // later checks that this exact text is still in the address field.
        StartScreenActivity activity = signIn(Robolectric.buildActivity(StartScreenActivity.class).setup().get(),
                "https://127.0.0.1:" + server.port(), "alice", "alice.pass1");
        EditText address = activity.findViewById(R.id.etOrgUrl);
        // The certificate prompt replaces the credentials dialog once the untrusted certificate is
        // rejected.
        await(() -> ShadowDialog.getLatestDialog() != credentialsDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The server's certificate is not trusted, so the app does not connect to it.",
                shadowOf(prompt).getMessage().toString());

        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Waits until the generic executor has no active tasks, so any work started by pressing OK
        // has ended before the screen state is checked.
        await(() -> ExecutorManager.getGenericExecutor().getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // The prompt is still the latest dialog, so pressing OK opened no further dialog.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The sign-in screen stays visible with the typed address kept, and no account is set or
        // stored.
        assertTrue(address.isShown() && activity.findViewById(R.id.bSignin).isShown());
        assertEquals("https://127.0.0.1:" + server.port(), address.getText().toString());
        assertNull(ArcGISApp.getInstance().getAccount());
        assertTrue(PortalAccount.getAll().isEmpty());
    }

    @Test
    public void signingOutEndsTheSessionAndKeepsTheAccount() throws Exception {
        PortalAccount account = signedIn();
        final ArcGISApp app = ArcGISApp.getInstance();
        // Setting the account loads the portal user in the background, so the test waits until it
        // is available.
        app.setAccount(account);
        await(() -> app.getPortalUser() != null);
        assertEquals("Alice Field", app.getPortalUser().getFullName());

        // Together, clearCredentials and clearSession drop the portal, the current account and the
        // default account id. The stored account row remains.
        app.clearCredentials();
        app.clearSession();
        assertNull(app.getPortal());
        assertNull(app.getAccount());
        assertNull(PortalAccount.getDefaultId());
        assertEquals(1, PortalAccount.getAll().size());
    }

    @Test
    public void tryItNowOpensTheMapsOfTheTryItAccount() throws Exception {
        // With this system property set, the trial account is stored with the local server's url,
        // as the final assertion checks. The finally block clears the property so it does not
        // reach other tests.
        System.setProperty("trial.example.com", "127.0.0.1:" + server.port());
        try {
            StartScreenActivity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
            activity.findViewById(R.id.cardTrialOrg).performClick();
            await(activity::isFinishing);
            // Robolectric does not start the next activity itself, so the intent the start screen
            // issued is replayed into a new CollectorActivity.
            CollectorActivity maps = Robolectric.buildActivity(CollectorActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            // The grid may not exist until the maps have loaded, so the test waits for the view
            // and at least one item.
            await(() -> maps.findViewById(R.id.grid) != null && ((AdapterView<?>) maps.findViewById(R.id.grid)).getCount() > 0);
            AdapterView<?> grid = maps.findViewById(R.id.grid);
            assertEquals(1, grid.getCount());
            assertEquals("Try It Observations", ((HybridMapItem) grid.getItemAtPosition(0)).getPortalItem().getTitle());
            assertEquals("Try It", ArcGISApp.getInstance().getPortalUser().getFullName());
            assertEquals(server.url(), PortalAccount.load(PortalAccount.getDefaultId()).getUrl());
        } finally {
            System.clearProperty("trial.example.com");
        }
    }

    @Test
    public void theDrawerListsTheUsersGroupsAndChoosingOneListsItsMaps() throws Exception {
        StartScreenActivity start = signIn("admin", "admin.pass1");
        await(start::isFinishing);
        CollectorActivity maps = Robolectric.buildActivity(CollectorActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        ListView drawer = maps.findViewById(R.id.collector_left_nav_drawer);
        // Groups load after the fixed drawer entries, so the test waits for the group label before
        // comparing the whole list.
        await(() -> labels(drawer).contains("Field Crew"));
        // Order: portal title, fixed entries, then the user's groups. This user's list includes
        // Basemaps, which the second user's list lacks.
        assertEquals(Arrays.asList("Millbrook Survey", "All maps", "My maps", "Offline maps", "Groups", "Basemaps", "Field Crew"),
                labels(drawer));

        // Each row gives the drawer label to click, followed by the map titles the grid must then
        // show, in order.
        String[][] chosen = {{"Field Crew", "Millbrook Green Areas", "Millbrook Survey"}, {"My maps", "Millbrook Green Areas"},
                {"All maps", "Millbrook Green Areas", "Millbrook Survey"}};
        for (String[] set : chosen) {
            // The position is looked up by label, so the test does not depend on where an entry
            // sits in the drawer.
            drawer.performItemClick(null, labels(drawer).indexOf(set[0]), 0);
            await(() -> titles(maps).equals(Arrays.asList(set).subList(1, set.length)));
        }

        // signed out, the next user's drawer and My maps hold that user's groups and maps only
        shadowOf(maps).clickMenuItem(R.id.views_sign_out);
        StartScreenActivity next = Robolectric.buildActivity(StartScreenActivity.class, shadowOf(maps).getNextStartedActivity()).setup().get();
        // The add-account button brings up the portal address form, so the test waits for the
        // address field before signing in.
        next.findViewById(R.id.accounts_card_add_account_button).performClick();
        await(() -> next.findViewById(R.id.etOrgUrl) != null);
        StartScreenActivity alice = signIn(next, server.url(), "alice", "alice.pass1");
        await(alice::isFinishing);
        CollectorActivity hers = Robolectric.buildActivity(CollectorActivity.class, shadowOf(alice).getNextStartedActivity()).setup().get();
        ListView herDrawer = hers.findViewById(R.id.collector_left_nav_drawer);
        await(() -> labels(herDrawer).contains("Field Crew"));
        // The second user's drawer has no Basemaps entry, and their My maps shows only their own
        // map.
        assertEquals(Arrays.asList("Millbrook Survey", "All maps", "My maps", "Offline maps", "Groups", "Field Crew"), labels(herDrawer));
        herDrawer.performItemClick(null, labels(herDrawer).indexOf("My maps"), 0);
        await(() -> titles(hers).equals(Arrays.asList("Millbrook Survey")));
    }

    private static List<String> labels(ListView drawer) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < drawer.getCount(); i++) {
            labels.add(((NavMenuItem) drawer.getItemAtPosition(i)).getLabel());
        }
        return labels;
    }

    /**
     * Each grid item is a HybridMapItem; the title comes from its portal item.
     */
    private static List<String> titles(CollectorActivity maps) {
        AdapterView<?> grid = maps.findViewById(R.id.grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            titles.add(((HybridMapItem) grid.getItemAtPosition(i)).getPortalItem().getTitle());
        }
        return titles;
    }

    /**
     * Reads only the first child, so this is meaningful only while the list holds a single card.
     */
    private static String text(LinearLayout list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
