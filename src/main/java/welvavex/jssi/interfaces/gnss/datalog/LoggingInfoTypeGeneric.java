package welvavex.jssi.interfaces.gnss.datalog;

/**
 * A single kind of LoggingInfoType.
 */
public class LoggingInfoTypeGeneric extends LoggingInfoType {

}
