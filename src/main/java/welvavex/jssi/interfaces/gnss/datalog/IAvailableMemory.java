package welvavex.jssi.interfaces.gnss.datalog;

/**
 * IAvailableMemory interface class.
 */

public interface IAvailableMemory extends ILogInfo{

	/**
	 * Method returns the available memory in bytes.
	 * @return	Returns the available memory in bytes.
	 */
	public long getBytes();
}
