/*
 * Runs an item search against base/search and returns one page of PortalItem results with a
 * follow-on query. The flow matches the group search: read "total" and "nextStart", parse each
 * "results" element with the input's portal, then wrap the items with the input query and its
 * withNextStart copy. The parser is closed in a finally block once the request returns, and
 * failures are rethrown unchecked through JsonUtil.sneakyThrow.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalItem;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalQueryResultSet;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalFindItems extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFindItems(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials) {
		this(queryParams, serviceURL, credentials, null);
	}
	
	public PortalFindItems(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		super(queryParams, toServiceURL(serviceURL), credentials, listener);
	}
	
	private final static String toServiceURL(String serviceURL)
	{
		return serviceURL+"/search";
	}

	@Override
	public PortalQueryResultSet execute() throws JsonParseException { try {
		// This shadows the inherited actionInput; this.actionInput below is the field.
		PortalParameters actionInput = (PortalParameters)getActionInput();
		JsonParser parser = JsonHandler.request(serviceURL, 
				this.actionInput.generateRequestParams(), 
				getServiceCredentials());
		// The inner try makes parser.close run whether a result set is returned, null is returned
		// or parsing throws; the outer catch then rethrows.
		try {

		PortalQueryResultSet queryResultSet;
		
		if (JsonUtil.isObjectStart(parser))
		{
			List items = new ArrayList();
			int total = 0;
			// These stay 0 when the reply has no "total" or "nextStart".
			int nextStart = 0;
			while (JsonToken.END_OBJECT != parser.nextToken())
			{
				String key = parser.getCurrentName();
				parser.nextToken();
				if (key.equals("query") )
				{
					parser.skipChildren();
				} else
				if (key.equals("total") )
				{
					total = parser.getIntValue();
				}  else
				if (key.equals("start") )
				{
					parser.skipChildren();
				}  else
				if (key.equals("num") )
				{
					parser.skipChildren();
				}  else
				if (key.equals("nextStart") )
				{
					nextStart = parser.getIntValue();
				} else
				if (key.equals("results") )
				{
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						items.add(PortalItem.fromJson(parser, ((PortalParameters)getActionInput()).portal));
					}
				} 
			}
			
			PortalQueryParams query = actionInput.getQueryParams();
			// For example, nextStart 21 in the reply gives query.withNextStart(21), and without it
			// the next query starts at 0.
			PortalQueryParams nextQuery = query.withNextStart(nextStart);
			
			queryResultSet = new PortalQueryResultSet(query, nextQuery, total, items);
		} else {
			// A rejected reply gives a null result set rather than an empty one.
			queryResultSet = null;
		}
		
		return queryResultSet;
		} finally { parser.close(); }
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

}
