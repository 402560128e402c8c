package com.esri.core.map;

/**
 * Class DataSource encapsulate the dynamic layer or table data source.
 * 
 */
public abstract class DataSource {

	/**
	 * The type of the data source.
	 * 
	 */
	public enum DataSourceType {
		/**
		 * The data source that references part of a source dynamic map layer or table.
		 */
		table,
		/**
		 * The data source that references source table or view using an sql query.
		 */
		queryTable,
		/**
		 * The data source that references source raster workspace and raster dataset.
		 */
		raster,
		/**
		 * The data source that defines two objects to be joined. 
		 */
		joinTable;
	}

	/**
	 * Stays null until a subclass calls the protected setter.
	 */
	private DataSourceType _type;

	/**
	 * Gets the Type of the data source.
	 */
	public DataSourceType getType() {
		return _type;
	}
	
	/**
	 * Sets the type of the data source.
	 */
	protected void setType(DataSourceType type) {
		_type = type;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("type=" + _type);
		return sb.toString();
	}
	
	/**
	 * Each subclass writes its own complete JSON, including its type.
	 */
	public abstract String toJson();
	
}
