package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogStaticEpochs interface class.
 */

public interface ILogStaticEpochs extends ILogInfo{

	/**
	 * Method returns the total epochs for the static logging.
	 * @return	Returns the static epochs.
	 */
	public long getEpochs();
}
