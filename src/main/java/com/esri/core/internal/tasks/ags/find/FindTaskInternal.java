/*
 * Runs a find request against a map service and turns the JSON reply into a list of FindResult
 * objects. execute appends "/find" to the service URL, sends the parameters built by the params
 * object's generateRequestParams, and hands the returned parser to fromJson. The parser is closed
 * in a finally block, so it is released even when parsing throws.
 */
package com.esri.core.internal.tasks.ags.find;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.find.FindResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FindTaskInternal extends Task {
	private static final long serialVersionUID = 1L;

	public FindTaskInternal(FindTaskParametersInternal params, String url,
			UserCredentials credentials, TaskListener listener) {
		super(params, url, credentials, listener);
	}

	public FindTaskInternal(FindTaskParametersInternal params, String url,
			UserCredentials credentials) {
		super(params, url, credentials);
	}

	@Override
	public List execute() throws IOException {
		JsonParser jp = null;
		try {
			jp = JsonHandler.requestWithInputStream(getServiceURL() + "/find",
					actionInput.generateRequestParams(),
					getServiceCredentials());
			return fromJson(jp);
		} finally {
			if (jp != null) {
				jp.close();
			}
		}
	}

	/**
	 * Walks the top-level JSON object key by key, reading only "results" and skipping every other
	 * key with skipChildren. The list is created lazily on the first array element, so a reply
	 * that is not an object, has no "results" key, or has an empty results array yields null
	 * rather than an empty list.
	 */
	private List fromJson(JsonParser jp) throws IOException {
		List<FindResult> list = null;
		if (!JsonUtil.isObjectStart(jp)) {
			return list;
		}
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			jp.nextToken();
			if ("results".equals(name)) {
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						// Each element is passed to FindResult.fromJson with the parser on that
						// element's first token.
						if (list == null)
							list = new ArrayList<FindResult>();
						FindResult feature = FindResult.fromJson(jp);
						list.add(feature);
					}
				}
			} else {
				jp.skipChildren();
			}

		}

		return list;
	}
}
