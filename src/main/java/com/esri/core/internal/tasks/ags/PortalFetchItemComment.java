/*
 * Lists the comments attached to one portal item. The URL is base/content/items/{itemId}/comments.
 * execute scans the top-level fields of the reply, builds a PortalItemComment from each element of
 * "comments" and skips the rest. Any failure is rethrown unchecked through JsonUtil.sneakyThrow.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalItemComment;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalFetchItemComment extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchItemComment(PortalParameters queryParams, String serviceURL, String itemId,
			UserCredentials credentials) {
		this(queryParams, serviceURL, itemId, credentials, null);
	}
	
	public PortalFetchItemComment(PortalParameters queryParams, String serviceURL, String itemId,
			UserCredentials credentials, TaskListener listener) {
		super(queryParams, serviceURL+"/content"+"/items/"+itemId+"/comments", credentials, listener);
	}
	
	@Override
	public List execute() throws JsonParseException { try {
		JsonParser parser = JsonHandler.request(serviceURL, 
				actionInput.generateRequestParams(), getServiceCredentials());

		// Stays null when JsonUtil.isObjectStart rejects the reply. A reply object with no
		// "comments" field gives an empty list instead.
		List<PortalItemComment> result = null;
		if (JsonUtil.isObjectStart(parser))
		{
			result = new ArrayList<PortalItemComment>();
			while (JsonToken.END_OBJECT != parser.nextToken())
			{
				String key = parser.getCurrentName();
				parser.nextToken();
				if (key.equals("comments") )
				{
					// PortalItemComment.fromJson starts on each element's first token and must end
					// on its last, so that nextToken reaches the next element or END_ARRAY.
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						PortalItemComment comment = PortalItemComment.fromJson(parser);
						result.add(comment);
					}
				} else {
					// Nested values are skipped whole, so the next token is again a field name.
					parser.skipChildren();
				}
			}			
		}
		
		return result;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

}
