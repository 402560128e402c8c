package welvavex.jssi.interfaces.gnss.files;

/**
 * To monitor the file import progress a listener can be registered. 
 */
public interface IFileImportProgressListener {

	/**
	 * The method is called during the file import.
	 * The event provides information about the progress of the import process
	 * 
	 * @param event Provides information on the progress of the data import 
	 */
	public void onFileImportProgress(FileImportProgressEvent event);
}
