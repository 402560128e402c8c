package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.esri.arcgis.app.dataprovider.ArcGISContentProvider;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;

/**
 * A portal account kept on the device: one row of the accounts table, read and written through
 * ArcGISContentProvider. The password and the credentials kept for other servers are stored
 * encrypted by the Cryptographer. At most one row is current: the account signed in to, which the app
 * starts with.
 */
public class PortalAccount implements Parcelable {
  private static final String TAG = ClassUtils.getSimpleName(PortalAccount.class);
  private static Uri uri;

  /**
   * fromCursor reads these columns by position 0..10.
   */
  public static final String[] PROJECTION = {"_id", "username", "password", "portal_url",
      "parent_portal_url", "portal_name", "organization_name", "current", "user_thumbnail",
      "unit", "last_login_time"};

  public static final String createTableSql() {
    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append("accounts").append(" (");

    sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
    sql.append("username").append(" TEXT,");
    sql.append("password").append(" TEXT,");
    sql.append("portal_url").append(" TEXT,");
    sql.append("parent_portal_url").append(" TEXT,");
    sql.append("portal_name").append(" TEXT,");
    sql.append("organization_name").append(" TEXT,");
    sql.append("current").append(" INTEGER DEFAULT 0,");
    sql.append("user_thumbnail").append(" BLOB,");
    sql.append("server_credentials").append(" BLOB,");
    sql.append("unit").append(" TEXT DEFAULT 'english',");
    sql.append("level").append(" INTEGER DEFAULT -1,");
    sql.append("editing_privileges").append(" INTEGER DEFAULT 1,");
    sql.append("routing_privileges").append(" INTEGER DEFAULT 1,");
    sql.append("last_login_time").append(" INTEGER DEFAULT 0");

    sql.append(")");
    return sql.toString();
  }

  public static final String dropTableSql() {
    return StringUtils.concat("DROP TABLE IF EXISTS ", "accounts");
  }

  public static Uri getUri() {
    if (uri == null) {
      uri = Uri.parse(StringUtils.concat("content://", ArcGISContentProvider.getAuthority(), "/accounts"));
    }
    return uri;
  }

  private static ContentResolver getResolver() {
    return ArcGISApp.getInstance().getContentResolver();
  }

  /**
   * Every stored account, oldest first.
   */
  public static List<PortalAccount> getAll() {
    List<PortalAccount> accounts = new ArrayList<PortalAccount>();
    Cursor cursor = getResolver().query(getUri(), PROJECTION, null, null, "_id");
    if (cursor != null) {
      while (cursor.moveToNext()) {
        accounts.add(fromCursor(cursor));
      }
      cursor.close();
    }
    return accounts;
  }

  public static List<PortalAccount> getAccounts() {
    return getAll();
  }

