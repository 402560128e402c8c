/*
 * Signs alice in to a freshly started StubServer through the start screen and its sign-in dialog,
 * then keeps the maps screen that the start screen launched. open picks a map in the grid and
 * waits for its MapView to load. Tests must close it: close shuts down the executors, destroys the
 * screens, disconnects and unregisters the location sources, deletes saved accounts and stops the
 * server.
 */
package com.esri.arcgis.app.views.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.views.accounts.StartScreenActivity;
import com.esri.core.io.UserCredentials;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import unnamed.ExecutorManager;
import unnamed.PortalAccount;
import unnamed.EventBus;
import unnamed.HybridMapItem;
import unnamed.LocationSourceManager;

/** The server stand-in, signed in as alice, on the maps screen; open shows a map once it has loaded. */
class LocationScreen implements AutoCloseable {

    final StubServer server;
    private final ActivityController<CollectorActivity> mapsScreen;
    final CollectorActivity maps;
    /**
     * Null until open is called; map and mapView are set together with it.
     */
    private ActivityController<CollectorMapActivity> mapScreen;
    CollectorMapActivity map;
    MapView mapView;

    LocationScreen() throws Exception {
        server = StubServer.start(0);
        // A PKCS12 trust store from the build output is set on UserCredentials before the sign-in
        // makes its first request.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
            trust.load(in, "changeit".toCharArray());
        }
        UserCredentials.setTrustStore(trust);
        ActivityController<StartScreenActivity> startScreen = Robolectric.buildActivity(StartScreenActivity.class).setup();
        StartScreenActivity start = startScreen.get();
        ((EditText) start.findViewById(R.id.etOrgUrl)).setText(server.url());
        start.findViewById(R.id.bSignin).performClick();
        // Sign-in shows a credentials dialog; the test waits until it is showing before filling it
        // in.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.secured_service_dialog_username_edittext)).setText("alice");
        ((EditText) dialog.findViewById(R.id.secured_service_dialog_password_edittext)).setText("alice.pass1");
        dialog.findViewById(R.id.secured_service_dialog_sign_in_button).performClick();
        // The start screen finishes once sign-in succeeds, and the maps screen is built from the
        // intent it started.
        await(start::isFinishing);
        startScreen.pause().stop().destroy();
        mapsScreen = Robolectric.buildActivity(CollectorActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        maps = mapsScreen.get();
    }

    /** Opens the map of the portal item with the id (its row in the grid, laid out or not). */
    void open(String itemId) throws Exception {
        // The grid appears only once the maps screen has its content. It must also hold more than
        // one item and have a portal user before the rows are matched.
        await(() -> find(maps.getWindow().getDecorView(), null, GridView.class) != null);
        GridView grid = find(maps.getWindow().getDecorView(), null, GridView.class);
        await(() -> grid.getAdapter().getCount() > 1 && ArcGISApp.getInstance().hasPortalUser());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (itemId.equals(((HybridMapItem) grid.getAdapter().getItem(i)).getItemId())) {
                // Every row with the id is clicked, and the map screen is built from the intent
                // the click starts.
                grid.performItemClick(null, i, i);
            }
        }
        mapScreen = Robolectric.buildActivity(CollectorMapActivity.class, shadowOf(maps).getNextStartedActivity()).setup();
        map = mapScreen.get();
        await(() -> find(map.getWindow().getDecorView(), null, MapView.class) != null);
        mapView = find(map.getWindow().getDecorView(), null, MapView.class);
        // open returns only after the map has loaded, so callers can use its spatial reference
        // right away.
        await(mapView::isLoaded);
    }

    @Override
    public void close() {
        // Executors are shut down before the screens are destroyed.
        ExecutorManager.shutdownAll();
        // the bus outlives the test's app: the screens and sources leave it
        if (mapScreen != null) {
            // The map screen exists only if open was called.
            mapScreen.pause().stop().destroy();
        }
        mapsScreen.pause().stop().destroy();
        LocationSourceManager sources = CollectorApp.getInstance().getLocationSourceManager();
        sources.disconnect();
        EventBus.getInstance().unregister(sources);
        // Saved accounts are deleted so the next test's start screen finds none.
        RuntimeEnvironment.getApplication().getContentResolver().delete(PortalAccount.getUri(), null, null);
        server.stop();
    }

    /**
     * Polls up to 1200 times, each time idling the main looper and then sleeping 25 ms, about 30 s
     * of sleep in all. A condition still false after that fails the test through the final call.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** The first view of the type under the given one, with the text unless that is null. */
    static <T extends View> T find(View view, String text, Class<T> type) {
        // The view is checked before its children. A text match casts to TextView, so a non-null
        // text suits only TextView types.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), text, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
