package com.esri.core.map;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.io.handler.ResponseListener;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A file that a server offers for download, such as a job's output: its URL, name and size as the
 * server lists them ({"name","url","size"}), and the local path once it is downloaded.
 */
public class ServerFile {

	private static final int BUFFER_SIZE = 8192;

	private String _url;
	private String _name;
	private long _size;
	private ServerFolder _parent;
	private UserCredentials _credentials;
	private ProgressListener _progressListener;
	private String _path;

	private ServerFile() {
	}

	/**
	 * The name is the last segment of the URL's path, e.g. ".../jobs/j1/out.geodatabase" gives
	 * "out.geodatabase".
	 */
	public ServerFile(String url) {
		_url = url;
		String path = url.replaceFirst("[?#].*$", "");
		_name = path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Reads one file entry of a folder listing; null unless the parser is on START_OBJECT.
	 */
	public static ServerFile fromJson(JsonParser jp, ServerFolder parent, UserCredentials credentials) {
		try {
		if (jp.getCurrentToken() != JsonToken.START_OBJECT)
			return null;

		ServerFile file = new ServerFile();
		file._parent = parent;
		file._credentials = credentials;
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String key = jp.getCurrentName();
			jp.nextToken();
			if ("name".equals(key))
				file._name = jp.getText();
			else if ("url".equals(key))
				file._url = jp.getText();
			else if ("size".equals(key))
				file._size = jp.getLongValue();
			else
				jp.skipChildren();
		}
		return file;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	public String getName() {
		return _name;
	}

	public ServerFolder getParent() {
		return _parent;
	}

	/**
	 * The downloaded file's path; before a download, the path it takes under its folder.
	 */
	public String getPath() {
		if (_path != null)
			return _path;
		return _parent != null ? new File(_parent.getPath(), _name).getPath() : _name;
	}

	public void setCredentials(UserCredentials credentials) {
		_credentials = credentials;
	}

	public void setProgressListener(ProgressListener listener) {
		_progressListener = listener;
	}

	/**
	 * Downloads the file into the directory under its own name (only the last segment of the
	 * server's name, so the file stays in the directory).
	 */
	public File download(File directory) throws IOException {
		return download(new File(directory, new File(_name).getName()), true);
	}

	/**
	 * Downloads the file to the target (its folder made if missing) and returns it.
	 * An existing file is replaced only with overwrite; otherwise an IOException says it exists.
	 * The listener hears of each chunk read, with the total from the response or the listing.
	 */
	public File download(File target, boolean overwrite) throws IOException {
		if (target.exists() && !overwrite)
			throw new IOException("File " + target.getPath() + " already exists.");
		if (!target.getAbsoluteFile().getParentFile().isDirectory())
			target.getAbsoluteFile().getParentFile().mkdirs();

		final long[] length = { -1 };
		InputStream in = ByteArrayHandler.requestInputStream(_url, null, -1,
				ServiceCredentials.getInstance(_url, _credentials), new ResponseListener() {
					public boolean onResponseInterception(HttpResponse response) {
						length[0] = response.getEntity().getContentLength();
						return false;
					}
				});
		long total = length[0] >= 0 ? length[0] : _size;
		long read = 0;
		OutputStream out = null;
		try {
			out = new FileOutputStream(target);
			byte[] buffer = new byte[BUFFER_SIZE];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				read += n;
				if (_progressListener != null)
					_progressListener.reportProgress(target.getPath(), read, total);
			}
		} finally {
			if (out != null)
				out.close();
			in.close();
		}
		_path = target.getPath();
		return target;
	}

	@Override
	public String toString() {
		return _name + "\r";
	}

	/**
	 * Hears of a file's download progress: the local file, the bytes read so far and the total.
	 */
	public static interface ProgressListener {
		void reportProgress(String file, long bytesRead, long totalBytes);
	}
}
