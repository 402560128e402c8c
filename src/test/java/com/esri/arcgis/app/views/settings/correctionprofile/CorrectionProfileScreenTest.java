/*
 * Drives the settings UI under Robolectric in landscape to reach the correction profile list, then
 * checks a profile's overflow menu and delete confirmation, and the new-profile wizard's
 * coordinate system filter. Setup stores an account and one saved profile before the activity is
 * built, so the screen opens with that profile listed. Each UI step is followed by idling the main
 * looper, so posted transactions and adapter updates run before the next view lookup. Teardown
 * deletes stored accounts through the content resolver, so later tests start signed out.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.views.FilterView;
import com.esri.arcgis.app.views.FilterableListView;
import com.esri.arcgis.app.views.settings.SettingCheckableListItem;
import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.PortalAccount;
import unnamed.AccountHelper;

/** The correction profile list of the settings screen, opened as the user opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CorrectionProfileScreenTest {
    /**
     * Set in openCorrectionProfiles and shared by both tests; profiles is the list view found once
     * the correction profile screen is open.
     */
    private Activity activity;
    private ListView profiles;

    /**
     * The account and profile are saved before the activity is built, so they already exist when
     * the screen is created. Each click is followed by a looper idle because the next view id is
     * only found after the previous step's posted work has run.
     */
    @Before
    public void openCorrectionProfiles() {
        // A signed-in account whose portal doesn't answer: the settings screens need none.
        PortalAccount.save("alice", AccountHelper.createCredentials("alice", AccountHelper.encryptPassword("alice.pass1"), null),
                "https://localhost:1", null, "Portal", null, true, null, null);
        // This is the only saved profile. The delete test expects the stored list to be empty
        // afterwards, so an extra saved profile would break that check.
        CorrectionProfileSharedPreferencesManager.saveProfile(
                new CorrectionProfile("Millbrook", 4326, "GCS_WGS_1984", 3857, "Web Mercator", null, null));
        activity = Robolectric.buildActivity(CollectorActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.views_profile);
        // Idling runs the work posted by the menu click; without it the text view looked up below
        // may not be in the hierarchy yet.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.correction_profile_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        profiles = activity.findViewById(R.id.profileList);
    }

    @After
    public void clearAccounts() {
        // Deleting every row under the account URI removes the saved account. Saved correction
        // profiles are not cleared here.
        CollectorApp.getInstance().getContentResolver().delete(PortalAccount.getUri(), null, null);
    }

    @Test
    public void aProfilesMenuListsItsActionsAndDeleteRemovesIt() {
        ((SettingCheckableListItem) profiles.getChildAt(1)).getOverflowImageView().performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(2, menu.size());
        assertEquals("Details", menu.getItem(0).getTitle());
        assertEquals("Delete", menu.getItem(1).getTitle());
        // Triggers Delete by its item id, as a tap would; the confirmation dialog appears once the
        // looper has run.
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's neutral button is the one that confirms the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CorrectionProfileSharedPreferencesManager.getCorrectionProfileList().isEmpty());
        // Footer views are counted in the adapter's size, so they are subtracted. One content row
        // is still listed after the only saved profile is gone.
        assertEquals(1, profiles.getAdapter().getCount() - profiles.getFooterViewsCount());
    }

    @Test
    public void typingInTheWizardsFilterNarrowsTheCoordinateSystems() throws Exception {
        // The last child row opens the new-profile wizard. Its coordinate system list appears only
        // after posted work runs, so await polls for it.
        profiles.getChildAt(profiles.getChildCount() - 1).performClick();
        await(() -> activity.findViewById(R.id.coordinate_system_list_view) != null);
        FilterableListView systems = activity.findViewById(R.id.coordinate_system_list_view);
        // Four coordinate systems are offered before any filter is typed.
        assertEquals(4, systems.getAdapter().getCount());
        ((FilterView) systems.findViewById(R.id.filterable_list_filter_component)).setQuery("1983", false);
        // Filtering finishes asynchronously, so await polls until exactly one item is left.
        await(() -> systems.getAdapter().getCount() == 1);
        assertEquals("GCS_North_American_1983", ((BaseCoordinateSystemListAdapter.CoordinateSystem) systems.getAdapter().getItem(0)).getName());
    }

    /**
     * Makes up to 200 tries, idling the main looper and sleeping 10 ms between them, which allows
     * about 2 seconds of wall time. The final call is asserted, so a timeout fails the test
     * instead of returning quietly.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
