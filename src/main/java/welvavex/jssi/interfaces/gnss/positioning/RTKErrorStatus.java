/*
 * Names the reasons that an RTK solution can fail or wait.
 */
package welvavex.jssi.interfaces.gnss.positioning;

/** Values in the order of the driver's RTKErrorStatusProxy. */
public enum RTKErrorStatus {
	/**
	 * The order follows the proxy; a reason inserted mid-list shifts every later ordinal.
	 */
	RadioLinkDown, DataNotSynced, NoBaseStation, LowRefStationSVSignalStrength, LowRoverSVSignalStrength, WaitingForL2BaseData, WaitingForL2SVsAtRover, RMSExceedsLimit, PDOPExceedsMask, RTKUnableToInitialize, LessThan5SVs, InsufficientAveraging, InsufficientL2Measurement, NewBaseStationDetectedWait, NoRTXOffshore
}
