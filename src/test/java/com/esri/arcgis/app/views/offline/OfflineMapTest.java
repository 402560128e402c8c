/*
 * Robolectric tests sign in to a local StubServer before each test, open the map list, and
 * exercise taking a map offline. They cover downloading, opening with the network off, syncing an
 * offline edit, removing the offline copy, browsing tile packages, the basemap chooser, refused
 * downloads and per-map notifications. signIn leaves the map list activity in the maps field,
 * which the card, position, download and open helpers all use. Network state is set through the
 * shadow ConnectivityManager. Requests go straight to the server's feature service REST endpoints
 * to confirm what reached it. signOut shuts down executors, empties the account store and stops
 * the server.
 */
package com.esri.arcgis.app.views.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.android.map.FeatureLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.views.OfflineBasemapChooserFragment;
import com.esri.arcgis.app.views.accounts.StartScreenActivity;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geometry.Point;
import com.esri.core.io.UserCredentials;
import com.esri.core.table.FeatureTable;
import com.esri.core.map.Graphic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import unnamed.ExecutorManager;
import unnamed.PortalAccount;
import unnamed.BasemapItem;
import unnamed.HybridMapItem;
import unnamed.OfflineMaps;

/** Taking a map offline from the map list, as a signed-in user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OfflineMapTest {

    /**
     * Title of the map card used throughout. ITEM is that map's item id, which offline paths and
     * agent queries are keyed on.
     */
    private static final String MAP = "Millbrook Survey";
    private static final String ITEM = "5e1f0000000000000000000000000001";
    private StubServer server;
    private Activity maps;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
            trust.load(in, "changeit".toCharArray());
        }
        UserCredentials.setTrustStore(trust);
        // Wifi is marked connected before signing in. Tests later switch it with network().
        network(ConnectivityManager.TYPE_WIFI, true);
        StartScreenActivity start = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.etOrgUrl)).setText(server.url());
        start.findViewById(R.id.bSignin).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.secured_service_dialog_username_edittext)).setText("alice");
        ((EditText) dialog.findViewById(R.id.secured_service_dialog_password_edittext)).setText("alice.pass1");
        dialog.findViewById(R.id.secured_service_dialog_sign_in_button).performClick();
        await(start::isFinishing);
        // The start screen's next intent is replayed into CollectorActivity, since Robolectric
        // does not start it.
        maps = Robolectric.buildActivity(CollectorActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // Waits for both the map card and the portal user, so every test can rely on both from the
        // start.
        await(() -> card(MAP) != null && ArcGISApp.getInstance().hasPortalUser());
    }

    @After
    public void signOut() {
        // The app's executors outlive a test's application: the tasks left running go with them.
        ExecutorManager.shutdownAll();
        RuntimeEnvironment.getApplication().getContentResolver().delete(PortalAccount.getUri(), null, null);
        server.stop();
    }

    @Test
    public void theMapListShowsItsMapsAndOpeningOneShowsItsLayers() throws Exception {
        assertTrue(((AdapterView<?>) maps.findViewById(R.id.grid)).getCount() > 1);
        // While online, the Observations layer is a service-backed ArcGISFeatureLayer.
        assertTrue(observations(open()) instanceof ArcGISFeatureLayer);
    }

    @Test
    public void downloadingAMapMakesALocalGeodatabaseAndATilePackage() throws Exception {
        download();
        // The geodatabase must sit under the item's own directory. The tile package is searched
        // recursively anywhere under the offline root.
        assertTrue(any(new File(OfflineMaps.getItemDirPath(ITEM)), ".geodatabase"));
        assertTrue(any(new File(OfflineMaps.getOfflineRootPath()), ".tpk"));
    }

    @Test
    public void theDownloadedMapOpensWithTheNetworkOff() throws Exception {
        download();
        network(ConnectivityManager.TYPE_WIFI, false);
        // With the network off, the layer's table is a local GeodatabaseFeatureTable, so the map
        // opened from the downloaded copy.
        assertTrue(table(open()) instanceof GeodatabaseFeatureTable);
    }

    @Test
    public void anEditMadeOfflineReachesTheServiceAfterSync() throws Exception {
        download();
        network(ConnectivityManager.TYPE_WIFI, false);
        CollectorMapActivity map = open();
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("Name", "Seen offline");
        // Adds a feature at (10, 50) whose Name attribute the later service query searches for.
        table(map).addFeature(new Graphic(new Point(10, 50), null, attributes));
        // The map is closed and the network restored before pressing sync on the card.
        map.finish();
        network(ConnectivityManager.TYPE_WIFI, true);
        card(MAP).findViewById(R.id.mapcard_sync).performClick();
        await(() -> !CollectorOfflineAgent.getInstance().isSynchronizing(ITEM));
        // Queries the service's layer 0 with the url-encoded filter Name='Seen offline'. The JSON
        // response contains the name only if the synced edit reached the service.
        assertTrue(get("/0/query?where=Name%3D%27Seen+offline%27&f=json").contains("Seen offline"));
    }

    @Test
    public void removingTheOfflineMapUnregistersItsReplica() throws Exception {
        download();
        // Downloading registers a replica on the server, which the replicas listing shows.
        assertTrue(get("/replicas?f=json").contains("replicaID"));
        shadowOf(maps).clickMenuItem(R.id.views_offline);
        Activity manage = Robolectric.buildActivity(OfflineManagementActivity.class,
                shadowOf(maps).getNextStartedActivity()).setup().get();
        await(() -> find(manage.getWindow().getDecorView(), MAP) != null);
        View card = find(manage.getWindow().getDecorView(), MAP);
        // Climbs from the title's TextView through its parents until reaching a view that contains
        // the remove button, which is the card root.
        while (card.findViewById(R.id.mapcard_remove) == null) {
            card = (View) card.getParent();
        }
        // The size label of this small download.
        assertEquals(" <5 MB", ((TextView) card.findViewById(R.id.mapcard_size)).getText().toString());
        card.findViewById(R.id.mapcard_remove).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AdapterView<?> options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_offline_remove_map_listview);
        await(() -> options.getCount() > 0);
        int last = options.getCount() - 1;
        // The last option is built through the adapter and clicked. The wait then requires the
        // server's replica list to be empty of replicaID, so choosing it unregisters the replica.
        options.performItemClick(options.getAdapter().getView(last, null, options), last, 0);
        await(() -> !get("/replicas?f=json").contains("replicaID"));
    }

    @Test
    public void browsingBasemapsListsTheDownloadedAndAHandCopiedTilePackageAndRemovingOneTakesItOff() throws Exception {
        download();
        File basemaps = new File(OfflineMaps.getOfflineMapsPath());
        // Copies the downloaded tile package into the basemap folder under a new name, so two tile
        // packages exist there.
        File downloaded = Files.walk(basemaps.toPath()).filter(p -> p.toString().endsWith(".tpk")).findFirst().get().toFile();
        Files.copy(downloaded.toPath(), new File(basemaps, "Hand copied.tpk").toPath());
        shadowOf(maps).clickMenuItem(R.id.views_offline);
        Activity manage = Robolectric.buildActivity(OfflineManagementActivity.class,
                shadowOf(maps).getNextStartedActivity()).setup().get();
        ((Spinner) manage.findViewById(R.id.spinner_nav)).setSelection(1);
        AdapterView<?> grid = manage.findViewById(R.id.fragmentGridView);
        // Both titles are required, in any order.
        await(() -> titles(grid).size() == 2 && titles(grid).containsAll(Arrays.asList("Streets", "Hand copied")));
        View card = grid.getAdapter().getView(titles(grid).indexOf("Hand copied"), null, grid);
        card.findViewById(R.id.mapcard_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the downloaded tile package remains after the hand-copied one is removed.
        await(() -> titles(grid).equals(Arrays.asList("Streets")));
    }

    @Test
    public void withNoOfflineMapTheOfflineScreenOpensOnTheBasemapFoldersTilePackages() throws Exception {
        File basemaps = new File(OfflineMaps.getOfflineMapsPath());
        basemaps.mkdirs();
        // Writes a minimal tile package: a zip whose only entry is conf.json with a spatial
        // reference and full extent. The test shows this is enough for the file to be listed.
        try (ZipOutputStream tpk = new ZipOutputStream(new FileOutputStream(new File(basemaps, "Hand copied.tpk")))) {
            tpk.putNextEntry(new ZipEntry("conf.json"));
            tpk.write(("{\"spatialReference\":{\"wkid\":102100},\"fullExtent\":{\"xmin\":-13050000,\"ymin\":4030000,"
                    + "\"xmax\":-13030000,\"ymax\":4040000}}").getBytes("UTF-8"));
        }
        shadowOf(maps).clickMenuItem(R.id.views_offline);
        Activity manage = Robolectric.buildActivity(OfflineManagementActivity.class,
                shadowOf(maps).getNextStartedActivity()).setup().get();
        AdapterView<?> grid = manage.findViewById(R.id.fragmentGridView);
        await(() -> titles(grid).equals(Arrays.asList("Hand copied")));
        // With no map downloaded, the screen opens with the browse-basemaps entry selected.
        assertEquals(manage.getString(R.string.browse_basemaps), ((Spinner) manage.findViewById(R.id.spinner_nav)).getSelectedItem());
    }

    @Test
    public void aBasemapPickedInTheChooserGivenTheMapsPositionStartsThatMapsDownload() throws Exception {
        download();
        // The chooser is created from the map's position in the grid, not from its item id.
        OfflineBasemapChooserFragment.newInstance(position(MAP)).show(maps.getFragmentManager(), "chooser");
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> rows = maps.getFragmentManager().findFragmentByTag("chooser").getView().findViewById(R.id.offline_basemap_list);
        await(() -> rows.getCount() == 2);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a row opens the area selection fragment, whose arguments carry this map's item
        // and the chosen basemap.
        Bundle area = maps.getFragmentManager().findFragmentByTag(OfflineAreaSelectionFragment.TAG).getArguments();
        assertEquals(ITEM, ((HybridMapItem) area.getParcelable(OfflineAreaSelectionFragment.KEY_MAP_ITEM)).getItemId());
        assertEquals("Streets", ((BasemapItem) area.getParcelable(OfflineAreaSelectionFragment.KEY_BASEMAP)).getTitle());
        // and the download of that map goes on to its end
        await(() -> !maps.findViewById(R.id.progress_bar).isShown());
        maps.findViewById(R.id.offline_left_btn).performClick();
        maps.findViewById(R.id.offline_right_btn).performClick();
        await(() -> !CollectorOfflineAgent.getInstance().isDownloading(ITEM));
    }

    @Test
    public void askingToDownloadWithNoNetworkOrNoStorageGivesTheAppsMessage() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, false);
        card(MAP).findViewById(R.id.mapcard_download).performClick();
        // With the network off, pressing download only shows the connection-required toast.
        assertEquals(maps.getString(R.string.data_connection_required), ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_WIFI, true);
        // With the removable SD card setting on and external storage pointed at a new temporary
        // directory, pressing download shows a dialog containing the SD-card-not-available text.
        CollectorApp.getInstance().getUserSettings().setUseRemovableSdCard(true);
        ShadowEnvironment.setExternalStoragePublicDirectory(Files.createTempDirectory("storage").resolve("emulated"));
        card(MAP).findViewById(R.id.mapcard_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                maps.getString(R.string.sdcard_not_available)) != null);
    }

    @Test
    public void whileTwoMapsDownloadEachProgressKeepsTheCancelOfItsOwnMap() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CollectorOfflineAgent agent = CollectorOfflineAgent.getInstance();
        // The second download completes while the first is still in progress. The first map's
        // notification must keep its own progress of 40, and its first action's intent must still
        // carry the first map's id.
        agent.notifyDownloadStart(app, "first");
        agent.notifyDownloadStart(app, "second");
        agent.notifiyDownloadProgress(app, "first", 40);
        agent.notifyDownloadComplete(app, "second");
        Notification first = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification((Integer) agent.mNotificationIds.get("first"));
        assertEquals(40, first.extras.getInt(Notification.EXTRA_PROGRESS));
        Intent cancel = shadowOf(first.actions[0].actionIntent).getSavedIntent();
        assertEquals("first", cancel.getStringExtra(CollectorOfflineAgent.MAP_ITEM_ID));
    }

    private void download() throws Exception {
        card(MAP).findViewById(R.id.mapcard_download).performClick();
        // Waits for the progress bar to exist and hide before pressing the two buttons, then waits
        // until the agent no longer reports ITEM as downloading.
        await(() -> maps.findViewById(R.id.progress_bar) != null && !maps.findViewById(R.id.progress_bar).isShown());
        maps.findViewById(R.id.offline_left_btn).performClick();
        maps.findViewById(R.id.offline_right_btn).performClick();
        await(() -> !CollectorOfflineAgent.getInstance().isDownloading(ITEM));
    }

    private CollectorMapActivity open() throws Exception {
        AdapterView<?> grid = maps.findViewById(R.id.grid);
        // Clicks the grid item with the built card view and its position. The intent this starts
        // is replayed into CollectorMapActivity, and the wait lasts until the Observations layer
        // has loaded.
        grid.performItemClick(card(MAP), position(MAP), 0);
        CollectorMapActivity map = Robolectric.buildActivity(CollectorMapActivity.class,
                shadowOf(maps).getNextStartedActivity()).setup().get();
        await(() -> observations(map) != null);
        return map;
    }

    private static Layer observations(CollectorMapActivity map) {
        // getLayers may return null before the map loads, so the loop guards against it and the
        // method returns null.
        Layer[] layers = map.getWorkspace().getMapView().getLayers();
        for (int i = 0; layers != null && i < layers.length; i++) {
            if ("Observations".equals(layers[i].getName())) {
                return layers[i];
            }
        }
        return null;
    }

    private static FeatureTable table(CollectorMapActivity map) {
        // Valid only once observations returns a layer; with null it throws.
        return ((FeatureLayer) observations(map)).getFeatureTable();
    }

    private String get(String path) throws Exception {
        // The token comes from the current portal credentials. The path must already contain a
        // query, because the token is appended with '&'.
        String token = ArcGISApp.getInstance().getPortal().getCredentials().getToken();
        URL url = new URL(server.url() + "/arcgis/rest/services/Survey/FeatureServer" + path + "&token=" + token);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }



    /**
     * Depth-first search. listFiles returns null for plain files, which ends recursion there.
     */
    private static boolean any(File dir, String ext) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(ext) || any(files[i], ext)) {
                return true;
            }
        }
        return false;
    }

    private static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state is always CONNECTED, while the connected flag and State follow the
        // argument.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private int position(String title) {
        AdapterView<?> grid = maps.findViewById(R.id.grid);
        // Builds each card to search it for the title. Returns -1 when the title is absent or the
        // grid does not exist yet.
        for (int i = 0; grid != null && i < grid.getCount(); i++) {
            if (find(card(i), title) != null) {
                return i;
            }
        }
        return -1;
    }

    private View card(int position) {
        AdapterView<?> grid = maps.findViewById(R.id.grid);
        grid.getAdapter().getItemViewType(position);
        // Builds a new card view from the adapter with no recycled view; it is not the child shown
        // on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    private View card(String title) {
        // Returns null when the title is not in the grid; otherwise position is looked up a second
        // time.
        return position(title) < 0 ? null : card(position(title));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            // Unlike SignInTest, each round advances the main looper clock by 100 ms, so delayed
            // posts also run. There are up to 400 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** The titles of the grid's cards. */
    private static List<String> titles(AdapterView<?> grid) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Builds each card through the adapter to read its title view.
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.mapcard_title)).getText().toString());
        }
        return titles;
    }

    private static View find(View view, String text) {
        // contentEquals compares the view's CharSequence text directly. The search returns the
        // first match in depth-first order, or null.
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
