/*
 * Key/value settings in the settings table, where each row is either global (account NULL) or tied
 * to one account id. Reads and removes match a key against the global rows and the current
 * account's rows; the current account is the row in accounts with current=1. Writes go through
 * upsert, which updates an existing row in the target scope or else inserts one.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.esri.arcgis.app.framework.ArcGISApp;

public class Setting extends BaseCacheItem {
  private static final String TAG = ClassUtils.getSimpleName(Setting.class);
  
  public static final String[] PROJECTION = {"_id", "key", "value"};

  public static final String createTableSql() {
    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append("settings").append(" (");

    sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
    sql.append("key").append(" TEXT,");
    sql.append("value").append(" TEXT,");
    sql.append("account").append(" INTEGER");

    sql.append(")");
    return sql.toString();
  }

  public static final String dropTableSql() {
    return StringUtils.concat("DROP TABLE IF EXISTS ", "settings");
  }

  private static Uri uri;

  public static Uri getUri() {
    if (uri == null) {
      uri = getTableUri("settings");
    }
    return uri;
  }

  /**
   * A null or empty stored value returns defaultValue, "0" gives false, and anything else, "false"
   * included, gives true.
   */
  public static final Boolean getBoolean(String key, Boolean defaultValue) {
    String strValue = getValue(key);
    Boolean result = defaultValue;
    if (!StringUtils.isEmpty(strValue)) {
      result = strValue.equals("0") ? Boolean.FALSE : Boolean.TRUE;
    }
    return result;
  }

  /**
   * If a key has both a global row and an account row, the first row the cursor returns wins; the
   * query sets no order.
   */
  public static final String getValue(String key) {
    String result = null;
    String where = StringUtils.concat("key", "=? AND ", accountSelection());
    String[] args = {key};

    Cursor cursor = ArcGISApp.getInstance().getContentResolver().query(getUri(), PROJECTION, where, args, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        result = cursor.getString(2);
      }
      cursor.close();
    }

    return result;
  }

  public static final void putBoolean(String key, Boolean value) {
    putBoolean(key, value, false);
  }

  public static final void putBoolean(String key, Boolean value, boolean global) {
    // With global true the row has a NULL account and is shared by every account.
    ContentValues values = buildValues(key, global);
    values.put("value", value);
    upsert(values, global);
  }

  /**
   * Stores the value as text for the current account.
   */
  public static final void putString(String key, String value) {
    ContentValues values = buildValues(key, false);
    values.put("value", value);
    upsert(values, false);
  }

  /**
   * Deletes the key's global rows and those of the current account.
   */
  public static final void remove(String key) {
    String where = StringUtils.concat("key", "=? AND ", accountSelection());
    ArcGISApp.getInstance().getContentResolver().delete(getUri(), where, new String[]{key});
  }

  private static final ContentValues buildValues(String key, boolean global) {
    ContentValues values = new ContentValues(3);
    values.put("key", key);
    if (global) {
      values.putNull("account");
    } else {
      // Requires a current account, whose id scopes the row.
      values.put("account", ArcGISApp.getInstance().getAccount().getId());
    }
    return values;
  }


  private static final void upsert(ContentValues values, boolean global) {
    Context context = ArcGISApp.getInstance();
    String where = StringUtils.concat("key", "=?");
    String key = values.getAsString("key");
    String[] argsLookup = {key};

    // For a global write the lookup also matches current-account rows for the key. An existing
    // account row is therefore updated, and its account becomes NULL.
    if (global) {
      where = StringUtils.concat(where, " AND ", accountSelection());
    } else {
      where = StringUtils.concat(where, " AND ", "account", "=?");
      // For an account write the lookup is exact, on the key and that account id.
      argsLookup = new String[]{key, values.getAsString("account")};
    }

    Cursor cursor = context.getContentResolver().query(getUri(), PROJECTION, where, argsLookup, null);
    // Updates every matching row and inserts only when none exists; a null cursor also leads to an
    // insert.
    if (cursor != null && cursor.moveToFirst()) {
      context.getContentResolver().update(getUri(), values, where, argsLookup);
    } else {
      context.getContentResolver().insert(getUri(), values);
    }

    closeCursor(cursor);
  }


  private static final String accountSelection() {
    // Yields (account IS NULL OR account=(SELECT _id FROM accounts WHERE current=1)). With no
    // current account the subquery is NULL, so only global rows match.
    return StringUtils.concat("(", "account", " IS NULL OR ", "account", "=", "(SELECT ", "_id", " FROM ", "accounts", " WHERE ",  "current", "=1))");
  }

}
