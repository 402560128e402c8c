/*
 * Fetches who belongs to one portal group and splits the reply into admin and user name lists. The
 * constructor appends the group's users path to the base URL. execute reads the top-level "users"
 * and "admins" arrays as text and wraps both lists in a PortalGroupMembership. Failures are
 * rethrown unchecked via JsonUtil.sneakyThrow.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalFetchGroupMembership extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchGroupMembership(PortalParameters queryParams, String serviceURL, String groupId,
			UserCredentials credentials) {
		this(queryParams, serviceURL, groupId, credentials, null);
	}
	
	public PortalFetchGroupMembership(PortalParameters queryParams, String serviceURL, String groupId,
			UserCredentials credentials, TaskListener listener) {
		// For example, base B and group id g give B/community/groups/g/users; a null id becomes
		// the text "null".
		super(queryParams, serviceURL+"/community"+"/groups/"+groupId+"/users", credentials, listener);
	}
	
	@Override
	public PortalGroupMembership execute() { try {
		List admins = new ArrayList();
		List users = new ArrayList();
		JsonParser parser = JsonHandler.request(serviceURL, 
				getActionInput().generateRequestParams(), getServiceCredentials());
		
		// A rejected reply yields an empty membership with two empty lists, not null.
		if (!JsonUtil.isObjectStart(parser))
			return new PortalGroupMembership(admins, users);
		
		while (JsonToken.END_OBJECT != parser.nextToken())
		{
			String key = parser.getCurrentName();
			parser.nextToken();
			if (key.equals("users") )
			{
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					// Each element is read with getText, so names are kept as strings in the order
					// the reply lists them.
					String user = parser.getText();
					users.add(user);
				}
			} else 
			if (key.equals("admins") )
			{
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					String admin = parser.getText();
					admins.add(admin);
				}
			} else {
				// Any other field, whether scalar or nested, is passed over so that the loop stays
				// on field names.
				parser.skipChildren();
			}
		}
		
		return new PortalGroupMembership(admins, users);
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}
}
