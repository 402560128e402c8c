/*
 * Event handed to log info listeners, pairing its source with a LogInfoContainer of the updated
 * entries.
 */
package welvavex.jssi.interfaces.gnss.datalog;

import java.util.EventObject;

/**
 * Event holding the {@link LogInfoContainer} as actual data.
 */

public class LogInfoUpdateEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private LogInfoContainer logInfoContainer;
	
	public LogInfoContainer getLogInfoContainer() {
		return logInfoContainer;
	}
	/**
	 * Stores the reference as given, with no copy made.
	 */
	public void setLogInfoContainer(LogInfoContainer logInfoContainer) {
		this.logInfoContainer = logInfoContainer;
	}

	public LogInfoUpdateEvent(Object source, LogInfoContainer logInfoContainer)
	{
		// EventObject throws IllegalArgumentException when the source is null.
		super(source);
		this.logInfoContainer = logInfoContainer;
	}
}
