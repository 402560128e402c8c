package welvavex.jssi.interfaces.gnss.sessioninfo;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.gnss.datalog.ILogSessionName;

/**
 * Root interface for session info.
 */
public interface ISsiSessionInfo extends ISsiInterface {

	/**
	 * Starts an async process to read the list of sessions on the connected device.
	 * @param callBack The {@link AsyncCallback} that will handle the end of the async process.
	 * @see #readSessionList()
	 */
	public void beginReadSessionList(AsyncCallback callBack);

	/**
	 * Reads the list of sessions on the connected device.
	 * This call will block until the operation finished.
	 * @return The sessions found on the device as collection.
	 * @see #beginReadSessionList(AsyncCallback)
	 */
	public Collection readSessionList();

	/**
	 * Starts an async process to delete the session specified with <em>sessionName</em> from the device.
	 * @param sessionName The name of the session to delete as {@link ILogSessionName}.
	 * @param callBack The {@link AsyncCallback} that will handle the end of the async process.
	 * @see #deleteSession(ILogSessionName)
	 */
	public void beginDeleteSession(ILogSessionName sessionName, AsyncCallback callBack);

	/**
	 * Deletes the session specified with <em>sessionName</em> from the device.
	 * This call will block until the operation finished.
	 * @param sessionName The name of the session to delete as {@link ILogSessionName}.
	 * @see #beginDeleteSession(ILogSessionName, AsyncCallback)
	 */
	public void deleteSession(ILogSessionName sessionName);
}
