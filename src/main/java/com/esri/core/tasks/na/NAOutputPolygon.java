package com.esri.core.tasks.na;

 /**Indicates the type of geometry shape to be returned.*/
public enum NAOutputPolygon {
	/**No geometry is returned*/
	NONE("esriNAOutputPolygonNone"),
	/**Simplified polygon geometry.*/
	SIMPLIFIED("esriNAOutputPolygonSimplified"),
	/**Detailed polygon geometry is returned*/
	DETAILED("esriNAOutputPolygonDetailed"),
	/**
	 * Sent as "default", and get maps "default" back to this constant.
	 */
	SERVER_DEFAULT("default");

	String mType;

	private NAOutputPolygon(String type) {
		mType = type;
	}

	@Override
	public String toString() {
		return mType;
	}
	
	/**
	 * Converts a string value to a NAOutputPolygon object.
	 * @param type String value of the enum.
	 * @return NAOutputPolygon.
	 */
	public static NAOutputPolygon get(String type){
		// Case-sensitive match on the wire string. Null or unknown strings give null.
		for (NAOutputPolygon value : NAOutputPolygon.values()) {
			if (value.mType.equals(type)) {
				return value;
			}
		}
		
		return null;
	}
}
