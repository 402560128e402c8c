/*
 * Stores map-location bookmarks per account in a "local_bookmarks" table through the content
 * resolver. Each bookmark's point and spatial reference are kept together as geometry JSON and
 * parsed back when rows are read. New bookmarks carry id -1 until save inserts them and takes the
 * id from the returned URI; later saves update by that id. Display order is assigned at creation
 * as one past the account's current maximum and drives the order of listByAccount.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;

/**
 * This class represents a user-defined map location bookmark.
 */
public class LocalBookmark extends BaseCacheItem
{
	private static final String TAG = ClassUtils.getSimpleName(LocalBookmark.class);

	/**
	 * fromCursor reads by index, so this order must match it; it differs from the table's column
	 * order on purpose.
	 */
	public static final String[] PROJECTION =
	{ "_id", "title",
			"location", "scale",
			"account", "display_order" };

	public static final String createTableSql()
	{
		StringBuilder sb = new StringBuilder().append("CREATE TABLE IF NOT EXISTS ")
				.append("local_bookmarks").append(" (")
				.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("title").append(" TEXT,")
				.append("location").append(" TEXT,")
				.append("account").append(" TEXT,")
				.append("scale").append(" TEXT,")
				.append("display_order").append(" INTEGER").append(")");

		return sb.toString();
	}

	/**
	 * Returns null for any version outside 4 and 5; for those it adds the scale and display_order
	 * columns, defaulting existing rows to 0.
	 */
	public static final String[] upgradeStatements(int currentVersion)
	{
		String[] result = null;

		if (currentVersion >= 4 && currentVersion < 6)
		{
			// These update statements handle database versions 4 and 5.
			result = new String[] {
				StringUtils.concat("ALTER TABLE ", "local_bookmarks", " ADD COLUMN ",
					"scale", " REAL DEFAULT 0"),
				StringUtils.concat("ALTER TABLE ", "local_bookmarks", " ADD COLUMN ",
					"display_order", " INTEGER DEFAULT 0")
			};
		}

		return result;
	}

	private int bookmarkId;
	private String title;
	private Point location;
	private double scale;
	private SpatialReference spatialReference;
	private String account;
	private int displayOrder;

	private static Uri contentUri;

	public static Uri getContentUri()
	{
		if (contentUri == null)
			contentUri = getTableUri("local_bookmarks");
		return contentUri;
	}

	/**
	 * A negative id means the bookmark is not yet in the table. The point is written together with
	 * its spatial reference as one JSON string.
	 */
	public static LocalBookmark save(LocalBookmark bookmark)
	{
		ContentValues values = new ContentValues();
		values.put("title", bookmark.title);
		
		Point geometry = bookmark.location;
		String geometryJson = GeometryEngine.geometryToJson(bookmark.spatialReference, geometry);
		values.put("location", geometryJson);
		
		values.put("scale", bookmark.scale);
		values.put("account", bookmark.account);
		values.put("display_order", bookmark.displayOrder);

		if (bookmark.getBookmarkId() < 0)
		{
			// Insert and parse the resulting record ID.
			Uri resultUri = getResolver().insert(getContentUri(), values);
			if (TextUtils.isEmpty(resultUri.getPathSegments().get(1)))
				bookmark = null;
			else
				bookmark.bookmarkId = Integer.valueOf(resultUri.getPathSegments().get(1));
		}
		else
		{
			// Update the existing record.
			String filter = StringUtils.concat("_id", "=?");
			String[] params = new String[] { String.valueOf(bookmark.getBookmarkId()) };
			getResolver().update(getContentUri(), values, filter, params);
		}

		return bookmark;
	}

	public static final void deleteById(int id)
	{
		Uri deleteUri = ContentUris.withAppendedId(getContentUri(), id);
		getResolver().delete(deleteUri, null, null);
	}

