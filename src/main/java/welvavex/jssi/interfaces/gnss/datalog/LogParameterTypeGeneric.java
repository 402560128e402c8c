package welvavex.jssi.interfaces.gnss.datalog;

/**
 * A single kind of LogParameterType.
 */
public class LogParameterTypeGeneric extends LogParameterType {

}
