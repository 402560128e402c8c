/*
 * Acts as a typed set of logging information kinds: each constant is a distinct
 * LoggingInfoTypeGeneric object, and as the subclass adds no fields, the constants differ only by
 * identity.
 */
package welvavex.jssi.interfaces.gnss.datalog;

/**
 * The kinds of logging information, in the order of the driver's LoggingInfoTypeProxy. Each constant is its own
 * LoggingInfoTypeGeneric instance and is compared with ==.
 */
public class LoggingInfoType {

	/**
	 * Compared with ==; LoggingInfoTypeGeneric overrides neither equals nor hashCode, so only this
	 * very object matches it.
	 */
	public static final LoggingInfoTypeGeneric LogState = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric LoggingTime = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric LogTimeToGo = new LoggingInfoTypeGeneric();

	/**
	 * A separate object from LogParameterType.LogStartTime, so the two never compare equal despite
	 * the shared name.
	 */
	public static final LoggingInfoTypeGeneric LogStartTime = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric LogFileInfo = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric SurveyMotionState = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric SurveyMode = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric SessionState = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric SurveyType = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric AvailableMemory = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric LoggingTimeFastStatic = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric SessionName = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric PointName = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric AntennaHeight = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric ElevationMask = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric StaticEpochs = new LoggingInfoTypeGeneric();

	public static final LoggingInfoTypeGeneric EpochInterval = new LoggingInfoTypeGeneric();

	/**
	 * Last in the proxy's order; a new kind goes after it only where the proxy adds it there.
	 */
	public static final LoggingInfoTypeGeneric Antenna = new LoggingInfoTypeGeneric();
}
