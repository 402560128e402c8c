package welvavex.jssi.interfaces.gnss.datalog;

/**
 * Interface to get log info events.
 */

public interface ILogInfoListener {
	
	/**
	 * Called on log info updates, informations are collected within {@link LogInfoContainer}.
	 * @param updateEvent	{@link LogInfoUpdateEvent}
	 */
	public void onLogInfoUpdate(LogInfoUpdateEvent updateEvent);
}
