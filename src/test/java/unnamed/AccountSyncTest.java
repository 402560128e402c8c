/*
 * Seeds the system account manager with two accounts of the app's account type, marks one as the
 * saved sign-in in shared preferences, runs AccountSync.syncAccounts and checks the result through
 * PortalAccount. Afterwards the system store must be empty and the saved-account preference
 * cleared, and only the saved account is signed in and default.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;

import com.esri.arcgis.app.framework.ArcGISApp;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Accounts that an older version kept in the system's account store move into the app's own.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {

    /**
     * Deleting by the URI with no selection removes every stored account.
     */
    @After
    public void clearAccounts() {
        // The app's database outlives a test's application
        ArcGISApp.getInstance().getContentResolver().delete(PortalAccount.getUri(), null, null);
    }

    /**
     * Names the account as user, " @ ", host, and stores the portal protocol, host and name as
     * user data, the pieces from which the moved account's portal URL is rebuilt.
     */
    private static Account addSystemAccount(AccountManager manager, String user, String password, String host) {
        Account account = new Account(user + " @ " + host, "com.esri.arcgis.account");
        manager.addAccountExplicitly(account, password, null);
        manager.setUserData(account, "ARCGIS_ACCOUNT_DATA_PORTAL_URL_PROTOCOL", "https://");
        manager.setUserData(account, "ARCGIS_ACCOUNT_DATA_PORTAL_URL_HOST", host);
        manager.setUserData(account, "ARCGIS_ACCOUNT_DATA_PORTAL_NAME", "Portal of " + user);
        return account;
    }

    @Test
    public void systemAccountsMoveIntoTheAppsStoreAndTheSavedOneIsSignedIn() {
        ArcGISApp app = ArcGISApp.getInstance();
        AccountManager manager = AccountManager.get(app);
        addSystemAccount(manager, "bob", "bob.pass1", "portal.example/gis");
        addSystemAccount(manager, "carol", "carol.pass1", "other.example");
        SharedPreferences preferences = app.getSharedPreferences(ArcGISApp.logTag, 0);
        // commit writes synchronously, so the saved account and portal URL are in place before the
        // sync reads them.
        preferences.edit().putString("KEY_ACCOUNT", "carol").putString("KEY_PORTAL_URL", "https://other.example").commit();

        AccountSync.syncAccounts();

        assertEquals(0, manager.getAccountsByType("com.esri.arcgis.account").length);
        assertNull(preferences.getString("KEY_ACCOUNT", null));
        List<PortalAccount> moved = PortalAccount.getAll();
        assertEquals(2, moved.size());
        // The order of getAll is not relied on; each account is picked by its username.
        PortalAccount bob = moved.get(0).getUsername().equals("bob") ? moved.get(0) : moved.get(1);
        PortalAccount carol = bob == moved.get(0) ? moved.get(1) : moved.get(0);
        // The portal URL joins the stored protocol and host.
        assertEquals("https://portal.example/gis", bob.getPortalUrl());
        assertEquals("bob.pass1", bob.getCredentials().getPassword());
        assertFalse(bob.isSignedIn());
        assertTrue(carol.isSignedIn());
        assertEquals(String.valueOf(carol.getId()), PortalAccount.getDefaultId());
    }
}
