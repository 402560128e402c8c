package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A class that manages one layer table relationship.
 */
public class LayerRelationship {
	/**
	 * Indicates the type of relationship.
	 * 
	 */
	public enum Cardinality {
		/** each feature has only one related record */
		ONE_TO_ONE("esriRelCardinalityOneToOne"),
		/**
		 * each feature has one to many related records but each related record
		 * has only one related feature
		 */
		ONE_TO_MANY("esriRelCardinalityOneToMany"),
		/** any feature can have many related records */
		MANY_TO_MANY("esriRelCardinalityManyToMany");

		String value;

		private Cardinality(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			// Gives the name and the wire value, e.g. "ONE_TO_MANY(esriRelCardinalityOneToMany)".
			return super.toString() + "(" + value + ")";
		}

		/**
		 * Matches the wire value exactly and case-sensitively. Returns null for unknown or null
		 * input.
		 */
		public static Cardinality get(String value) {
			for (Cardinality cardinality : Cardinality.values()) {
				if (cardinality.getValue().equals(value))
					return cardinality;
			}

			return null;
		}
	};

	/**
	 * Indicates the role of the feature in the relationship originating layer.
	 * 
	 */
	public enum Role {
		/**
		 * features in the layer originate the relationship and will have one or
		 * many related records (depending on the relationship type)
		 */
		ORIGIN("esriRelRoleOrigin"),
		/**
		 * feature in this role do not have many related records (depending on
		 * the relationship type)
		 */
		DESTINATION("esriRelRoleDestination");

		String value;

		private Role(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			// Gives the name and the wire value, e.g. "ORIGIN(esriRelRoleOrigin)".
			return super.toString() + "(" + value + ")";
		}

		/**
		 * Matches the wire value exactly and case-sensitively. Returns null for unknown or null
		 * input.
		 */
		public static Role get(String value) {
			for (Role role : Role.values()) {
				if (role.getValue().equals(value))
					return role;
			}

			return null;
		}
	};

	private int mId;
	private String mName;
	private int mRelatedTableId;
	private Cardinality mCardinality;
	private Role mRole;
	private String mKeyField;
	private boolean mComposite;

	/**
	 * @return the id
	 */
	public int getId() {
		return mId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return the mRelatedTableId
	 */
	public int getRelatedTableId() {
		return mRelatedTableId;
	}

	/**
	 * @return the mKeyField
	 */
	public String getKeyField() {
		return mKeyField;
	}

	/**
	 * @return the mCardinality
	 */
	public Cardinality getCardinality() {
		return mCardinality;
	}

	/**
	 * @return the mRole
	 */
	public Role getRole() {
		return mRole;
	}

	/**
	 * @return the mComposite
	 */
	public boolean isComposite() {
		return mComposite;
	}

	/**
	 * Parses a JSON string and converts it into layer relationship.
	 * 
	 * @param parser
	 *            JsonParser for current layer relationship.
	 */
	public static LayerRelationship fromJson(JsonParser parser)
			throws JsonParseException {
		try {
		// Everything after the first token is read only if the parser starts on an object.
		if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
			return null; // parsing error
		}

		LayerRelationship relationship = new LayerRelationship();
		// Absent keys leave ids at 0, strings and enums null, and composite false. A cardinality
		// or role string that is not recognised becomes null.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			parser.nextToken();

			if ("id".equals(name)) {
				// getIntValue throws if the value token is not numeric.
				relationship.mId = parser.getIntValue();
			} else if ("name".equals(name)) {
				relationship.mName = parser.getText();
			} else if ("relatedTableId".equals(name)) {
				relationship.mRelatedTableId = parser.getIntValue();
			} else if ("cardinality".equals(name)) {
				relationship.mCardinality = Cardinality.get(parser.getText());
			} else if ("role".equals(name)) {
				relationship.mRole = Role.get(parser.getText());
			} else if ("keyField".equals(name)) {
				relationship.mKeyField = parser.getText();
			} else if ("composite".equals(name)) {
				relationship.mComposite = parser.getBooleanValue();
			} else {
				// Skips nested values under unknown keys. For a scalar value it does nothing.
				parser.skipChildren();
			}
		}

		return relationship;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		// keyField is not included in this text.
		return "[" + "Id: " + mId + ", " + "Name: " + mName + ", "
				+ "RelatedTableId: " + mRelatedTableId + ", " + "Cardinality: "
				+ mCardinality + ", " + "Role: " + mRole + ", " + "composite: "
				+ mComposite + "]";
	}
}
