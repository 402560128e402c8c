/*
 * Runs a group search against the portal and returns one page of results with a query for the next
 * page. execute reads "total", "nextStart" and the "results" array, and parses each result as a
 * PortalGroup. It wraps them in a PortalQueryResultSet with the input query and a copy advanced to
 * nextStart. A reply rejected by JsonUtil.isObjectStart gives null, and failures are rethrown
 * unchecked via JsonUtil.sneakyThrow.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalGroup;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalQueryResultSet;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalFindGroups extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFindGroups(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials) {
		this(queryParams, serviceURL, credentials, null);
	}
	
	public PortalFindGroups(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		super(queryParams, toServiceURL(serviceURL), credentials, listener);
	}
	
	private final static String toServiceURL(String serviceURL)
	{
		return serviceURL+"/community/groups";
	}

	@Override
	public PortalQueryResultSet execute() throws JsonParseException { try {
		// The local actionInput shadows the inherited field; this.actionInput below refers to the
		// field.
		PortalParameters actionInput = (PortalParameters)getActionInput();
		JsonParser parser = JsonHandler.request(serviceURL, 
				this.actionInput.generateRequestParams(), 
				getServiceCredentials());

		PortalQueryResultSet queryResultSet;
		
		if (JsonUtil.isObjectStart(parser))
		{
			List groups = new ArrayList();
			int total = 0;
			// total and nextStart stay 0 when the reply omits them.
			int nextStart = 0;
			while (JsonToken.END_OBJECT != parser.nextToken())
			{
				String key = parser.getCurrentName();
				parser.nextToken();
				if (key.equals("query") )
				{
					// The "query", "start" and "num" values are read past, because the result
					// takes its query from the input instead.
					parser.skipChildren();
				} else
				if (key.equals("total") )
				{
					// getIntValue reads the number the parser is on after stepping onto the value.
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
						groups.add(PortalGroup.fromJson(parser, ((PortalParameters)getActionInput()).portal));
					}
				} 
			}
			
			PortalQueryParams query = actionInput.getQueryParams();
			// For example, a reply with nextStart 11 gives query.withNextStart(11), and a reply
			// without it gives withNextStart(0).
			PortalQueryParams nextQuery = query.withNextStart(nextStart);
			
			queryResultSet = new PortalQueryResultSet(query, nextQuery, total, groups);
			
		} else {
			queryResultSet = null;
		}
		
		return queryResultSet;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

}
