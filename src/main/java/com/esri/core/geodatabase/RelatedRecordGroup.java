package com.esri.core.geodatabase;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The records related to one feature: {"objectId": 1, "relatedRecords": [feature, ...]}.
 */
public class RelatedRecordGroup {

	private long objectId = -1;

	private final List<Graphic> relatedRecords = new ArrayList<Graphic>();

	public long getObjectId() {
		return objectId;
	}

	public List<Graphic> getRelatedRecords() {
		return relatedRecords;
	}

	/**
	 * Reads the array of groups the parser stands on; anything else gives an empty list.
	 */
	static List<RelatedRecordGroup> listFromJson(JsonParser parser) {
		try {
			List<RelatedRecordGroup> groups = new ArrayList<RelatedRecordGroup>();
			if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					RelatedRecordGroup group = new RelatedRecordGroup();
					while (parser.nextToken() != JsonToken.END_OBJECT) {
						String name = parser.getCurrentName();
						parser.nextToken();
						if ("objectId".equals(name)) {
							group.objectId = parser.getLongValue();
						} else if ("relatedRecords".equals(name) && parser.getCurrentToken() == JsonToken.START_ARRAY) {
							while (parser.nextToken() != JsonToken.END_ARRAY) {
								group.relatedRecords.add(JsonUtil.graphicFromJson(parser));
							}
						} else {
							parser.skipChildren();
						}
					}
					groups.add(group);
				}
			} else {
				parser.skipChildren();
			}
			return groups;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Reads the group object the parser stands on and gives its related records, each as the JSON
	 * text of the feature.
	 */
	static List<String> readFeaturesAsJson(JsonParser parser) {
		try {
			List<String> features = new ArrayList<String>();
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String name = parser.getCurrentName();
				parser.nextToken();
				if ("relatedRecords".equals(name) && parser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						features.add(JsonUtil.getJsonObjectMapper().readTree(parser).toString());
					}
				} else {
					parser.skipChildren();
				}
			}
			return features;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
