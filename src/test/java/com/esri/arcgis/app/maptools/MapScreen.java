/*
 * Builds a full session for a test. It starts the local server, trusts its certificate, and signs
 * in through the start screen's dialog. It then picks the map by title from the maps grid and
 * builds the map activity from the intent that the click starts. Each asynchronous step is awaited
 * by polling the main looper. close undoes the setup: executors, the activity's lifecycle, the
 * stored account, then the server. query reads features straight from the service, apart from what
 * the app displays.
 */
package com.esri.arcgis.app.maptools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.views.accounts.StartScreenActivity;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Feature;
import com.esri.core.tasks.query.QueryParameters;
import com.esri.core.tasks.query.QueryTask;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import unnamed.ExecutorManager;
import unnamed.PortalAccount;
import unnamed.HybridMapItem;

/** The server stand-in, signed in as alice, with a map of it opened on the map screen. */
class MapScreen implements AutoCloseable {

    final StubServer server;
    final CollectorMapActivity map;
    /**
     * Kept so turn can recreate the activity and close can drive it through pause, stop and
     * destroy.
     */
    private final ActivityController<CollectorMapActivity> controller;

    MapScreen(String title) throws Exception {
        server = StubServer.start(0);
        // The trust store is installed for UserCredentials so HTTPS calls accept the server's
        // certificate.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
            trust.load(in, "changeit".toCharArray());
        }
        UserCredentials.setTrustStore(trust);
        StartScreenActivity start = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.etOrgUrl)).setText(server.url());
        start.findViewById(R.id.bSignin).performClick();
        // Clicking sign-in opens the credentials dialog asynchronously.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.secured_service_dialog_username_edittext)).setText("alice");
        ((EditText) dialog.findViewById(R.id.secured_service_dialog_password_edittext)).setText("alice.pass1");
        dialog.findViewById(R.id.secured_service_dialog_sign_in_button).performClick();
        // The start screen finishes after sign-in; the intent it started builds the maps list.
        await(start::isFinishing);
        Activity maps = Robolectric.buildActivity(CollectorActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // the map screen's tools read the portal's user, which loads beside the maps list
        await(() -> maps.findViewById(R.id.grid) != null && ((AdapterView<?>) maps.findViewById(R.id.grid)).getCount() > 1
                && ArcGISApp.getInstance().hasPortalUser());
        AdapterView<?> grid = (AdapterView<?>) maps.findViewById(R.id.grid);
        // Every item with the title is clicked; the next started activity then opens the map
        // screen.
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((HybridMapItem) grid.getItemAtPosition(i)).getPortalItem().getTitle())) {
                grid.performItemClick(grid.getChildAt(0), i, grid.getItemIdAtPosition(i));
            }
        }
        // setup takes the map activity through create, start and resume.
        controller = Robolectric.buildActivity(CollectorMapActivity.class, shadowOf(maps).getNextStartedActivity()).setup();
        map = controller.get();
        // Robolectric's spinner tells its listener of every setSelection at once, Android's only of
        // a change, at its next layout: the result container's listener, which selects again, runs
        // once a selection here.
        Spinner tools = (Spinner) map.findViewById(R.id.result_list_tool_button);
        AdapterView.OnItemSelectedListener listener = tools.getOnItemSelectedListener();
        tools.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // While true, the nested onItemSelected that the wrapped listener's own selection
            // triggers is ignored.
            private boolean selecting;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!selecting) {
                    selecting = true;
                    listener.onItemSelected(parent, view, position, id);
                    selecting = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    /** The map screen as Android makes it again when the device turns. */
    CollectorMapActivity turn() {
        return controller.recreate().get();
    }

    @Override
    public void close() {
        // Background executors are shut down before the activity is destroyed and the server
        // stopped.
        ExecutorManager.shutdownAll();
        controller.pause().stop().destroy();
        // Deletes the stored account so the next test starts signed out.
        RuntimeEnvironment.getApplication().getContentResolver().delete(PortalAccount.getUri(), null, null);
        server.stop();
    }

    /** The features of a layer of the survey service that the where clause selects, as the service answers. */
    List<Feature> query(int layer, String where) throws Exception {
        UserCredentials alice = new UserCredentials();
        alice.setUserAccount("alice", "alice.pass1");
        QueryParameters query = new QueryParameters();
        query.setWhere(where);
        query.setOutFields(new String[] { "*" });
        // Answers come in WGS84 so tests can compare them with the coordinates they tapped.
        query.setOutSpatialReference(SpatialReference.create(4326));
        List<Feature> features = new ArrayList<>();
        // The layer index is appended to the Survey feature service's URL.
        for (Object feature : new QueryTask(server.url() + "/arcgis/rest/services/Survey/FeatureServer/" + layer, alice).execute(query)) {
            features.add((Feature) feature);
        }
        return features;
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 1200 times, idling the main looper and sleeping 25 ms each round, about 30 s
        // plus the idle work.
        for (int i = 0; i < 1200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The condition is checked once more, so a timeout fails with an assertion error.
        assertTrue(done.call());
    }

    static View find(View view, String text) {
        // contentEquals compares the text's characters, so styled text matches too; only an exact
        // match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Depth-first, so the first match in child order wins; returns null if nothing matches.
        return null;
    }
}
