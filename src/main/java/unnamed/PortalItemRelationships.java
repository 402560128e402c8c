/*
 * Many-to-many link table between cached portal items and the sets (groups or folders) that hold
 * them, keyed by the pair of item_id and item_set_id. Links are inserted one at a time or as batch
 * operations, listed and deleted. removeOrphans cleans up in two steps: first links to sets found
 * in neither groups nor folders, then cached items with no link left. The order matters, because
 * the second delete reads the table the first one trims.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PortalItemRelationships extends BaseCacheItem {
  private static Uri uri;
  private static Uri joinUri;

  public static Uri getUri() {
    if (uri == null) {
      uri = getTableUri("portal_item_relationships");
    }
    return uri;
  }

  public static Uri getJoinUri() {
    if (joinUri == null) {
      joinUri = getTableUri("portal_item_relationships_join");
    }
    return joinUri;
  }

  public static final String createTableSql() {
    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append("portal_item_relationships").append(" (");

    sql.append("item_id").append(" TEXT,");
    sql.append("item_set_id").append(" TEXT,");
    // Composite key: one item may sit in many sets, but each item-and-set pair can be stored only
    // once.
    sql.append("PRIMARY KEY (").append("item_id").append(",").append("item_set_id").append(")");

    sql.append(")");
    return sql.toString();
  }

  public static final String dropLegacyTableSql() {
    return StringUtils.concat("DROP TABLE IF EXISTS ", "portal_item_group");
  }
  
  public static final String dropTableSql() {
    return StringUtils.concat("DROP TABLE IF EXISTS ", "portal_item_relationships");
  }
  
  /**
   * Deletes every link but leaves cached items in place.
   */
  public static void deleteAll() {
    getResolver().delete(getUri(), null, null);
  }

  public static void insert(String setId, String itemId) {
    ContentValues values = new ContentValues(2);
    values.put("item_set_id", setId);
    values.put("item_id", itemId);
    getResolver().insert(getUri(), values);
  }

  /**
   * Built against getUri so it can join other inserts in one applyBatch.
   */
  public static final ContentProviderOperation buildInsertOperation(String setId, String itemId) {
    ContentProviderOperation.Builder op = ContentProviderOperation.newInsert(getUri());
    op.withValue("item_set_id", setId);
    op.withValue("item_id", itemId);
    return op.build();
  }

  /**
   * The ids of the items linked to the set.
   */
  public static List<String> listItemIds(String setId) {
    List<String> ids = new ArrayList<String>();
    Cursor cursor = getResolver().query(getUri(), new String[] {"item_id"},
        StringUtils.concat("item_set_id", "=?"), new String[] {setId}, null);
    if (cursor != null) {
      while (cursor.moveToNext()) {
        ids.add(cursor.getString(0));
      }
      cursor.close();
    }
    return ids;
  }

  /**
   * Removes the links of one set, leaving its items in place.
   */
  public static void removeSet(String setId) {
    getResolver().delete(getUri(), StringUtils.concat("item_set_id", "=?"), new String[] {setId});
  }

  static void removeRelation(String setId, String itemId) {
    // Both ids are required; when either is missing, nothing is deleted and no orphan sweep runs.
    if (TextUtils.isEmpty(setId) || TextUtils.isEmpty(itemId)) return;

    String where = StringUtils.concat(
      "item_set_id", "=? AND ",
      "item_id", "=?");

    String[] args = {setId, itemId};

    getResolver().delete(getUri(), where, args);

    // After one link is removed the item may belong to no set, so the sweep also deletes it from
    // the item cache.
    removeOrphans();
  }

  // Drops relations whose group or folder is gone, then items no longer related to any set
  public static void removeOrphans() {
    ContentResolver resolver = getResolver();
    StringBuilder buffer = new StringBuilder();

    // Where clause for the first pass: links whose set id appears neither in groups.group_id nor
    // in folders.folder_id.
    buffer.append("portal_item_relationships").append(".").append("item_set_id");
    buffer.append(" NOT IN (");
    buffer.append("SELECT DISTINCT ").append("groups").append(".").append("group_id").append(" FROM ").append("groups");
    buffer.append(" UNION ");
    buffer.append("SELECT DISTINCT ").append("folders").append(".").append("folder_id").append(" FROM ").append("folders");
    buffer.append(")");

    // Null args, because the clause has no placeholders.
    resolver.delete(getUri(), buffer.toString(), null);

    buffer.setLength(0);
    // This pass runs after the first, so items whose only links were just dropped are removed as
    // well.
    buffer.append("portal_items").append(".").append("item_id");
    buffer.append(" NOT IN (");
    buffer.append("SELECT DISTINCT ").append("portal_item_relationships").append(".").append("item_id");
    buffer.append(" FROM ").append("portal_item_relationships");
    buffer.append(")");

    resolver.delete(CachedPortalItem.getContentUri(), buffer.toString(), null);
  }
}
