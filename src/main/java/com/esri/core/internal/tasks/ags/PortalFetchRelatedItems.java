/*
 * Lists the items related to one portal item. The URL is base/content/items/{itemId}/relatedItems.
 * execute reads the reply's top-level fields and turns each element of "relatedItems" into a
 * PortalItem, using the portal from the PortalParameters input. Any failure is rethrown unchecked
 * via JsonUtil.sneakyThrow.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalItem;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalFetchRelatedItems extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchRelatedItems(PortalParameters queryParams, String serviceURL, String itemId,
			UserCredentials credentials) {
		this(queryParams, serviceURL, itemId, credentials, null);
	}
	
	public PortalFetchRelatedItems(PortalParameters queryParams, String serviceURL, String itemId,
			UserCredentials credentials, TaskListener listener) {
		super(queryParams, serviceURL+"/content"+"/items/"+itemId+"/relatedItems", credentials, listener);
	}
	
	@Override
	public List execute() throws JsonParseException { try {
		JsonParser parser = null;		
		// This list is always the result; it stays empty when JsonUtil.isObjectStart rejects the
		// reply.
		List<PortalItem> result = new ArrayList<PortalItem>();
		// The cast runs before the request, so an input that is not PortalParameters fails before
		// any network call.
		Portal portal = ((PortalParameters)getActionInput()).portal;
		
		parser = JsonHandler.request(serviceURL, 
				actionInput.generateRequestParams(), 
				getServiceCredentials());
		
		if (JsonUtil.isObjectStart(parser))
		{
			while (JsonToken.END_OBJECT != parser.nextToken())
			{
				String key = parser.getCurrentName();
				parser.nextToken();
				if (key.equals("total") )
				{
					// The "total" value is read past and not kept.
					parser.skipChildren();
				} else if (key.equals("relatedItems") )
				{
					// Each element is handed to PortalItem.fromJson with the parser on its first
					// token, and fromJson must end on that element's last token.
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						PortalItem item = PortalItem.fromJson(parser, portal);
						result.add(item);
					}
				}
			}			
		}
		
		return result;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

}
