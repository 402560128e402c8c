package com.esri.core.internal.catalog;

import com.esri.core.internal.io.handler.ByteArrayHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * 
 * Class definition of a user of ArcGIS online, together with preferences.
 * 
 */
public class User implements PageableResultType {

	// PROPERTIES
	private String _userName = null;
	private String _fullName = null;
	private String _preferredView = null;
	private List _clientApps = null;
	private List _groups = null;
	private String _defaultGroupStr = null;
	private Group _defaultGroup = null;
	private String _description = null;
	private String _email = null;
	private String _organization = null;
	private String _privacy = null;
	private List _tags = null;
	private String _thumbnailUrl = null;
	private byte[] _thumbnail = null;
	private Date _created = null;
	private Date _modified = null;
	private long _storageUsage = 0;
	private long _storageQuota = 0;

	private Catalog _catalog;

	/**
	 * toString gives the field names used in requests.
	 */
	public enum SortField {
		USER_NAME {
			@Override
			public String toString() {
				return "username";
			}
		},

		CREATED {
			@Override
			public String toString() {
				return "created";
			}
		};

	}

	/**
	 * Creates an empty User, to be populated through
	 * {@link #fromJson(JsonParser, Filter, Catalog)}.
	 * @suppress
	 */
	protected User() {
	}

	// GETTERS

	/**
	 * Obtain username.
	 * @return - User name string for this User
	 */
	public String getUserName() {
		return _userName;
	}

	/**
	 * Obtain full name.
	 * @return - Full name string for this User
	 */
	public String getFullName() {
		return _fullName;
	}

	/**
	 * Obtain preferred view.
	 * @return - Preferred view
	 */
	public String getPreferredView() {
		return _preferredView;
	}

	/**
	 * Obtain List of client applications.
	 * @return - List of client applications
	 */
	public List getClientApps() {
		return _clientApps;
	}

	/***
	 * Return the default group.
	 * @return - The default group for a user, or null if this isn't set or
	 *         cannot be discovered.
	 */
	public Group getDefaultGroup() {
		// Resolved lazily by matching group ids. The last match wins and is cached. If nothing
		// matches, the search runs again on every call.
		if (_defaultGroup == null && _groups != null && _groups.size() > 0) {
			for (Group curr : (List<Group>) _groups) {
				if (curr.getId().equals(_defaultGroupStr)) {
					_defaultGroup = curr;
				}
			}
		}
		return _defaultGroup;
	}

	/**
	 * Obtain description of user.
	 * @return - Description of user
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * Obtain email.
	 * @return - email
	 */
	public String getEmail() {
		return _email;
	}

	/**
	 * Obtain privacy.
	 * @return - privacy
	 */
	public String getPrivacy() {
		return _privacy;
	}

	/**
	 * Obtain organization.
	 * @return - organization
	 */
	public String getOrganization() {
		return _organization;
	}

	/**
	 * Obtain account Creation date.
	 * @return - account Creation date
	 */
	public Date getCreated() {
		return _created;
	}

	/**
	 * Obtain List of groups to which user belongs.
	 * @return - List of groups to which user belongs
	 */
	public List getGroups() {
		return _groups;
	}

	/**
	 * Obtain List of tags.
	 * @return - List of tags
	 */
	public List getTags() {
		return _tags;
	}

	/**
	 * Return the size of storage the user has consumed in there catalog (bytes).
	 * @return - Usage in bytes.
	 */
	public long getStorageUsage() {
		return _storageUsage;
	}

	/**
	 * Return the size of the storage quota for the user (bytes).
	 * @return - Quota in bytes.
	 */
	public long getStorageQuota() {
		return _storageQuota;
	}

	/**
	 * Obtain thumbnail.
	 * @return - thumbnail
	 */
	public byte[] getThumbnail() {
		try {
			// Fetched once and cached. After a failed request it stays null and is requested again
			// on the next call.
			if (_thumbnail == null) {
				String url = _catalog.getUrl()
						+ "/sharing/community/users/" + _userName
						+ "/info/" + _thumbnailUrl;

				HashMap<String, String> params = new HashMap<String, String>();
				// The token is sent only when the catalog holds one.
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

	/**
	 * Obtain modified date.
	 * @return - modified date
	 */
	public Date getModifiedDate() {
		return _modified;
	}

	// PUBLIC INTERFACE PageableResultType

	@SuppressWarnings("unchecked")
	@Override
	public boolean fromJson(JsonParser json, Filter filter, Catalog cat) {
		_catalog = cat;
		try {
			// Reads the fields of one user object up to its closing brace.
			while (json.nextToken() != JsonToken.END_OBJECT) {
				String key = json.getCurrentName();
				json.nextToken();

				if (key.equals("username")) {
					_userName = json.getText();
				} else if (key.equals("fullName")) {
					_fullName = json.getText();
				} else if (key.equals("preferredView")) {
					_preferredView = json.getText();
				} else if (key.equals("clientApps")) {
					// The value is a comma-separated string. StringTokenizer drops empty tokens,
					// so "a,,b" gives [a, b] and an empty string gives an empty list.
					String allApps = json.getText();
					_clientApps = new ArrayList();
					StringTokenizer t = new StringTokenizer(allApps, ",");
					while (t.hasMoreTokens()) {
						_clientApps.add(t.nextToken());
					}
				} else if (key.equals("defaultGroupId")) {
					_defaultGroupStr = json.getText();
				} else if (key.equals("description")) {
					_description = json.getText();
				} else if (key.equals("email")) {
					_email = json.getText();
				} else if (key.equals("privacy")) {
					_privacy = json.getText();
				} else if (key.equals("storageUsage")) {
					_storageUsage = json.getLongValue();
				} else if (key.equals("storageQuota")) {
					_storageQuota = json.getLongValue();
				} else if (key.equals("organization")) {
					_organization = json.getText();
				} else if (key.equals("tags")) {
					_tags = new ArrayList();
					// Collects tag strings until the array closes.
					while (json.nextToken() != JsonToken.END_ARRAY) {
						_tags.add(json.getText());
					}
				} else if (key.equals("thumbnail")) {
					_thumbnailUrl = json.getText();
				} else if (key.equals("created")) {
					// The value is taken as milliseconds since the epoch.
					_created = new Date(json.getLongValue());
				} else if (key.equals("modified")) {
					_modified = new Date(json.getLongValue());
				} else if (key.equals("groups")) {
					// The list is created only once, so a repeated "groups" key appends rather
					// than replaces.
					if (_groups == null) {
						_groups = new ArrayList();
					}

					while (json.nextToken() != JsonToken.END_ARRAY) {
						Group fromNet = new Group();
						fromNet.fromJson(json, null, _catalog);
						fromNet.testAndSetOwner(this);
						_groups.add(fromNet);
					}
				} else {
					// skipChildren passes over a whole nested object or array, so the loop stays
					// at this object's level.
					System.err.println("Skipping " + key);
					json.skipChildren();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// True only when the whole user object was read without an exception.
		return true;
	}

	@Override
	public int compare(PageableResultType compare) {
		// Orders by creation date; both users need _created set. ResultCursor sorts descending, so
		// unpaged user results come out newest first.
		if (this._created.before(((User) compare)._created)) {
			return -1;
		} else if (this._created.after(((User) compare)._created)) {
			return 1;
		} else {
			return 0;
		}
	}
}
