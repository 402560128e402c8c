/*
 * Lists a portal user's content, either at the user's root or inside one folder. The URL is built
 * from the user name and an optional folder id. execute walks the reply's top-level fields, turns
 * "items" elements into PortalItem and "folders" elements into PortalFolder, and returns both in a
 * PortalUserContent. Failures are rethrown unchecked via JsonUtil.sneakyThrow.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalFolder;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalUserContent;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalFetchUserContent extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchUserContent(PortalParameters queryParams, String serviceURL, String userName, String folderId,
			UserCredentials credentials) {
		this(queryParams, serviceURL, userName, folderId, credentials, null);
	}
	
	public PortalFetchUserContent(PortalParameters queryParams, String serviceURL, String userName, String folderId,
			UserCredentials credentials, TaskListener listener) {
		super(queryParams, toServiceURL(serviceURL, userName, folderId), credentials, listener);
	}
	
	private final static String toServiceURL(String serviceURL, String userName, String folderId)
	{
		StringBuilder s = new StringBuilder().append(serviceURL).append("/content/users/").append(userName);
		// A null, empty or blank folder id selects the root. For user u, folder "  " gives
		// base/content/users/u, while folder f1 gives base/content/users/u/f1.
		if (folderId != null && !"".equals(folderId.trim())) 
			s.append("/").append(folderId); 
			
		return s.toString();
	}
	
	@Override
	public PortalUserContent execute() throws JsonParseException { try {
		JsonParser parser = JsonHandler.request(serviceURL, 
				actionInput.generateRequestParams(), getServiceCredentials());
		
		List items = new ArrayList();
		List folders = new ArrayList();
		// When JsonUtil.isObjectStart rejects the reply, both lists stay empty and an empty
		// PortalUserContent is still returned, never null.
		if (JsonUtil.isObjectStart(parser))
		{
			while (JsonToken.END_OBJECT != parser.nextToken())
			{
				String key = parser.getCurrentName();
				parser.nextToken();
				if (key.equals("username") )
				{
					// The "username" and "currentFolder" values are read past and not kept.
					parser.skipChildren();
				} else
				if (key.equals("currentFolder") )
				{
					parser.skipChildren();
				}  else
				if (key.equals("items") )
				{
					// PortalItem.fromJson must end on each element's closing token so that the
					// next nextToken reaches the next element or END_ARRAY.
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						items.add(PortalItem.fromJson(parser, ((PortalParameters)getActionInput()).portal));
					}
				}  else
				if (key.equals("folders") )
				{
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						// Folders are parsed from the parser alone, without the portal that items
						// receive.
						folders.add(PortalFolder.fromJson(parser));
					}
				}
			}
		}
		
		PortalUserContent content = new PortalUserContent(items, folders);
		return content;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

}
