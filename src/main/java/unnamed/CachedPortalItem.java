/*
 * Mirrors portal items in a local content-provider table and carries them between components.
 * Static methods own the table: they build its create and drop SQL, resolve the content URI once,
 * query rows by item ID, and insert or update rows. fromCursor reads columns by position, so it
 * depends on the order of PROJECTION. Instances come from a live PortalItem, from database columns
 * or from a Parcel, and writeToParcel must match the Parcel constructor field for field. In the
 * table, tags and type keywords are one comma-joined string, access is its enum name, the
 * thumbnail is PNG bytes, the extent is a serialized blob and the spatial reference is JSON.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalAccess;
import com.esri.core.portal.PortalItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Database item cache for portal items (e.g., basemaps, maps).
 */
public class CachedPortalItem extends BaseCacheItem implements Parcelable {

    // CachedPortalItem's table name.
    public final static String TABLE_NAME = "portal_items";

    // The table's primary key (auto-incrementing integer).
    public final static String KEY_ID = BaseColumns._ID;

    // The portal item ID of the cached item.
    public final static String KEY_ITEM_ID = "item_id";
    /**
     * Plain text columns. Summary is filled from the portal item's snippet, both in
     * buildInsertOperation and in the PortalItem constructor.
     */
    public final static String KEY_TITLE = "title";
    public final static String KEY_SUMMARY = "summary";
    public final static String KEY_DESCRIPTION = "description";
    public final static String KEY_OWNER = "owner";
    public final static String KEY_ACCESS = "access";

    // Use special function StringUtils.joinWithComma and StringUtils.splitCommaList.
    public final static String KEY_TAGS = "tags";

    // Use special function StringUtils.joinWithComma and StringUtils.splitCommaList.
    public final static String KEY_TYPE_KEYWORDS = "type_keywords";
    /**
     * Stored as INTEGER: written from the portal item's modified value and read back with getLong.
     */
    public final static String KEY_MODIFIED_DATE = "modified_date";
    /**
     * fromCursor reads this column only when no thumbnail blob decodes into a bitmap.
     */
    public final static String KEY_THUMBNAIL_URL = "thumbnail_url";

    // The thumbnail bitmap, stored as a BLOB.
    public final static String KEY_THUMBNAIL = "thumbnail";

    // The item's extent, serialized as a BLOB.
    public final static String KEY_EXTENT = "extent";

    // The item's spatial reference, stored as JSON.
    public final static String KEY_SPATIAL_REFERENCE = "spatial_reference";

    /**
     * The cached content URI.
     */
    private static Uri contentUri = null;
    /**
     * Used as the log tag for the warnings written when a spatial reference or thumbnail URL
     * cannot be built.
     */
    public final static String TAG = ClassUtils.getSimpleName(CachedPortalItem.class);

    /**
     * Columns queried from the table, in the order read by fromCursor.
     */
    public final static String[] PROJECTION = {"DISTINCT portal_items._id", "portal_items.item_id",
            "portal_items.title", "portal_items.summary", "portal_items.description", "portal_items.owner",
            "portal_items.access", "portal_items.tags", "portal_items.type_keywords",
            "portal_items.modified_date", "portal_items.thumbnail_url", "portal_items.thumbnail",
            "portal_items.extent", "portal_items.spatial_reference"};

