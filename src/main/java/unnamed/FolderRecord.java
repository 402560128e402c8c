/*
 * Stores portal folders as rows of a "folders" table reached through a content resolver URI, and
 * turns cursor rows and PortalFolder objects into FolderRecord instances. save is the write path
 * for every creator here. It reads the stored flag, ORs the new flag into it, updates or inserts
 * by folder_id, then reads the row back through findByFolderId so the caller gets what was stored.
 * Reads use FOLDER_PROJECTION, whose column order fromCursor depends on; rows with flag exactly 2
 * sort ahead of the rest, then by title.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.portal.PortalFolder;

public class FolderRecord extends ItemSet {

    private static Uri folderUri;

    private long creationDate;

    /**
     * SORT_COL is 1 only when flag equals 2, so a root flagged 2|4 = 6 gets 0 and no longer sorts
     * first. fromCursor reads indices 1 to 5 of this list.
     */
    public static final String[] FOLDER_PROJECTION = {"folders._id", "folders.folder_id",
        "folders.title", "folders.creation_date",
        "folders.is_fetched", "folders.flag",
        "folders.flag=2 AS SORT_COL"};

    /**
     * IF NOT EXISTS lets onCreate and upgrade blocks run this on a database that already has the
     * table. folder_id UNIQUE allows one row per portal folder.
     */
    public static final String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append("folders").append(" (");
        sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("folder_id").append(" TEXT UNIQUE,");
        sql.append("title").append(" TEXT,");
        sql.append("creation_date").append(" INTEGER,");
        sql.append("is_fetched").append(" INTEGER,");
        sql.append("flag").append(" INTEGER");
        sql.append(")");
        return sql.toString();
    }

    public static final String dropTableSql() {
        return StringUtils.concat("DROP TABLE IF EXISTS ", "folders");
    }

    public static final Uri getFolderUri() {
        if (folderUri == null) {
            folderUri = getTableUri("folders");
        }
        return folderUri;
    }

    public static final void deleteAll() {
        getResolver().delete(getFolderUri(), null, null);
    }

    /**
     * Reads the row the cursor is already on, without moving or closing it. A null cursor, or one
     * past the end, gives null, and is_fetched counts as true only when it is 1.
     */
    public static final FolderRecord fromCursor(Cursor cursor) {
        FolderRecord folder = null;
        if (cursor != null && !cursor.isAfterLast()) {
            String folderId = cursor.getString(1);
            String title = cursor.getString(2);
            long creationDate = cursor.getLong(3);
            boolean fetched = cursor.getInt(4) == 1;
            int flag = cursor.getInt(5);

            folder = new FolderRecord(folderId, title, creationDate, fetched,
                    flag);
        }
        return folder;
    }

    public static final FolderRecord findByFolderId(String folderId) {
        final String selection = StringUtils.concat("folder_id", "=?");
        final String[] selectionArgs = { folderId };
        return queryFirst(selection, selectionArgs);
    }

    /**
     * Takes only the first row in SORT_COL DESC, title ASC order, and closes the cursor itself.
     */
    private static FolderRecord queryFirst(String selection, String[] selectionArgs) {
        FolderRecord folderRecord = null;
        final Cursor cursor = getResolver().query(getFolderUri(), FolderRecord.FOLDER_PROJECTION, selection,
                selectionArgs, "SORT_COL DESC, title ASC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                folderRecord = fromCursor(cursor);
            }
            cursor.close();
        }
        return folderRecord;
    }

    /**
     * Writes at once, with flag 4 ORed into any stored flags and fetched reset to false.
     */
    public static final FolderRecord fromPortalFolder(PortalFolder portalFolder) {
        FolderRecord folder = null;
        if (portalFolder != null) {
            String folderId = portalFolder.getFolderId();
            String title = portalFolder.getTitle();
            long creationDate = portalFolder.getCreated();
            boolean fetched = false;
            int flag = 4;

            folder = save(folderId, title, creationDate, fetched, flag);
        }
        return folder;
    }

    /**
     * Always writes: an existing row gets this title, creation date -1 and fetched false, with
     * flag ORed in.
     */
    public static final FolderRecord findOrCreate(String folderId, String title, int flag) {
        return save(folderId, title, -1, false, flag);
    }

    public static final FolderRecord save(String folderId, String title, long creationDate,
            boolean fetched, int flag) {
        FolderRecord folderRecord = null;
        // A null or empty id writes nothing and returns null.
        if (!TextUtils.isEmpty(folderId)) {
            boolean exists = false;
            int existingFlags = 0;
            // existing flags are kept and combined with the new ones
            String[] projection = { "flag" };
            String selection = StringUtils.concat("folder_id", "=?");
            String[] selectionArgs = { folderId };
            Cursor cursor = getResolver().query(getFolderUri(), projection, selection,
                    selectionArgs, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    exists = true;
                    existingFlags = cursor.getInt(0);
                }
                cursor.close();
            }

            ContentValues cv = new ContentValues();
            cv.put("title", title);
            cv.put("creation_date", creationDate);
            cv.put("is_fetched", fetched);
            // Flags only accumulate: a stored 2 saved with 4 becomes 6, so no bit is ever cleared
            // through save.
            cv.put("flag", existingFlags | flag);

            if (exists) {
                getResolver().update(getFolderUri(), cv, selection, selectionArgs);
            } else {
                cv.put("folder_id", folderId);
                getResolver().insert(getFolderUri(), cv);
            }

            folderRecord = findByFolderId(folderId);
        }

        return folderRecord;
    }

    /**
     * The account cursor must already sit on a folder row in FOLDER_PROJECTION column order.
     */
    public static final FolderRecord findForCurrentUser() {
        return fromCursor(ArcGISApp.getInstance().getAccount().currentCursor());
    }

    public static final FolderRecord getOrCreateRoot(String title){
        // An existing root gets its new title through setTitle, not save. A missing root is
        // written with flag 2, the value SORT_COL ranks first.
        FolderRecord fr = findByFolderId("ROOT_FOLDER");
        if(fr != null ){
            fr.setTitle(title);
        }else{
            fr = findOrCreate("ROOT_FOLDER", title, 2);
        }
        return fr;
    }
    
    public FolderRecord(String folderId, String title, long creationDate, boolean fetched, int flag) {
        super(folderId, title, flag);
        this.creationDate = creationDate;
        this.fetched = fetched;
    }

    @Override
    public void notifyChanged() {
        // Writes the object's current fields back through save, matching the row by portalId.
        save(portalId, title, creationDate, fetched, flags);
    }
}
