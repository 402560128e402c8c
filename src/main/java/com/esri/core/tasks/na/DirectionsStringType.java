package com.esri.core.tasks.na;

/**
 * The type of a directions string. The engine names a type by its constant (valueOf); the route
 * service by its REST value (fromString, e.g. "esriDSTStreetName").
 */
public enum DirectionsStringType {
	ALTERNATE_NAME("esriDSTAlternateName"),
	ARRIVE("esriDSTArrive"),
	BRANCH("esriDSTBranch"),
	CROSS_STREET("esriDSTCrossStreet"),
	CUMULATIVE_LENGTH("esriDSTCumulativeLength"),
	DEPART("esriDSTDepart"),
	ESTIMATED_ARRIVAL_TIME("esriDSTEstimatedArrivalTime"),
	EXIT("esriDSTExit"),
	GENERAL("esriDSTGeneral"),
	LENGTH("esriDSTLength"),
	SERVICE_TIME("esriDSTServiceTime"),
	STREET_NAME("esriDSTStreetName"),
	SUMMARY("esriDSTSummary"),
	TIME("esriDSTTime"),
	TIME_WINDOW("esriDSTTimeWindow"),
	TOWARD("esriDSTToward"),
	VIOLATION_TIME("esriDSTViolationTime"),
	WAIT_TIME("esriDSTWaitTime");

	private final String value;

	DirectionsStringType(String value) {
		this.value = value;
	}

	/**
	 * Null for a value that names no type.
	 */
	public static DirectionsStringType fromString(String value) {
		for (DirectionsStringType type : values()) {
			if (type.value.equals(value))
				return type;
		}
		return null;
	}

	@Override
	public String toString() {
		return value;
	}
}
