/*
 * Holds the metadata of one portal item and fetches the item's remote resources. fromJson fills a
 * new item from a Jackson parser positioned at a JSON object, copying each known key into a field
 * and skipping any other key. The fetch methods each build PortalParameters from the owning
 * portal, resolve the portal's sharing URL and run one task with the portal's credentials, so they
 * depend on the portal field. clear() nulls most reference fields, including the portal, so the
 * fetch methods need to run before it. equals and hashCode compare the same eighteen fields and
 * leave out extent, spatialReference, typeKeywords, url and portal.
 */
package com.esri.core.portal;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.ags.PortalFetchItem;
import com.esri.core.internal.tasks.ags.PortalFetchItemComment;
import com.esri.core.internal.tasks.ags.PortalFetchItemData;
import com.esri.core.internal.tasks.ags.PortalFetchRelatedItems;
import com.esri.core.internal.tasks.ags.PortalFetchThumbnail;
import com.esri.core.internal.tasks.ags.PortalParameters;
import com.esri.core.internal.util.JsonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents a generic portal item on a portal.
 *
 * @see Portal
 */
public class PortalItem {
	
    /**
     * Owning portal; it supplies the sharing URL, credentials and version flag for every fetch and
     * for parsing the access key, and clear() sets it to null.
     */
    Portal portal;    
	String itemId;
	String owner;
	/**
	 * Copied from the "created" key, or from "uploaded", whichever comes later in the JSON; it
	 * stays 0 when both are absent.
	 */
	long created;
	long modified;
	String name;
	String title;
	PortalItemType type;	
	String description;
	/**
	 * Raw list of the tag strings in JSON order; it is null until a "tags" key is parsed.
	 */
	List tags;
	String snippet;
	/**
	 * Path appended to the item's info URL to build the thumbnail address, for example
	 * "thumbnail/thumbnail.png" in the sample JSON.
	 */
	String thumbnailFileName;
	/**
	 * Null when the JSON extent is null, empty or unreadable, and also when the key is absent.
	 */
	Envelope extent;
	SpatialReference spatialReference;
	/**
	 * Filled from the JSON key "accessInformation", not from a key named "credits".
	 */
	String credits;
	String licenseInfo;
	int numComments;
	int numRatings;
	float avgRating;
	int numViews;
	PortalAccess access;
	List typeKeywords;
	String url;

	/**
	 * Package-private, so within the shown code only fromJson creates items; every field other
	 * than portal keeps its default until parsing sets it.
	 */
	PortalItem(Portal portal) {
	    this.portal = portal;
	}
    
    /** 
     * Queries a portal to create an object to represent a Portal Item
     * associated with a portal and a item id.
     * 
     * @param portal the portal that holds the item
     * @param itemId Item id associated with a valid PortalItem
     * @return the fetched portal item
     * @throws JsonParseException   
     */
	public static PortalItem fetchItem(Portal portal, String itemId) 
	        throws JsonParseException {
	    
        // Each call builds fresh parameters and resolves the sharing URL again, so nothing is
        // cached between fetches.
        PortalParameters portalParams = new PortalParameters(portal);
        String sharingUrl = portal.findSharingUrl();        
        PortalFetchItem fetchTask = new PortalFetchItem(portalParams, sharingUrl, itemId,
                portal.credentials);
        // Returns whatever the fetch task produces for this id; the id is not checked here, unlike
        // in fetchComments.
        return fetchTask.execute();
    }
    
	/**
	 * Fetch the item's data.
	 * 
	 * @return the item's data as an input stream
	 */
	public InputStream fetchData() {
	    
        // Uses the itemId field as it stands, which is null after clear(), and dereferences
        // portal, which then fails.
        PortalParameters portalParams = new PortalParameters(portal);
        String sharingUrl = portal.findSharingUrl();        
        PortalFetchItemData fetchItemData = new PortalFetchItemData(portalParams, sharingUrl, itemId,
                portal.credentials);
        // The caller receives the stream directly and so owns closing it.
        return fetchItemData.execute();        
    }