    /**
     * Generates the table creation SQL for this class.
     */
    public final static String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        sb.append(KEY_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        // UNIQUE on item_id allows at most one row per portal item. upsert and findByItemId rely
        // on this when they read only the first matching row.
        sb.append(KEY_ITEM_ID).append(" TEXT UNIQUE,");
        sb.append(KEY_TITLE).append(" TEXT,");
        sb.append(KEY_SUMMARY).append(" TEXT,");
        sb.append(KEY_DESCRIPTION).append(" TEXT,");
        sb.append(KEY_OWNER).append(" TEXT,");
        sb.append(KEY_ACCESS).append(" TEXT,");
        sb.append(KEY_TAGS).append(" TEXT,");
        sb.append(KEY_TYPE_KEYWORDS).append(" TEXT,");
        sb.append(KEY_MODIFIED_DATE).append(" INTEGER,");
        sb.append(KEY_THUMBNAIL_URL).append(" TEXT,");
        sb.append(KEY_THUMBNAIL).append(" BLOB,");
        sb.append(KEY_EXTENT).append(" BLOB,");
        sb.append(KEY_SPATIAL_REFERENCE).append(" TEXT");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Generates the table drop SQL for this class.
     */
    public final static String dropTableSql() {
        // IF EXISTS makes the drop a no-op when the table was never created.
        return StringUtils.concat("DROP TABLE IF EXISTS ", TABLE_NAME);
    }

    /**
     * Builds the table content URI.
     */
    public final static Uri getContentUri() {
        // Resolved on first use and kept in the static field for every later call.
        if (null == contentUri) {
            contentUri = getTableUri(TABLE_NAME);
        }
        return contentUri;
    }

    /**
     * Deletes all this table type.
     */
    public final static void deleteAll() {
        // A null selection and null arguments delete every row in the table through the content
        // resolver.
        getResolver().delete(getContentUri(), null, null);
    }

    /**
     * Inserts this item to the database.
     */
    public final static boolean saveItem(CachedPortalItem item) {
        // Defaults to no overwrite. If a row with the same item ID exists, it is left unchanged
        // and false is returned.
        return saveItem(item, false);
    }

    /**
     * Inserts (or updates) this item to the database.
     */
    public final static boolean saveItem(CachedPortalItem item, boolean overwrite) {
        // Copies each stored field out of the item and delegates to upsert. The wrapped portal
        // item and the credentials are not saved.
        String itemId = item.getItemId();
        String title = item.getTitle();
        String summary = item.getSummary();
        String description = item.getDescription();
        String owner = item.getOwner();
        PortalAccess access = item.getAccess();
        List tags = item.getTags();
        List typeKeywords = item.getTypeKeywords();
        long modifiedDate = item.getModifiedDate();
        Bitmap thumbnail = item.getThumbnail();
        String thumbnailUrl = item.getThumbnailUrl();
        Envelope extent = item.getExtent();
        SpatialReference spatialReference = item.getSpatialReference();
        return upsert(itemId, title, summary, description, owner, access, tags, typeKeywords,
                modifiedDate, thumbnail, thumbnailUrl, extent, spatialReference, overwrite);
    }

    /**
     * Inserts/updates this item in the database.
     *
     * @param overwrite        true if the insert should overwrite the existing entry
     * @return false if the item already existed and was not overwritten
     */
    public final static boolean upsert(String itemId, String title, String summary,
                                       String description, String owner, PortalAccess access, List tags, List typeKeywords,
                                       long modified, Bitmap thumbnail, String thumbnailUrl, Envelope extent,
                                       SpatialReference spatialReference,
                                       boolean overwrite) {

        // The same item_id=? selection and arguments are used for the existence query and for a
        // later update, so both reach the same row.
        String selection = itemIdSelection();

        // Parameter substitutions for the selection.
        String[] whereArgs = new String[]{itemId};

        // See if record already exists.
        ContentResolver contentResolver = getResolver();

        Cursor cursor = contentResolver
                .query(getContentUri(), PROJECTION, selection, whereArgs, null);

        // A null cursor counts as no existing row, so the method then takes the insert branch.
        boolean dataExists = false;
        if (cursor != null) {
            // We expect either 1 record or no record.
            dataExists = cursor.moveToFirst();
            cursor.close();
        }

        // For example, if item "abc" already has a row and overwrite is false, nothing is written
        // and false is returned. With overwrite true, the update branch runs.
        if (dataExists && !overwrite) {
            // Already existing record, so nothing to do.
            return false;

        }

        // Put column placeholders into map.
        ContentValues values = new ContentValues();
        // item_id is left out here and added only on insert, so an update never changes a row's
        // key.
        values.put(KEY_TITLE, title);
        values.put(KEY_SUMMARY, summary);
        values.put(KEY_DESCRIPTION, description);
        values.put(KEY_OWNER, owner);
        // Null access is stored as an empty string, and fromCursor's isEmpty check turns that back
        // into null.
        values.put(KEY_ACCESS, (access == null ? "" : access.name()));
        // Lists are flattened to one comma-joined string. fromCursor reverses this with
        // splitCommaList.
        values.put(KEY_TAGS, StringUtils.joinWithComma(tags));
        values.put(KEY_TYPE_KEYWORDS, StringUtils.joinWithComma(typeKeywords));
        values.put(KEY_MODIFIED_DATE, modified);
        // A null thumbnail, extent or spatial reference is left out of the values. On update, the
        // stored column therefore keeps its old content rather than being cleared.
        if (thumbnail != null) {
            values.put(KEY_THUMBNAIL, BitmapUtils.toPngBytes(thumbnail));
        }
        values.put(KEY_THUMBNAIL_URL, thumbnailUrl);
        if (extent != null) {
            values.put(KEY_EXTENT, OfflineMaps.serializeEnvelope(extent));
        }
        if (spatialReference != null) {
            values.put(KEY_SPATIAL_REFERENCE, spatialReference.toJson());
        }

        if (dataExists) {
            // Update the existing record.
            contentResolver
                    .update(getContentUri(), values, selection, whereArgs);

        } else {
            // Insert row.
            values.put(KEY_ITEM_ID, itemId);
            contentResolver
                    .insert(getContentUri(), values);
        }

        // Returns true both for a fresh insert and for an overwrite of an existing row.
        return true;
    }

    /**
     * Builds the insert operation.
     */
    public final static ContentProviderOperation buildInsertOperation(PortalItem item) {
        // Builds a batch insert straight from a live PortalItem. Unlike upsert, it does no
        // existence check and stores no thumbnail blob, only the thumbnail URL.
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(getContentUri());
        builder.withValue(CachedPortalItem.KEY_ITEM_ID, item.getItemId());
        builder.withValue(CachedPortalItem.KEY_TITLE, item.getTitle());
        builder.withValue(CachedPortalItem.KEY_SUMMARY, item.getSnippet());
        builder.withValue(CachedPortalItem.KEY_DESCRIPTION, item.getDescription());
        builder.withValue(CachedPortalItem.KEY_OWNER, item.getOwner());
        PortalAccess access = item.getAccess();
        builder.withValue(CachedPortalItem.KEY_ACCESS, (access == null ? "" : access.name()));
        String tagsString = StringUtils.joinWithComma(item.getTags());
        // An empty joined string is stored as NULL here, while upsert stores whatever
        // joinWithComma returns.
        builder.withValue(CachedPortalItem.KEY_TAGS, tagsString.length() == 0 ? null : tagsString);
        String typeKeywordsString = StringUtils.joinWithComma(item.getTypeKeywords());
        builder.withValue(CachedPortalItem.KEY_TYPE_KEYWORDS,
                typeKeywordsString.length() == 0 ? null : typeKeywordsString);
        if (item.getExtent() != null) {
            builder.withValue(CachedPortalItem.KEY_EXTENT, OfflineMaps.serializeEnvelope(item.getExtent()));
        }
        if (item.getSpatialReference() != null) {
            builder.withValue(CachedPortalItem.KEY_SPATIAL_REFERENCE,
                    item.getSpatialReference().toJson());
        }
        builder.withValue(CachedPortalItem.KEY_MODIFIED_DATE, item.getModified());
        // Null when the item has no usable thumbnail file name or the sharing URL lookup throws.
        String thumbnailUrl = buildThumbnailUrl(item);
        builder.withValue(CachedPortalItem.KEY_THUMBNAIL_URL, thumbnailUrl);

        return builder.build();
    }

    /**
     * Creates a loader for the item with the given ID.
     */
    public final static CursorLoader createLoader(String itemId) {
        // Uses the same selection and projection as findByItemId, so rows delivered by the loader
        // can be passed to fromCursor.
        String selection = itemIdSelection();
        String[] selectionArgs = new String[]{itemId};
        return new CursorLoader(
                ArcGISApp.getContext(),
                getContentUri(),
                PROJECTION,
                selection,
                selectionArgs,
                null
        );
    }

    /**
     * Find the cached portal item (may be null) given the item ID.
     */
    public final static CachedPortalItem findByItemId(String itemId) {
        // Stays null when the query returns no cursor or no matching row.
        CachedPortalItem model = null;

        String selection = itemIdSelection();
        String[] whereArgs = new String[]{itemId};

        ContentResolver contentResolver = getResolver();

        Cursor cursor = contentResolver
                .query(getContentUri(), PROJECTION, selection, whereArgs, null);
        if (cursor != null) {
            // 1 record expected.
            if (cursor.moveToFirst()) {
                model = fromCursor(cursor);
            }
            cursor.close();
        }

        return model;
    }

    /**
     * Creates a cached portal item from the given cursor.
     *
     * @return the cached portal item.
     */
    public final static CachedPortalItem fromCursor(Cursor cursor) {
        CachedPortalItem model = null;
        // Reads the row the cursor is currently on, so the caller must already have moved it to a
        // row. A null cursor, or one past the last row, yields null.
        if (cursor != null && !cursor.isAfterLast()) {
            // Order of columns expected:
            //   _ID, itemId, title, summary, description, owner, access, tags,
            // typeKeywords, modifiedDate, thumbnailUrl, thumbnail, extent, spatialReference
            String itemId = cursor.getString(1);
            String title = cursor.getString(2);
            String summary = cursor.getString(3);
            String description = cursor.getString(4);
            String owner = cursor.getString(5);
            PortalAccess access = null;
            String accessStr = cursor.getString(6);
            if (!TextUtils.isEmpty(accessStr)) {
                // valueOf throws IllegalArgumentException for a stored name that is not a
                // PortalAccess constant. That exception is not caught here.
                access = PortalAccess.valueOf(accessStr);
            }
            List tags = StringUtils.splitCommaList(cursor.getString(7));
            List typeKeywords = StringUtils.splitCommaList(cursor.getString(8));
            long modified = cursor.getLong(9);
            Bitmap thumbnail = null;
            // The blob sits at index 11, after the URL at 10. Both follow the PROJECTION order.
            byte[] tnail = cursor.getBlob(11);
            if (tnail != null && tnail.length > 0) {
                thumbnail = BitmapUtils.decodeBitmap(tnail);
            }
            String thumbnailUrl = null;
            // The URL is read only when no bitmap decoded. A cached thumbnail therefore wins, and
            // such an item reports a null thumbnail URL.
            if (thumbnail == null) {
                thumbnailUrl = cursor.getString(10);
            }
            byte[] extentAsBytes = cursor.getBlob(12);
            Envelope extent = null;
            if (extentAsBytes != null && extentAsBytes.length > 0) {
                extent = OfflineMaps.deserializeEnvelope(extentAsBytes);
            }

            // Parse spatial reference.
            SpatialReference spatialReference = null;
            String json = cursor.getString(13);
            if (StringUtils.isNotEmpty(json)) {
                // Malformed JSON is logged and leaves the spatial reference null, so one bad
                // column does not stop the row from loading.
                try {
                    spatialReference = SpatialReference.fromJson(JsonUtils.createParser(json));
                } catch (Exception e) {
                    Log.w(TAG, "The spatial reference could not be deserialized", e);
                }
            }

            model = new CachedPortalItem(itemId, title, summary, description, owner, access, tags,
                    typeKeywords, modified, thumbnail, thumbnailUrl, extent, spatialReference);
        }

        return model;
    }

    /**
     * Writes only the thumbnail column of the matching row. A null bitmap stores NULL, which
     * removes a cached thumbnail. A null or empty ID returns without touching the database.
     */
    public final static void updateThumbnail(String portalItemId, Bitmap thumbnail) {
        if (TextUtils.isEmpty(portalItemId)) {
            return;
        }
        byte[] data = null;
        if (thumbnail != null) {
            data = BitmapUtils.toPngBytes(thumbnail);
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_THUMBNAIL, data);

        // Parameter substitutions for the selection.
        String selection = itemIdSelection();
        String[] selectionArgs = new String[]{portalItemId};

        ContentResolver contentResolver = getResolver();
        contentResolver
                .update(getContentUri(), contentValues, selection, selectionArgs);

        // Notify observers of the join URI.
        contentResolver.notifyChange(PortalItemRelationships.getJoinUri(), null);
    }

    /**
     * Generates the thumbnail URL for the portal item.
     */
    private final static String buildThumbnailUrl(PortalItem item) {
        // For item "abc" with file "t.png", the result is the sharing URL followed by
        // "/content/items/abc/info/t.png". Blank names and the literal text "null" in any case
        // give no URL.
        String thumbnailUrl = null;
        String thumbnailFileName = item.getThumbnailFileName();
        if (thumbnailFileName != null &&
                thumbnailFileName.trim().length() > 0 &&
                !"null".equalsIgnoreCase(thumbnailFileName)) {
            try {
                thumbnailUrl = StringUtils
                        .concat(item.getPortal().findSharingUrl(), "/content/items/",
                                item.getItemId(), "/info/", thumbnailFileName);
            } catch (Exception e) {
                Log.w(TAG,
                        "CachedPortalItem.getThumbnailUrl: " +
                                "Unable to retrieve the thumbnail URL for this portal item", e);
            }
        }
        return thumbnailUrl;
    }

    /**
     * Generates the portal item id selection sql for the query.
     */
    private static String itemIdSelection() {
        // Yields "item_id=?", with the ID always bound as a selection argument.
        return StringUtils.concat(KEY_ITEM_ID, "=?");
    }

    /**
     * Set only by the PortalItem constructor or setPortalItem. It is neither saved to the table
     * nor written to a Parcel.
     */
    private PortalItem portalItem;

    private String title;
    private String owner;
    private PortalAccess access;
    private List tags;
    private List typeKeywords;
    private String summary;
    private String description;
    private long modifiedDate;
    private String itemId;
    private Bitmap thumbnail;
    private String thumbnailUrl;
    private Envelope extent;
    private SpatialReference spatialReference;

    /**
     * Creates an item holding only a title, marked as a non-default basemap item.
     */
    private CachedPortalItem(String title) {
        this.title = title;
        // A fixed marker used in place of a real portal ID. Every item built this way shares it,
        // so two such items without thumbnails are equal under equals whatever their titles.
        this.itemId = "NON_DEFAULT_BASEMAP_ITEM";
    }

    /**
     * Builds a cached portal item for a non-default basemap with the given title.
     */
    public final static CachedPortalItem ofBasemapItem(String title) {
        return new CachedPortalItem(title);
    }

    /**
     * The credentials of the item's portal.
     */
    private UserCredentials credentials;

    /**
     * A null portalItem leaves every field at its default, including null tags and type keywords.
     */
    public CachedPortalItem(PortalItem portalItem) {
        if (portalItem != null) {
            this.itemId = portalItem.getItemId();
            this.title = portalItem.getTitle();
            this.summary = portalItem.getSnippet();
            this.description = portalItem.getDescription();
            this.owner = portalItem.getOwner();
            this.access = portalItem.getAccess();
            this.tags = portalItem.getTags();
            // Null lists become empty lists, so joinWithComma and writeStringList always receive a
            // list from this path.
            if (this.tags == null) {
                this.tags = Collections.emptyList();
            }
            this.typeKeywords = portalItem.getTypeKeywords();
            if (this.typeKeywords == null) {
                this.typeKeywords = Collections.emptyList();
            }
            setModifiedDate(portalItem.getModified());
            // Credentials are set only here and are neither stored in the table nor written to a
            // Parcel.
            this.credentials = portalItem.getPortal().getCredentials();
            this.thumbnailUrl = buildThumbnailUrl(portalItem);
            this.extent = portalItem.getExtent();
            this.spatialReference = portalItem.getSpatialReference();
            this.portalItem = portalItem;
        }
    }

    /**
     * Constructor used to pull cached portal item from local cache db.
     */
    public CachedPortalItem(String itemId, String title, String summary, String description,
                            String owner, PortalAccess access, List tags, List typeKeywords,
                            long modified, Bitmap thumbnail, String thumbnailUrl, Envelope extent,
                            SpatialReference spatialReference) {
        // Used by fromCursor. Null tag and keyword lists are again replaced with empty lists.
        this.itemId = itemId;
        this.title = title;
        this.summary = summary;
        this.description = description;
        this.owner = owner;
        this.access = access;
        this.tags = tags;
        if (this.tags == null) {
            this.tags = Collections.emptyList();
        }
        this.typeKeywords = typeKeywords;
        if (this.typeKeywords == null) {
            this.typeKeywords = Collections.emptyList();
        }
        setModifiedDate(modified);
        this.thumbnail = thumbnail;
        this.thumbnailUrl = thumbnailUrl;
        this.extent = extent;
        this.spatialReference = spatialReference;
    }

    /**
     * Returns the thumbnail URL associated with this portal item.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;

    }

    /**
     * Returns the thumbnail bitmap.
     */
    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    /**
     * Sets the thumbnail.
     */
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Sets the thumbnail and saves the item's thumbnail to local cache db.
     */
    public void setThumbnailAndSave(Bitmap thumbnail) {
        // Updates the field first, then the database. With a null or empty itemId, updateThumbnail
        // returns early and only the in-memory field changes.
        this.thumbnail = thumbnail;
        updateThumbnail(itemId, thumbnail);
    }

    public String getTitle() {
        return this.title;
    }

    public String getOwner() {
        return this.owner;
    }

    public PortalAccess getAccess() {
        return this.access;
    }

    public List getTags() {
        return this.tags;
    }

    public List getTypeKeywords() {
        return this.typeKeywords;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getDescription() {
        return this.description;
    }

    public long getModifiedDate() {
        return this.modifiedDate;
    }

    private void setModifiedDate(long modified) {
        this.modifiedDate = modified;
    }

    public String getItemId() {
        return this.itemId;
    }

    /**
     * Returns the portal item.
     */
    public PortalItem getPortalItem() {
        return this.portalItem;
    }

    /**
     * Sets the cached portal item's internal portal item.
     */
    public void setPortalItem(PortalItem portalItem) {
        this.portalItem = portalItem;
    }

    /**
     * The item's extent (may be null).
     */
    public Envelope getExtent() {
        return this.extent;
    }

    /**
     * The item's spatial reference (may be null).
     */
    public SpatialReference getSpatialReference() {
        return this.spatialReference;
    }

    /**
     * Sets the spatial reference.
     */
    public void setSpatialReference(SpatialReference sr) {
        this.spatialReference = sr;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes the item ID hash with a thumbnail-presence flag. For a null ID and a null
        // thumbnail, the result is 31*(31*1+0)+1231 = 2192.
        result = prime * result + ((itemId == null) ? 0 : itemId.hashCode());
        result = prime * result + ((thumbnail == null) ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CachedPortalItem other = (CachedPortalItem) obj;
        // When the IDs are non-null and equal, both thumbnails must be present or both absent, but
        // the bitmaps themselves are not compared. When both IDs are null, the chain ends and the
        // items count as equal.
        if (itemId == null) {
            if (other.itemId != null)
                return false;
        } else if (!itemId.equals(other.itemId)) {
            return false;
        } else if (thumbnail == null) {
            if (other.thumbnail != null)
                return false;
        } else if (thumbnail != null && other.thumbnail == null) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Leaves out the thumbnail, its URL, the extent and the spatial reference.
        return "CachedPortalItem [mTitle=" + this.title + ", mOwner=" + owner + ", mAccess="
                + access + ", mTags=" + tags + ", mTypeKeywords=" + typeKeywords
                + ", mSummary=" + summary + ", mDescription=" + description + ", mModifiedDate="
                + modifiedDate + ", mItemId=" + itemId + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as the marker "NULL_STRING", which the reader maps back to
        // null. A real value equal to the marker would also read back as null. The write order
        // here must match the Parcel constructor.
        dest.writeString((this.title == null ? "NULL_STRING" : this.title));
        dest.writeString((this.owner == null ? "NULL_STRING" : this.owner));
        dest.writeString((this.access == null ? "NULL_STRING" : this.access.name()));
        dest.writeStringList(this.tags);
        dest.writeStringList(this.typeKeywords);
        dest.writeString((this.summary == null ? "NULL_STRING" : this.summary));
        dest.writeString((this.description == null ? "NULL_STRING" : this.description));
        dest.writeLong(this.modifiedDate);
        dest.writeString((this.itemId == null ? "NULL_STRING" : this.itemId));
        // Parcel accepts a null Parcelable here, so a missing thumbnail reads back as null.
        dest.writeParcelable(this.thumbnail, 0);
        dest.writeString(this.thumbnailUrl == null ? "NULL_STRING" : this.thumbnailUrl);
        // A null extent is written as the marker String, which is Serializable. The reader's
        // instanceof Envelope check turns it back into null.
        dest.writeSerializable(this.extent == null ? "NULL_STRING" : this.extent);
        dest.writeString(this.spatialReference == null ? "NULL_STRING" : this.spatialReference
                .toJson());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new CachedPortalItemCreator();

    // Reads the item from a parcel.
    CachedPortalItem(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them. Moving any read shifts every
        // later field.
        this.title = in.readString();
        if (this.title.equals("NULL_STRING")) {
            this.title = null;
        }
        this.owner = in.readString();
        if (this.owner.equals("NULL_STRING")) {
            this.owner = null;
        }
        String access = in.readString();
        if (access.equals("NULL_STRING")) {
            this.access = null;
        } else {
            this.access = PortalAccess.valueOf(access);
        }
        // Fresh ArrayLists are filled by readStringList, so parcelled items always have mutable,
        // non-null lists.
        this.tags = new ArrayList();
        in.readStringList(this.tags);
        this.typeKeywords = new ArrayList();
        in.readStringList(this.typeKeywords);
        this.summary = in.readString();
        if (this.summary.equals("NULL_STRING")) {
            this.summary = null;
        }
        this.description = in.readString();
        if (this.description.equals("NULL_STRING")) {
            this.description = null;
        }
        setModifiedDate(in.readLong());
        this.itemId = in.readString();
        if (this.itemId.equals("NULL_STRING")) {
            this.itemId = null;
        }
        // Bitmap's class loader is passed so the parcelled bitmap can be instantiated.
        this.thumbnail = (Bitmap) in.readParcelable(Bitmap.class.getClassLoader());

        this.thumbnailUrl = in.readString();
        if (thumbnailUrl.equals("NULL_STRING")) {
            thumbnailUrl = null;
        }
        Object ext = in.readSerializable();
        this.extent = ext instanceof Envelope ? (Envelope) ext : null;
        String sr = in.readString();
        // The marker means no spatial reference. Unparseable JSON is logged and also leaves the
        // field null.
        if (!sr.equals("NULL_STRING")) {
            try {
                this.spatialReference = SpatialReference.fromJson(JsonUtils.createParser(sr));
            } catch (Exception e) {
                Log.w(TAG, "The spatial reference could not be deserialized", e);
            }
        }
    }

    /**
     * Delegates to saveItem without overwrite, so it returns false if a row for this item ID
     * already exists.
     */
    public boolean save() {
        return saveItem(this);
    }

}
