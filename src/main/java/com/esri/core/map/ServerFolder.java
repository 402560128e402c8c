/*
 * Models a remote folder tree whose listings arrive as JSON, filling in child folders lazily and
 * optionally copying the tree to local disk. fromJson parses the root listing. open then fetches
 * each child's listing once through JsonHandler with the stored credentials and may recurse, while
 * findFile and findFolder open children as they search. download records a target path, counts
 * files for progress when a listener is set, and reruns open so each folder creates its directory
 * and downloads its ServerFile entries. A running file count threads through the recursive open
 * calls and feeds one FileProgressListener that is shared down the tree.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.io.UserCredentials;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ServerFolder {

	/**
	 * Null only for a root; getPath, moveFolder and deleteFolder depend on it.
	 */
	private ServerFolder _parentFolder;
	private ArrayList _childFolders;
	private ArrayList _files;
	private String _name;
	private String _url;
	private int _folderLevel;
	/**
	 * Set once open has visited the children, so later opens skip the listing requests; download
	 * clears it.
	 */
	private boolean _opened;
	/**
	 * Marks a child whose listing has been parsed, so open requests that listing at most once.
	 */
	private boolean _isUpdatedFromJson;
	private UserCredentials _credentials;
	/**
	 * When set, getPath roots this folder here instead of under its parent.
	 */
	private String _downloadPath;
	ProgressListener _progressListener;
	private FileProgressListener _fileProgressListener;

	/**
	 * Total file count for progress reports; it stays 0 when no listener is set or when counting
	 * fails.
	 */
	protected long _totalFiles;

	//Use static method for JSON
	private ServerFolder(ServerFolder parentFolder) {
		_fileProgressListener = new FileProgressListener(this);
		// Example: a child of a level-1 folder gets level 2.
		_folderLevel = parentFolder != null ? parentFolder.getFolderLevel() + 1
				: 0;
		_parentFolder = parentFolder;
	}

	public ServerFolder(String name) {
		_fileProgressListener = new FileProgressListener(this);
		_name = name;
	}

	public static ServerFolder fromJson(JsonParser jp, String folderName, UserCredentials credentials) {
		// The parser must sit on the root object's opening brace; the given name then replaces any
		// "name" read from the JSON.
		ServerFolder serverFolder = fromJsonInternal(jp, null, credentials);
		serverFolder._name = folderName;
		return serverFolder;
	}

	private static ServerFolder fromJsonInternal(JsonParser jp, ServerFolder parentFolder, UserCredentials credentials) {
		ServerFolder folder;
		if (jp.getCurrentToken() != JsonToken.START_OBJECT)
			folder = null;
		else {
			folder = new ServerFolder(parentFolder);
			folder.setCredentials(credentials);
			updateFromJson(jp, folder, credentials);
		}

		return folder;
	}

	public String getName() {
		return _name;
	}

	public String getUrl() {
		return _url;
	}

	public ServerFolder getParent() {
		return _parentFolder;
	}

	/**
	 * Lists are created on first access, so callers may add to the returned list directly;
	 * hasFiles does not create one.
	 */
	public ArrayList getChildFolders() {
		if (_childFolders == null)
			_childFolders = new ArrayList();
		return _childFolders;
	}

	public ArrayList getFiles() {
		if (_files == null)
			_files = new ArrayList();
		return _files;
	}

	public boolean hasFiles() {
		return _files != null && !_files.isEmpty();
	}

	public int getFolderLevel() {
		return _folderLevel;
	}

	/**
	 * Example: a folder "b" under "a" with no download path gives a/b, and after
	 * download("/tmp/x") on it, /tmp/x/b.
	 */
	public String getPath() {
		File file = 
				_downloadPath != null ? new File(this._downloadPath, this._name) :
					_parentFolder != null ? new File(_parentFolder.getPath(), _name) : new File(_name);
		return file.getPath();
	}

	public void setCredentials(UserCredentials credentials) {
		_credentials = credentials;
	}

	public void setProgressListener(ProgressListener listener) {
		_progressListener = listener;
	}

	public void add(ServerFile serverFile) {
		getFiles().add(serverFile);
	}

	public void open(boolean includeSubfolders) throws IOException {
		// Fetches child listings, one level deep or for the whole tree, without writing anything
		// to disk.
		open(includeSubfolders, false, null, 0, null);
	}

	public void download(String downloadPath) throws IOException {
		_downloadPath = downloadPath;
		// With the flag cleared, the following open re-checks every child and requests any listing
		// not yet parsed.
		_opened = false; //Force re-open
		// Counting runs before the download so the first report already carries the total.
		initProgressReporting();
		open(true, true, downloadPath, 0, _fileProgressListener);
	}

	/**
	 * Searches this folder's files first, then each child depth-first, opening a child just before
	 * searching it. The first exact name match wins; null is returned if there is none.
	 */
	public ServerFile findFile(String fileName) throws IOException {
		ServerFile foundFile = null;

		if (_files != null) {
			Iterator i = _files.iterator();
			while (i.hasNext()) {
				ServerFile serverFile = (ServerFile) i.next();

				if (fileName.equals(serverFile.getName())) {
					foundFile = serverFile;
					break;
				}
			}
		}

		// Now look into sub-folders (if any)
		if (foundFile == null && _childFolders != null) {
			for (Iterator i = _childFolders.iterator(); i.hasNext();) {
				ServerFolder folder = (ServerFolder) i.next();
				folder.open(false, false, getPath(), 0, null);
				foundFile = folder.findFile(fileName);
				if (foundFile != null)
					break;
			}
		}

		return foundFile;
	}

	/**
	 * Checks direct children by name before descending, so a direct child wins over any deeper
	 * match; null is returned when nothing matches.
	 */
	public ServerFolder findFolder(String folderName) throws IOException {
		ServerFolder serverFolder = null;

		if (_childFolders != null) {
			for (Iterator i = _childFolders.iterator(); i.hasNext();) {
				serverFolder = (ServerFolder) i.next();
				if (serverFolder._name.equals(folderName))
					break;
				else
					serverFolder = null;
			}

			if (serverFolder == null) {
				for (Iterator i = _childFolders.iterator(); i
						.hasNext();) {
					ServerFolder folder = (ServerFolder) i.next();
					folder.open(false, false, getPath(), 0, null);
					serverFolder = folder.findFolder(folderName);
					if (serverFolder != null)
						break;
				}
			}
		}

		return serverFolder;
	}

	/**
	 * A null newParent means this folder. The move happens only when newParent has a parent that
	 * is not this folder; the folder then leaves its old parent's list, joins newParent's, and its
	 * subtree is re-leveled.
	 */
	public boolean moveFolder(ServerFolder folderToMove, ServerFolder newParent) {
		boolean result = false;
		if (newParent == null)
			newParent = this;

		if (folderToMove != null
				&& newParent != null
				&& newParent._parentFolder != this
				&& newParent._parentFolder != null) //Non-root to non-root move only
		{
			ServerFolder parent = folderToMove._parentFolder;
			parent._childFolders.remove(folderToMove);
			folderToMove._parentFolder = newParent;
			newParent._childFolders.add(folderToMove);
			folderToMove.updateFolderLevel(newParent._folderLevel + 1);
			result = true;
		}

		return result;
	}

	/**
	 * Example: moving under a level-2 parent sets the folder to 3 and its children to 4,
	 * recursively.
	 */
	private void updateFolderLevel(int level) {
		_folderLevel = level;
		if (_childFolders != null) {
			for (Iterator i = _childFolders.iterator(); i.hasNext();)
				((ServerFolder) i.next()).updateFolderLevel(level + 1);
		}
	}

	/**
	 * Removes the folder from its own parent's list, whichever folder this is called on; a root
	 * has no parent and returns false.
	 */
	public boolean deleteFolder(ServerFolder serverFolder) {
		boolean result = false;

		if (serverFolder != null && serverFolder._parentFolder != null) {
			ServerFolder parent = serverFolder._parentFolder;
			parent._childFolders.remove(serverFolder);
			result = true;
		}

		return result;
	}

	/**
	 * Each level adds "| " of indent and every line ends in "\r"; subfolders print before this
	 * folder's files. Example: a level-2 folder named x prints "| | |_x".
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		StringBuilder temp = new StringBuilder();

		for (int index = 0; index < _folderLevel; ++index) {
			temp.append("| ");
		}

		String alignment = temp.toString();

		builder.append(alignment).append("|_").append(_name != null ? _name : "<root>")
		.append("\r");
		
		if (_childFolders != null) {
			for (Iterator iterator = _childFolders.iterator(); iterator
					.hasNext();) {
				ServerFolder serverFolder = (ServerFolder) iterator.next();
				builder.append(serverFolder);
			}
		}
		
		if (_files != null) {
			for (Iterator iterator = _files.iterator(); iterator.hasNext();) {
				ServerFile serverFile = (ServerFile) iterator.next();
				builder.append(alignment).append("| |_").append(serverFile);
			}
		}

		return builder.toString();
	}

	/**
	 * Returns the running file count so numbering continues across the recursion; callers pass in
	 * the count reached so far.
	 */
	private long open(boolean includeSubfolders, boolean downloadFiles,
			String parentFolderPath, long currentFileCount,
			FileProgressListener progressListener) throws IOException {
		File folder = new File(parentFolderPath, _name);
		if (downloadFiles) {
			// Non-root folders take their names from the JSON, so the canonical path must stay
			// inside the parent directory, or an IOException stops the download.
			if (_parentFolder != null
					&& !isWithin(parentFolderPath != null ? new File(parentFolderPath) : new File(""), folder))
				throw new IOException("Folder name leads outside of the download path: " + _name);
			if (!folder.isDirectory())
				folder.mkdir();
			if (_files != null) {
				for (Iterator i = _files.iterator(); i.hasNext();) {
					ServerFile file = (ServerFile) i.next();
					file.setProgressListener(progressListener);
					// The count rises before each file downloads, so reports for the third file
					// reached in the walk show 3.
					currentFileCount++;
					progressListener.setFilesRead(currentFileCount);
					file.download(folder);
				}
			}
		}

		if (_childFolders != null) {
			// Only the first open requests child listings; later calls just recurse into the
			// children already known.
			if (!_opened) {
				for (Iterator i = _childFolders.iterator(); i.hasNext();) {
					ServerFolder childFolder = (ServerFolder) i.next();
					JsonParser jp = null;

					try {
						if (!childFolder.isUpdatedFromJson()) {
							jp = JsonHandler.request(
									childFolder.getUrl(),
									null,
									ServiceCredentials.getInstance(
											childFolder.getUrl(), _credentials));
							updateFromJson(jp, childFolder, _credentials);
							childFolder.setUpdatedFromJson();
						}
						
						// Children resolve under this folder's local path, so the disk layout
						// mirrors the tree.
						if (includeSubfolders) {
							currentFileCount = childFolder.open(includeSubfolders,
									downloadFiles, folder.getPath(), currentFileCount,
									progressListener);
						}
					} finally {
						// The parser is closed even if parsing or the recursive open fails; a
						// failure to close is only printed.
						if (jp != null) {
							try {
								jp.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}

				// Reached only when every child succeeded, so after a failure the next open
				// retries any listing still pending.
				_opened = true;
			} else {
				if (includeSubfolders) {
					for (Iterator i = _childFolders.iterator(); i.hasNext();) {
						ServerFolder serverFolder = (ServerFolder) i.next();
						currentFileCount = serverFolder.open(includeSubfolders,
								downloadFiles, folder.getPath(), currentFileCount,
								progressListener);
					}
				}
			}
		}

		return currentFileCount;
	}

	/**
	 * Both paths are canonical and end in a separator, so base /dl accepts /dl and /dl/a but not
	 * /dlx.
	 */
	private static boolean isWithin(File base, File child) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		return (child.getCanonicalPath() + File.separator).startsWith(basePath);
	}

	private void setUpdatedFromJson() {
		_isUpdatedFromJson = true;
	}

	private boolean isUpdatedFromJson() {
		return _isUpdatedFromJson;
	}

	/**
	 * Reads key/value pairs until the object's closing brace, so the parser must sit on the
	 * opening brace or before the first key. Unknown keys are skipped whole, and parse errors are
	 * rethrown unchecked through JsonUtil.sneakyThrow.
	 */
	private static void updateFromJson(JsonParser jp, ServerFolder serverFolder, UserCredentials credentials) {
		try {
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String key = jp.getCurrentName();
			jp.nextToken();

			if (key.equals("folders")) {
				parseFolders(jp, serverFolder, credentials);
			} else if (key.equals("files")) {
				parseFiles(jp, serverFolder, credentials);
			} else if (key.equals("name")) {
				serverFolder._name = jp.getText();
			} else if (key.equals("url")) {
				serverFolder._url = jp.getText();
			}else
				jp.skipChildren();
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Each array element becomes a child whose parent and level come from serverFolder; nested
	 * folders recurse through fromJsonInternal.
	 */
	private static void parseFolders(JsonParser jp, ServerFolder serverFolder, UserCredentials credentials) {
		try {
		ArrayList folders = serverFolder.getChildFolders();

		while (jp.nextToken() != JsonToken.END_ARRAY) {
			ServerFolder newFolder = fromJsonInternal(jp, serverFolder, credentials);
			folders.add(newFolder);
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	private static void parseFiles(JsonParser jp, ServerFolder serverFolder, UserCredentials credentials) {
		try {
		ArrayList files = serverFolder.getFiles();

		while (jp.nextToken() != JsonToken.END_ARRAY) {
			// Every file gets the folder's credentials for its later download.
			ServerFile file = ServerFile.fromJson(jp, serverFolder, credentials);
			file.setCredentials(credentials);
			files.add(file);
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Opening the whole tree fetches every listing so the count is complete; any failure leaves
	 * the total at 0, and the download still goes ahead.
	 */
	private void initProgressReporting() {
		if (_progressListener != null) {
			_totalFiles = 0;
			try {
				open(true);
				_totalFiles = internalCountFiles(0);
			} catch (Exception e) {
				//We do not support progress reporting under these conditions
			}
		}
	}

	/**
	 * Pre-order accumulation: a root with 2 files and one child with 3 files returns 5.
	 */
	private long internalCountFiles(long count) {
		count += getFiles().size();
		if (_childFolders != null) {
			for (Iterator i = _childFolders.iterator(); i.hasNext();) {
				ServerFolder serverFolder = (ServerFolder) i.next();
				count = serverFolder.internalCountFiles(count);
			}
		}
		return count;
	}

	/**
	 * filesRead is the 1-based position of the current file, and totalFilesCount is the count made
	 * before downloading.
	 */
	public static interface ProgressListener {
		void reportProgress(long filesRead, long totalFilesCount, String fileName, long bytesRead, long totalBytes);
	}

	/**
	 * Turns per-file byte progress into folder-level reports. download hands the root's instance
	 * down the whole tree, so every report uses the root's listener and total.
	 */
	final class FileProgressListener implements ServerFile.ProgressListener {
		final ServerFolder folder;
		private long _filesReadSoFar;

		FileProgressListener(ServerFolder folder) {
			this.folder = folder;
		}

		public void setFilesRead(long filesSoFar) {
			_filesReadSoFar = filesSoFar;
		}

		public void reportProgress(String fileName, long bytesRead, long totalBytes) {
			if (folder._progressListener != null) {
				folder._progressListener.reportProgress(_filesReadSoFar, folder._totalFiles, fileName, bytesRead, totalBytes);
			}
		}
	}

	static class EmptyPlaceholder {

	}
}
