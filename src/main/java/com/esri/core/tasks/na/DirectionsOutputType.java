package com.esri.core.tasks.na;

/**
 * How much the route's directions hold; toString gives the value of the REST
 * directionsOutputType parameter.
 */
public enum DirectionsOutputType {
	STANDARD("esriDOTStandard"),
	COMPLETE("esriDOTComplete");

	private final String value;

	DirectionsOutputType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
