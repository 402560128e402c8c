/*
 * Requests related records from the queryRelatedRecords endpoint and returns a map from each
 * source object id to a FeatureSet of related graphics. Spatial reference, geometry type and
 * fields are collected while reading. They are applied to each FeatureSet only after the whole
 * reply is parsed, so the order of top-level keys does not matter for them.
 */
package com.esri.core.internal.tasks.ags.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.FeatureUtil;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class QueryRelatedRecordsTaskInternal extends Task {

	private static final long serialVersionUID = 1L;

	public QueryRelatedRecordsTaskInternal(QueryRelatedRecordsParametersInternal actionInput, String serviceURL,
			UserCredentials credentials) {
		super(actionInput, serviceURL, credentials);
	}

	public QueryRelatedRecordsTaskInternal(QueryRelatedRecordsParametersInternal actionInput, String serviceURL,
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

			if (jp != null)
				jp.close();
		}

		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	public static final Map fromJson(JsonParser jp) throws JsonParseException {
		try {

		// Stays null unless some group carries an objectId, so callers get null rather than an
		// empty map when nothing matched.
		Map relatedRecords = null;
		if (!JsonUtil.isObjectStart(jp))
			return relatedRecords;

		Geometry.Type geometryType = null;
		SpatialReference sr = null;
		ArrayList l = null;
		int objectId = -1;
		FeatureSet fs = null;
		while (jp.nextToken() != JsonToken.END_OBJECT) {

			String attrName = jp.getCurrentName();
			jp.nextToken();// move to the value

			if ("spatialReference".equals(attrName)) {

				sr = SpatialReference.fromJson(jp);

			} else if ("geometryType".equals(attrName)) {

				geometryType = JsonUtil.toGeometryType(jp.getText());

			} else if ("fields".equals(attrName)) {

				if (jp.getCurrentToken() != JsonToken.START_ARRAY)
					continue;

				l = new ArrayList();

				while (jp.nextToken() != JsonToken.END_ARRAY) {

					Field field = com.esri.core.map.Field.fromJson(jp);
					l.add(field);
				}

			} else if ("relatedRecordGroups".equals(attrName)) {

				if (jp.getCurrentToken() != JsonToken.START_ARRAY)
					continue;

				while (jp.nextToken() != JsonToken.END_ARRAY) {// group
					// Reset for each group so that one group's FeatureSet and id never carry into
					// the next.
					fs = null;
					ArrayList<Graphic> relatedRecordsList = null;
					objectId = -1;

					while ((jp.nextToken() != JsonToken.END_OBJECT)) {

						String groupAttr = jp.getCurrentName();
						jp.nextToken();// move to the value
						if ("objectId".equals(groupAttr)) {

							// Read as int, so map keys are Integer, not Long as in
							// QueryRelatedFeatureResultTaskInternal.
							objectId = jp.getIntValue();

						} else if ("relatedRecords".equals(groupAttr)) {

							if (jp.getCurrentToken() != JsonToken.START_ARRAY)
								continue;

							relatedRecordsList = new ArrayList<Graphic>();

							while (jp.nextToken() != JsonToken.END_ARRAY) {// relatedRecords
								// The FeatureSet is created only when the first record arrives. An
								// empty relatedRecords array therefore leaves fs null.
								if (fs == null) {
									fs = new FeatureSet();
								}

								Graphic qf = JsonUtil.graphicFromJson(jp);
								relatedRecordsList.add(qf);
							}

							if (fs != null) {
								if (relatedRecordsList.size() == 0) {
									fs = null;
								} else {
									fs.setGraphics(relatedRecordsList.toArray(new Graphic[0]));
								}
							}

						} else {

							jp.skipChildren();
						}
					}

					// A group whose id is absent or equal to -1 is dropped. A group with no
					// related records is still stored, mapped to null.
					if (objectId != -1) {
						if (relatedRecords == null) {
							relatedRecords = new HashMap();
						}
						relatedRecords.put(objectId, fs);
					}
				}

			} else {

				jp.skipChildren();
			}
		}

		if (relatedRecords != null && relatedRecords.size() > 0) {

			Collection<FeatureSet> all = relatedRecords.values();

			for (FeatureSet f : all) {

				// Null entries are skipped. For example, if ids 5 and 7 have records and 9 has
				// none, 9 stays mapped to null with no reference or fields set.
				if (f != null) {
					f.setSpatialReference(sr);
					FeatureUtil.updateFeatureSetGeometryType(f, geometryType);
					// All FeatureSets receive the same field list object.
					f.setFields(l);
				}

			}
		}

		return relatedRecords;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

}
