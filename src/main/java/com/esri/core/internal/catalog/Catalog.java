package com.esri.core.internal.catalog;

import com.esri.core.internal.catalog.Item.ItemType;
import com.esri.core.internal.catalog.Item.SortField;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.io.UserCredentials.AuthenticationType;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.WebMap;

import java.io.InterruptedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Catalog provides the following capabilities:
 *
 * 1) Signing in with ArcGIS Online (http://www.arcgis.com) or a secured Mobile
 * Content Server
 *
 * 2) Publicly available info such as featured maps.
 *
 * 3) Access to the user's own content and groups
 *
 * 4) Search for items, groups and users
 *
 * 5) Access to public map documents, and map documents by authorized users
 *
 */
public class Catalog
{

	// The Default expiration time for the user token is 1 hour, but it can be extended 
	// based on developer need, but up to a maximum of 1 year
	private static long		DEFAULT_TOKEN_EXPIRATION	= 60 * 60;								// in seconds

	/**
	 * 60 * 60 * 24 * 365 = 31,536,000 seconds, a 365-day year; setDefaultTokenExpirationTime
	 * rejects any value above it.
	 */
	private static long		MAX_TOKEN_EXPIRATION		= 60 * 60 * 24 * 365;					// in
	// seconds

	private URL				_url						= null;
	private URL				_secureUrl					= null;
	private String			_uname						= null;
	private String			_pwd						= null;
	private String			_token						= null;
	private Date			_tokenExpiration			= null;
	private User			_user;
	private ServiceCredentials	_serviceCredentials;

	/**
	 * @param url
	 *            the base URL of the portal or content server
	 */
	public Catalog(URL url)
	{
		_url = url;
		_secureUrl = url;
	}

	/**
	 * Set the user token expiration time, up to a maximum of 1 year. The
	 * default is 1 hour.
	 * 
	 * @param time
	 *            time in seconds from the time that the token is issued
	 * @throws CatalogException
	 */
	public void setDefaultTokenExpirationTime(long time) throws CatalogException
	{
		// A value equal to the maximum is accepted.
		if (time > MAX_TOKEN_EXPIRATION)
			throw new CatalogException("Token expiration cannot exceed a maximum of 1 year");
		// The field is static, so a new default applies to every Catalog instance and to every
		// later sign-in, including automatic re-sign-ins.
		DEFAULT_TOKEN_EXPIRATION = time;

	}

	/**
	 * Sign in to a Mobile Content Server
	 * 
	 * @param userName
	 * @param password
	 */
	public void signInToMCS(String userName, String password)
	{

		// The URL is lowercased here, so the credentials' setup URL is lowercase too;
		// initServiceCredentialsForMCS lowercases again only for the lookup key.
		_serviceCredentials = initServiceCredentialsForMCS(_url.toString().toLowerCase(), userName, password);
	}

