/*
 * Recent search entries in the searchable_items table, each a name tagged with a type and a
 * last-access time in milliseconds. recordAccess upserts an entry's date. searchByName returns
 * prefix matches of one type, newest first, as an open cursor the caller must close.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class SearchableItem extends BaseCacheItem {
 public static final String TAG = ClassUtils.getSimpleName(SearchableItem.class);

  public static final String[] PROJECTION = {"_id", "name"};

  public static final String createTableSql() {
    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append("searchable_items").append(" (");

    sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
    sql.append("name").append(" TEXT,");
    sql.append("date").append(" INTEGER,");
    sql.append("type").append(" TEXT");

    sql.append(")");
    return sql.toString();
  }
  
  /**
   * Returns null for version 9 or later. For older tables the type column is added first, and then
   * every existing row is tagged FindPlace; the update needs the column to exist.
   */
  public static final String[] upgradeSql(int version) {
    String[] sql = null;
    
    if (version < 9) {
      sql = new String[] { 
        StringUtils.concat("ALTER TABLE ", "searchable_items", " ADD COLUMN ", "type", " TEXT"),
        StringUtils.concat("UPDATE ", "searchable_items", " SET ", "type", "='", "FindPlace", "'")
      };
    }
    
    return sql;
  }
  
  private static Uri uri;

  public static final Uri getUri() {
    if (uri == null) {
      uri = getTableUri("searchable_items");
    }
    return uri;
  }

  public static final Cursor searchByName(String query, String type) {
    String where = StringUtils.concat(
        "type", "=? AND ", 
        "name", " LIKE ?");
    // Prefix match: the query "caf" becomes "caf%". Any % or _ in the query also acts as a LIKE
    // wildcard.
    String[] args = {type, StringUtils.concat(query, "%")};
    
    return getResolver().query(getUri(), PROJECTION, where, args, "date DESC");
  }
  
  public static final void recordAccess(String name, String type) {

    String where = StringUtils.concat(
        "type", "=? AND ", 
        "name", "=?");
    String[] args = {type, name};

    ContentResolver resolver = getResolver(); 
    Cursor cursor = resolver.query(getUri(), PROJECTION, where, args, null);
    boolean exists = false;
    
    if (cursor != null) {
      // Only whether a row exists matters, so the row count is enough.
      exists = cursor.getCount() > 0;
        
      cursor.close();
    }

    ContentValues values = new ContentValues();
    values.put("date", System.currentTimeMillis());
    
    // An existing row only gets a new date; its name and type stay as stored.
    if (exists) {
      resolver.update(getUri(), values, where, args);
    } else {
      values.put("name", name);
      values.put("type", type);
      
      resolver.insert(getUri(), values);
    }
  }
  
  /**
   * Reads name from column 1 of the current row, following PROJECTION. Every non-null cursor is
   * closed, including one past its end, so only a single row can be read from it.
   */
  public static final SearchableItem fromCursor(Cursor cursor) {
    SearchableItem item = null;
    
    if (cursor != null) {
      if (cursor.isAfterLast()) {
        cursor.close();
      } else {
        String name = cursor.getString(1);
        cursor.close();
        
        item = new SearchableItem(name);
      }
    }
    
    return item;
  }
  
  protected String name;

  public SearchableItem(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }
}
