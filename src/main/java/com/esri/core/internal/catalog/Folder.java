/*
 * Represents one content folder of a signed-in user, either the root or a sub folder. Catalog
 * builds folders from its JSON responses and fills them through the protected setters, giving the
 * root its items up front. A sub folder loads its items lazily in getItems, using the Catalog's
 * token, base URL and Mobile Content Server credentials, and keeps them for later calls.
 */
package com.esri.core.internal.catalog;

import com.esri.core.internal.io.handler.JsonHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class Folder
{

	
	/**
	 * return the folder name
	 * 
	 * @return
	 */
	public String getFolderName()
	{
		return _folderName;
	}
	

	protected void setUsername(String uname)
	{
		_uname = uname;
	}

	protected void setFolderName(String name)
	{
		_folderName = name;
	}

	protected void setItems(java.util.List list)
	{
		_items = list;
	}

	protected void setId(String id)
	{
		_id = id;
	}
	
	/**
	 * Items start as an empty list, so a sub folder's first getItems call fetches from the server.
	 */
	Folder(Catalog catalog, boolean isRootFolder)
	{
		_catalog = catalog;
		_isRoot = isRootFolder;
		_items = new ArrayList();
	}

	private String	_uname;
	private String	_folderName;
	private String	_id;
	private java.util.List	_items;
	private Catalog	_catalog;
	private boolean	_isRoot;
	private Date	_createdDate;

	/**
	 * return the items stored in this folder, fetching them for a sub folder
	 * whose items are not loaded yet
	 * 
	 * @return
	 * @throws CatalogException
	 */
	public java.util.List getItems() throws CatalogException
	{
		// Root folders return whatever was set, even an empty list; a sub folder fetches again
		// while its list is empty.
		if ((_isRoot) || ((_items != null) && (_items.size() > 0)))
			return _items;
		
		Map<String, String> requestParams = null;
		// The token is sent only when signed in; otherwise the parameters stay null.
		if (_catalog.getUserToken() != null)
		{
			requestParams = new HashMap<String, String>();
			requestParams.put("token", _catalog.getUserToken());
		}

		try
		{

			// For user jo and folder id f1, this requests base + /sharing/content/users/jo/f1.
			JsonParser jp = JsonHandler.request(_catalog.getUrl() + "/sharing/content/users/" + _uname + "/" + _id,
												requestParams, _catalog.getMobileContentServerCredentials());
			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String fieldName = jp.getCurrentName();
				jp.nextToken();
				if (fieldName.equals("username"))
					jp.getText();
				else if (fieldName.equals("currentFolder"))
				{
					// Consumes the nested object so that the loop resumes at the next field name.
					jp.skipChildren();
				}
				else if (fieldName.equals("items"))
				{
					if (jp.getCurrentToken() != JsonToken.START_ARRAY)
						throw new RuntimeException("Invalid Json response..");
					_items = new ArrayList();
					while (jp.nextToken() != JsonToken.END_ARRAY)
					{
						Item item = new Item(_catalog.getUrl());
						item.fromJson(jp,null, _catalog);
						_items.add(item);
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new CatalogException("Unable to get the Items stored in this folder", e);
		}

		return _items;

	}
	
	/**
	 * return the folder create time
	 * 
	 * @return
	 */
	public Date getCreatedDate()
	{
		if (!_isRoot)
			return _createdDate;
		
		throw new RuntimeException("Created date is only available for sub folders");
		
	}
	protected void setCreatedDate(Date created)
	{
		_createdDate = created;
	}
	public boolean isRootFolder()
	{
		return _isRoot;
	}
}