	/**
	 * Sign in to Arcgis on line
	 * 
	 * @param userName
	 * @param password
	 * @throws CatalogException
	 */
	public void signIn(String userName, String password) throws CatalogException
	{
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("username", userName);
		requestParams.put("password", password);
		requestParams.put("referer", _url.toString());
		// Expiration is sent in seconds as a string, for example "3600" with the default.
		requestParams.put("expiration", DEFAULT_TOKEN_EXPIRATION + "");

		try
		{
			JsonParser jp = JsonHandler.request(_secureUrl + "/sharing/generateToken", requestParams);
			// Reads the flat top-level response object and keeps only "token" and "expires";
			// "expires" becomes a Date, so it is taken as milliseconds since the epoch.
			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String fieldName = jp.getCurrentName();
				jp.nextToken();
				if (fieldName.equals("token"))
					_token = jp.getText();
				else if (fieldName.equals("expires"))
					_tokenExpiration = new Date(jp.getLongValue());
			}
			// Name and password are kept only after a successful parse, so that getUserToken can
			// sign in again with them once the token expires.
			_uname = userName;
			_pwd = password;
			_user = null;
		}
		catch (Exception e)
		{
			// The caught exception is passed on as the cause.
			throw new CatalogException("Sign in failed", e);
		}

	}

	/**
	 * return all of the current user's folders and un-foldered content
	 * 
	 * @return
	 * @throws CatalogException
	 */
	public List getMyContents() throws CatalogException
	{
		// getUserToken may sign in again when the token has expired, so this check can itself make
		// a request.
		if (getUserToken() == null)
			throw new RuntimeException("Access denied. User content is accessible only to signed in users");

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("token", getUserToken());
		java.util.List folders = new ArrayList<Folder>();
		// The root folder holds the items listed at the top level of the response.
		Folder rootFolder = new Folder(this, true);

		try
		{
			JsonParser jp = JsonHandler.request(_url + "/sharing/content/users/" + _uname, requestParams);
			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String fieldName = jp.getCurrentName();
				jp.nextToken();
				// The value is read and dropped; the root folder is always named "root".
				if (fieldName.equals("currentFolder"))
				{
					jp.getText();
					rootFolder.setFolderName("root");
				}
				else if (fieldName.equals("username"))
					rootFolder.setUsername(jp.getText());
				else if (fieldName.equals("items"))
				{
					if (jp.getCurrentToken() != JsonToken.START_ARRAY)
						throw new RuntimeException("Invalid Json response..");
					java.util.List items = new ArrayList<Item>();
					while (jp.nextToken() != JsonToken.END_ARRAY)
					{
						Item item = new Item(_url);
						item.fromJson(jp, null, this);
						items.add(item);
					}
					rootFolder.setItems(items);
				}
				else if (fieldName.equals("folders"))
				{
					{
						if (jp.getCurrentToken() != JsonToken.START_ARRAY)
							throw new RuntimeException("Invalid Json response..");
						while (jp.nextToken() != JsonToken.END_ARRAY)
						{
							// Sub folders get no items here; Folder.getItems fetches them on its
							// first call.
							Folder usersFolder = new Folder(this, false);
							while (jp.nextToken() != JsonToken.END_OBJECT)
							{
								fieldName = jp.getCurrentName();
								jp.nextToken();
								if (fieldName.equals("username"))
									usersFolder.setUsername(jp.getText());
								else if (fieldName.equals("id"))
									usersFolder.setId(jp.getText());
								else if (fieldName.equals("title"))
									usersFolder.setFolderName(jp.getText());
								else if (fieldName.equals("created"))
									usersFolder.setCreatedDate(new Date(jp.getLongValue()));

							}
							folders.add(usersFolder);
						}
					}

				}
			}
			// The root goes at index 0, ahead of the sub folders, which keep their response order.
			folders.add(0, rootFolder);
		}
		catch (Exception e)
		{
			throw new CatalogException("Unable to retrieve user's content", e);
		}

		return folders;
	}

	/**
	 * return all of the current user's groups
	 * 
	 * @return
	 * @throws CatalogException
	 */
	public List getMyGroups() throws CatalogException
	{
		if (getUserToken() == null)
			throw new CatalogException("Access denied. User groups is accessible only to signed in users");

		return getSignedInUser().getGroups();

	}

	public void signOut()
	{
		// Name, password and the cached User are kept; only the token is cleared.
		_token = null;
		_tokenExpiration = null;
		// Cached credentials exist only after signInToMCS. A failure to clear them is ignored, and
		// the field is reset either way.
		if (_serviceCredentials != null)
		{
			try
			{
				ServiceCredentials.clearCachedCredentials();
			}
			catch (RuntimeException e)
			{
			}
			_serviceCredentials = null;
		}
	}

	/**
	 * return a User object for the signed in user
	 * 
	 * @return
	 * @throws CatalogException
	 */
	public User getSignedInUser() throws CatalogException
	{
		// The User is fetched once per sign-in and cached in _user; signIn clears it.
		if (getUserToken() == null)
			throw new CatalogException("There is no signed in user at this time");
		else if (_user == null)
		{
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("token", getUserToken());
			try
			{
				JsonParser jp = JsonHandler.request(_url + "/sharing/community/users/" + _uname, requestParams);
				_user = new User();
				_user.fromJson(jp, null, this);
			}
			catch (Exception e)
			{
				throw new CatalogException("Unable to get User info for the signed in user", e);
			}
		}
		return _user;
	}

	/**
	 * Search for featured maps
	 * 
	 * @param type
	 *            - The type of maps to search for, or null to return all types
	 * @return
	 * @throws CatalogException
	 */
	public ResultCursor searchFeaturedMaps(ItemType type) throws CatalogException
	{
		String url = _url + "/sharing/community/groups";
		try
		{
			Map<String, String> queryParams = new HashMap<String, String>();

			// The first request finds the featured content group. Its featured item id then names
			// the item whose related items are the featured maps.
			queryParams.put("q", "\"Esri Featured Content\" AND owner:esri");
			JsonParser jp = JsonHandler.request(url, queryParams);
			ResultCursor cursor = new ResultCursor(this, url, queryParams, jp, Group.class,
													null);
			// This is checked only when assertions are enabled; otherwise the first returned group
			// is used.
			assert cursor.getCount() == 1;
			Group group = (Group) cursor.nextElement();

			String featuredMapsGroupId = group.getFeaturedItemId();

			url = _url + "/sharing/content/items/" + featuredMapsGroupId + "/relatedItems";

			queryParams.clear();
			queryParams.put("q", "type:\"Web Map\"");
			queryParams.put("relationshipType", "FeaturedItems2Item");
			queryParams.put("direction", "forward");

			// Anonymous calls send no token.
			if (getUserToken() != null)
				queryParams.put("token", getUserToken());

			jp = JsonHandler.request(url, queryParams);
			return new ResultCursor(this, url, queryParams,
									jp, Item.class,
									new Filter(type));

		}
		catch (Exception e)
		{
			throw new CatalogException("Search for Featured Maps failed.", e);
		}

	}

	/**
	 * Returns a list of Folder objects containing Items found on the the
	 * content server
	 */
	@SuppressWarnings("unchecked")
	public List getWebMapsFromContentServer() throws CatalogException
	{

		Folder folder = null;
		List folders = new ArrayList<Folder>();

		try
		{
			String serverUrl = _url.toString();
			
			//correct url if necessary
			if (!serverUrl.endsWith("/")) serverUrl+="/";
			
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("type", "Web Map");
			// The path is relative to the server URL, with no "/sharing" prefix. The credentials
			// are the ones from signInToMCS, or null if it was never called.
			JsonParser jp = JsonHandler.request(serverUrl + "content/allItems", queryParams, _serviceCredentials);
			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String fieldname = jp.getCurrentName();
				jp.nextToken();
				if (fieldname.equals("itemFolders"))
				{
					// Non-array values and non-object entries are passed over rather than
					// rejected, unlike in getMyContents.
					if (jp.getCurrentToken() == JsonToken.START_ARRAY)
					{
						while (jp.nextToken() != JsonToken.END_ARRAY)
						{
							if (jp.getCurrentToken() == JsonToken.START_OBJECT)
							{
								// Every folder here is created as a root folder, so its getItems
								// returns the parsed items and never requests them again.
								folder = new Folder(this, true);
								while (jp.nextToken() != JsonToken.END_OBJECT)
								{
									fieldname = jp.getCurrentName();
									jp.nextToken();
									if (fieldname.equals("currentFolder"))
									{
										if (jp.getCurrentToken() == JsonToken.START_OBJECT)
										{
											while (jp.nextToken() != JsonToken.END_OBJECT)
											{
												fieldname = jp.getCurrentName();
												jp.nextToken();
												if (fieldname.equals("username"))
													folder.setUsername(jp.getText());
												else if (fieldname.equals("title"))
													folder.setFolderName(jp.getText());
												else if (fieldname.equals("id"))
													folder.setId(jp.getText());
											}
										}

									}
									else if (fieldname.equals("items"))
									{
										if (jp.getCurrentToken() == JsonToken.START_ARRAY)
										{
											java.util.List items = new ArrayList<Item>();
											while (jp.nextToken() != JsonToken.END_ARRAY)
											{
												// Items get no base URL here, unlike those from the
												// sharing API.
												Item item = new Item();
												item.fromJson(jp, null, this);
												items.add(item);
											}
											folder.setItems(items);
										}

									}

								}
								folders.add(folder);
							}

						}
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new CatalogException("Unable to fetch WebMaps from the content server ", e);
		}

		return folders;

	}

	/**
	 * Searches ArcGIS online or the MCS for items matching the query and,
	 * if given, the item type
	 * 
	 * @param query
	 * @param type
	 * @param sortBy
	 * @param order
	 * @return
	 * @throws CatalogException
	 */

	public ResultCursor searchItems(String query, ItemType type, SortField sortBy, SortOrder order)
			throws CatalogException
	{

		try
		{
			String url = _url + "/sharing/search";

			Map<String, String> queryParams = new HashMap<String, String>();
			// Example: query "roads" with WEB_MAP gives q = roads AND type:"Web Map" NOT "Web
			// Mapping Application".
			String qString = "";
			if ((query != null) && (!query.equals("")))
				qString = qString + query;

			if (type != null)
			{
				if (!qString.equals(""))
					qString += " AND ";

				if (type == ItemType.WEB_MAP)
				{
					// exclude web mapping applications
					qString += "type:\"Web Map\" NOT \"Web Mapping Application\"";
				}
				else if (type == ItemType.FEATURE_COLLECTION)
				{
					qString += "type:\"Feature Collection\"";

				}

			}
			// "q" is always sent and may be an empty string.
			queryParams.put("q", qString);

			if (sortBy != null)
				queryParams.put("sortField", sortBy.toString());

			if (order != null)
				queryParams.put("sortOrder", order.toString());

			if (getUserToken() != null)
				queryParams.put("token", getUserToken());

			JsonParser jp = JsonHandler.request(url, queryParams);
			return new ResultCursor(this, url, queryParams, jp, Item.class, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CatalogException("Search for items failed", e);
		}

	}

	/**
	 * Searches ArcGIS online or the MCS for groups matching the query
	 * 
	 * @param query
	 * @param sortBy
	 * @param order
	 * @return
	 * @throws CatalogException
	 */

	public ResultCursor searchGroups(String query, com.esri.core.internal.catalog.Group.SortField sortBy,
			SortOrder order) throws CatalogException
	{

		try
		{
			String url = _url + "/sharing/community/groups";

			Map<String, String> queryParams = new HashMap<String, String>();

			// "q" is left out entirely for a null or empty query, unlike in searchItems.
			if ((query != null) && (!query.equals("")))
				queryParams.put("q", query);

			if (sortBy != null)
				queryParams.put("sortField", sortBy.toString());

			if (order != null)
				queryParams.put("sortOrder", order.toString());

			if (getUserToken() != null)
				queryParams.put("token", getUserToken());

			JsonParser jp = JsonHandler.request(url, queryParams);
			return new ResultCursor(this, url, queryParams, jp, Group.class, null);
		}
		catch (Exception e)
		{
			throw new CatalogException("Search for groups failed", e);
		}

	}

	/**
	 * Searches ArcGIS online or the MCS for users matching the query
	 * 
	 * @param query
	 * @param sortBy
	 * @param order
	 * @return
	 * @throws CatalogException
	 */

	public ResultCursor searchUsers(String query, User.SortField sortBy, SortOrder order) throws CatalogException
	{

		try
		{
			String url = _url + "/sharing/community/users";

			Map<String, String> queryParams = new HashMap<String, String>();

			if ((query != null) && (!query.equals("")))
				queryParams.put("q", query);

			if (sortBy != null)
				queryParams.put("sortField", sortBy.toString());

			if (order != null)
				queryParams.put("sortOrder", order.toString());

			if (getUserToken() != null)
				queryParams.put("token", getUserToken());

			JsonParser jp = JsonHandler.request(url, queryParams);
			return new ResultCursor(this, url, queryParams, jp, User.class, null);
		}
		catch (Exception e)
		{
			throw new CatalogException("Search for users failed", e);
		}

	}

	/**
	 * Returns null when no one has signed in or after signOut; a sign-in through signInToMCS does
	 * not count. An expired token triggers a fresh signIn, which makes a request and may throw
	 * CatalogException.
	 */
	protected String getUserToken() throws CatalogException
	{

		String token = null;

		if (_token != null)
		{
			if (new Date().before(_tokenExpiration))
				token = _token;
			else
			{
				signIn(_uname, _pwd);
				token = _token;
			}
		}

		return token;

	}

	protected URL getUrl()
	{
		return _url;
	}

	/*
	 * MCS Restful Apis
	 */

	/**
	 * 
	 * @param mcsAddress
	 *            - web address of the Mobile Content Server
	 * @param itemId
	 *            - The ID of the Map
	 * @param username
	 *            - User name for MCS connection
	 * @param password
	 *            - Password for MCS connection
	 * @param callbackListener
	 *            - A Callback listener for notification
	 */
	public static void getItem(final String mcsAddress, final String itemId, final String username,
			final String password, final CallbackListener callbackListener)
	{

		// The Runnable runs on the caller's thread, so the call blocks and the listener is
		// notified before getItem returns.
		final Runnable asyncCall = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Credentials are built for each call from the arguments, not taken from a
					// Catalog instance.
					ServiceCredentials svcCredentials = Catalog.initServiceCredentialsForMCS(mcsAddress, username,
																								password);

					JsonParser jp = JsonHandler.request(mcsAddress + "/content/items/" + itemId, null, svcCredentials);
					Item item = new Item();
					item.fromJson(jp, null, null);
					// The MCS address is recorded on the item so that getWebMap(Item, ...) can
					// fetch the item's data from the same server.
					item.setMCSAddress(mcsAddress);
					callbackListener.onCallback(item);
				}
				catch (Throwable e)
				{
					// interrupted requests are dropped without notifying the listener
					if (!(e instanceof ExecutionException || e instanceof InterruptedIOException || e instanceof InterruptedException))
						callbackListener.onError(e);
				}
			}
		};

		asyncCall.run();

	}

	/**
	 * 
	 * @param address
	 *            - web address of the Mobile Content Server
	 * @param itemId
	 *            - The ID of the Map
	 * @param username
	 *            - User name for MCS connection
	 * @param password
	 *            - Password for MCS connection
	 * @param callbackListener
	 *            - A Callback listener for notification
	 */
	public static void getWebMap(final String address, final String itemId, final String username,
			final String password, final CallbackListener callbackListener)
	{
		final Runnable asyncCall = new Runnable()
		{
			@Override
			public void run()
			{

				try
				{
					// The item lookup and the web map fetch are chained synchronously on the
					// caller's thread.
					getItem(address, itemId, username, password, new CallbackListener()
					{

						@Override
						public void onCallback(Object o)
						{
							// This delegates to the Item overload below; the cast relies on
							// getItem delivering an Item.
							onCallback((Item) o);

						}

						public void onCallback(Item item)
						{
							getWebMap(item, username, password, callbackListener);

						}

						@Override
						public void onError(Throwable e)
						{
							callbackListener.onError(e);
						}

					});
				}
				catch (Throwable e)
				{
					callbackListener.onError(e);
				}
			}
		};

		asyncCall.run();
	}

	/**
	 * 
	 * @param item
	 *            - The Item object representing the Map
	 * @param username
	 *            - User name for connection to the Mobile Content Server
	 * @param password
	 *            - Password for connection to the Mobile Content Server
	 * @param callbackListener
	 *            - A Callback listener for notification
	 */
	public static void getWebMap(final Item item, final String username, final String password,
			final CallbackListener callbackListener)
	{
		// A null item is reported through onError instead of being thrown.
		if (item == null)
			callbackListener.onError(new Exception("Item cannot be null."));

		else

		{
			final Runnable asyncCall = new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						ServiceCredentials svcCredentials = Catalog.initServiceCredentialsForMCS(item.getMCSAddress(),
																									username, password);

						// The item's "/data" resource is parsed into a WebMap using the item's own
						// extent and spatial reference.
						JsonParser jp = JsonHandler.request(item.getMCSAddress() + "/content/items/" + item.getId()
								+ "/data", null, svcCredentials);
						WebMap webMap = WebMap.newInstance(jp, item.getExtent(), item.getSpRef());
						callbackListener.onCallback(webMap);
					}
					catch (Throwable e)
					{
						// interrupted requests are dropped without notifying the listener
						if (!(e instanceof ExecutionException || e instanceof InterruptedIOException || e instanceof InterruptedException))
							callbackListener.onError(e);
					}
				}
			};
			asyncCall.run();
		}
	}

	// Utility function to create a ServiceCredential object required for setting
	// up a secured connection to the Mobile Content Server
	static ServiceCredentials initServiceCredentialsForMCS(String mcsAddress, String username, String password)
	{
		// Example: "srv/arcgis/mobile/" is lowercased and loses its trailing slash, giving
		// "srv/arcgis/mobile". The last segment is then dropped, giving "srv/arcgis", and the key
		// becomes "srv/arcgis/rest/".
		if (mcsAddress == null)
			return null;
		String mcsAddressLowerCase = mcsAddress.toLowerCase();
		if (mcsAddressLowerCase.endsWith("/"))
		{
			mcsAddressLowerCase = mcsAddressLowerCase.substring(0,
																mcsAddressLowerCase.length() - 1);
		}
		if (mcsAddressLowerCase.contains("/"))
		{
			mcsAddressLowerCase = mcsAddressLowerCase.substring(0,
																mcsAddressLowerCase.lastIndexOf("/"));
		}
		mcsAddressLowerCase = mcsAddressLowerCase + "/rest/";
		UserCredentials userCredentials = new UserCredentials();
		// The setup URL keeps the address as given; only the key passed to getInstance is
		// normalised.
		userCredentials.setSetUpUrl(mcsAddress);
		// An account is set only when both name and password are non-blank; HTTP authentication is
		// set either way.
		if (username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0)
		{
			userCredentials.setUserAccount(username, password);
		}
		userCredentials.setAuthenticationType(AuthenticationType.HTTP);
		return ServiceCredentials.getInstance(mcsAddressLowerCase, userCredentials);
	}

	/**
	 * Returns the credentials from signInToMCS, or null if it was not called; Folder.getItems
	 * passes them on.
	 */
	ServiceCredentials getMobileContentServerCredentials()
	{
		return _serviceCredentials;
	}

}
