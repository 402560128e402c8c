package welvavex.jssi.interfaces.gnss.datalog;

import welvavex.jssi.interfaces.gnss.files.IReceiverFileInfo;

/**
 * ILogFileInfo interface.
 */

public interface ILogFileInfo extends ILogInfo{

	/**
	 * Method returns {@link IReceiverFileInfo} object. 
	 * @return	Returns the {@link IReceiverFileInfo}.
	 */
	public IReceiverFileInfo getReceiverFileInfo();
}
