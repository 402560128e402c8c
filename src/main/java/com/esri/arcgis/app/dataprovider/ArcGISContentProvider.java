package com.esri.arcgis.app.dataprovider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;

import java.util.ArrayList;

import unnamed.ArcGisAppDatabase;
import unnamed.ClassUtils;

/**
 * A content provider for ArcGIS App database operation to different tables.
 */
public class ArcGISContentProvider extends ContentProvider {

    public static final String logTag = ClassUtils.getSimpleName(ArcGISContentProvider.class);
    /**
     * Read once when the class is initialised; every URI in uriMatcher is registered under it, and
     * callers use getAuthority to build URIs that match.
     */
    private static final String authority;
    /**
     * Maps each table path and its "table/#" form to one of the codes below; any other path gives
     * UriMatcher.NO_MATCH, which lands in the default branch of every switch and is rejected.
     */
    private static final UriMatcher uriMatcher;

    /**
     * Even codes stand for a whole table and the odd code after each stands for one row of it,
     * addressed by a numeric id segment. Every switch below relies on each value being unique.
     */
    private static final int ALL_SEARCHABLE_ITEMS = 0;
    private static final int ONE_SEARCHABLE_ITEM = 1;
    private static final int ALL_SETTINGS = 2;
    private static final int ONE_SETTING = 3;
    private static final int ALL_PORTAL_ITEMS = 4;
    private static final int ONE_PORTAL_ITEM = 5;
    private static final int ALL_GROUPS = 6;
    private static final int ONE_GROUP = 7;
    private static final int ALL_FOLDERS = 8;
    private static final int ONE_FOLDER = 9;
    private static final int ALL_PORTAL_ITEM_RELATIONSHIPS = 10;
    private static final int ONE_PORTAL_ITEM_RELATIONSHIP = 11;
    private static final int ALL_PORTAL_ITEM_RELATIONSHIPS_JOIN = 12;
    private static final int ONE_PORTAL_ITEM_JOIN_RELATIONSHIP = 13;
    private static final int ALL_LOCAL_BOOKMARKS = 14;
    private static final int ONE_LOCAL_BOOKMARK = 15;
    private static final int ALL_ORGANIZATIONS = 16;
    private static final int ONE_ORGANIZATION = 17;
    private static final int ALL_ACCOUNTS = 18;
    private static final int ONE_ACCOUNT = 19;

