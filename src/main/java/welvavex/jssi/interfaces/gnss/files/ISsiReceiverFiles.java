package welvavex.jssi.interfaces.gnss.files;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * The ISsiReceiverFiles interface is used to transfer files between an application and a receiver.  
 */
public interface ISsiReceiverFiles extends ISsiInterface {

	/**
	 * Adds a listener which is notified during the data transfer.
	 * 
	 * @param listener Notification of the progress information 
	 */
	public void addFileImportProgressListener(IFileImportProgressListener listener);




	/**
	 * Cancels a running asynchronous file import.
	 * <p>
	 * If there is no file import running, the cancel()call is ignored.</p>
	 * 
	 * @param callback The action performed after the cancel was sent to the device
	 */
	public void beginCancelImport(AsyncCallback callback);

	/**
	 * Deletes a file on the device.
	 * 
	 * @param info Reference to the file which should be deleted on the device
	 * @param callback  called when the delete operation is finished. The file may still exist.
	 */
	public void beginDeleteFile(IReceiverFileInfo info, AsyncCallback callback);

	/**
	 * Import a file transferred as uncompressed sequence of bytes.
	 * <p> 
	 * The asynchronous call returns when a file import completes (successfully or unsuccessfully), is cancelled or aborted by a communication error.</p>
	 * 
	 * 
	 * @param info Reference to the file which should be imported. The list of available files can be read with {@link ISsiReceiverFiles#readFileList()}.
	 * @param filePath Destination where the imported file is stored
	 * @param callback Called after the file was imported.
	 * @see ISsiReceiverFiles#readFileList()
	 */
	public void beginImportFile(IReceiverFileInfo info, String filePath, AsyncCallback callback);

	/**
	 * Reads a list of files from the device.
	 * 
	 * <p>
	 * The file list contains the file names of the files on the receiver.</p>
	 * 
	 * @param callback This call back instance will be called as soon as the list was read from the device.
	 * 
	 * @see AsyncCallback#stateChanged(welvavex.jssi.interfaces.IAsyncResult)
	 */
	public void beginReadFileList(AsyncCallback callback);

	/**
	 * Cancels a running file import.
	 * 
	 * <p>
	 * If there is no file import running, the cancel() call is ignored.</p>
	 * <p>
	 * ! It must be called from another thread than the one that is importing the file otherwise it has no effect.</p>
	 */
	public void cancelImport();

	/**
	 * Deletes a file on the device.
	 * 
	 * @param info Reference to the file which should be deleted on the device. 
	 */
	public void deleteFile(IReceiverFileInfo info);
	
	
	/**
	 * Import a file transferred as uncompressed sequence of bytes.
	 * <p> 
	 * The synchronous call returns when a file import completes (successfully or unsuccessfully), is cancelled or aborted by a communication error.</p>
	 * 
	 * @param info Reference to the file which should be imported. The list of available files can be read with {@link ISsiReceiverFiles#readFileList()}.
	 * @param path Destination where the imported file is stored
	 * @see ISsiReceiverFiles#readFileList()
	 */
	public void importFile(IReceiverFileInfo info, String path);



	/**
	 * Reads a list of files from the device.
	 * 
	 * <p>
	 * The file list contains the file names of the files on the receiver.</p>
	 * 
	 * @return The object contains the list with files on the device and also the available memory on the device. 
	 */
	public ReceiverFileListContainer readFileList();

	/**
	 * Removes a file import progress listener.
	 * 
	 * @param listener Removes the listener from notification.
	 */
	public void removeFileImportProgressListener(IFileImportProgressListener listener);


}
