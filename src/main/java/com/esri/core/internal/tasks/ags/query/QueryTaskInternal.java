/*
 * Runs a layer query and parses the reply straight into a FeatureSet, passing the parameters'
 * maximum feature count to FeatureSet.fromJson. The URL appends /dynamicLayer before /query for
 * dynamic layer queries. Unlike the feature-result query, output statistics are not checked here.
 * The parser is closed in finally whether parsing succeeds or throws.
 */
package com.esri.core.internal.tasks.ags.query;

import com.esri.core.internal.util.JsonUtil;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/*
 * 
 * QueryTaskInternal returning a FeatureSet.
 */
public class QueryTaskInternal extends Task {

	private static final long serialVersionUID = 1L;

	public QueryTaskInternal(QueryTaskParametersInternal actionInput, String serviceURL, UserCredentials credentials,
			TaskListener callback) {
		super(actionInput, serviceURL, credentials, callback);
	}

	public QueryTaskInternal(QueryTaskParametersInternal actionInput, String serviceURL, UserCredentials credentials) {
		super(actionInput, serviceURL, credentials);
	}

	@Override
	public FeatureSet execute() throws JsonParseException {
		try {
		JsonParser jp = null;

		try {
			QueryTaskParametersInternal qp = ((QueryTaskParametersInternal) actionInput);
			jp = JsonHandler.requestWithInputStream(
					serviceURL + (qp.isDynamicLayerQuery() ? "/dynamicLayer" : "") + "/query",
					actionInput.generateRequestParams(), getServiceCredentials());
			return FeatureSet.fromJson(jp, ((QueryTaskParametersInternal) actionInput).getMaxFeatures());
		} finally {

			if (jp != null)
				jp.close();
		}
		} catch (Throwable ex) {
			// Any Throwable, checked or not, goes through JsonUtil.sneakyThrow, so the signature
			// can keep declaring only JsonParseException.
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
