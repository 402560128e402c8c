/*
 * Cached portal organizations kept in the organization table through the content resolver. Static
 * methods create the table, read rows by organization_id or by the current flag, and upsert. When
 * the saved row is current, save clears the flag on every row first, so the new row is left as the
 * only current one. save then updates or inserts and reads the row back. fromCursor maps columns
 * by their position in PROJECTION. Instances hold values only; setThumbnail is the one method that
 * writes back.
 */
package unnamed;

import android.content.ContentValues;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.esri.arcgis.app.framework.ArcGISApp;

public class Organization extends BaseCacheItem {
  private static Uri uri;

  /**
   * Column order matters: fromCursor reads organization_id at 1, name at 2, description at 3, url
   * at 4, current at 5 and thumbnail at 6. Index 0 is _id with DISTINCT.
   */
  public static final String[] PROJECTION = {
    "DISTINCT organization._id",
    "organization.organization_id",
    "organization.name",
    "organization.description",
    "organization.url",
    "organization.current",
    "organization.thumbnail"
  };

  public static final String createTableSql() {
    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append("organization").append(" (");

    sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
    sql.append("organization_id").append(" TEXT,");
    sql.append("name").append(" TEXT,");
    sql.append("description").append(" TEXT,");
    sql.append("url").append(" TEXT,");
    sql.append("current").append(" INTEGER,");
    sql.append("thumbnail").append(" BLOB");

    sql.append(")");
    return sql.toString();
  }

  /**
   * Resolved on first use and then reused.
   */
  public static Uri getUri() {
    if (uri == null) {
      uri = getTableUri("organization");
    }
    return uri;
  }

  /**
   * Returns the first matching row, or null when no row matches or the query returns no cursor.
   */
  public static Organization findByOrganizationId(String id) {
    Organization organization = null;
    String where = organizationIdSelection();
    String[] args = {id};

    Cursor cursor = getResolver().query(getUri(), PROJECTION, where, args, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        organization = fromCursor(cursor);
      }
      cursor.close();
    }
    return organization;
  }

  /**
   * Loader over the rows with current=1, for observing the current organization.
   */
  public static CursorLoader createLoader() {
    return new CursorLoader(ArcGISApp.getInstance(), getUri(), PROJECTION, currentSelection(), null, null);
  }

  public static Organization findCurrent() {
    Organization organization = null;
    String where = currentSelection();
    Cursor cursor = getResolver().query(getUri(), PROJECTION, where, null, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        organization = fromCursor(cursor);
      }
      cursor.close();
    }
    return organization;
  }

  public static Organization save(String id, String name, String description, String url, boolean current) {
    return save(id, name, description, url, current, null, false);
  }

  /**
   * The thumbnail is written only when updateThumbnail is true. A null thumbnail with
   * updateThumbnail false keeps the stored image, while null with true erases it.
   */
  public static Organization save(String id, String name, String description, String url, boolean current, Bitmap thumbnail, boolean updateThumbnail) {
    boolean exists = false;
    // The clear runs before the write, so the row saved here is the only current one afterwards.
    // When current is false, the flags on other rows stay as they are.
    if (current) {
      clearCurrent();
    }

    ContentValues values = new ContentValues();
    values.put("name", name);
    values.put("description", description);
    values.put("url", url);
    values.put("current", current ? 1 : 0);

    if (updateThumbnail) {
      values.put("thumbnail", thumbnail == null ? null : BitmapUtils.toPngBytes(thumbnail));
    }

    String where = organizationIdSelection();
    String[] args = {id};

    Cursor cursor = getResolver().query(getUri(), PROJECTION, where, args, null);
    if (cursor != null) {
      exists = cursor.moveToFirst();
      cursor.close();
    }

      // organization_id is added only on insert, because updates already match on it.
      if (exists) {
        getResolver().update(getUri(), values, where, args);
      } else {
        values.put("organization_id", id);
        getResolver().insert(getUri(), values);
      }

    // Reading the row back returns its stored state, including a thumbnail kept from before when
    // updateThumbnail was false.
    return findByOrganizationId(id);
  }

  public static Organization fromCursor(Cursor cursor) {
    Organization organization = null;

    // Reads the cursor's current row without moving the cursor; a cursor past its last row gives
    // null.
    if (cursor != null && !cursor.isAfterLast()) {
      String id = cursor.getString(1);
      String name = cursor.getString(2);
      String description = cursor.getString(3);
      String url = cursor.getString(4);
      // Any stored value other than 1 counts as not current.
      boolean current = cursor.getInt(5) == 1;
      Bitmap thumbnail = null;
      byte[] bytes = cursor.getBlob(6);
      // A null or empty blob leaves the thumbnail null instead of being decoded.
      if (bytes != null && bytes.length > 0) {
        thumbnail = BitmapUtils.decodeBitmap(bytes);
      }

      organization = new Organization(id, name, description, url, current, thumbnail);
    }

    return organization;
  }

  /**
   * With no where clause the flag is reset on every row.
   */
  public static void clearCurrent() {
    ContentValues values = new ContentValues();
    values.put("current", 0);
    getResolver().update(getUri(), values, null, null);
  }

  public static void updateThumbnail(String id, Bitmap thumbnail) {
    // A null or empty id skips the update entirely.
    if (!TextUtils.isEmpty(id)) {
      ContentValues values = new ContentValues();
      values.put("thumbnail", thumbnail == null ? null : BitmapUtils.toPngBytes(thumbnail));
      String where = organizationIdSelection();
      String[] args = {id};
      getResolver().update(getUri(), values, where, args);
    }
  }

  private static String organizationIdSelection() {
    return StringUtils.concat("organization_id", "=?");
  }

  private static String currentSelection() {
    return StringUtils.concat("current", "=1");
  }

  private String organizationId;
  private String name;
  private String description;
  private String url;
  private boolean current;
  private Bitmap thumbnail;

  public Organization(String id, String name, String description, String url, boolean current, Bitmap thumbnail) {
    this.organizationId = id;
    this.name = name;
    this.description = description;
    this.url = url;
    this.current = current;
    this.thumbnail = thumbnail;
  }

  public String getName() {
    return this.name;
  }

  public String getDescription() {
    return description;
  }

  public Bitmap getThumbnail() {
    return thumbnail;
  }

  /**
   * Also persists the change: the row with this organizationId gets the PNG bytes, or null when
   * thumbnail is null.
   */
  public void setThumbnail(Bitmap thumbnail) {
    this.thumbnail = thumbnail;
    Organization.updateThumbnail(organizationId, thumbnail);
  }
}
