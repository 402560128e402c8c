/*
 * Holds one group record filled by fromJson, which also stores the Catalog that every later
 * network request is built from. Owner, admin and member users and the thumbnail are fetched
 * lazily from the catalog's sharing/community endpoints and cached in fields. Each request adds
 * the catalog's user token when one exists. getItems builds a search query for the group's items
 * and hands the first response to a ResultCursor. fromJson must run before any lazy getter, since
 * those read _catalog and _id.
 */
package com.esri.core.internal.catalog;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.io.handler.JsonHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class Group implements PageableResultType {
	/**
	 * Set by fromJson; each remote URL starts with its URL, and its user token is sent when
	 * present.
	 */
	private Catalog _catalog;
	private String _title;
	private String _id;
	private boolean _isOrganization;
	private boolean _isPublic;
	private boolean _isInvitationOnly;
	private String _description;
	private String _snippet;
	private String _phone;
	private List _tags;
	/**
	 * Owner user name from the "owner" field; getAdminsAndMembers may overwrite it with the value
	 * from the users response.
	 */
	private String _ownerStr;
	/**
	 * Cached owner, null until testAndSetOwner matches or getOwner fetches it.
	 */
	private User _owner; 
	/**
	 * Null means not yet loaded; getAdminsAndMembers assigns this list and _members together.
	 */
	private List _admins;
	private List _members;
	private String _featuredItemId; 
	private String _thumbnailUrl;
	private Date _created;
	private Date _modified;
	
	protected Group() { }
	
	/**
	 * Lets a caller supply an already loaded User and spare a request, but only when its user name
	 * equals the stored owner name; owner must be non-null.
	 */
	protected void testAndSetOwner(User owner) {
		if (owner.getUserName().equals(_ownerStr)) {
			_owner = owner;
		}
	}
	
	/**
	 * If the fetch fails, fetchUserInfo gives null, so this returns null and the next call tries
	 * again.
	 */
	public User getOwner() { 
		if (_owner == null) {
			_owner = fetchUserInfo(_ownerStr);
		}
		return _owner; 
	}
	
	/**
	 * If the request or parsing fails before the lists are built, they stay null, so this returns
	 * null and a later call retries.
	 */
	public List getAdmins() {
		if (_admins == null) {
			getAdminsAndMembers();
		}
		return _admins;
	}
	
	public List getMembers() {
		if (_members == null) {
			getAdminsAndMembers();
		}
		return _members;
	}
	
	/**
	 * Token goes in params only when the catalog has one, otherwise params stay null; any
	 * exception, including one from parsing, yields null instead of propagating.
	 */
	private User fetchUserInfo(String name) {
		User result = null;
		try {
			Map<String, String> params =  null;
			if (_catalog.getUserToken() != null) {
				params =  new HashMap<String, String>();
				params.put("token", _catalog.getUserToken());
			}
			JsonParser jParser = JsonHandler.request(_catalog.getUrl() + "/sharing/community/users/" + name, params);
			result = new User();
			result.fromJson(jParser, null, _catalog);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Collects all names first, then resolves each with its own request, so 2 admins and 3 users
	 * cost 1 + 5 requests; users whose lookup returns null are left out.
	 */
	private void getAdminsAndMembers() {
		try {
			Map<String, String> params = null;
			if (_catalog.getUserToken() != null) {
				params = new HashMap<String, String>();
				params.put("token", _catalog.getUserToken());
			}
			JsonParser jParser = JsonHandler.request(_catalog.getUrl() + "/sharing/community/groups/" + _id + "/users", params);
			List adminNames = new ArrayList();
			List userNames = new ArrayList();
			// Each pass reads a field name, then steps to its value; arrays are read through
			// END_ARRAY so the next pass starts at the following field.
			while (jParser.nextToken() != JsonToken.END_OBJECT) {
				String currentName = jParser.getCurrentName();
				jParser.nextToken();
				if (currentName.equals("owner")) {
					_ownerStr = jParser.getText();
				} else if (currentName.equals("admins")) {
					while (jParser.nextToken() != JsonToken.END_ARRAY) {
						adminNames.add(jParser.getText());
					}
				} else if (currentName.equals("users")) {
					while(jParser.nextToken() != JsonToken.END_ARRAY) {
						userNames.add(jParser.getText());
					}
				}
			}
			// The lists are only created after the whole response is parsed, so a parse failure
			// leaves them null.
			_admins = new ArrayList();
			_members = new ArrayList();
			for (String adminName : (List<String>)adminNames) {
				User user = fetchUserInfo(adminName);
				if (user !=  null) {
					_admins.add(user);
				}
			}
			for (String userName : (List<String>)userNames) {
				User user = fetchUserInfo(userName);
				if (user != null) {
					_members.add(user);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getId() { return _id; }
	
	public String getTitle() { return _title; }
	
	public boolean isOrganization() { return _isOrganization; }
	
	public boolean isPublic() { return _isPublic; }
	
	public boolean isInvitationOnly() { return _isInvitationOnly; }
	
	public String getDescription() { return _description; }
	
	public String getSnippet() { return _snippet; }

	public List getTags() { return _tags; }

	public String getPhone() { return _phone; }

	public String getFeaturedItemId() { return _featuredItemId; }

	private byte[] _thumbnail;
	
	/**
	 * Requests groups/<id>/info/<thumbnail name> once and caches the bytes; on failure it prints
	 * the trace and returns the cached value, null if none.
	 */
	public byte[] getThumbnail() {
		try {
			if (_thumbnail == null) {
				String url = _catalog.getUrl() + "/sharing/community/groups/" + _id + "/info/" + _thumbnailUrl;
				Map<String, String> params = new HashMap<String, String>();
				if (_catalog.getUserToken() != null) {
					params = new HashMap<String, String>();
					params.put("token", _catalog.getUserToken());
				}
				_thumbnail = ByteArrayHandler.request(url, params);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _thumbnail;
	}
	
	public Date getCreatedDate() { return _created; }

	/**
	 * Query always limits to this group id and itemtype "text"; with a type, e.g. WEB_MAP for id
	 * g1, it becomes group:g1 AND itemtype:"text" AND type:(+"web map" -"feature collection" -"web
	 * mapping application" ... -"Symbol Set"). Null type adds no type clause.
	 */
	public ResultCursor getItems(Item.ItemType type) throws CatalogException {
		String urlString = _catalog.getUrl() + "/sharing/search";
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (_catalog.getUserToken() != null) {
				params.put("token", _catalog.getUserToken());
			}
			String queryString = "group:" + _id + " AND itemtype:\"text\"";
			if (type != null) {
				if (type == Item.ItemType.WEB_MAP) {
					queryString += " AND type:(+\"web map\" -\"feature collection\"";
				} else if (type == Item.ItemType.FEATURE_COLLECTION) {
					queryString += " AND type:(+\"feature collection\" -\"web map\"";
				}
				// This closing parenthesis ends the clause opened by either branch above.
				queryString += " -\"web mapping application\" -\"mobile application\" -\"code attachment\" -\"featured items\" -\"feature collection template\" -\"Symbol Set\")";
			}
			params.put("q", queryString);
			// The same URL and params go to ResultCursor together with the first response parser.
			JsonParser jParser = JsonHandler.request(urlString, params);
			ResultCursor resultCursor = new ResultCursor(_catalog, urlString, params, jParser, Item.class, null);
			return resultCursor;
		} catch (Exception e) {
			// Every failure becomes a CatalogException whose message appends the cause of the
			// caught exception.
			throw new CatalogException("Error occurred in obtaining items stored in the Group " + e.getCause(), e);
		}
	}
	
	public Date getModifiedDate() { return _modified; }
	
	/**
	 * toString gives the lowercase field names used as sort keys.
	 */
	public static enum SortField {
		TITLE {
			public String toString() { return "title"; }
		},
		OWNER {
			public String toString() { return "owner"; }
		},
		CREATED {
			public String toString() { return "created"; }
		},
	}
	

	@Override
	public boolean fromJson(JsonParser jParser, Filter f, Catalog c)  {
		// Returns false without changing state unless the parser sits on the object's
		// START_OBJECT, and false when an exception ends parsing early.
		if (jParser.getCurrentToken() != JsonToken.START_OBJECT) { return false; }
		// Stored before parsing, so a partly parsed group still reaches its catalog.
		_catalog = c;
		try {
			while (jParser.nextToken() != JsonToken.END_OBJECT) {
				String currentName = jParser.getCurrentName();
				// Steps onto the value so the getText and getBooleanValue calls below read it.
				jParser.nextToken();
				if (currentName.equals("id")) {
					_id = jParser.getText();
				} else if (currentName.equals("title")) {
					_title = jParser.getText();
				} else if (currentName.equals("isOrganization")) {
					_isOrganization = jParser.getBooleanValue();
				} else if (currentName.equals("isPublic")) {
					_isPublic = jParser.getBooleanValue();
				} else if (currentName.equals("isInvitationOnly")) {
					_isInvitationOnly = jParser.getBooleanValue();
				} else if (currentName.equals("owner")) {
					_ownerStr = jParser.getText();
				} else if (currentName.equals("description")) {
					_description = jParser.getText();
				} else if (currentName.equals("snippet")) {
					_snippet = jParser.getText();
				} else if (currentName.equals("tags")) {
					// A new list replaces any earlier tags each time a tags array is read.
					_tags = new ArrayList();
					while (jParser.nextToken() != JsonToken.END_ARRAY) {
						_tags.add(jParser.getText());
					}
				} else if (currentName.equals("phone")) {
					_phone = jParser.getText();
				} else if (currentName.equals("featuredItemsId")) {
					_featuredItemId = jParser.getText();
				} else if (currentName.equals("thumbnail")) {
					_thumbnailUrl = jParser.getText();
				} else if (currentName.equals("created")) {
					// Read as a long and passed to Date(long), so it counts milliseconds since the
					// epoch.
					_created = new Date(jParser.getLongValue());
				} else if (currentName.equals("modified")) {
					_modified = new Date(jParser.getLongValue());
				} else {
					// Other values, such as the userMembership object, are skipped whole, so their
					// fields are not read as group fields.
					jParser.skipChildren();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * created field is used for sorting in the current implementation
	 * @param other
	 * @return -1 if this is less than other, 0 they are same, 1 if this is greater than other
	 */
	@Override
	public int compare(PageableResultType other) {
		// Orders by creation date; other must be a Group and both dates must be set, and equal
		// dates give 0.
		return this._created.before(((Group)other)._created) ? -1 :
			this._created.after(((Group)other)._created) ? 1 : 0;
	}
}
