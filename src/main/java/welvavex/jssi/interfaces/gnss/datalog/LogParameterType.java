package welvavex.jssi.interfaces.gnss.datalog;

/**
 * The kinds of log parameter, in the order of the driver's LogParameterTypeProxy. Each constant is its own
 * LogParameterTypeGeneric instance and is compared with ==.
 */
public class LogParameterType {

	public static final LogParameterTypeGeneric LogDuration = new LogParameterTypeGeneric();

	public static final LogParameterTypeGeneric LogAntennaHeight = new LogParameterTypeGeneric();

	public static final LogParameterTypeGeneric LogPointName = new LogParameterTypeGeneric();

	public static final LogParameterTypeGeneric LogPointCode = new LogParameterTypeGeneric();

	public static final LogParameterTypeGeneric LogInterval = new LogParameterTypeGeneric();

	public static final LogParameterTypeGeneric LogStartTime = new LogParameterTypeGeneric();

	public static final LogParameterTypeGeneric LogFastStaticTime = new LogParameterTypeGeneric();

	public static final LogParameterTypeGeneric LogDiagnostic = new LogParameterTypeGeneric();
}
