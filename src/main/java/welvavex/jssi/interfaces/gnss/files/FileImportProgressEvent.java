package welvavex.jssi.interfaces.gnss.files;

/**
 * Reports the progress of a file import to an IFileImportProgressListener.
 */
public class FileImportProgressEvent {
}
