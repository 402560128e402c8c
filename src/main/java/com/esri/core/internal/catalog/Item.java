/*
 * Holds one catalog item's metadata parsed by fromJson, which also acts as a type filter by
 * returning false when a filter's type differs from the parsed one. The type string maps to an
 * ItemType, extents become Envelopes, and spatial references become SpatialReference values. The
 * thumbnail is fetched lazily from the catalog and cached, clear drops references so the object
 * can be reused, and compare orders items by upload date.
 */
package com.esri.core.internal.catalog;

import com.esri.core.internal.util.JsonUtil;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.ByteArrayHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class Item implements PageableResultType {
	/**
	 * Package-private, so other classes in this package can read and set these fields directly.
	 */
	String _id;
	String _item;
	String _itemType;
	String _ownerStr;
	User _owner;
	Date _uploaded;
	Date _modified;
	String _guid;
	String _name;
	String _title;
	List _keywords;
	String _description;
	List _tags;
	String _snippet;
	String _thumbnailUrl;
	byte[] _thumbnail;
	String _documentation;
	Envelope _extent;
	SpatialReference _spRef;
	String _licenseInfoHtml;
	String _access;
	String _url;
	/**
	 * Only "Web Map" and "Feature Collection" give a value; any other type text leaves null.
	 */
	ItemType _type;
	Catalog _catalog;
	int _numComments;
	int _numRatings;
	int _size;
	float _avgRating;
	int _numViews;
	
	/**
	 * Set only through setMCSAddress, never from JSON.
	 */
	private String mcsAddress;
	
	/**
	 * Exact, case-sensitive match on non-null text; e.g. "web map" returns null.
	 */
	private static ItemType getItemType(String itemTypeText) {
		if (itemTypeText.equals("Web Map")) {
			return ItemType.WEB_MAP;
		} else if (itemTypeText.equals("Feature Collection")) {
			return ItemType.FEATURE_COLLECTION;
		}
		return null;
	}
	
	protected Item(URL url) {
		
	}
	
	public Item() { 
		
	}
	
	/**
	 * Unlike Group.fromJson it does not check the starting token. It returns true when there is no
	 * filter or the filter's _type equals the parsed _type (two nulls also match). For a WEB_MAP
	 * filter and a "Feature Collection" item it returns false, though every field is still filled.
	 * Any Throwable is rethrown unchecked through sneakyThrow.
	 */
	@Override
	public boolean fromJson(JsonParser jParser, Filter filter, Catalog catalog) throws JsonParseException {
		try {
		boolean isSameType = true;
		_catalog = catalog;
		while (jParser.nextToken() != JsonToken.END_OBJECT) {
			String currentName = jParser.getCurrentName();
			jParser.nextToken();
			if (currentName.equals("id")) {
				_id = jParser.getText();
			} else if (currentName.equals("item")) {
				_item = jParser.getText();
			} else if (currentName.equals("itemType")) {
				_itemType = jParser.getText();
			} else if (currentName.equals("owner")) {
				_ownerStr = jParser.getText();
			} else if (currentName.equals("uploaded")) {
				// Accepts a numeric string or an integer, so "1300000000000" and 1300000000000
				// give the same Date; other tokens such as null leave the field unchanged.
				if (jParser.getCurrentToken() == JsonToken.VALUE_STRING) {
					_uploaded = new Date((new Long(jParser.getText()).longValue()));
				} else if (jParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
					_uploaded = new Date(jParser.getLongValue());
				}
			} else if (currentName.equals("modified")) {
				if (jParser.getCurrentToken() == JsonToken.VALUE_STRING) {
					_modified = new Date((new Long(jParser.getText()).longValue()));
				} else if (jParser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
					_modified = new Date(jParser.getLongValue());
				}
			} else if (currentName.equals("guid")) {
				_guid = jParser.getText();
			} else if (currentName.equals("name")) {
				_name = jParser.getText();
			} else if (currentName.equals("title")) {
				_title = jParser.getText();
			} else if (currentName.equals("type")) {
				_type = getItemType(jParser.getText());
			} else if (currentName.equals("typeKeywords")) {
				_keywords = new ArrayList();
				while (jParser.nextToken() != JsonToken.END_ARRAY) {
					_keywords.add(jParser.getText());
				}
			} else if (currentName.equals("description")) {
				_description = jParser.getText();
			} else if (currentName.equals("tags")) {
				_tags = new ArrayList();
				while (jParser.nextToken() != JsonToken.END_ARRAY) {
					_tags.add(jParser.getText());
				}
			} else if (currentName.equals("snippet")) {
				_snippet = jParser.getText();
			} else if (currentName.equals("thumbnail")) {
				_thumbnailUrl = jParser.getText();
			} else if (currentName.equals("documentation")) {
				_documentation = jParser.getText();
			} else if (currentName.equals("extent")) {
				// A JSON null reads as the text "null", so it gives no extent.
				if (jParser.getText().equals("null")) {
					_extent = null;
				} else  {
					// Expects [[xmin,ymin],[xmax,ymax]]. For [[-10,-5],[10,5]] the steps read -10
					// and -5, skip the inner END_ARRAY and the next START_ARRAY, read 10 and 5,
					// then stop on the outer END_ARRAY, giving Envelope(-10,-5,10,5). For [] this
					// token is END_ARRAY and the extent is unchanged.
					jParser.nextToken(); // START_ARRAY END_ARRAY or START_ARRAY
					try {
						if (jParser.getCurrentToken() == JsonToken.START_ARRAY) {
							jParser.nextToken();
							double xmin = jParser.getDoubleValue();
							jParser.nextToken();
							double ymin = jParser.getDoubleValue();
							jParser.nextToken(); jParser.nextToken();
							jParser.nextToken();
							double xmax = jParser.getDoubleValue();
							jParser.nextToken();
							double ymax = jParser.getDoubleValue();
							jParser.nextToken(); jParser.nextToken();
							_extent = new Envelope(xmin, ymin, xmax, ymax);
						}
					} catch (JsonParseException jpe) {
						// A parse error here is logged and the loop continues.
						System.err.println("Error occurred while parsing the extent field of this Item : " + _id);
					}
				}
			} else if (currentName.equals("spatialReference")) {
				// Integer text such as 4326 goes to create(int); other text goes to
				// create(String), and if that fails it is logged and _spRef is left unchanged.
				String text = jParser.getText();
				if (text == null || text.equals("null")) {
					_spRef = null;
				} else {
					try {
					    int wkid = Integer.parseInt(text);
					    _spRef = SpatialReference.create(wkid);
					} catch (NumberFormatException e) {
					    try {
					    	_spRef = SpatialReference.create(jParser.getText());
					    } catch (Exception spre) {
					    	System.err.println("Unable to construct spatial reference from " + jParser.getText());
					    }
					}
				}
			} else if (currentName.equals("accessInformation")) {
				// Both "accessInformation" and "access" write _access, so whichever comes later in
				// the object wins.
				_access = jParser.getText();
			} else if (currentName.equals("licenseInfo")) {
				_licenseInfoHtml = jParser.getText();
			} else if (currentName.equals("url")) {
				_url = jParser.getText();
			} else if (currentName.equals("access")) {
				_access = jParser.getText();
			} else if (currentName.equals("size")) {
				_size = jParser.getIntValue();
			} else if (currentName.equals("numComments")) {
				_numComments = jParser.getIntValue();
			} else if (currentName.equals("numRatings")) {
				_numRatings = jParser.getIntValue();
			} else if (currentName.equals("avgRating")) {
				_avgRating = jParser.getFloatValue();
			} else if (currentName.equals("numViews")) {
				_numViews = jParser.getIntValue();
			} else {
				// skipChildren passes over a whole object or array; scalar values were already
				// consumed by the step above.
				jParser.skipChildren();
			}
		}
		if (filter == null || _type == filter._type ) {
			return isSameType;
		} else {
			isSameType = false;
			return isSameType;
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	public String getId() { return _id; }
	
	public User getOwner() throws CatalogException  { 
		throw new CatalogException("Not implemeted yet");
	}

	public String getOwnerName() { return _ownerStr; }
	
	public Date getUploaded() { return _uploaded; }
	
	public Date getModifiedDate() { return _modified; }

	public String getGuid() { return _guid; }
	
	public String getName() { return _name; }
	
	/**
	 * Builds a new URL on each call; malformed text prints the trace and gives null.
	 */
	public URL getUrl() { 
		try {
			return _url != null ? new URL(_url) : null;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public String getTitle() { return _title; }
	
	public List getKeywords() { return _keywords; }
	
	public String getDescription() { return _description; }
	
	public List getTags() { return _tags; }
	
	public String getSnippet() { return _snippet; }

	/**
	 * Uses the catalog URL plus /content/items/<id>/info/<thumbnail name> and also sends the
	 * mobile content server credentials; bytes are cached after the first success, and on failure
	 * the trace is printed and the cached value, null if none, is returned.
	 */
	public byte[] getThumbnail() {
		try {
			if (_thumbnail == null) {
				StringBuilder sb = 	
					new StringBuilder(_catalog.getUrl().toString()).append("/content/items/")
					.append(_id).append("/info/").append(_thumbnailUrl);
				Map<String, String> params = new HashMap<String, String>();
				if (_catalog.getUserToken() != null) {
					params = new HashMap<String, String>();
					params.put("token", _catalog.getUserToken());
				}
				_thumbnail = ByteArrayHandler.request(sb.toString(), params, _catalog.getMobileContentServerCredentials());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _thumbnail;
	}
	
	/**
	 * Gives the cached bytes without making any request.
	 */
	public byte[] getThumbnailIfExists() {
		return _thumbnail == null ? null : _thumbnail;
	}

	/**
	 * Only reference fields are reset; _size, _numComments, _numRatings, _avgRating, _numViews and
	 * mcsAddress keep their values.
	 */
	public void clear() {
		this._thumbnail = null;
		this._licenseInfoHtml = null;
		this._id = null;
		this._item = null;
		this._itemType = null;
		this._ownerStr = null;
		this._owner = null;
		this._uploaded = null;
		this._modified = null;
		this._guid = null;
		this._name = null;
		this._title = null;
		this._keywords = null;
		this._description = null;
		this._tags = null;
		this._snippet = null;
		this._thumbnailUrl = null;
		this._thumbnail = null;
		this._documentation = null;
		this._extent = null;
		this._spRef = null;
		this._licenseInfoHtml = null;
		this._url = null;
		this._access = null;
		this._type = null;
		this._catalog = null;
	}
	
	public String getDocumentation() { return _documentation; }
	
	public Envelope getExtent() { return _extent; }
	
	public SpatialReference getSpRef() { return _spRef; }

	public String getLicenseInfoHtml() { return _licenseInfoHtml; }
	
	public String getAccess() { return _access; }

	public int getNumComments() { return _numComments; }
	
	public int getNumRatings() { return _numRatings; }

	public int getSize() { return _size; }
	
	public float getAvgRating() { return _avgRating; }
	
	public int getNumViews() { return _numViews; }
	
	public ItemType getType() { return _type; }
	
	/**
	 * The only types getItemType recognises.
	 */
	public enum ItemType {
		WEB_MAP,
		FEATURE_COLLECTION
	}
	
	/**
	 * toString gives the lowercase keys used for sorting.
	 */
	public static enum SortField {
		TITLE {
			public String toString() { return "title"; }
		},
		UPLOADED {
			public String toString() { return "uploaded"; }
		},
		TYPE {
			public String toString() { return "type"; }
		},
		OWNER {
			public String toString() { return "owner"; }
		},
		AVG_RATING {
			public String toString() { return "avgrating"; }
		},
		NUM_RATINGS {
			public String toString() { return "numratings"; }
		},
		NUM_COMMENTS {
			public String toString() { return "numcomments"; }
		},
		NUM_VIEWS {
			public String toString() { return "numviews"; }
		},
	}
	
	/**
	 * uploaded field is used for sorting in the current implementation
	 * @param other
	 * @return -1 if this is less than other, 0 they are same, 1 if this is greater than other
	 */
	@Override
	public int compare(PageableResultType other) {
		// Orders by upload date; other must be an Item, both dates must be set, and equal dates
		// give 0.
		return this._uploaded.before(((Item)other)._uploaded) ? -1 :
			this._uploaded.after(((Item)other)._uploaded) ? 1 : 0;
	}
	
	public String getMCSAddress(){
		return mcsAddress != null ? mcsAddress : null;
	}
	
	public void setMCSAddress(String address){
		this.mcsAddress = address;		
	}
}
