/*
 * Describes one relationship between geodatabase tables, read from service JSON with a streaming
 * Jackson parser. listFromJson walks an outer object, hands each element of its "relationships"
 * array to fromJson, and collects the results. fromJson fills the package-visible fields from the
 * matching keys. Every relationship keeps the Geodatabase it was read with, so getRelatedTable can
 * find the table whose layer id equals relatedTableId unless one was set through setRelatedTable.
 */
package com.esri.core.geodatabase;

import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class Relationship {
	/**
	 * The name of the related records' groups in a related query's JSON answer.
	 */
	static final String JSON_PROP_RELATIONSHIP_GROUPS = "relatedRecordGroups";

	public enum Cardinality {
		ONE_TO_ONE("esriRelCardinalityOneToOne"),
		ONE_TO_MANY("esriRelCardinalityOneToMany"),
		MANY_TO_MANY("esriRelCardinalityManyToMany");
		
		String value;
		
		Cardinality(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		public String toString() {
			return super.toString() + "("+value+")";
		}
		
		/**
		 * Matches the service string exactly. An unknown or null string yields null, so an
		 * unrecognized cardinality leaves the relationship's cardinality null rather than failing.
		 */
		public static Cardinality get(String temp) {
			for (Cardinality c:Cardinality.values()) {
				if (c.value.equals(temp)) {
					return c;
				}
			}
			return null;
		}
	}
	
	public enum Role {
		ORIGIN("esriRelRoleOrigin"),
		DESTINATION("esriRelRoleDestination");
		
		String value;
		
		Role(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		public String toString() {
			return super.toString() + "("+value+")";
		}
		
		/**
		 * Uses the same exact-match lookup as Cardinality.get and returns null when no role string
		 * matches.
		 */
		public static Role get(String temp) {
			for (Role r:Role.values()) {
				if (r.value.equals(temp)) {
					return r;
				}
			}
			return null;
		}
	}
	
	private Geodatabase gdb;

	int id;
	String name;
	private int relatedTableId;
	Cardinality cardinality;
	Role role;
	boolean composite;
	String keyField;
	
	private GeodatabaseFeatureTable relatedTable;
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getKeyField() {
		return keyField;
	}
	
	public Cardinality getCardinality() {
		return cardinality;
	}
	
	public Role getRole() {
		return role;
	}
	
	public boolean isComposite() {
			return composite;
	}
	
	/**
	 * When no table was set through setRelatedTable, scans the geodatabase's tables on every call
	 * and returns the first whose layer service info id equals relatedTableId, or null when none
	 * does. The scan result is not stored.
	 */
	public GeodatabaseFeatureTable getRelatedTable() {
		if (relatedTable == null) {
			for (GeodatabaseFeatureTable featureTable : this.gdb.getGeodatabaseTables()) {
				if (featureTable.getLayerServiceInfo().getId() == this.relatedTableId) {
					return featureTable;
				}
			}
			return null;
		} else {
			return relatedTable;
		}
	}
	
	public int getRelatedTableId() {
		return relatedTableId;
	}
	
	void setRelatedTable(GeodatabaseFeatureTable relatedTable) {
		this.relatedTable = relatedTable;
	}
	
	/**
	 * Returns null instead of a list when the parser is not at an object start. Other keys of the
	 * outer object are skipped whole. Any failure, including the null-geodatabase check, is
	 * rethrown through JsonUtil.sneakyThrow.
	 */
	public static List<Relationship> listFromJson(JsonParser jsonParser, Geodatabase gdb) throws JsonParseException {
		try {
		if (gdb == null)
			throw new RuntimeException("Geodatabase can't be null.");
		
		List<Relationship> relationships = new ArrayList<Relationship>();
		// consume start of object
		if(!JsonUtil.isObjectStart(jsonParser))
			relationships = null;
		else {
			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
				String name = jsonParser.getCurrentName();
				// Moves from the field name onto its value, so each branch below reads the value
				// token.
				jsonParser.nextToken();
				if ("relationships".equals(name)) {
					if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							relationships.add(fromJson(jsonParser, gdb));
						}
					}
				}
				else {
					jsonParser.skipChildren();
				}
			}
		}
		return relationships;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	/**
	 * Keys absent from the object keep their defaults: id and relatedTableId 0, composite false,
	 * the rest null. Unrecognized keys are passed over with skipChildren, so nested objects or
	 * arrays under them are consumed as a unit.
	 */
	public static Relationship fromJson(JsonParser jsonParser, Geodatabase gdb) throws JsonParseException {
		try {
		// consume start of object
		if (!JsonUtil.isObjectStart(jsonParser))
			throw new RuntimeException("Illegal format for relationships.");

		Relationship rel = new Relationship();
		rel.gdb = gdb;
		
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String name = jsonParser.getCurrentName();
			jsonParser.nextToken();
			if ("id".equals(name)) {
				rel.id = jsonParser.getIntValue();
			} else if ("name".equals(name)) {
				rel.name = jsonParser.getText();
			} else if ("relatedTableId".equals(name)) {
				rel.relatedTableId = jsonParser.getIntValue();
			} else if ("cardinality".equals(name)) {
				rel.cardinality = Cardinality.get(jsonParser.getText());
			} else if ("role".equals(name)) {
				rel.role = Role.get(jsonParser.getText());
			} else if ("keyField".equals(name)) {
				rel.keyField = jsonParser.getText();
			} else if ("composite".equals(name)) {
				rel.composite = jsonParser.getBooleanValue();
			} else {
				jsonParser.skipChildren();
			}
		}
		return rel;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	@Override
	public String toString() {
		return "Relationship [id=" + id + ", name=" + name + "]";
	}
}
