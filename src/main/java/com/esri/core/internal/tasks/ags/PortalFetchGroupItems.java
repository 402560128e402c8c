/*
 * Requests a portal group's item listing and turns the "items" array of the JSON reply into
 * PortalItem objects. execute walks the top-level fields one at a time, parses only "items" and
 * skips every other value. Any failure is rethrown unchecked through JsonUtil.sneakyThrow.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalItem;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalFetchGroupItems extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchGroupItems(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials) {
		super(queryParams, serviceURL, credentials);
	}
	
	public PortalFetchGroupItems(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		super(queryParams, serviceURL, credentials, listener);
	}
	
	@Override
	public List execute() throws JsonParseException {
		try {
		List items = new ArrayList();
		JsonParser parser = JsonHandler.request(serviceURL, 
				getActionInput().generateRequestParams(), getServiceCredentials());
		
		// When JsonUtil.isObjectStart rejects the reply, the result is null rather than an empty
		// list.
		if (!JsonUtil.isObjectStart(parser))
			return null;
		
		while (JsonToken.END_OBJECT != parser.nextToken())
		{
			String key = parser.getCurrentName();
			// Moves from the field name onto its value before the key is checked.
			parser.nextToken();
			if (key.equals("items") )
			{
				// The parser starts on the array's opening token, and each nextToken lands on the
				// next element. PortalItem.fromJson must consume the whole element so that the
				// loop then reaches the next element or END_ARRAY.
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					items.add(PortalItem.fromJson(parser, ((PortalParameters)getActionInput()).portal));
				}
			}
			else
			{
				// skipChildren passes over a nested object or array whole and leaves a plain value
				// in place, so the next nextToken lands on the following field name.
				parser.skipChildren();
			}
		}
		return items;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
}
