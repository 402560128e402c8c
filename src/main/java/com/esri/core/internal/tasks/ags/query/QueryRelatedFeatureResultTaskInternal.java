/*
 * Requests related records from a service's queryRelatedRecords endpoint. It turns the JSON reply
 * into a map from each source object id to a QueryFeatureResult of its related features. The
 * top-level fields array supplies both the field list and the object id field name. The spatial
 * reference key supplies the reference handed to each feature as it is parsed. Both reach features
 * only when they come before relatedRecordGroups in the reply.
 */
package com.esri.core.internal.tasks.ags.query;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * 
 * 
 *         QueryRelatedFeatureResultTaskInternal.
 */

public class QueryRelatedFeatureResultTaskInternal extends Task {

	private static final long serialVersionUID = 1L;

	public QueryRelatedFeatureResultTaskInternal(QueryRelatedRecordsParametersInternal actionInput, String serviceURL,
			UserCredentials credentials) {
		super(actionInput, serviceURL, credentials);
	}

	public QueryRelatedFeatureResultTaskInternal(QueryRelatedRecordsParametersInternal actionInput, String serviceURL,
			UserCredentials credentials, TaskListener callback) {
		super(actionInput, serviceURL, credentials, callback);
	}

	@Override
	public Map execute() throws JsonParseException {
		try {

		JsonParser jp = null;
		try {

			jp = JsonHandler.request(serviceURL + "/queryRelatedRecords", actionInput.generateRequestParams(),
					getServiceCredentials());
			Map results = fromJson(jp);

			return results;

		} finally {

			// Closing runs in finally, so the parser is released even when parsing throws, before
			// the outer catch passes the error on.
			if (jp != null)
				jp.close();
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	public final static Map fromJson(JsonParser jp) throws JsonParseException {
		try {

		Map relatedRecords = null;
		// A reply that does not start with an object yields null. Otherwise a map is returned,
		// even if no group adds anything to it.
		if (!JsonUtil.isObjectStart(jp))
			return relatedRecords;
		relatedRecords = new HashMap();
		SpatialReference sr = null;
		List l = null;
		String objectIdFieldName = null;
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String attrName = jp.getCurrentName();
			jp.nextToken();// move to the value
			if ("spatialReference".equals(attrName)) {

				sr = SpatialReference.fromJson(jp);

			} else if ("fields".equals(attrName)) {

				if (jp.getCurrentToken() != JsonToken.START_ARRAY)
					continue;

				l = new ArrayList();

				while (jp.nextToken() != JsonToken.END_ARRAY) {

					Field field = com.esri.core.map.Field.fromJson(jp);

					// the OID field type marks the object id field
					if (field.getFieldType() == Field.esriFieldTypeOID) {

						// If several OID-typed fields are present, the last one read wins.
						objectIdFieldName = field.getName();
					}
					l.add(field);
				}

			} else if ("relatedRecordGroups".equals(attrName)) {

				if (jp.getCurrentToken() != JsonToken.START_ARRAY)
					continue;

				QueryFeatureResult results = null;

				while (jp.nextToken() != JsonToken.END_ARRAY) {// group

					long objectId = -1;

					while ((jp.nextToken() != JsonToken.END_OBJECT)) {

						String groupAttr = jp.getCurrentName();
						jp.nextToken();// move to the value
						if ("objectId".equals(groupAttr)) {

							objectId = jp.getLongValue();

						} else if ("relatedRecords".equals(groupAttr)) {

							if (jp.getCurrentToken() != JsonToken.START_ARRAY)
								continue;

							ArrayList relatedRecordsList = new ArrayList();

							while (jp.nextToken() != JsonToken.END_ARRAY) {// relatedRecords

								QueryFeature qf = QueryFeature.parseFeature(jp, sr, objectIdFieldName);
								relatedRecordsList.add(qf);
							}

							// Every group's result shares the same field list l, which is null if
							// no fields array came before the groups.
							results = new QueryFeatureResult(relatedRecordsList, l);

						} else {

							jp.skipChildren();
						}
					}

					if (objectId != -1) {
						// Keys are boxed longs from getLongValue, so lookups must use Long values.
						// Groups without an objectId key are left out.
						relatedRecords.put(objectId, results);
					}
				}

			} else {

				jp.skipChildren();
			}
		}

		return relatedRecords;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

}