    static {
        // Runs at class-load time, so ArcGISApp.getInstance() must already be able to supply
        // resources when the provider class is first loaded.
        authority = ArcGISApp.getInstance().getString(R.string.content_provider_authority);
        if (TextUtils.isEmpty(authority)) {
            // Thrown from the static initialiser, so the JVM wraps it in
            // ExceptionInInitializerError and the class cannot be used at all.
            throw new IllegalArgumentException("Content provider authority string is empty, it should be set in R.string.content_provider_authority in your application");
        }
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "searchable_items", ALL_SEARCHABLE_ITEMS);
        // "#" matches digits only. For example, settings/5 gives ONE_SETTING, but settings/abc
        // matches nothing and is rejected.
        uriMatcher.addURI(authority, "searchable_items/#", ONE_SEARCHABLE_ITEM);
        uriMatcher.addURI(authority, "settings", ALL_SETTINGS);
        uriMatcher.addURI(authority, "settings/#", ONE_SETTING);
        uriMatcher.addURI(authority, "portal_items", ALL_PORTAL_ITEMS);
        uriMatcher.addURI(authority, "portal_items/#", ONE_PORTAL_ITEM);
        uriMatcher.addURI(authority, "groups", ALL_GROUPS);
        uriMatcher.addURI(authority, "groups/#", ONE_GROUP);
        uriMatcher.addURI(authority, "folders", ALL_FOLDERS);
        uriMatcher.addURI(authority, "folders/#", ONE_FOLDER);
        uriMatcher.addURI(authority, "portal_item_relationships", ALL_PORTAL_ITEM_RELATIONSHIPS);
        uriMatcher.addURI(authority, "portal_item_relationships/#", ONE_PORTAL_ITEM_RELATIONSHIP);
        // The join URIs are accepted only by query; getType, update and delete throw
        // IllegalArgumentException for them, and insert throws SQLException.
        uriMatcher.addURI(authority, "portal_item_relationships_join", ALL_PORTAL_ITEM_RELATIONSHIPS_JOIN);
        uriMatcher.addURI(authority, "portal_item_relationships_join/#", ONE_PORTAL_ITEM_JOIN_RELATIONSHIP);
        uriMatcher.addURI(authority, "local_bookmarks", ALL_LOCAL_BOOKMARKS);
        uriMatcher.addURI(authority, "local_bookmarks/#", ONE_LOCAL_BOOKMARK);
        // The path is the singular "organization", which is also the table name used below, even
        // though the constants say ORGANIZATIONS.
        uriMatcher.addURI(authority, "organization", ALL_ORGANIZATIONS);
        uriMatcher.addURI(authority, "organization/#", ONE_ORGANIZATION);
        uriMatcher.addURI(authority, "accounts", ALL_ACCOUNTS);
        uriMatcher.addURI(authority, "accounts/#", ONE_ACCOUNT);
    }

    /**
     * Lets callers build content URIs whose authority matches the one registered in uriMatcher.
     */
    public static String getAuthority() {
        return authority;
    }

    /**
     * Builds a WHERE clause for a single-row URI from its second path segment, which for "table/#"
     * URIs is the numeric id. For example, settings/5 with selection "name=?" gives "_id=5 AND
     * (name=?)". The brackets keep an OR inside the caller's selection from widening past the id.
     * The id is put in as a literal rather than a "?" placeholder, so the caller's selectionArgs
     * still line up with their own placeholders. This must only be called for URIs with at least
     * two segments; the ONE_* matches guarantee that.
     */
    private static final String buildIdSelection(Uri uri, String selection) {
        StringBuilder sb = new StringBuilder(BaseColumns._ID);
        sb.append("=");
        sb.append(uri.getPathSegments().get(1)); // get the ID of the ONE thing the URI refers to
        if (!TextUtils.isEmpty(selection)) {
            sb.append(" AND (");
            sb.append(selection);
            sb.append(")");
        }
        return sb.toString();
    }

    @Override
    public boolean onCreate() {
        // No database is opened here; every operation fetches the database from the singleton when
        // it runs.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Table codes get the vnd.android.cursor.dir prefix and single-row codes get
        // vnd.android.cursor.item, each with a subtype for that table. The join codes have no case
        // here, so they fall into the default and throw.
        String mime = null;
        switch (uriMatcher.match(uri)) {
            case ALL_SEARCHABLE_ITEMS:
                mime = "vnd.android.cursor.dir/vnd.esri.searchable";
                break;
            case ONE_SEARCHABLE_ITEM:
                mime = "vnd.android.cursor.item/vnd.esri.searchable";
                break;
            case ALL_SETTINGS:
                mime = "vnd.android.cursor.dir/vnd.esri.setting";
                break;
            case ONE_SETTING:
                mime = "vnd.android.cursor.item/vnd.esri.setting";
                break;
            case ALL_PORTAL_ITEMS:
                mime = "vnd.android.cursor.dir/vnd.esri.portal_item";
                break;
            case ONE_PORTAL_ITEM:
                mime = "vnd.android.cursor.item/vnd.esri.portal_item";
                break;
            case ALL_GROUPS:
                mime = "vnd.android.cursor.dir/vnd.esri.group";
                break;
            case ONE_GROUP:
                mime = "vnd.android.cursor.item/vnd.esri.group";
                break;
            case ALL_FOLDERS:
                mime = "vnd.android.cursor.dir/vnd.esri.folder";
                break;
            case ONE_FOLDER:
                mime = "vnd.android.cursor.item/vnd.esri.folder";
                break;
            case ALL_PORTAL_ITEM_RELATIONSHIPS:
                mime = "vnd.android.cursor.dir/vnd.esri.portal_item_relationships";
                break;
            case ONE_PORTAL_ITEM_RELATIONSHIP:
                mime = "vnd.android.cursor.item/vnd.esri.portal_item_relationships";
                break;
            case ALL_LOCAL_BOOKMARKS:
                mime = "vnd.android.cursor.dir/vnd.esri.local_bookmark";
                break;
            case ONE_LOCAL_BOOKMARK:
                mime = "vnd.android.cursor.item/vnd.esri.local_bookmark";
                break;
            case ALL_ORGANIZATIONS:
                mime = "vnd.android.cursor.dir/vnd.esri.organization";
                break;
            case ONE_ORGANIZATION:
                mime = "vnd.android.cursor.item/vnd.esri.organization";
                break;
            case ALL_ACCOUNTS:
                mime = "vnd.android.cursor.dir/vnd.esri.account";
                break;
            case ONE_ACCOUNT:
                mime = "vnd.android.cursor.item/vnd.esri.account";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return mime;
    }

    @Override
    public Uri insert(Uri uri, ContentValues cv) {
        // Only table URIs are accepted; inserting into an id URI or a join URI throws SQLException
        // from the default branch.
        String tableName = "";
        switch (uriMatcher.match(uri)) {
            case ALL_SEARCHABLE_ITEMS:
                tableName = "searchable_items";
                break;
            case ALL_SETTINGS:
                tableName = "settings";
                break;
            case ALL_PORTAL_ITEMS:
                tableName = "portal_items";
                break;
            case ALL_GROUPS:
                tableName = "groups";
                break;
            case ALL_FOLDERS:
                tableName = "folders";
                break;
            case ALL_PORTAL_ITEM_RELATIONSHIPS:
                tableName = "portal_item_relationships";
                break;
            case ALL_LOCAL_BOOKMARKS:
                tableName = "local_bookmarks";
                break;
            case ALL_ORGANIZATIONS:
                tableName = "organization";
                break;
            case ALL_ACCOUNTS:
                tableName = "accounts";
                break;
            default:
                // Validate the requested uri
                throw new SQLException("Failed to insert row into " + uri);
        }
        Uri dataUri = null;
        ArcGisAppDatabase dbManager = ArcGisAppDatabase.getInstance();
        SQLiteDatabase db = dbManager.getWritableDatabase();
        // With CONFLICT_REPLACE, a row that breaks a uniqueness or primary-key constraint is
        // deleted and the new row is written in its place, so inserting the same key twice
        // replaces the row instead of failing. On error the call returns -1.
        long rowID = db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        // If record is added successfully
        if (rowID >= 0) {
            // Appends the new row id to the table URI. For example, portal_items and row 42 give
            // portal_items/42, which is the shape ONE_PORTAL_ITEM matches. When the insert fails,
            // the method returns null and sends no notification.
            dataUri = ContentUris.withAppendedId(uri, rowID);
            // The table URI is notified, not the new row's URI.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return dataUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For single-row codes the id filter goes through appendWhere, and SQLiteQueryBuilder ANDs
        // it with the caller's selection. That is why buildIdSelection is given null here instead
        // of the selection.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String tableName = "";
        switch (uriMatcher.match(uri)) {
            case ALL_SEARCHABLE_ITEMS:
                tableName = "searchable_items";
                break;
            case ONE_SEARCHABLE_ITEM:
                tableName = "searchable_items";
                queryBuilder.appendWhere(buildIdSelection(uri, null));
                break;
            case ALL_SETTINGS:
                tableName = "settings";
                break;
            case ONE_SETTING:
                tableName = "settings";
                queryBuilder.appendWhere(buildIdSelection(uri, null));
                break;
            case ALL_PORTAL_ITEMS:
                tableName = "portal_items";
                break;
            case ONE_PORTAL_ITEM:
                tableName = "portal_items";
                queryBuilder.appendWhere(buildIdSelection(uri, null));
                break;
            case ALL_GROUPS:
                tableName = "groups";
                break;
            case ONE_GROUP:
                tableName = "groups";
                queryBuilder.appendWhere(buildIdSelection(uri, null));
                break;
            case ALL_FOLDERS:
                tableName = "folders";
                break;
            case ONE_FOLDER:
                tableName = "folders";
                queryBuilder.appendWhere(buildIdSelection(uri, null));
                break;
            case ALL_PORTAL_ITEM_RELATIONSHIPS:
                tableName = "portal_item_relationships";
                break;
            case ONE_PORTAL_ITEM_RELATIONSHIP:
                tableName = "portal_item_relationships";
                queryBuilder.appendWhere(buildIdSelection(uri, null));
                break;
            case ALL_PORTAL_ITEM_RELATIONSHIPS_JOIN:
                // setTables takes this raw FROM clause, so the query returns rows of portal_items
                // paired with each portal_item_relationships row that has the same item_id.
                tableName = "portal_items JOIN portal_item_relationships ON (portal_items.item_id=portal_item_relationships.item_id)";
                break;
            case ONE_PORTAL_ITEM_JOIN_RELATIONSHIP:
                tableName = "portal_items JOIN portal_item_relationships ON (portal_items.item_id=portal_item_relationships.item_id)";
                queryBuilder.appendWhere(buildIdSelection(uri, null));
                break;
            case ALL_LOCAL_BOOKMARKS:
                tableName = "local_bookmarks";
                break;
            case ONE_LOCAL_BOOKMARK:
                tableName = "local_bookmarks";
                queryBuilder.appendWhere(buildIdSelection(uri, null));
                break;
            case ALL_ORGANIZATIONS:
                tableName = "organization";
                break;
            case ONE_ORGANIZATION:
                tableName = "organization";
                queryBuilder.appendWhere(buildIdSelection(uri, null));
                break;
            case ALL_ACCOUNTS:
                tableName = "accounts";
                break;
            case ONE_ACCOUNT:
                tableName = "accounts";
                queryBuilder.appendWhere(buildIdSelection(uri, null));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Set after the switch, so every branch only needs to choose the name; the default branch
        // throws before this point.
        queryBuilder.setTables(tableName);
        ArcGisAppDatabase dbManager = ArcGisAppDatabase.getInstance();
        SQLiteDatabase db = dbManager.getReadableDatabase();
        // No GROUP BY or HAVING is applied. A null projection returns every column, and a null
        // sortOrder leaves the order to SQLite.
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Make sure that potential listeners are getting notified
        if (cursor != null) {
            // Ties the cursor to the requested URI, so that notifyChange calls from insert, update
            // or delete on that URI reach the cursor's observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {
        // Table codes pass the caller's selection straight to SQLite, so a null selection updates
        // every row of the table. Single-row codes AND the selection with the id. The notification
        // after the switch is sent whatever the row count, including zero.
        ArcGisAppDatabase dbManager = ArcGisAppDatabase.getInstance();
        SQLiteDatabase db = dbManager.getWritableDatabase();
        int rowsUpdated = 0;
        switch (uriMatcher.match(uri)) {
            case ALL_SEARCHABLE_ITEMS:
                // db.update returns the number of rows changed, which becomes the method's result.
                rowsUpdated = db.update("searchable_items", cv, selection, selectionArgs);
                break;
            case ONE_SEARCHABLE_ITEM:
                rowsUpdated = db.update("searchable_items", cv, buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_SETTINGS:
                rowsUpdated = db.update("settings", cv, selection, selectionArgs);
                break;
            case ONE_SETTING:
                rowsUpdated = db.update("settings", cv, buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_PORTAL_ITEMS:
                rowsUpdated = db.update("portal_items", cv, selection, selectionArgs);
                break;
            case ONE_PORTAL_ITEM:
                rowsUpdated = db.update("portal_items", cv, buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_GROUPS:
                rowsUpdated = db.update("groups", cv, selection, selectionArgs);
                break;
            case ONE_GROUP:
                rowsUpdated = db.update("groups", cv, buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_FOLDERS:
                rowsUpdated = db.update("folders", cv, selection, selectionArgs);
                break;
            case ONE_FOLDER:
                rowsUpdated = db.update("folders", cv, buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_PORTAL_ITEM_RELATIONSHIPS:
                rowsUpdated = db.update("portal_item_relationships", cv, selection, selectionArgs);
                break;
            case ONE_PORTAL_ITEM_RELATIONSHIP:
                rowsUpdated = db.update("portal_item_relationships", cv, buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_LOCAL_BOOKMARKS:
                rowsUpdated = db.update("local_bookmarks", cv, selection, selectionArgs);
                break;
            case ONE_LOCAL_BOOKMARK:
                rowsUpdated = db.update("local_bookmarks", cv, buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_ORGANIZATIONS:
                rowsUpdated = db.update("organization", cv, selection, selectionArgs);
                break;
            case ONE_ORGANIZATION:
                rowsUpdated = db.update("organization", cv, buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_ACCOUNTS:
                rowsUpdated = db.update("accounts", cv, selection, selectionArgs);
                break;
            case ONE_ACCOUNT:
                rowsUpdated = db.update("accounts", cv, buildIdSelection(uri, selection), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notify any listeners that this URI updated
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Works like update. On a table URI, a null selection removes every row of that table. A
        // single-row URI can delete at most the row with that _ID. Observers are notified even
        // when no row was deleted.
        ArcGisAppDatabase dbManager = ArcGisAppDatabase.getInstance();
        SQLiteDatabase db = dbManager.getWritableDatabase();
        int rowsDeleted = 0;
        switch (uriMatcher.match(uri)) {
            case ALL_SEARCHABLE_ITEMS:
                // db.delete returns the number of rows removed, which becomes the method's result.
                rowsDeleted = db.delete("searchable_items", selection, selectionArgs);
                break;
            case ONE_SEARCHABLE_ITEM:
                rowsDeleted = db.delete("searchable_items", buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_SETTINGS:
                rowsDeleted = db.delete("settings", selection, selectionArgs);
                break;
            case ONE_SETTING:
                rowsDeleted = db.delete("settings", buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_PORTAL_ITEMS:
                rowsDeleted = db.delete("portal_items", selection, selectionArgs);
                break;
            case ONE_PORTAL_ITEM:
                rowsDeleted = db.delete("portal_items", buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_GROUPS:
                rowsDeleted = db.delete("groups", selection, selectionArgs);
                break;
            case ONE_GROUP:
                rowsDeleted = db.delete("groups", buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_FOLDERS:
                rowsDeleted = db.delete("folders", selection, selectionArgs);
                break;
            case ONE_FOLDER:
                rowsDeleted = db.delete("folders", buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_PORTAL_ITEM_RELATIONSHIPS:
                rowsDeleted = db.delete("portal_item_relationships", selection, selectionArgs);
                break;
            case ONE_PORTAL_ITEM_RELATIONSHIP:
                rowsDeleted = db.delete("portal_item_relationships", buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_LOCAL_BOOKMARKS:
                rowsDeleted = db.delete("local_bookmarks", selection, selectionArgs);
                break;
            case ONE_LOCAL_BOOKMARK:
                rowsDeleted = db.delete("local_bookmarks", buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_ORGANIZATIONS:
                rowsDeleted = db.delete("organization", selection, selectionArgs);
                break;
            case ONE_ORGANIZATION:
                rowsDeleted = db.delete("organization", buildIdSelection(uri, selection), selectionArgs);
                break;
            case ALL_ACCOUNTS:
                rowsDeleted = db.delete("accounts", selection, selectionArgs);
                break;
            case ONE_ACCOUNT:
                rowsDeleted = db.delete("accounts", buildIdSelection(uri, selection), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notify any listeners that this URI updated
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Each operation calls back into this provider's insert, update or delete, which fetch
        // their database from the same ArcGisAppDatabase singleton. Their writes join this
        // transaction only as long as that database is the same one.
        ArcGisAppDatabase dbManager = ArcGisAppDatabase.getInstance();
        SQLiteDatabase db = dbManager.getWritableDatabase();
        final int numOperations = operations.size();
        // The array is filled in order and passed to every operation, so operation i can read the
        // results of operations 0 to i-1 through back-references.
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        db.beginTransaction();
        try {
            for (int i = 0; i < numOperations; i++) {
                // If any operation throws, setTransactionSuccessful is skipped and endTransaction
                // in the finally block rolls back every earlier operation in the batch before the
                // exception reaches the caller.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        // Holds one result per operation, in the same order as the input list. An empty list
        // commits an empty transaction and returns an empty array.
        return results;
    }
}