	/**
	 * Fetch any comments
	 * 
	 * @return the item's comments as a list of PortalItemComment objects, or null
	 * if this item has no id.
	 * @throws JsonParseException
	 */
	public List fetchComments() throws JsonParseException {
	    // Stays null, not an empty list, when no request is made, so callers must check for null.
	    List comments = null;
	    
        // A null or empty id skips the network call entirely.
        if (this.itemId != null && !"".equals(this.itemId)) {
            PortalParameters portalParams = new PortalParameters(portal);
            String sharingUrl = portal.findSharingUrl();        
            PortalFetchItemComment fetchItemComments = new PortalFetchItemComment(portalParams, sharingUrl, 
                    itemId, portal.credentials);
            comments = fetchItemComments.execute();        
        }

        return comments;
    }
	
	/**
	 * Fetch items related to this item by a given relationship and direction.
	 * 
	 * @param relationType
	 * @param direction if available
	 * 
	 * @return the related items, or null if this item has no id
	 * @throws JsonParseException
	 */
	List fetchRelatedItems(PortalRelationshipType relationType, PortalRelationshipDirection direction) 
	                       throws JsonParseException {
        List relatedItems = null;
        
        // The same guard as in fetchComments: a missing or empty id returns null without a
        // request.
        if (this.itemId != null && !"".equals(this.itemId)) {
            PortalParameters portalParams = new PortalParameters(portal);
            // The relationship type is set even when it is null; only the direction is optional.
            portalParams.setRelationshipType(relationType);
            // Without a direction the parameters keep whatever default PortalParameters holds.
            if (direction != null) {
                portalParams.setRelationshipDirection(direction);
            }
            String sharingUrl = portal.findSharingUrl();        
            PortalFetchRelatedItems fetchRelatedItems  = 
                    new PortalFetchRelatedItems(portalParams, sharingUrl,
                itemId, portal.credentials);
            relatedItems = fetchRelatedItems.execute();        
        }

        return relatedItems;
    }

	/**
	 * Fetch the item's thumbnail.
     * 
     * @return Thumbnail image as bytes or Null if an item doesn't have a thumbnail
     * associated with it.
     */
	public byte[] fetchThumbnail() {
	    byte[] result = null;
	    // Skips the request when the name is null, blank after trimming or the literal text "null"
	    // in any case, so "NULL" and "  " both return null.
	    if (this.thumbnailFileName != null && thumbnailFileName.trim().length() != 0 && !"null".equalsIgnoreCase(this.thumbnailFileName)) {
	        // The URL is built by getThumbnailURL, so a failure there propagates out of this
	        // method instead of returning null.
	        result = new PortalFetchThumbnail(getThumbnailURL(), portal.credentials).execute();
	    }
	    return result;
    }
	
	/**
	 * Builds the thumbnail URL.
	 * 
	 * @return the thumbnail URL; a failure while building it is rethrown.
	 */
    private final String getThumbnailURL() {
        // Any exception while building, for example from findSharingUrl(), is rethrown.
        // Example result: <sharing url>/content/items/<itemId>/info/thumbnail/thumbnail.png.
        String url = null;
        try {
            url = portal.findSharingUrl() + "/content/items/" + itemId
                    + "/info/" + thumbnailFileName;
        } catch (Exception e) {
            throw JsonUtil.sneakyThrow(e);
        }
        return url;
    }

