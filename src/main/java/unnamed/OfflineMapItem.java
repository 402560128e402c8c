/*
 * Holds a map that has been downloaded to the device: its portal metadata, its work-area extent
 * and spatial reference, its basemap id, and a map of offline resources keyed by URL. Items are
 * created from an info.json file in an item folder (fromDirectory and fromJson), from a portal map
 * item (fromOnlineItem), or from a Parcel, and toJson/save write back the same field names that
 * fromJson reads. The web map, the bookmark list, the map geometry and the modification count are
 * loaded on first request and then cached in fields. Each method that reads or changes
 * offlineResources synchronizes on that map.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.views.MapFragment;
import com.esri.core.geodatabase.Geodatabase;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Bookmark;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Graphic;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.WebMap;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.table.FeatureTable;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class OfflineMapItem implements OfflineItem {
	public static final String TAG = ClassUtils.getSimpleName(OfflineMapItem.class);
	private String itemId;
	private String title;
	private String snippet;
	private String description;
	private String owner;
	private long modified;
	private Bitmap thumbnail;
	private List tags;
	private List typeKeywords;
	private MapGeometry extent;
	private String folderPath;	
	/**
	 * -1 means the item has not been marked downloaded; markDownloaded stores the current time in
	 * milliseconds.
	 */
	private long downloadDate = -1;
	/**
	 * Package-private and -1 until a sync date is read from JSON or a Parcel.
	 */
	long syncDate = -1;	
	private String basemapItemId;
	private WebMap webMap;
	/**
	 * Filled by the first getMapGeometry call that finds a layer, then returned as is.
	 */
	MapGeometry cachedMapGeometry;
	/**
	 * Keyed by resource URL, so adding a resource whose URL is already present replaces the
	 * earlier one.
	 */
	final Map<String, OfflineResource> offlineResources = new HashMap<>();	
	/**
	 * Stays null until the first getLayers call builds it.
	 */
	private List bookmarks;	
	private boolean updateOnly;
	/**
	 * -1 means not computed yet; getDirtyBytes fills it on demand.
	 */
	private long modificationsCount = -1;

	public static final Parcelable.Creator CREATOR = new OfflineMapItemCreator();

	/**
	 * Reads the info.json file in the item folder resolved from the given value
	 * and creates an OfflineMapItem populated with that information.
	 */
    public static OfflineMapItem fromFolderPath(String relativePath) {    	  		    		
    	// Turns the relative folder name into the absolute item directory before the folder is
    	// read.
    	String fullPath = OfflineMaps.getItemDirPath(relativePath);    	    	    	
    	     	
    	File dir = new File(fullPath);
    	    	
    	return fromDirectory(dir);
    }

    public static OfflineMapItem fromDirectory(File itemDir) {    	   
		// The folder must exist, but a missing info.json inside it only surfaces as an
		// IOException, which makes this method return null.
		Preconditions.checkState(itemDir.exists(), "Must pass an existing path to the item here.");
		
		File f = new File(itemDir, "info.json");
		
		OfflineMapItem item = null;
		
		try {			
			JsonParser p = JsonUtils.createParser(f);			

			item = fromJson(p, itemDir.getAbsolutePath());
		} catch (IOException e) {
			Log.e(TAG, "newInstance", e);		
		}

		// Null only when the parser could not be created; a parse error further on still yields a
		// partly filled item from fromJson.
		return item;
    }
    
    /**
     * Reads one JSON object field by field and never returns null: any exception is logged and the
     * partly filled item is returned, and the parser is closed in every case.
     */
    public static OfflineMapItem fromJson(JsonParser p, String folderPath) {
    	Preconditions.checkNotNull(p, "JsonParser cannot be null.");
    	Preconditions.checkArgument(StringUtils.isNotEmpty(folderPath), "folderPath cannot be null/empty.");
    	
    	OfflineMapItem item = new OfflineMapItem();    	    	    	    	

    	// Append a separator to the end if it wasn't saved with one.
		item.folderPath	= folderPath.endsWith(File.separator) ? folderPath : StringUtils.concat(folderPath, File.separator);

		try {			
			// If the parser is not at the start of an object, only folderPath is set on the
			// returned item.
			if (JsonUtils.isAtStartObject(p)) {
				// At the top of each pass the current token is a field name, and the next call
				// moves to its value.
				while (p.nextToken() != JsonToken.END_OBJECT) {
					String fieldname = p.getCurrentName();
					p.nextToken(); // Move to value
										
					// The fields from itemId through basemapItemId match names case-insensitively;
					// downloadDate and the fields after it need the exact case.
					if ("itemId".equalsIgnoreCase(fieldname)) {
						item.itemId = p.getText();
					} else if ("title".equalsIgnoreCase(fieldname)) {
						item.title = p.getText();
					} else if ("snippet".equalsIgnoreCase(fieldname)) {
						item.snippet = p.getText();
					} else if ("description".equalsIgnoreCase(fieldname)) {
						item.description = p.getText();
					} else if ("owner".equalsIgnoreCase(fieldname)) {
						item.owner = p.getText();
					} else if ("modified".equalsIgnoreCase(fieldname)) {
						item.modified = p.getLongValue();
					} else if ("tags".equalsIgnoreCase(fieldname)) {
						item.tags = new ArrayList();
						// The value token is START_ARRAY, so each nextToken moves to the next
						// element until END_ARRAY closes the list.
						while (p.nextToken() != JsonToken.END_ARRAY)
							item.tags.add(p.getText());
					} else if ("typeKeywords".equalsIgnoreCase(fieldname)) {
						item.typeKeywords = new ArrayList();
						while (p.nextToken() != JsonToken.END_ARRAY)
							item.typeKeywords.add(p.getText());
					} else if ("extent".equalsIgnoreCase(fieldname)) {
						// Consumes the whole extent object and produces a MapGeometry that carries
						// both the geometry and its spatial reference.
						item.extent = GeometryEngine.jsonToGeometry(p);
					} else if ("offlineResources".equalsIgnoreCase(fieldname)) {
						synchronized (item.offlineResources) {
							// Resources that parse to null are dropped, and a later resource with
							// the same URL overwrites an earlier one.
							while (p.nextToken() != JsonToken.END_ARRAY) {
								OfflineResource or = OfflineResource.parse(p, folderPath);
								if (or != null) {
									item.offlineResources.put(or.getUrl(), or);
								}
							}
						}
					} else if ("basemapItemId".equalsIgnoreCase(fieldname)) {
						item.basemapItemId = p.getText();
					} else if ("downloadDate".equals(fieldname)) {
						item.downloadDate = p.getLongValue();
					} else if ("syncDate".equals(fieldname)) {
						item.syncDate = p.getLongValue();
					} else if ("updateOnly".equals(fieldname)) {
						item.updateOnly = p.getBooleanValue();
					} else if ("modificationsCount".equals(fieldname)) {
						// Read as an int and widened into the long field.
						item.modificationsCount = p.getIntValue();
					} else {
						// Skips a nested object or array entirely, so an unknown field cannot
						// throw the field loop out of step.
						p.skipChildren();
					}
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "fromJson", e);
		} finally {
			try {
				p.close();
			} catch (IOException e) {
			}
		}
				
		return item;
    }

	/**
	 * Private, so items are only made by the static factories or the Parcel constructor.
	 */
	private OfflineMapItem() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so a change to either
	 * method must be made to both; the "NULL_STRING" marker is turned back into null.
	 */
	OfflineMapItem(Parcel source) {
		this.itemId = source.readString();
		if (this.itemId.equals("NULL_STRING")) {
			this.itemId = null;
		}

		this.title = source.readString();
		if (this.title.equals("NULL_STRING")) {
			this.title = null;
		}

		this.snippet = source.readString();
		if (this.snippet.equals("NULL_STRING")) {
			this.snippet = null;
		}

		this.description = source.readString();
		if (this.description.equals("NULL_STRING")) {
			this.description = null;
		}

		this.modified = source.readLong();

		this.owner = source.readString();
		if (this.owner.equals("NULL_STRING")) {
			this.owner = null;
		}

		this.tags = new ArrayList();
		source.readStringList(this.tags);

		this.typeKeywords = new ArrayList();
		source.readStringList(this.typeKeywords);

		this.thumbnail = (Bitmap) source.readParcelable(Bitmap.class
				.getClassLoader()); // may be null

		// When the extent is null the writer stores the marker string instead, and the instanceof
		// check then leaves extent null.
		Object o = source.readSerializable();
		if (o instanceof MapGeometry)
			this.extent = (MapGeometry) o;

		// The OfflineResource class loader lets the Bundle instantiate the parcelable resources it
		// holds.
		Bundle b = source.readBundle(OfflineResource.class.getClassLoader());
		if (b != null) {
			synchronized (offlineResources) {
				Set<String> keys = b.keySet();
				for (String key : keys) {
					this.offlineResources.put(key,
							(OfflineResource) b.getParcelable(key));
				}
			}
		}

		this.basemapItemId = source.readString();
		if ("NULL_STRING".equals(this.basemapItemId))
			this.basemapItemId = null;

		this.downloadDate = source.readLong();

		this.syncDate = source.readLong();
		
		this.updateOnly = source.readByte() != 0;
		
		// Holds the value of getDirtyBytes at the moment the item was written.
		this.modificationsCount = source.readLong();

		this.folderPath = source.readString();
		if ("NULL_STRING".equals(folderPath))
			this.folderPath = null;
	}

	/**
	 * Create an OfflineMapItem from an online map.
	 */
	public static OfflineMapItem fromOnlineItem(PortalMapItem item,
			Envelope workAreaExtent, SpatialReference spatialReference) {
		Preconditions.checkNotNull(item,
				"OnlineMapItem parameter cannot be null!");
		Preconditions.checkNotNull(workAreaExtent,
				"The work area extent cannot be null!");
		Preconditions.checkNotNull(spatialReference,
				"The spatialReference cannot be null!");

		OfflineMapItem ret = new OfflineMapItem();

		ret.itemId = item.getItemId();
		ret.title = item.getOwner();
		ret.snippet = item.getTitle();
		ret.description = item.getUrl();
		ret.owner = item.getSnippet();
		ret.modified = item.getByteSize();
		ret.tags = item.getTags();
		ret.typeKeywords = item.getKeywords();		
		ret.thumbnail = item.getThumbnail();

		// setExtent first creates the MapGeometry with no spatial reference, and
		// setSpatialReference then fills it into that same object.
		ret.setExtent(workAreaExtent);
		ret.setSpatialReference(spatialReference);
		// The local folder is derived from the item id.
		ret.folderPath = OfflineMaps.getItemDirPath(ret.itemId);
		
		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are written as the "NULL_STRING" marker, which the Parcel constructor maps
		// back to null.
		dest.writeString(this.itemId != null ? this.itemId : "NULL_STRING");
		dest.writeString(this.title != null ? this.title : "NULL_STRING");
		dest.writeString(this.snippet != null ? this.snippet : "NULL_STRING");
		dest.writeString(this.description != null ? this.description : "NULL_STRING");
		dest.writeLong(this.modified);
		dest.writeString(this.owner != null ? this.owner : "NULL_STRING");
		dest.writeStringList(this.tags);
		dest.writeStringList(this.typeKeywords);
		dest.writeParcelable(this.thumbnail, flags); // may be null
		// A marker string stands in for a null extent, so the reader can tell the two cases apart
		// by type.
		dest.writeSerializable(this.extent != null ? this.extent : "NULL_STRING");
		Bundle b;
		// The resources are copied into a Bundle under the lock, so the map cannot change while it
		// is being written.
		synchronized (offlineResources) {
			b = new Bundle(offlineResources.size());
			for (String key : offlineResources.keySet())
				b.putParcelable(key, (Parcelable) offlineResources.get(key));
		}
		dest.writeBundle(b);
		dest.writeString(this.basemapItemId != null ? this.basemapItemId
				: "NULL_STRING");
		dest.writeLong(this.downloadDate);
		dest.writeLong(this.syncDate);
		
		dest.writeByte((byte) (this.updateOnly ? 1 : 0));
		// May compute and cache the modification count first, so the parcel always carries a
		// computed value rather than -1.
		dest.writeLong(getDirtyBytes());
		dest.writeString(this.folderPath != null ? this.folderPath : "NULL_STRING");
	}

	@Override
	public String getItemId() {
		return this.itemId;
	}

	@Override
	public String getOwner() {
		return this.title;
	}

	@Override
	public String getTitle() {
		return this.snippet;
	}

	@Override
	public String getUrl() {
		return this.description;
	}

	@Override
	public long getByteSize() {
		return this.modified;
	}

	@Override
	public String getSnippet() {
		return this.owner;
	}

	/**
	 * Returns the thumbnail set on this item, or else the one saved on disk.
	 */
	@Override
	public Bitmap getThumbnail() {
		if (this.thumbnail != null)
			return this.thumbnail;
		// Falls back to the thumbnail file stored on the device for this item id.
		return OfflineMaps.loadThumbnail(this.itemId);
	}

	@Override
	public void setThumbnail(Bitmap bitmap) {
		this.thumbnail = bitmap;
		// Keeps the bitmap in memory and also writes it to this item's thumbnail file.
		String filePath = OfflineMaps.getThumbnailFilePath(this.itemId);
		BitmapUtils.saveBitmap(this.thumbnail, filePath);
	}

	@Override
	public String getLicenseInfo() {
		// Returns the thumbnail file path only when that file exists, otherwise null.
		String fname = OfflineMaps.getThumbnailFilePath(this.itemId);
		if (!new File(fname).exists()) {
			fname = null;
		}				
		return fname;
	}

	@Override
	public List getTags() {
		return this.tags;
	}

	@Override
	public List getKeywords() {
		return this.typeKeywords;
	}

	@Override
	public Envelope getExtent() {
		Envelope env = new Envelope();
		// Builds a new bounding envelope of the stored geometry on each call.
		this.extent.getGeometry().queryEnvelope(env);
		return env;
	}

	/**
	 * Lazily takes the map geometry from the first layer of the map.
	 */
	@Override
	public MapGeometry getMapGeometry(MapView map) {
		// A null map or null layers returns null without caching anything, so a later call with a
		// ready map can still fill the cache; an empty layer array also leaves the cache null.
		if (this.cachedMapGeometry == null){
			if (map == null || map.getLayers() == null)
				return null;
			Layer[] layers = map.getLayers();
			if (layers.length >= 1){
				this.cachedMapGeometry = LayerUtils.getFullExtentGeometry(layers[0]);
			}		
		}
		return this.cachedMapGeometry;
	}
	
	public ApplicationProperties getApplicationProperties() {
		WebMap w = getWebMap();		
		// Null when the web map file could not be loaded or parsed.
		if (w == null)
			return null;
		ApplicationProperties p = WebMapUtils.parseApplicationProperties(w.getApplicationPropertiesJson());
		return p;
	}

	@Override
	public List getLayers() {
		// Lazy load
		if (this.bookmarks == null) {
			WebMap w = getWebMap();
			// Starts from the web map's bookmarks, or from an empty list when there is no web map
			// or it has no bookmarks.
			this.bookmarks = w == null ? null : w.getBookmarks();	

			if (this.bookmarks == null)
				this.bookmarks = new ArrayList(1);

			// Add work area
			ArcGISApp app = ArcGISApp.getInstance();
			String name = app.getString(R.string.bookmark_work_area);
			Envelope env = getExtent();
			Bookmark b = WebMapUtils.createBookmark(name, env, getSpatialReference());
			// The work-area bookmark is built from this item's extent and spatial reference and
			// placed first: web map bookmarks [A, B] become [WorkArea, A, B].
			this.bookmarks.add(0, b);
		}
		return this.bookmarks;
	}
		
	/**
	 * Saves this item and its thumbnail to the file system.
	 * @return true if all writes succeeded.
	 */
	@Override
	public boolean isLoaded() {
		boolean b = true;

		// Uses &= rather than returning early, so the thumbnail write is still tried when the save
		// fails, and the result is false if either write fails.
		b &= this.save();

		// Write/overwrite the thumbnail
		if (this.thumbnail != null)
			b &= FileUtils.writeBytes(
					OfflineMaps.getThumbnailFilePath(this.itemId),
					BitmapUtils.toPngBytes(this.thumbnail));
		
		return b;
	}

	public long getDownloadDate() {
		return this.downloadDate;
	}

	public void markDownloaded() {
		// Only changes the field; the date reaches disk on the next save.
		this.downloadDate = System.currentTimeMillis();
	}

	@Override
	public long getStorageBytes() {
		return syncDate;
	}
	
	/**
	 * Loads the web map and its basemap on a background executor.
	 * @return the cancel token of this item's task.
	 */
	@Override
	public CancelToken createView(Activity activity, BasemapItem basemapItem, MapFragment.CustomMapState customState, OnWebMapLoadListener listener) {
		// The token is looked up by item id and is returned even when no load is started.
		CancelToken cancelToken = PortalTaskManager.getInstance().getTask(getItemId());
				
		BasemapItem basemap = basemapItem == null ? new BasemapItem(getBasemapItemId()) : basemapItem;

		// With an empty basemap, a failure event is posted and no loader is submitted.
		if (basemap.isEmpty()) {
			EventBus.getInstance().post(new WebMapResultEvent(new MapDownloadException()));			
		}
		else {
			WebMapLayerLoader loader = new WebMapLayerLoader(this, activity, basemap, customState, basemapItem);							
			// The single-thread executor runs these loads one at a time, in the order they are
			// submitted.
			ExecutorManager.getSingleThreadExecutor().submit(loader);
		}
		return cancelToken;
	}
	
	public String getBasemapItemId() {
		return basemapItemId;
	}

	public void setBasemapItemId(String basemapItemId) {
		this.basemapItemId = basemapItemId;
	}

	/**
	 * @return BasemapItem which wraps the basemapItemId.
	 */
	@Override
	public BasemapItem getBasemap() {
		return basemapItemId == null ? null : new BasemapItem(basemapItemId);
	}

	@Override
	public void load(CallbackListener listener) {
		// Wraps basemapItemId even when it is null, and calls the listener right away on the
		// calling thread.
		BasemapItem mapItem = new BasemapItem(basemapItemId);		
		listener.onCallback(mapItem);
	}

	public OfflineResource getOfflineResource(String url) {
		synchronized (offlineResources) {
			return offlineResources.get(url);
		}
	}

	public Collection<OfflineResource> getOfflineResources() {
		synchronized (offlineResources) {
			// A copy taken under the lock, so later adds and clears do not show through it.
			return new ArrayList<>(offlineResources.values());
		}
	}

	public void addOfflineResource(OfflineResource resource) {
		synchronized (offlineResources) {
			// Replaces any resource already stored under the same URL.
			offlineResources.put(resource.getUrl(), resource);
		}
	}

	public SpatialReference getSpatialReference() {
		return this.extent == null ? null : this.extent.getSpatialReference();
	}

	public void setSpatialReference(SpatialReference spatialReference) {
		// With no extent yet, creates a MapGeometry without geometry so the spatial reference can
		// be stored before the extent is set.
		if (this.extent == null)
			this.extent = new MapGeometry(null, spatialReference);
		else
			this.extent.setSpatialReference(spatialReference);
	}

	public void setExtent(Envelope extent) {
		// With no extent yet, creates a MapGeometry without a spatial reference; otherwise only
		// the geometry is swapped and the reference is kept.
		if (this.extent == null)
			this.extent = new MapGeometry(extent, null);
		else
			this.extent.setGeometry(extent);
	}
		
	@Override
	public boolean isReady() {	
		// True as soon as any geodatabase resource has features; with no resources the result is
		// false.
		boolean bRet = false;
		// Loops over the copy from getOfflineResources, so the lock is not held while hasFeatures
		// runs.
		for (OfflineResource or : this.getOfflineResources()) {
			if (or != null && or instanceof OfflineGeodatabase) {
				OfflineGeodatabase og = (OfflineGeodatabase) or;
				if (og.hasFeatures()){
					bRet = true;
					break;
				}
			}
		}	
		return bRet;
	}
	
	@Override
	public long getDirtyBytes() {
		// The count is computed only while the -1 marker is present; a value read from JSON or a
		// Parcel is used as is until updateModificationsCount replaces it.
		if (modificationsCount == -1)
			modificationsCount = computeModificationsCount();
		return modificationsCount;
	}
	
	/**					   
	 * This method does the following:
	 * 1) Creates and loads a webmap.json parser
	 * 2) Parses the webmap
	 * 
	 * @return The WebMap, or null if the webmap could not be parsed.
	 */
    public WebMap getWebMap() {    	
    	// Lazy-load	
    	if (this.webMap == null) {    			
    		// The web map is cached only when parsing succeeds, so after a failure the next call
    		// reads the file again.
    		JsonParser parser = null;      		
    		try {    			
    			String jsonPath = OfflineMaps.getWebMapPath(getItemId());
    			parser = JsonUtils.createParser(new File(jsonPath));
    			// Parses the web map using this item's own extent and spatial reference.
    			this.webMap = WebMapUtils.parseWebMap(parser, getExtent(), this.getSpatialReference());    			
			} catch (Exception e) {
				Log.e(TAG, "Exception while loading the webmap from device: ", e);
			} finally {				
				if (parser != null) {
					try {
						parser.close();
					} catch (IOException ignore) {
					}
				}
			}    			    	
    	}

		return this.webMap;    		
    }		
	
	/**
	 * Remove the basemap if no other offline map is using it.
	 */
	public void removeBasemapIfUnused()  {
		// Check if this is the only offline item using this basemap
		if (StringUtils.isNotEmpty(this.basemapItemId) 
				&& OfflineMaps.isDuplicateItem(this) == false) {						
			// The isNotEmpty check above ensures getBasemap does not return null here.
			getBasemap().discardTilePackage();
		}
	}
	
	/**
	 * Unregisters the replica of each geodatabase resource, using its layer URL and geodatabase
	 * id, then empties the map and deletes the item folder, all while holding the resources lock.
	 */
	public void clearOfflineResources() {
		synchronized (offlineResources) {

			// For each of these resources, unregister each
			// if it is an OfflineGeodatabase
			for (OfflineResource offlineResource : offlineResources.values()) {
				if (offlineResource instanceof OfflineGeodatabase) {
					OfflineGeodatabase ogdb = (OfflineGeodatabase) offlineResource;
					Geodatabase gdb = ogdb.getGeodatabase();
					if (gdb != null) {
						try {
							String guid = gdb.getSyncParameters()
									.getGeodatabaseId();
							String layerUrl = offlineResource.getUrl();
							ReplicaUtils.unregisterReplica(layerUrl, guid);
						} catch (Exception e) {
							Log.w(TAG,
									"Error while unregistering a Geodatabase. This is safe to ignore.",
									e);
						} finally {
							// Runs in finally, so each geodatabase is closed even when
							// unregistering it fails.
							ogdb.closeGeodatabase();
						}
					}
				}
			}
			
			offlineResources.clear();
			FileUtils.delete(OfflineMaps.getItemDirPath(this.itemId), false);
		}
	}	

    /**
     * @return This item's properties as a JSON string.
     */
	public String toJson() throws IOException {
		// Writes the same field names that fromJson reads, so an item written by save can be read
		// again by fromDirectory.
		StringWriter writer = new StringWriter();
		JsonGenerator g = JsonUtils.createGenerator(writer);

		g.writeStartObject();

		// Properties
		g.writeStringField("itemId", itemId);
		g.writeStringField("title", title);
		g.writeStringField("snippet", snippet);
		g.writeStringField("description", description);
		g.writeStringField("owner", owner);
		g.writeNumberField("modified", modified);

		// Tags			
		g.writeArrayFieldStart("tags");
		// A null tag or keyword list is written as an empty array.
		if (tags != null) {			
			for (Object tag : tags)
				g.writeString((String) tag);
		}
		g.writeEndArray();

		// TypeKeywords
		g.writeArrayFieldStart("typeKeywords");
		if (typeKeywords != null) {
			for (Object tag : typeKeywords) {
				g.writeString((String) tag);
			}
		}
		g.writeEndArray();

		// Extent
		if (extent != null) {
			SpatialReference sr = extent.getSpatialReference();
			Geometry geom = extent.getGeometry();				

			// The extent field is left out unless both parts are present; an item given only a
			// spatial reference through setSpatialReference writes no extent.
			if (sr != null && geom != null) {
				String geomStr = GeometryEngine.geometryToJson(sr, geom);
				g.writeFieldName("extent");
				// The geometry is already JSON text, so it is inserted raw rather than quoted as a
				// string.
				g.writeRawValue(geomStr);
			}
		} else {
			Log.w(TAG, "The extent of the offline map item is null");
		}

		 // Write OfflineResources
		g.writeArrayFieldStart("offlineResources");
		synchronized (offlineResources) {
			for (String url : offlineResources.keySet()) {					
				OfflineResource or = offlineResources.get(url);					
				// Each resource writes its own fields into the offlineResources array.
				or.writeJsonFields(g);					
			}
		}
		g.writeEndArray();
		
		g.writeStringField("basemapItemId", basemapItemId);
		
		g.writeFieldName("downloadDate");
		g.writeNumber(downloadDate);
		
		g.writeFieldName("syncDate");
		g.writeNumber(syncDate);
		
		g.writeBooleanField("updateOnly", updateOnly);
		
		// Writes the field as it stands, so it can be -1 here, while writeToParcel computes the
		// count first.
		g.writeNumberField("modificationsCount", modificationsCount);
		
		g.writeEndObject();
		
		// Closing the generator flushes its output into the writer before the string is read.
		g.close();
		
		return writer.toString();
	}
	 
	/**
	 * Saves all properties of this item to its info file.
	 * 
	 * @return True on success, false otherwise.
	 */
	public boolean save() {
		boolean ret;
		try {
			String itemJson = this.toJson();			
            String itemFilePath = OfflineMaps.getItemInfoPath(itemId);			
			// False when writeText reports failure or when building the JSON throws.
			ret = FileUtils.writeText(itemFilePath, itemJson);

		} catch (IOException e) {
			Log.e(TAG, "Exception during save(): ", e);
			ret = false;
		}		
		return ret;
	}	

	@Override
	public void setPortalItem(PortalItem item) {
		// Always throws; items of this type never hold a portal item.
		throw new IllegalStateException("OfflineMapItem does not have a CachedPortalItem member");
	}

	@Override
	public BackgroundQueryTask createLayer(QueryResultListener listener) {
		// Wrap the listener
		OfflineMapQuery downloadMap = new OfflineMapQuery(this, new ResourceQueryListener(this, listener));
		// The state is set to in progress before the task is queued, so it is already set when the
		// query can start.
		TaskScheduler.getInstance().setState(getItemId(), DownloadState.IN_PROGRESS);
		TaskScheduler.getInstance().enqueue(downloadMap);
				
		return downloadMap;
	}
	
	public String getFolderPath() {
		return this.folderPath;
	}
	
	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal items always have equal hash codes.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((folderPath == null) ? 0 : folderPath.hashCode());
		result = prime * result + ((itemId == null) ? 0 : itemId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof OfflineMapItem))
			return false;
		OfflineMapItem other = (OfflineMapItem) obj;
		// Items with the same itemId but different folder paths are not equal.
		if (folderPath == null) {
			if (other.folderPath != null)
				return false;
		} else if (!folderPath.equals(other.folderPath))
			return false;
		if (itemId == null) {
			if (other.itemId != null)
				return false;
		} else if (!itemId.equals(other.itemId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder("OfflineMapItem [ItemId=").append(itemId).append(", Title=")
				.append(this.title).append(", FolderPath=").append(this.folderPath).append("]")
			.toString();
	}

	/**
	 * Saves the web map JSON to this item's web map path.
	 * 
	 * @param webMapRoot
	 */
	public void saveWebMap(JsonNode webMapRoot) {
		try {			
			String jsonPath = OfflineMaps.getWebMapPath(getItemId());
			// Errors are logged, not thrown, and the cached webMap field is left untouched, so
			// getWebMap keeps returning the earlier parse while one is cached.
			JsonUtils.getMapper().writeValue(new File(jsonPath), webMapRoot);
		} catch (Exception e) {
			Log.e(TAG, "Exception while saving the webmap on device: ", e);
		}
	}

	/**
	 * Draws the outline of the first feature layer whose table has a non-empty extent, projected
	 * into the basemap's spatial reference, onto the given graphics layer.
	 */
	void addExtentGraphic(MapView mapView, GraphicsLayer layer,	SpatialReference basemapSpatialReference) {
		Preconditions.checkNotNull(mapView,	"MapView cannot be null.");
		Preconditions.checkNotNull(layer, "GraphicsLayer cannot be null.");
	
		// Nothing is drawn when the basemap has no spatial reference, because the extent could not
		// be projected.
		if (basemapSpatialReference == null) {
			Log.w(TAG,
					"The basemap has a null SpatialReference. Cannot show the replica extent grpahic.");
			return;
		}

		FeatureTable table;
		Envelope extent;
		SpatialReference worksAreaSr;

		// Loop through the layers
		for (Layer l : mapView.getLayers()) {

			// Check the type
			if (!(l instanceof FeatureLayer))
				continue;

			// Attempt to get the table
			FeatureLayer fl = (FeatureLayer) l;
			table = fl.getFeatureTable();
			if (table == null)
				continue;

			// Check the extent of the table
			extent = table.getExtent();
			if (extent == null || extent.isEmpty())
				continue;

			worksAreaSr = table.getSpatialReference();

			// Project the extent if the table's spatial reference does not
			// match the basemap's spatial reference
			if (SpatialUtils.isSameReference(basemapSpatialReference,
					worksAreaSr) == false)
				extent = (Envelope) GeometryEngine.project(extent, worksAreaSr,
						basemapSpatialReference);

			// Get the Polyline equivalent of the extent
			Polyline extentPolyline = GeometryUtils.toPolyline(extent);

			// Create a simple-line symbol
            int color = ArcGISApp.getInstance().getResources().getColor(R.color.offline_extent_line);
            float width = ArcGISApp.getInstance().getResources().getDimension(R.dimen.extent_line_width);

			// The line color and width come from app resources, so they can be changed without
			// touching this code.
			SimpleLineSymbol sls = new SimpleLineSymbol(color, width,
					SimpleLineSymbol.STYLE.SOLID);			

			// Create a Graphic to display around the table extent
			Graphic rest = new Graphic(extentPolyline, sls);

			// Add the extent around the replica
			layer.addGraphic(rest);

			// Stops after the first layer that qualifies, so at most one outline is added.
			break;
		}
	}	

	public boolean isUpdateOnly() {
		return updateOnly;
	}

	public void setUpdateOnly(boolean updateOnly) {
		this.updateOnly = updateOnly;
	}	

	/**
	 * Calculate the total number of changes on the device that must be synced to the server and save to disk.
	 */
	public void updateModificationsCount() {		
		// Replaces any cached or loaded count with a fresh one and then writes the item to disk.
		modificationsCount = computeModificationsCount();		
		Log.d(TAG, "# of on device changes after update=" + modificationsCount);
		save();
	}
	
	public long computeModificationsCount() {		
		// Adds countFeatures over the geodatabase resources only and ignores other resource types;
		// with no resources the count is 0.
		int count = 0;
		for (OfflineResource or : getOfflineResources()) {
			if (or instanceof OfflineGeodatabase) {
				OfflineGeodatabase ogdb = (OfflineGeodatabase) or;
				count += ogdb.countFeatures();
			}
		}
		return count;
	}
}