	/**
	 * A null account gives an empty list. Rows whose geometry cannot be read come back from
	 * fromCursor as null and are still added, so entries can be null.
	 */
	public static final List listByAccount(String account)
	{
		List result = new ArrayList();

		if (account != null)
		{
			String filter = StringUtils.concat("account", "=?");
			String[] params = new String[] { account };
			String order = "display_order ASC";
			Cursor cursor = getResolver().query(getContentUri(), PROJECTION, filter, params, order);
			if (cursor != null)
			{
				while (cursor.moveToNext())
					result.add(fromCursor(cursor));
				closeCursor(cursor);
			}
		}

		return result;
	}

	/**
	 * Returns null unless the JSON parses to a geometry with a spatial reference. A non-point
	 * geometry fails the cast, is caught, and also yields null.
	 */
	private static final LocalBookmark fromCursor(Cursor cursor)
	{
		LocalBookmark result = null;

		if (cursor != null && !cursor.isAfterLast())
		{
			int id = cursor.getInt(0);
			String title = cursor.getString(1);
			String geometryJson = cursor.getString(2);
			double scale = cursor.getDouble(3);
			String account = cursor.getString(4);
			int displayOrder = cursor.getInt(5);

			Point mapGeometry = null;
			SpatialReference spatialReference = null;
			if (geometryJson != null)
			{
				try
				{
					JsonParser jsonParser = JsonUtils.createParser(geometryJson);
					if (JsonUtils.isAtStartObject(jsonParser))
					{
						MapGeometry geometry = GeometryEngine.jsonToGeometry(jsonParser);
						mapGeometry = (Point)geometry.getGeometry();
						spatialReference = geometry.getSpatialReference();
					}
					else
						Log.w(TAG, "Invalid JSON while reading local bookmark.");
					
					jsonParser.close();
				}
				catch (Exception ex)
				{
					Log.w(TAG, "Invalid JSON while reading local bookmark.");
				}
			}

			if (mapGeometry != null && spatialReference != null)
				result = new LocalBookmark(id, title, mapGeometry, spatialReference, scale, account,
						displayOrder);
		}

		return result;
	}

	/**
	 * If no cursor or row comes back, -1 becomes 0; a stored maximum of 3 gives 4.
	 */
	private static final int nextDisplayOrder(String account)
	{
		int nextOrder = -1;

		String[] projection = new String[] { StringUtils.concat("MAX(",
				"display_order", ") as max") };

		String filter = StringUtils.concat("account", "=?");
		String[] params = new String[] { account };

		Cursor cursor = ArcGISApp.getInstance().getContentResolver()
				.query(getContentUri(), projection, filter, params, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
				nextOrder = cursor.getInt(0);
			cursor.close();
		}

		nextOrder++;

		return nextOrder;
	}

	public LocalBookmark(int bookmarkId, String title, Point location, SpatialReference spatialReference,
			double scale, String account, int displayOrder)
	{
		this.bookmarkId = bookmarkId;
		this.title = title;
		this.location = location;
		this.scale = scale;
		this.spatialReference = spatialReference;
		this.account = account;
		this.displayOrder = displayOrder;
	}

	/**
	 * Creates an unsaved bookmark (id -1) and queries the table now, so it sorts after the
	 * account's existing bookmarks.
	 */
	public LocalBookmark(String title, Point location, SpatialReference spatialReference,
			double scale, String account)
	{
		this(-1, title, location, spatialReference, scale, account, nextDisplayOrder(account));
	}

	public int getBookmarkId()
	{
		return bookmarkId;
	}

	public String getTitle()
	{
		return title;
	}

	public Point getLocation()
	{
		return location;
	}

	public double getScale()
	{
		return scale;
	}

	public SpatialReference getSpatialReference()
	{
		return spatialReference;
	}

	public int getDisplayOrder()
	{
		return displayOrder;
	}

	/**
	 * Writes to the table immediately, and only when the value actually changes.
	 */
	public void setDisplayOrder(int newValue)
	{
		if (displayOrder != newValue)
		{
			displayOrder = newValue;
			persist();
		}
	}

	public void persist()
	{
		save(this);
	}
}
