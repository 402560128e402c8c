package welvavex.jssi.interfaces.gnss.datalog;

import welvavex.jssi.interfaces.gnss.antenna.IAntenna;

/**
 * ILogAntenna interface.
 */

public interface ILogAntenna extends ILogInfo {

	/**
	 * Method returns a {@link IAntenna} instance.
	 * @return	Returns the IAntenna instance.
	 */
	public IAntenna getAntenna();
}
