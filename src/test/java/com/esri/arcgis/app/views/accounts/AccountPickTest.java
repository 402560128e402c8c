/*
 * Robolectric tests that store two portal accounts before each test, open the start screen, remove
 * one account through its card's popup menu and confirmation dialog, and then check both the
 * on-screen list and the account store. Only the account saved as signed in is refused: removing
 * it leaves both the list and the store unchanged.
 */
package com.esri.arcgis.app.views.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;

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

/**
 * Removing a stored account from the start screen's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AccountPickTest {

    @Before
    public void storeAccounts() {
        // The boolean argument is true only for the first user, so exactly one of the two saved
        // accounts is marked signed in. Each password is stored encrypted and is built from the
        // user name.
        for (String user : new String[] {"alice", "bob"}) {
            PortalAccount.save(user, AccountHelper.createCredentials(user, AccountHelper.encryptPassword(user + ".pass1"), null),
                    "https://portal.example", null, "Portal", null, user.equals("alice"), "Org of " + user, null);
        }
    }

    @After
    public void clearAccounts() {
        // Emptying the account table through the content resolver means each test starts with only
        // the two accounts that storeAccounts saved.
        ArcGISApp.getInstance().getContentResolver().delete(PortalAccount.getUri(), null, null);
    }

    /** Asks to remove the account listed at a position and confirms; returns the list. */
    private static LinearLayout remove(int position) {
        StartScreenActivity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.accounts_card_list_layout);
        // Cards sit at even child indexes, so position p is child 2p. With two accounts the list
        // holds three children, and after one account is removed it holds one.
        list.getChildAt(2 * position).findViewById(R.id.accounts_card_item_menu_button).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Checking that the first item is Remove before invoking it makes a reordered menu fail
        // here instead of triggering some other action.
        assertEquals(activity.getString(R.string.action_remove), menu.getItem(0).getTitle());
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted removal and list refresh before the caller
        // inspects the list.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aRemovedAccountLeavesTheListAndTheStore() {
        LinearLayout list = remove(1);
        assertEquals(1, list.getChildCount());
        assertEquals("Org of alice", ((TextView) list.getChildAt(0).findViewById(R.id.accounts_card_item_name)).getText().toString());
        assertEquals(1, PortalAccount.getAll().size());
        assertEquals("alice", PortalAccount.getAll().get(0).getUsername());
    }

    @Test
    public void theSignedInAccountStays() {
        // Position 0 is the signed-in account, so the list keeps three children and the store
        // keeps both accounts.
        assertEquals(3, remove(0).getChildCount());
        assertEquals(2, PortalAccount.getAll().size());
    }
}
