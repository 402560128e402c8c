/*
 * Caches portal groups as rows of a local "groups" table, reached through the app's content
 * resolver, and rebuilds CachedGroup objects from those rows. Writes go through save, which looks
 * up the existing row by group_id, merges its flag bits, then inserts or updates and reads the row
 * back. Reads select by group_id or by a flag bit, each row being turned into an object by
 * fromCursor using PROJECTION's column order. Flag 8 marks groups stored from portal results, and
 * flag 16 marks the group whose items queryBasemaps returns as an ordered basemap list.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.portal.PortalAccess;
import com.esri.core.portal.PortalGroup;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CachedGroup extends ItemSet
{
	public static String TAG = ClassUtils.getSimpleName(CachedGroup.class);
	
	/**
	 * Column order here fixes the indexes fromCursor reads, so any reorder or insertion must be
	 * matched there.
	 */
	public static final String[] PROJECTION = new String[] {
		"groups._id",
		"groups.group_id",
		"groups.title",
		"groups.snippet",
		"groups.description",
		"groups.owner_id",
		"groups.members",
		"groups.access",
		"groups.thumbnail_name",
		"groups.thumbnail",
		"groups.is_fetched",
		"groups.flag"
	};
	
	public static final String createTableSql()
	{
		StringBuilder sb = new StringBuilder()
			.append("CREATE TABLE IF NOT EXISTS ")
			.append("groups")
			.append(" (")
			.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
			.append("group_id").append(" TEXT UNIQUE,")
			.append("title").append(" TEXT,")
			.append("snippet").append(" TEXT,")
			.append("description").append(" TEXT,")
			.append("owner_id").append(" TEXT,")
			.append("members").append(" TEXT,")
			.append("access").append(" INTEGER,")
			.append("thumbnail_name").append(" TEXT,")
			.append("thumbnail").append(" BLOB,")
			.append("is_fetched").append(" INTEGER,")
			.append("flag").append(" INTEGER")
			.append(")");
		return sb.toString();
	}
	
	public static final String dropTableSql()
	{
		return "DROP TABLE IF EXISTS " + "groups";
	}

	private String snippet;
	private String description;
	private String ownerId;
	private List members;
	private PortalAccess access;
	private String thumbnailName;
	private Bitmap thumbnail;

	private static Uri groupsUri = null;

	/**
	 * Builds the table URI once and keeps it in a static field for all later calls.
	 */
	public static final Uri getContentUri()
	{
		if (groupsUri == null)
			groupsUri = getTableUri("groups");

		return groupsUri;
	}
	
	public static final void deleteAll()
	{
		getResolver().delete(getContentUri(), null, null);
	}

	/**
	 * Reads the row the cursor currently points at and returns null for a null cursor or one past
	 * its last row; index 0 (_id) is not used. Members come back from a comma-joined string,
	 * access from its enum name, and the thumbnail only when the blob is non-empty.
	 */
	public static final CachedGroup fromCursor(Cursor cursor)
	{
		CachedGroup result = null;

		if (cursor != null && !cursor.isAfterLast())
		{
			String groupId = cursor.getString(1);
			String title = cursor.getString(2);
			String snippet = cursor.getString(3);
			String description = cursor.getString(4);
			String ownerId = cursor.getString(5);
			List members = StringUtils.splitCommaList(cursor.getString(6));
			PortalAccess access = null;
			String accessString = cursor.getString(7);
			if (!TextUtils.isEmpty(accessString))
				access = PortalAccess.valueOf(accessString);
			String thumbnailName = cursor.getString(8);
			Bitmap thumbnail = null;
			byte[] thumbnailBytes = cursor.getBlob(9);
			if (thumbnailBytes != null && thumbnailBytes.length > 0)
				thumbnail = BitmapUtils.decodeBitmap(thumbnailBytes);
			// is_fetched is written from a boolean, so only the value 1 means fetched.
			boolean isFetched = (cursor.getInt(10) == 1);
			int flag = cursor.getInt(11);

			result = new CachedGroup(groupId, title, snippet, description, ownerId, members,
					access, thumbnailName, thumbnail, isFetched, flag);
		}
		return result;
	}

	/**
	 * Returns the first matching row or null; the cursor is closed before returning.
	 */
	public static final CachedGroup findByGroupId(String groupId)
	{
		CachedGroup result = null;

		String filter = StringUtils.concat("group_id", "=?");

		Cursor cursor = getResolver().query(getContentUri(), PROJECTION, filter,
				new String[] { groupId }, "title ASC");
		if (cursor != null)
		{
			if (cursor.moveToFirst())
				result = fromCursor(cursor);
			cursor.close();
		}

		return result;
	}

	/**
	 * Builds a bitmask test, so flag 8 gives "flag&8=8", which matches rows whose flag is 8 or 24
	 * but not 16.
	 */
	private static final String flagFilter(int flag)
	{
		String flagText = String.valueOf(flag);
		return StringUtils.concat("flag", "&", flagText, "=", flagText);
	}

	private static final Cursor queryByFlag(int flag)
	{
		return getResolver().query(getContentUri(), PROJECTION, flagFilter(flag), null,
				"title ASC");
	}

	/**
	 * Flag 8 is the one fromPortalGroup writes, so this lists groups cached from portal results,
	 * ordered by title.
	 */
	public static final List listFlaggedGroups()
	{
		return listByFlag(8);
	}

	/**
	 * Returns only the first group by title that has the given bit set, or null.
	 */
	public static final CachedGroup findByFlag(int flag)
	{
		CachedGroup result = null;

		Cursor cursor = queryByFlag(flag);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
				result = fromCursor(cursor);
			cursor.close();
		}

		return result;
	}

	public static final List listByFlag(int flag)
	{
		List result = new ArrayList();

		Cursor cursor = queryByFlag(flag);
		if (cursor != null)
		{
			while (cursor.moveToNext())
				result.add(fromCursor(cursor));
			cursor.close();
		}

		return result;
	}

	/**
	 * Returns null when no group has flag 16; otherwise the caller owns the returned cursor and
	 * must close it. Three computed 0/1 columns are added after the item projection to drive the
	 * sort. For items "Streets" (current), "Topo" (default), "Aerial" and "ArcGISCustomBaseMap",
	 * the order is Streets, Topo, Aerial, then the custom basemap, because that column sorts
	 * ascending.
	 */
	public static final Cursor queryBasemaps(String currentBasemapName, String defaultBasemapName)
	{
		Cursor result = null;

		CachedGroup group = findByFlag(16);
		if (group != null)
		{
			String[] projection = new String[CachedPortalItem.PROJECTION.length + 3];
			System.arraycopy(CachedPortalItem.PROJECTION, 0, projection, 0, CachedPortalItem.PROJECTION.length);
			String currentBasemapPriorityColumn = "currentBasemap";
			String defaultBasemapPriorityColumn = "defaultBasemap";
			String customBasemapPriorityColumn = "customBasemap";
			projection[projection.length - 3] = basemapColumn(currentBasemapPriorityColumn, "title", StringUtils.nullToEmpty(currentBasemapName));
			projection[projection.length - 2] = basemapColumn(defaultBasemapPriorityColumn, "title", StringUtils.nullToEmpty(defaultBasemapName));
			projection[projection.length - 1] = basemapColumn(customBasemapPriorityColumn, "title", "ArcGISCustomBaseMap");

			// The relationship rows are matched on the flagged group's portal id.
			String filter = StringUtils.concat("item_set_id", "=?");
			String sortOrder = StringUtils.concat(currentBasemapPriorityColumn, " DESC, ",
				defaultBasemapPriorityColumn, " DESC, ", customBasemapPriorityColumn, " ASC, ",
				"title", " ASC");
			result = ArcGISApp.getInstance().getContentResolver().query(PortalItemRelationships.getJoinUri(),
				projection, filter, new String[] {group.getPortalId()}, sortOrder);
		}

		return result;
	}
	
	/**
	 * Produces "( title='Streets') as currentBasemap", which evaluates to 1 on a match and 0
	 * otherwise; the value is escaped, so quotes in a name do not break the SQL.
	 */
	private static String basemapColumn(String columnName, String condition, String expectedValue)
	{
		return StringUtils.concat("( ", condition, "=",
			DatabaseUtils.sqlEscapeString(expectedValue), ") as ", columnName);
	}

	public static final CachedGroup fromPortalGroup(PortalGroup portalGroup)
	{
		return saveFromPortalGroup(portalGroup, null, 8);
	}

	/**
	 * Returns null for a null group; a member listed as both admin and user is kept once, in
	 * first-seen order.
	 */
	public static final CachedGroup saveFromPortalGroup(PortalGroup portalGroup, byte[] imageData,
			int flag)
	{
		CachedGroup result = null;

		if (portalGroup != null)
		{
			// assemble the members, trimmed of duplicates
			LinkedHashSet uniqueMembers = new LinkedHashSet();
			if (portalGroup.getAdmins() != null)
				uniqueMembers.addAll(portalGroup.getAdmins());
			if (portalGroup.getUsers() != null)
				uniqueMembers.addAll(portalGroup.getUsers());
			List members = new ArrayList(uniqueMembers);

			result = save(portalGroup.getGroupId(), portalGroup.getTitle(), portalGroup.getSnippet(),
					portalGroup.getDescription(), portalGroup.getOwner(), members,
					portalGroup.getAccess(), portalGroup.getThumbnailFileName(), imageData, false,
					flag);
		}

		return result;
	}

	/**
	 * Does nothing and returns null for an empty groupId. The returned object is read back from
	 * the table, so it reflects the merged flags and any thumbnail already stored.
	 */
	public static final CachedGroup save(String groupId, String title, String snippet,
			String description, String ownerId, List members, PortalAccess access,
			String thumbnailName, byte[] imageData, boolean isFetched, int flag)
	{
		CachedGroup result = null;

		if (!TextUtils.isEmpty(groupId))
		{
			// The existing row's flag is read first so the new bits are ORed in: saving flag 16
			// over a stored 8 keeps 24, and save never clears a bit.
			int existingFlag = 0;
			boolean found = false;

			String[] projection = { "flag" };
			String filter = StringUtils.concat("group_id", "=?");
			String[] params = new String[] { groupId };

			Cursor cursor = getResolver().query(getContentUri(), projection, filter, params, null);
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					found = true;
					existingFlag = cursor.getInt(0);
				}
				cursor.close();
			}

			ContentValues values = new ContentValues();
			values.put("title", title);
			values.put("snippet", StringUtils.nullToEmpty(snippet));
			values.put("description", StringUtils.nullToEmpty(description));
			values.put("owner_id", ownerId);
			values.put("members", StringUtils.joinWithComma(members));
			values.put("access", access == null ? null : access.name());
			values.put("thumbnail_name", thumbnailName);
			// A null imageData leaves any stored thumbnail untouched rather than erasing it.
			if (imageData != null)
				values.put("thumbnail", imageData);
			values.put("is_fetched", isFetched);
			values.put("flag", existingFlag | flag);

			if (found)
				getResolver().update(getContentUri(), values, filter, params);
			else
			{
				// group_id is written only on insert, since updates already select the row by it.
				values.put("group_id", groupId);
				getResolver().insert(getContentUri(), values);
			}

			result = findByGroupId(groupId);
		}

		return result;
	}

	/**
	 * Uses the same bitmask test as flagFilter, so rows carrying more bits than the one given are
	 * deleted too. Orphan cleanup runs after the delete so relationships of the removed groups are
	 * included.
	 */
	public static final void deleteByFlag(int flag)
	{
		String flagText = String.valueOf(flag);
		String filter = StringUtils.concat("flag", "&", flagText, "=", flagText);
		getResolver().delete(getContentUri(), filter, null);
		PortalItemRelationships.removeOrphans();
	}

	public CachedGroup(String portalId, String title, int flag)
	{
		super(portalId, title, flag);
	}

	/**
	 * Creates a group with only an id and flags: the title and all other details are null and it
	 * is not marked fetched.
	 */
	public CachedGroup(String portalId, int flag)
	{
		this(portalId, null, null, null, null, null, null, null, null, false, flag);
	}

	public CachedGroup(String portalId, String title, String snippet, String description,
			String ownerId, List members, PortalAccess access, String thumbnailName,
			Bitmap thumbnail, boolean isFetched, int flag)
	{
		super(portalId, title, flag);
		this.snippet = snippet;
		this.description = description;
		this.ownerId = ownerId;
		this.members = members;
		this.access = access;
		this.thumbnailName = thumbnailName;
		this.thumbnail = thumbnail;
		this.fetched = isFetched;
	}

	/**
	 * Writes the current state back through save, encoding the in-memory thumbnail as PNG bytes
	 * for the blob column.
	 */
	@Override
	public void notifyChanged()
	{
		byte[] data = BitmapUtils.toPngBytes(thumbnail);
		save(portalId, title, snippet, description, ownerId, members, access, thumbnailName, data,
				fetched, flags);
	}
}
