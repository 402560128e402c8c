/*
 * Moves accounts of type "com.esri.arcgis.account" from the Android AccountManager into
 * PortalAccount records, then deletes them from the system store and clears the remembered-account
 * preferences. Each account's name gives the user name. Its user data gives the portal URL parts,
 * the parent portal URL and the portal name. The remembered account is found from two preference
 * keys by matching the user name against the portal URL, the account's own host and its parent
 * portal host. Only that account is saved with the saved flag.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.io.UserCredentials;

import java.net.URI;
import java.net.URISyntaxException;

public class AccountSync
{
  private static final String TAG = AccountSync.class.getSimpleName();
  
  // Moves every account of the system AccountManager into the app's own store and removes it there.
  public static void syncAccounts()
  {
    // Without the permission no account is read, moved or removed.
    if (!NetworkUtils.hasPermission("android.permission.GET_ACCOUNTS")) {
      return;
    }
    Account[] accounts = getAccounts();
    // The remembered account is looked up before the loop starts removing accounts, because
    // findAccount searches the live AccountManager list.
    Account savedAccount = getSavedAccount();
    int count = accounts.length;
    for (int index = 0; index < count; index++)
    {
      Account account = accounts[index];
      if (account != null)
      {
        String userName = getUserName(account);
        String password = getAccountManager().getPassword(account);
        String portalUrl = getPortalUrl(account);
        String parentPortalUrl = getParentPortalUrl(account);
        String portalName = getPortalName(account);
        // Account.equals compares name and type, so at most the one remembered account is flagged;
        // when nothing matched, savedAccount is null and every flag is false.
        boolean isSaved = account.equals(savedAccount);
        UserCredentials credentials = new UserCredentials();
        credentials.setSetUpUrl(portalUrl);
        credentials.setUserAccount(userName, AccountHelper.encryptPassword(password));
        PortalAccount.save(userName, credentials, portalUrl, parentPortalUrl, portalName, null, isSaved, null, null);
        // Removal happens only after PortalAccount.save returns, so an exception there leaves the
        // system account in place.
        getAccountManager().removeAccount(account, null, null);
      }
    }
    // The preferences are cleared even when the account list was empty, so once the permission is
    // held, the remembered account is forgotten after every run.
    clearSavedAccount();
  }
  
  public static void clearSavedAccount()
  {
    // Uses the same private preferences file, named by ArcGISApp.logTag, that getSavedAccount
    // reads; apply writes in the background.
    SharedPreferences.Editor editor = ArcGISApp.getInstance().getSharedPreferences(ArcGISApp.logTag, Context.MODE_PRIVATE).edit();
    editor.remove("KEY_ACCOUNT");
    editor.remove("KEY_PORTAL_URL");
    editor.apply();
  }
  
  private static String getPortalName(Account account)
  {
    return getAccountManager().getUserData(account, "ARCGIS_ACCOUNT_DATA_PORTAL_NAME");
  }
  
  // Account names have the form "<user> @ <portal host>".
  public static String getUserName(Account account)
  {
    String[] parts = account.name.split(" @ ");
    // An account name without the separator is returned whole; only a name made of nothing but
    // separators splits to an empty array and gives null.
    return parts.length == 0 ? null : parts[0];
  }
  
  public static String getPortalUrl(Account account)
  {
    AccountManager accountManager = getAccountManager();
    String protocol = accountManager.getUserData(account, "ARCGIS_ACCOUNT_DATA_PORTAL_URL_PROTOCOL");
    String host = accountManager.getUserData(account, "ARCGIS_ACCOUNT_DATA_PORTAL_URL_HOST");
    // Joins the two stored values directly with no separator added between them.
    return protocol + host;
  }
  
  private static String getPortalHost(Account account)
  {
    return getAccountManager().getUserData(account, "ARCGIS_ACCOUNT_DATA_PORTAL_URL_HOST");
  }
  
  private static AccountManager getAccountManager()
  {
    return AccountManager.get(ArcGISApp.getInstance());
  }
  
  private static String getParentPortalUrl(Account account)
  {
    return getAccountManager().getUserData(account, "ARCGIS_ACCOUNT_DATA_PARENT_PORTAL_URL");
  }
  
  private static String getParentPortalHost(Account account)
  {
    String parentPortalUrl = getParentPortalUrl(account);
    // A missing or unparsable parent URL yields null, and parse errors are logged rather than
    // thrown.
    if (StringUtils.isNotEmpty(parentPortalUrl)) {
      try
      {
        URI uri = new URI(parentPortalUrl);
        return uri.getHost();
      }
      catch (Exception e)
      {
        Log.e(TAG, "[getAccountParentPortalUrlHost] Error while parsing URI.", e);
      }
    }
    return null;
  }
  
  /**
   * Returns the first system account whose name matches the user name paired with any of three
   * host forms, or null when either input is empty or nothing matches.
   */
  private static Account findAccount(String userName, String portalUrl)
  {
	  if(StringUtils.isEmpty(userName) || StringUtils.isEmpty(portalUrl))
		  return null;
	  
	  String portalAccountName = userName + " @ " + splitPortalUrl(portalUrl)[1];
	  
    Account[] accounts = getAccounts();
    int count = accounts.length;
    for (int index = 0; index < count; index++)
    {
      Account account = accounts[index];
      // Accounts with empty names are skipped, since they cannot match any candidate name.
      if (!StringUtils.isNotEmpty(account.name))
        continue;
      String hostAccountName = userName + " @ " + getPortalHost(account);
      String parentHostAccountName = userName + " @ " + getParentPortalHost(account);
      // The comparison ignores case, and the first match in AccountManager order wins.
      if ((account.name.equalsIgnoreCase(portalAccountName)) || (account.name.equalsIgnoreCase(hostAccountName)) || (account.name.equalsIgnoreCase(parentHostAccountName))) {
        return account;
      }
    }
    
    return null;
  }
  
  public static Account[] getAccounts()
  {
    return getAccountManager().getAccountsByType("com.esri.arcgis.account");
  }
  
  // Returns { "<scheme>://", "<authority><path>" }.
  private static String[] splitPortalUrl(String url)
  {
    String[] parts = new String[2];
    try
    {
      URI uri = new URI(url);
      parts[0] = (uri.getScheme() + "://");
      // If parsing fails, both slots stay null and the error is only logged.
      parts[1] = uri.getAuthority();
      String path = uri.getPath();
      if (StringUtils.isNotEmpty(path)) {
        parts[1] += path;
      }
    }
    catch (URISyntaxException e)
    {
      Log.e(TAG, "[splitPortalUrl] Error while parsing URI.", e);
    }
    return parts;
  }
  
  public static Account getSavedAccount()
  {
    SharedPreferences sharedPreferences = ArcGISApp.getInstance().getSharedPreferences(ArcGISApp.logTag, Context.MODE_PRIVATE);
    String userName = sharedPreferences.getString("KEY_ACCOUNT", null);
    String portalUrl = sharedPreferences.getString("KEY_PORTAL_URL", null);
    // Yields null when either preference key is absent, because findAccount rejects empty input.
    return findAccount(userName, portalUrl);
  }
}