    /**
     * Create a portal item object from valid a JSON object.
     * 
     * @param parser parser positioned at a JSON object, e.g. { "id":"912d259df14c4141866b2f43b19cae75", 
     *                    "owner":"example_owner",
     *                     "created":1324889887000,
     *                     "modified":1332437356000,
     *                     "name":null,
     *                     "title":"Severe_weather",
     *                     "type":"Web Map",
     *                     "typeKeywords":[ "ArcGIS Online","Map","Online Map","Web Map"],
     *                     "description":"",
     *                     "tags":["Business","geology","MapServer"],
     *                     "snippet":"Example snippet",
     *                     "thumbnail":"thumbnail/thumbnail.png",
     *                     "extent":[[-179.949999999944,-50],[179.949999999528,80.4798595490001]],
     *                     "spatialReference": "EPSG:4326",
     *                     "url":"http://www.arcgis.com/..",
     *                     "access":"public",
     *                     "commentsEnabled":false,
     *                     "numComments":0,
     *                     "numRatings":0,
     *                     "avgRating":0,
     *                     "numViews":10466
     *                  } 
     * @param portal the portal the item belongs to
     * @return The portal item object or null
     * @throws JsonParseException
     */
	public static PortalItem fromJson(JsonParser parser, Portal portal) 
	        throws JsonParseException { try {
	    
	    // Stays null when the parser is not at an object start, and the rest of the method is then
	    // skipped.
	    PortalItem item = null;
		if (JsonUtil.isObjectStart(parser)) {
		    item = new PortalItem(portal);
		    
		    // These features are enabled on the caller's parser and remain enabled after this
		    // method returns.
		    parser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
		    parser.enable(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS);
		    
            // Each pass reads one key name and then advances to its value, so every branch starts
            // on the value token and must leave the parser on that value's last token.
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String txt = parser.getCurrentName();
                // Moves from the field name to its value; without this, the branches would read
                // the key text instead of the value.
                parser.nextToken();   
                
                // First of the dispatch branches; a key that matches no branch falls through to
                // skipChildren.
                if (txt.equals("accessInformation")) {
                    item.credits = parser.getText();
                }
                else if (txt.equals("avgRating")) {
                    // getFloatValue accepts the integer 0 from the sample JSON and yields 0.0f.
                    item.avgRating = parser.getFloatValue();
                }
                else if (txt.equals("description")) {
                    item.description = parser.getText();
                }   
                else if (txt.equals("extent")) {
                    /*
                     * The extent is either null or an array of two [x, y] arrays
                     */
                    String extentStr = parser.getText();
                    if (extentStr.equals("null")) {
                        item.extent = null;
                    } else {
                        // Moves off the outer "[" onto the first inner "[", or onto "]" for an
                        // empty array, which then matches no case and leaves extent unset.
                        parser.nextToken(); // parse passed the start array
                        try {
                            // The token sequence traced for [[-179.95,-50],[179.95,80.48]] is x1,
                            // y1, "]", "[", x2, y2, "]", "]", and the result is Envelope(-179.95,
                            // -50, 179.95, 80.48).
                            if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                                parser.nextToken(); // pass value token
                                double point1X = parser.getDoubleValue();
                                parser.nextToken(); // pass value token
                                double point1Y = parser.getDoubleValue();
                                // Passes the first inner "]".
                                parser.nextToken();
                                
                                parser.nextToken(); // pass 2nd start array
                                parser.nextToken(); // pass value token
                                double point2X = parser.getDoubleValue();
                                parser.nextToken(); // pass value token
                                double point2Y = parser.getDoubleValue();
                                parser.nextToken(); // pass 2nd end array
                                // Passes the outer "]", so the loop's next nextToken lands on the
                                // following key name.
                                parser.nextToken();
                                item.extent = new Envelope(point1X, point1Y, point2X, point2Y);
                            }
                        }
                   
                        catch (JsonParseException e) {
                            /*
                             * Simply log the fact extent cannot be parsed. 
                             * Parsing this item should continue.
                             */
                            System.err
                                    .println("Error occurred while parsing the extent field of "
                                            + "this Item : " + item.itemId);
                            // Advances until the parser leaves the extent arrays and is back in
                            // the item object, so parsing can resume at the next key.
                            while (!parser.getParsingContext().inObject()) {
                                parser.nextToken();
                            }
                        }
                    }
                }
                else if (txt.equals("id")) {
                    item.itemId = parser.getText();
                }
                else if (txt.equals("modified")) {
                    item.modified = parser.getLongValue();
                }
                else if (txt.equals("name")) {
                    item.name = parser.getText();
                }
                else if (txt.equals("numComments")) {
                    item.numComments = parser.getIntValue();
                }      
                else if (txt.equals("numRatings")) {
                    item.numRatings = parser.getIntValue();
                }  
                else if (txt.equals("numViews")) {
                    item.numViews = parser.getIntValue();
                }             
                else if (txt.equals("owner")) {
                    item.owner = parser.getText();
                }
                else if (txt.equals("snippet")) {
                    item.snippet = parser.getText();
                }
                else if (txt.equals("spatialReference")) {
                    String spatialReferenceTxt = parser.getText();
                    // JSON null, again seen as the text "null", clears the spatial reference
                    // instead of attempting a parse.
                    if (spatialReferenceTxt != null && !"null".equals(spatialReferenceTxt)) {
	                    try {
	                        // A numeric string such as "4326" takes the integer path, while
	                        // "EPSG:4326" throws NumberFormatException and falls back to the
	                        // string overload.
	                        int spatialReference = Integer.parseInt(spatialReferenceTxt);
	                        item.spatialReference = SpatialReference.create(spatialReference);
	                    }
	                    catch (NumberFormatException e) {
	                        try {
	                            item.spatialReference = SpatialReference.create(parser.getText());
	                        }  catch (Exception ex) {
	                            // A failure of the string overload is only printed, and
	                            // spatialReference keeps its earlier value, null for a new item.
	                            System.err.println("Unable to construct spatial reference from " 
	                                    + parser.getText());
	                        }
	                      
	                    }
                    } else {
                        item.spatialReference = null;
                    }
                }
                else if (txt.equals("tags")) {
                    // Replaces any earlier tags list; an empty JSON array yields an empty list,
                    // not null.
                    item.tags = new ArrayList();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        item.tags.add(parser.getText());
                    }
                }
                else if (txt.equals("thumbnail")) {
                    item.thumbnailFileName = parser.getText();
                }
                else if (txt.equals("title")) {
                    item.title = parser.getText();
                }                
                else if (txt.equals("type")) {
                    // An unrecognised type string leaves type null; see PortalItemType.getByValue.
                    item.type = PortalItemType.getByValue(parser.getText());
                }
                else if (txt.equals("created")) {
                    item.created = parser.getLongValue();
                }
                else if (txt.equals("uploaded")) {
                    // Shares the created field with the "created" key, so the later of the two
                    // keys in the JSON wins.
                    item.created = parser.getLongValue();
                }                
                else if (txt.equals("access")) {
                    // This is the only branch that dereferences portal, so parsing an "access" key
                    // with a null portal fails.
                    item.access = PortalAccess.getByValue(parser.getText(), portal.isPreVersion162());
                }   
                else if (txt.equals("url")) {
                    item.url = parser.getText();
                }
                else if (txt.equals("licenseInfo")) {
                    item.licenseInfo = parser.getText();
                }  
                else if (txt.equals("typeKeywords")) {
                    // Same collection rule as tags: each array element's text is added in order.
                    item.typeKeywords = new ArrayList();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        item.typeKeywords.add(parser.getText());
                    }                    
                }
                else {
                    // Skips a whole nested object or array for an unknown key; for a scalar value
                    // it does nothing, and the loop then moves on.
                    parser.skipChildren();
                }                
			}
        }
		return item;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

    /**
     * @return the portal this item belongs to, or null after {@link #clear()}
     */
    public Portal getPortal() {
        return portal;
    }
	
    public String getItemId() {
        return itemId;
    }

    public String getOwner() {
        return owner;
    }

    public long getCreated() {
        return created;
    }

    public long getModified() {
        return modified;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public PortalItemType getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the internal list itself, so changes made by a caller change this item and its
     * equals and hashCode results.
     */
    public List getTags() {
        return tags;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getThumbnailFileName() {
        return thumbnailFileName;
    }

    public Envelope getExtent() {
        return extent;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public String getCredits() {
        return credits;
    }

    public String getLicenseInfo() {
        return licenseInfo;
    }

    public int getNumComments() {
        return numComments;
    }

    public int getNumRatings() {
        return numRatings;
    }

    public float getAvgRating() {
        return avgRating;
    }

    public int getNumViews() {
        return numViews;
    }

    public PortalAccess getAccess() {
        return access;
    }

    public List getTypeKeywords() {
        return typeKeywords;
    }
    
    /**
     * Package-private, and it is also the only getter missing from toString.
     */
    String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {    
        final int prime = 31;
        int result = 1;
        result = prime * result + ((access == null) ? 0 : access.hashCode());  
        result = prime * result + ((credits == null) ? 0 : credits.hashCode());   
        // Hashes the float's bit pattern, which agrees with equals: NaN matches NaN, but 0.0f and
        // -0.0f differ.
        result = prime * result + Float.floatToIntBits(avgRating);   
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((itemId == null) ? 0 : itemId.hashCode());     
        result = prime * result + ((licenseInfo == null) ? 0 : licenseInfo.hashCode());
        // Folds the 64-bit value into 32 bits by XOR-ing its high and low halves.
        result = prime * result + (int) (modified ^ (modified >>> 32));
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + numComments;    
        result = prime * result + numRatings;   
        result = prime * result + numViews;
        result = prime * result + ((owner == null) ? 0 : owner.hashCode());
        result = prime * result + ((snippet == null) ? 0 : snippet.hashCode());
        result = prime * result + ((tags == null) ? 0 : tags.hashCode());
        result = prime * result + ((thumbnailFileName == null) ? 0 : thumbnailFileName.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + (int) (created ^ (created >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
      
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof PortalItem))
            return false;
        PortalItem other = (PortalItem) obj;
        // access and type are enums, so comparing by identity is the same as comparing by value.
        if (access != other.access)
            return false;     
        if (credits == null) {
            if (other.credits != null)
                return false;
        } else if (!credits.equals(other.credits))
            return false;
        // Compares bit patterns instead of using ==, so two NaN ratings count as equal.
        if (Float.floatToIntBits(avgRating) != Float
                .floatToIntBits(other.avgRating))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (itemId == null) {
            if (other.itemId != null)
                return false;
        } else if (!itemId.equals(other.itemId))
            return false;
        
        if (licenseInfo == null) {
            if (other.licenseInfo != null)
                return false;
        } else if (!licenseInfo.equals(other.licenseInfo))
            return false;
        if (modified != other.modified)
            return false;       
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        
        if (numComments != other.numComments)
            return false;
        
        if (numRatings != other.numRatings)
            return false;
        
        if (numViews != other.numViews)
            return false;
        
        if (owner == null) {
            if (other.owner != null)
                return false;
        } else if (!owner.equals(other.owner))
            return false;
               
        if (snippet == null) {
            if (other.snippet != null)
                return false;
        } else if (!snippet.equals(other.snippet))
            return false;        
     
        // List equality is element-wise and ordered, so the same tags in a different order make
        // the items unequal.
        if (tags == null) {
            if (other.tags != null)
                return false;
        } else if (!tags.equals(other.tags))
            return false;
           
        if (thumbnailFileName == null) {
            if (other.thumbnailFileName != null)
                return false;
        } else if (!thumbnailFileName.equals(other.thumbnailFileName))
            return false;
             
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        
        if (type != other.type)
            return false;
        if (created != other.created)
            return false;
        return true;
    }
    
    @Override
    public String toString() {
        // Prints extent and spatialReference, which equals ignores, but leaves out typeKeywords,
        // url and portal.
        return "PortalItem [itemId=" + itemId + ", owner=" + owner 
                + ", created=" + created + ", modified=" + modified + ", name=" + name
                + ", title=" + title + ", type=" + type + ", description="
                + description + ", tags=" + tags + ", snippet=" + snippet
                + ", thumbnail=" + thumbnailFileName + ", extent=" + extent
                + ", spatialReference=" + spatialReference + ", credits="
                + credits + ", licenseInfo=" + licenseInfo + ", numComments="
                + numComments + ", numRatings=" + numRatings + ", avgRating="
                + avgRating + ", numViews=" + numViews + ", access=" + access
                + "]";
    }

	/**
	 * Resets fourteen reference fields; numeric fields, thumbnailFileName, typeKeywords and url
	 * keep their values.
	 */
	public void clear() {
	    access = null;
	    credits = null;
	    description = null;	    
	    extent = null;
	    itemId = null;
	    licenseInfo = null;	    
	    name = null;
	    owner = null;
	    // After this, getPortal returns null, and every fetch method and the thumbnail URL builder
	    // dereference portal.
	    portal = null;	    
	    snippet = null;
	    spatialReference = null;
	    tags = null;	     
	    title = null;
	    type = null;
	}
}
