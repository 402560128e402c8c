package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * Specifies a table layer by applying SQL-like joins to two existing table layers.
 */
public class JoinTableDataSource extends DataSource {
	
	/**
	 * JoinType represents the type of join when performing SQL-like joins.
	 *
	 */
	public enum JoinType {
		/** Preserves all of the records in the left table and joins any related data from the right table. */
		LeftOuter("esriLeftOuterJoin"),
		/** Returns only the records that have relationships between the two tables. */
		LeftInner("esriLeftInnerJoin")
		;
		private String _value;
		/**
		 * This is the string written as "joinType" in toJson, not the constant name.
		 */
		private JoinType(String jsonValue) { _value = jsonValue; }
		
		public String getValue() {
			return _value;
		}
	}
	
	private LayerSource _leftTableSource;
	private LayerSource _rightTableSource;
	private String _leftTableKey;
	private String _rightTableKey;
	private JoinType _joinType;
	
	/**
	 * Default constructor.
	 */
	public JoinTableDataSource() {
		super();
		// The type must be set here, because toJson writes it as the "type" field.
		setType(DataSourceType.joinTable);
	}
	
	/**
	 * Source of left table layer.
	 * 
	 * @return the left table source.
	 */
	public LayerSource getLeftTableSource() {
		return _leftTableSource;
	}

	/**
	 * Source of left table layer.
	 * 
	 * @param leftTableSource the left layer source.
	 */
	public void setLeftTableSource(LayerSource leftTableSource) {
		this._leftTableSource = leftTableSource;
	}

	/**
	 * Source of right table layer.
	 * 
	 * @return the right table source.
	 */
	public LayerSource getRightTableSource() {
		return _rightTableSource;
	}

	/**
	 * Source of right table layer.
	 * 
	 * @param rightTableSource the right table source.
	 */
	public void setRightTableSource(LayerSource rightTableSource) {
		this._rightTableSource = rightTableSource;
	}

	/**
	 * Field in left table to join to right table.
	 * 
	 * @return The field in left table to join.
	 */
	public String getLeftTableKey() {
		return _leftTableKey;
	}

	/**
	 * Field in left table to join to right table.
	 * 
	 * @param leftTableKey The field in left table to join.
	 */
	public void setLeftTableKey(String leftTableKey) {
		this._leftTableKey = leftTableKey;
	}

	/**
	 * Field in right table to join to left table.
	 * 
	 * @return The field in right table to join.
	 */
	public String getRightTableKey() {
		return _rightTableKey;
	}

	/**
	 * Field in right table to join to left table.
	 * 
	 * @param rightTableKey The field in right table to join.
	 */
	public void setRightTableKey(String rightTableKey) {
		this._rightTableKey = rightTableKey;
	}

	/**
	 * Join type to apply to the two input layers.
	 * 
	 * @return The join type of this data source.
	 */
	public JoinType getJoinType() {
		return _joinType;
	}

	/**
	 * Join type to apply to the two input layers.
	 * 
	 * @param joinType The join type of this data source.
	 */
	public void setJoinType(JoinType joinType) {
		this._joinType = joinType;
	}

  @Override
  public String toJson() {
    // Fields are written in a fixed order into one JSON object.
    StringWriter writer = new StringWriter();
    JsonGenerator g = JsonUtil.getJsonGenerator(writer);

    try {
      g.writeStartObject();
      g.writeFieldName("type");
      g.writeString(getType().toString());
      g.writeFieldName("leftTableSource");
      // The source's own JSON is inserted verbatim as a nested value. Both table sources and the
      // join type must be set first, or a NullPointerException is thrown.
      g.writeRawValue(_leftTableSource.toJson());
      g.writeFieldName("rightTableSource");
      g.writeRawValue(_rightTableSource.toJson());
      g.writeStringField("leftTableKey", _leftTableKey);
      g.writeStringField("rightTableKey", _rightTableKey);
      g.writeStringField("joinType", _joinType.getValue());
      g.writeEndObject();
      // Closing flushes the generator into the writer; without it the returned string may be
      // incomplete.
      g.close();
    } catch (JsonGenerationException e) {
      // Generator errors are rethrown unchecked, since toJson declares no checked exceptions.
      throw new RuntimeException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    return writer.toString();
  }

  @Override
  public String toString() {
    return "JoinTableDataSource [" + super.toString() + ","
        + "leftTableSource=" + _leftTableSource
        + ", rightTableSource=" + _rightTableSource
        + ", leftTableKey=" + _leftTableKey
        + ", rightTableKey=" + _rightTableKey
        + ", joinType=" + _joinType
        + "]";
  }

}
