package welvavex.jssi.interfaces.gnss.files;

import java.util.List;

/**
 * Container for the files on the receiver and the available space on the receiver.
 */
public class ReceiverFileListContainer {

	private long availableMemory;
	
	private List receiverFiles;
	
	public ReceiverFileListContainer(List receiverFiles, long availableMemory)
	{
		super();
		this.availableMemory = availableMemory;
		// The list is kept by reference, not copied, and getReceiverFiles() returns that same
		// list.
		this.receiverFiles = receiverFiles;
	}


	/**
	 * The available space on the receiver in bytes.
	 * 
	 * @return The available space on the receiver in bytes.
	 */
	public long getAvailableMemory() {
		return availableMemory;
	}
	
	/**
	 * The files on the device.
	 * 
	 * @return A list of the files located on receiver.
	 */
	public List getReceiverFiles()
	{
		return receiverFiles;
	}
	
}
