package welvavex.jssi.interfaces.gnss.files;

import java.util.Date;

/**
 * Instances come from readFileList() and are passed back to the delete and import calls.
 */
public interface IReceiverFileInfo {

	/**
	 * Returns the date the file was created on the receiver.
	 * 
	 * @return the date the file was created on the receiver.
	 */
	public Date getCreated();

	/**
	 * The file name of the file on the receiver.
	 * 
	 * @return The file name on the receiver.
	 */
	public String getFileName();

	/**
	 * The size of the file on the receiver in bytes.
	 * 
	 * @return The size of the file on the receiver.
	 */
	public long getSize();

}
