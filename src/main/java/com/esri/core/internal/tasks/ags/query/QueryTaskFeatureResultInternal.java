/*
 * Runs a query against a layer's query endpoint and parses the reply into a FeatureResult. execute
 * uses the aggregate parser when output statistics are requested and fromQueryJson otherwise.
 * fromQueryJson reads top-level keys in stream order into fields, features, field names, spatial
 * reference and the transfer-limit flag, then wraps them in a QueryFeatureResult. Features are
 * parsed as they are met, so they receive whatever spatial reference and object id field name came
 * before the features array.
 */
package com.esri.core.internal.tasks.ags.query;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.query.QueryResultParser;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Field;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * 
 * 
 *         Internal use only QueryTaskFeatureResultInternal with FeatureResult
 *         result.
 */
public class QueryTaskFeatureResultInternal extends Task {

	private static final long serialVersionUID = 1L;

	public QueryTaskFeatureResultInternal(QueryTaskParametersInternal actionInput, String serviceURL,
			UserCredentials credentials, TaskListener callback) {
		super(actionInput, serviceURL, credentials, callback);
	}

	public QueryTaskFeatureResultInternal(QueryTaskParametersInternal actionInput, String serviceURL,
			UserCredentials credentials) {
		super(actionInput, serviceURL, credentials);
	}

	@Override
	public FeatureResult execute() throws JsonParseException {
		try {
		JsonParser jp = null;

		try {
			QueryTaskParametersInternal qp = ((QueryTaskParametersInternal) actionInput);
			// With serviceURL S, the request goes to S/query, or to S/dynamicLayer/query for a
			// dynamic layer query.
			jp = JsonHandler.requestWithInputStream(
					serviceURL + (qp.isDynamicLayerQuery() ? "/dynamicLayer" : "") + "/query",
					actionInput.generateRequestParams(), getServiceCredentials());

			// A non-empty outStatistics array switches to the aggregate result. A null or empty
			// array falls through to the feature parse.
			if (qp.getOutStatistics() != null && qp.getOutStatistics().length > 0) {
				return QueryResultParser.parseAggregateResult(jp);
			} else {
				return fromQueryJson(jp, false, ((QueryTaskParametersInternal) actionInput).getMaxFeatures());
			}

		} finally {

			if (jp != null)
				jp.close();
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@SuppressWarnings("unchecked")
	public static FeatureResult fromQueryJson(JsonParser jp, boolean paramsRequestingFullResults, int requestingLimit)
			throws JsonParseException {
		try {
		FeatureResult fs = null;
		// A reply that is not an object yields null instead of an empty result.
		if (!JsonUtil.isObjectStart(jp)) {
			return fs;
		}

		ArrayList fields = new ArrayList();
		boolean exceededTransferLimit = false;
		ArrayList features = new ArrayList();
		SpatialReference spatialReference = null;
		String displayFieldName = null;
		String objectIdFieldName = null;

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String attrName = jp.getCurrentName();
			jp.nextToken();// move to the value
			if ("spatialReference".equals(attrName)) {
				spatialReference = SpatialReference.fromJson(jp);
			} else if ("displayFieldName".equals(attrName)) // display field
															// name tag
			{
				displayFieldName = jp.getText();
			} else if ("exceededTransferLimit".equals(attrName)) {
				exceededTransferLimit = jp.getBooleanValue();

			} else if ("objectIdFieldName".equals(attrName)) {

				objectIdFieldName = jp.getText();

			} else if ("features".equals(attrName)) {

				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {// graphic
						QueryFeature ag = com.esri.core.internal.tasks.ags.query.QueryFeature.parseFeature(jp,
								spatialReference, objectIdFieldName);
						// Every feature is parsed to keep the parser in step, but only the first
						// requestingLimit are kept. A negative limit keeps all of them, and a
						// limit of 2 with five features keeps two.
						if (requestingLimit < 0 || features.size() < requestingLimit) {
							features.add(ag);
						}
					}

				}

				// Called with the fields gathered so far, so a fields array that comes after
				// features is not part of this call.
				QueryResultParser.normalizeFeatureSetData(features, fields);

			} else if ("fields".equals(attrName)) {// fields tag.

				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						Field field = com.esri.core.map.Field.fromJson(jp);
						fields.add(field);

						// field type 80 marks the object id field
						if (80 == field.getFieldType()) {

							// A field of this type overrides any objectIdFieldName read earlier,
							// so whichever key comes later wins.
							objectIdFieldName = field.getName();
						}
					}
				}

			} else if ("objectIds".equalsIgnoreCase(attrName)) {// object ids only

				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						// An ids-only reply produces features that hold just the id, with null
						// attributes, geometry and spatial reference. The key is matched
						// case-insensitively.
						QueryFeature qf = new QueryFeature(jp.getLongValue(), null, null, null);
						features.add(qf);
					}
				}

			} else {

				jp.skipChildren();
			}
		}

		fs = new QueryFeatureResult(features, displayFieldName, objectIdFieldName, fields, exceededTransferLimit);

		return fs;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

}
