package com.esri.core.portal;

import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The related records part of a web map's popup: whether the popup shows related records, and
 * how the records of each relationship are sorted. Each orderByFields entry names its field as "relationships/<relationship id>/<field>",
 * with the order "asc" or "desc".
 */
public class RelatedRecordsInfo {

	private boolean showRelatedRecords = true;

	private List<SortField> sortFields = new ArrayList<SortField>();

	public boolean isShowRelatedRecords() {
		return showRelatedRecords;
	}

	public List<SortField> getSortFields() {
		return sortFields;
	}

	/**
	 * Null unless the parser is on START_OBJECT. A field that names no relationship is kept with
	 * relationship id -1.
	 */
	public static RelatedRecordsInfo fromJson(JsonParser parser) throws JsonParseException {
		try {
		if (!JsonUtil.isObjectStart(parser))
			return null;

		RelatedRecordsInfo info = new RelatedRecordsInfo();
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			parser.nextToken();
			if ("showRelatedRecords".equals(name)) {
				info.showRelatedRecords = parser.getBooleanValue();
			} else if ("orderByFields".equals(name) && parser.getCurrentToken() == JsonToken.START_ARRAY) {
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					SortField sortField = SortField.fromJson(parser);
					if (sortField != null)
						info.sortFields.add(sortField);
				}
			} else {
				parser.skipChildren();
			}
		}
		return info;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * One sort field: the relationship it sorts, the field and the order.
	 */
	public static class SortField {

		public static enum SortOrder {
			ASC, DESC
		}

		private int relationshipId = -1;
		private String sortFieldName;
		private SortOrder sortOrder = SortOrder.ASC;

		public int getRelationshipId() {
			return relationshipId;
		}

		public String getSortFieldName() {
			return sortFieldName;
		}

		public SortOrder getSortOrder() {
			return sortOrder;
		}

		static SortField fromJson(JsonParser parser) {
			try {
			if (!JsonUtil.isObjectStart(parser))
				return null;

			SortField sortField = new SortField();
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String name = parser.getCurrentName();
				parser.nextToken();
				if ("field".equals(name)) {
					String[] parts = parser.getText().split("/");
					sortField.sortFieldName = parts[parts.length - 1];
					if (parts.length == 3 && "relationships".equals(parts[0]))
						sortField.relationshipId = Integer.parseInt(parts[1]);
				} else if ("order".equals(name)) {
					sortField.sortOrder = "desc".equalsIgnoreCase(parser.getText()) ? SortOrder.DESC : SortOrder.ASC;
				} else {
					parser.skipChildren();
				}
			}
			return sortField;
			} catch (Throwable ex) {
				throw JsonUtil.sneakyThrow(ex);
			}
		}
	}
}