  /**
   * Returns null for an empty id or one that no row has.
   */
  public static PortalAccount load(String id) {
    PortalAccount account = null;
    if (StringUtils.isNotEmpty(id)) {
      Cursor cursor = getResolver().query(getUri(), PROJECTION, "_id=?", new String[] {id}, null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          account = fromCursor(cursor);
        }
        cursor.close();
      }
    }
    return account;
  }

  /**
   * The id of the current account, or null when no account is signed in.
   */
  public static String getDefaultId() {
    String id = null;
    Cursor cursor = getResolver().query(getUri(), new String[] {"_id"}, "current=1", null, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        id = cursor.getString(0);
      }
      cursor.close();
    }
    return id;
  }

  /**
   * A cursor at the first of the folders cached for the signed-in account, the root first.
   */
  public Cursor currentCursor() {
    Cursor cursor = getResolver().query(FolderRecord.getFolderUri(), FolderRecord.FOLDER_PROJECTION, null, null, "SORT_COL DESC");
    if (cursor != null) {
      cursor.moveToFirst();
    }
    return cursor;
  }

  public static void clearDefault() {
    ContentValues values = new ContentValues();
    values.put("current", 0);
    getResolver().update(getUri(), values, null, null);
  }

  /**
   * Stores an account, keyed by user name and portal URL: a known one is updated, a new one
   * added. The credentials' password must already be encrypted (AccountHelper.encryptPassword).
   * A null photo or organization name leaves the stored one; a portal user brings its units,
   * level and privileges and marks the time of this sign-in. Returns the stored account.
   */
  public static PortalAccount save(String userName, UserCredentials credentials, String portalUrl, String parentPortalUrl,
                              String portalName, byte[] photo, boolean isDefault, String organizationName, PortalUser user) {
    if (isDefault) {
      clearDefault();
    }

    ContentValues values = new ContentValues();
    values.put("username", userName);
    values.put("password", credentials == null ? null : credentials.getPassword());
    values.put("portal_url", portalUrl);
    values.put("parent_portal_url", parentPortalUrl);
    values.put("portal_name", portalName);
    values.put("current", isDefault ? 1 : 0);
    if (photo != null) {
      values.put("user_thumbnail", photo);
    }
    if (organizationName != null) {
      values.put("organization_name", organizationName);
    }
    if (user != null) {
      values.put("unit", user.getUnits());
      values.put("level", user.getLevel());
      values.put("editing_privileges", user.hasEditingPrivileges() ? 1 : 0);
      values.put("routing_privileges", user.hasRoutingPrivileges() ? 1 : 0);
      values.put("last_login_time", System.currentTimeMillis());
    }

    String where = "username=? AND portal_url=?";
    String[] args = {StringUtils.nullToEmpty(userName), StringUtils.nullToEmpty(portalUrl)};
    String id = null;
    Cursor cursor = getResolver().query(getUri(), new String[] {"_id"}, where, args, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        id = cursor.getString(0);
      }
      cursor.close();
    }

    if (id != null) {
      getResolver().update(getUri(), values, "_id=?", new String[] {id});
    } else {
      Uri row = getResolver().insert(getUri(), values);
      id = row == null ? null : row.getLastPathSegment();
    }
    return load(id);
  }

  private static PortalAccount fromCursor(Cursor cursor) {
    PortalAccount account = new PortalAccount();
    account.id = cursor.getLong(0);
    account.username = cursor.getString(1);
    account.password = cursor.getString(2);
    account.portalUrl = cursor.getString(3);
    account.parentPortalUrl = cursor.getString(4);
    account.portalName = cursor.getString(5);
    account.portalTitle = cursor.getString(6);
    account.current = cursor.getInt(7) == 1;
    account.photo = cursor.getBlob(8);
    account.unit = cursor.getString(9);
    account.tokenTime = cursor.getLong(10);
    return account;
  }

  private long id = -1;
  private String username;
  private String password;
  String portalUrl;
  private String parentPortalUrl;
  private String portalName;
  String portalTitle;
  private boolean current;
  private byte[] photo;
  private String unit;
  private long tokenTime;
  private boolean valid = true;
  private boolean offline;
  private boolean titleRequested;
  private HashMap<String, UserCredentials> serverCredentials;

  private PortalAccount() {
  }

  public long getId() {
    return id;
  }

  public String getUsername() {
    return username;
  }

  /**
   * The user at the portal, as "user@portal URL".
   */
  public String getUserId() {
    return StringUtils.concat(username, "@", portalUrl);
  }

  public String getPortalUrl() {
    return portalUrl;
  }

  public String getUrl() {
    return portalUrl;
  }

  /**
   * The organisation's name. A stored account that has none yet gives the portal's name and
   * fetches the title once, in the background.
   */
  public String getName() {
    if (StringUtils.isEmpty(portalTitle) && id >= 0 && !titleRequested) {
      titleRequested = true;
      ExecutorManager.getGenericExecutor().submit((Runnable) new PortalInfoQuery(this));
    }
    return StringUtils.isNotEmpty(portalTitle) ? portalTitle : portalName;
  }

  public byte[] getPhoto() {
    return photo;
  }

  public String getUnit() {
    return unit;
  }

  /**
   * Writes through to the stored row.
   */
  public void setUnit(String unit) {
    this.unit = unit;
    ContentValues values = new ContentValues();
    values.put("unit", unit);
    update(values);
  }

  /**
   * When the account last signed in or renewed its token, in ms; 0 when never.
   */
  public long getTokenTime() {
    return tokenTime;
  }

  /**
   * Writes through to the stored row.
   */
  public void setTokenTime(long tokenTime) {
    this.tokenTime = tokenTime;
    ContentValues values = new ContentValues();
    values.put("last_login_time", tokenTime);
    update(values);
  }

  /**
   * Whether this is the current account, the one signed in to.
   */
  public boolean isSignedIn() {
    return current;
  }

  /**
   * Makes this the current account, or none; writes through to the stored rows.
   */
  public void setSignedIn(boolean signedIn) {
    if (signedIn) {
      clearDefault();
    }
    this.current = signedIn;
    ContentValues values = new ContentValues();
    values.put("current", signedIn ? 1 : 0);
    update(values);
  }

  /**
   * Whether the account can sign in again without asking: its password is stored.
   */
  public boolean hasAutoLogin() {
    return StringUtils.isNotEmpty(password);
  }

  /**
   * The signed-in account is signed out before it can be removed.
   */
  public boolean isRemovable() {
    return !current;
  }

  public void setOffline(boolean offline) {
    this.offline = offline;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  /**
   * Writes through to the stored row.
   */
  public void setOrganizationName(String name) {
    this.portalTitle = name;
    onPortalInfoUpdated();
  }

  /**
   * Stores the portal title that was fetched again.
   */
  void onPortalInfoUpdated() {
    ContentValues values = new ContentValues();
    values.put("organization_name", portalTitle);
    update(values);
  }

  /**
   * The credentials to sign in to the portal with, the password decrypted. An account with no user
   * name gives empty credentials.
   */
  public UserCredentials getCredentials() {
    UserCredentials credentials = new UserCredentials();
    credentials.setSetUpUrl(portalUrl);
    if (StringUtils.isNotEmpty(username)) {
      credentials.setUserAccount(username, StringUtils.isEmpty(password) ? null : Cryptographer.decrypt(password));
    }
    return credentials;
  }

  public UserCredentials getDefaultCredentials() {
    return getCredentials();
  }

  /**
   * The credentials kept for a server URL, else the portal's.
   */
  public UserCredentials getCredentials(String url) {
    UserCredentials credentials = findCredentials(url);
    return credentials != null ? credentials : getCredentials();
  }

  /**
   * The credentials kept for exactly this server URL, or null.
   */
  public synchronized UserCredentials findCredentials(String url) {
    return getServerCredentials().get(url);
  }

  /**
   * Keeps credentials for a server URL and stores them, encrypted, with the account.
   */
  public synchronized void storeCredentials(String url, UserCredentials credentials) {
    getServerCredentials().put(url, credentials);
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(serverCredentials);
      out.close();
      ContentValues values = new ContentValues();
      values.put("server_credentials", crypt(Cryptographer.getEncryptCipher(), bytes.toByteArray()));
      update(values);
    } catch (Exception e) {
      Log.w(TAG, "Could not store the credentials for " + url, e);
    }
  }

  public void saveCredentials(String url, UserCredentials credentials) {
    storeCredentials(url, credentials);
  }

  /**
   * Read from the stored row on first use.
   */
  @SuppressWarnings("unchecked")
  private HashMap<String, UserCredentials> getServerCredentials() {
    if (serverCredentials == null) {
      serverCredentials = new HashMap<String, UserCredentials>();
      Cursor cursor = getResolver().query(getUri(), new String[] {"server_credentials"}, "_id=?", new String[] {String.valueOf(id)}, null);
      if (cursor != null) {
        try {
          byte[] stored = cursor.moveToFirst() ? cursor.getBlob(0) : null;
          if (stored != null && stored.length > 0) {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(crypt(Cryptographer.getDecryptCipher(), stored)));
            serverCredentials = (HashMap<String, UserCredentials>) in.readObject();
          }
        } catch (Exception e) {
          Log.w(TAG, "Could not read the stored server credentials.", e);
        } finally {
          cursor.close();
        }
      }
    }
    return serverCredentials;
  }

  private static byte[] crypt(Cipher cipher, byte[] bytes) throws Exception {
    synchronized (Cryptographer.class) {
      return cipher.doFinal(bytes);
    }
  }

  /**
   * An account that is not stored (no id) changes only in memory.
   */
  private void update(ContentValues values) {
    if (id >= 0) {
      getResolver().update(getUri(), values, "_id=?", new String[] {String.valueOf(id)});
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeLong(id);
    out.writeString(username);
    out.writeString(password);
    out.writeString(portalUrl);
    out.writeString(parentPortalUrl);
    out.writeString(portalName);
    out.writeString(portalTitle);
    out.writeByteArray(photo);
    out.writeString(unit);
    out.writeLong(tokenTime);
    out.writeBooleanArray(new boolean[] {current, valid, offline});
  }

  public static final Parcelable.Creator<PortalAccount> CREATOR = new Parcelable.Creator<PortalAccount>() {
    @Override
    public PortalAccount createFromParcel(Parcel in) {
      PortalAccount account = new PortalAccount();
      account.id = in.readLong();
      account.username = in.readString();
      account.password = in.readString();
      account.portalUrl = in.readString();
      account.parentPortalUrl = in.readString();
      account.portalName = in.readString();
      account.portalTitle = in.readString();
      account.photo = in.createByteArray();
      account.unit = in.readString();
      account.tokenTime = in.readLong();
      boolean[] flags = new boolean[3];
      in.readBooleanArray(flags);
      account.current = flags[0];
      account.valid = flags[1];
      account.offline = flags[2];
      return account;
    }

    @Override
    public PortalAccount[] newArray(int size) {
      return new PortalAccount[size];
    }
  };
}
