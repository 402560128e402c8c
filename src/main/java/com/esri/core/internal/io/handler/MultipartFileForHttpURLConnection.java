/*
 * Builds a multipart/form-data request body that uploads one file, taken from a caller's
 * InputStream or from a File, plus optional form fields. sendRequest writes one part for each
 * params entry, then the file part and an extra "f" field whose value is "json", and then the
 * closing boundary. The request header must use getContentType, because it carries the same
 * boundary. The boundary is a fixed run of dashes followed by the creation time in milliseconds,
 * so it stays the same for the life of the instance. reset prepares the instance to send the body
 * again.
 */
package com.esri.core.internal.io.handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MultipartFileForHttpURLConnection {

	private static final byte[] BOUNDARY = "---------------------------"
			.getBytes();
	private static final int FILE_READ_BUFFER_SIZE = 4096;

	private File mFile;
	private String mFileName;
	private String mFormName;
	private String mContentType;

	/**
	 * Millisecond timestamp appended to BOUNDARY. Every delimiter and the Content-Type header use
	 * this value, so it must not change after construction.
	 */
	private final byte[] mSeed;

	/**
	 * Stream that toContent reads. For a File-based instance it is opened on demand and closed
	 * after each write, while a caller's stream is left open.
	 */
	private InputStream mFileStream;

	/**
	 * Optional extra form fields, where null means none. Keys are cast to String and values are
	 * written with toString.
	 */
	private final Map mParams;

	public MultipartFileForHttpURLConnection(InputStream fileStream,
			String fileName, String formName, String realContentType) {
		this(fileStream, fileName, formName, realContentType, null);
	}

	public MultipartFileForHttpURLConnection(InputStream fileStream,
			String fileName, String formName, String realContentType,
			Map params) {
		mFileStream = fileStream;
		mContentType = realContentType;

		// Creating the boundary to be used to separate BodyPart.
		mSeed = Long.toString(System.currentTimeMillis()).getBytes();
		this.mFormName = formName;
		this.mParams = params;
		this.mFileName = fileName;
	}

	public MultipartFileForHttpURLConnection(File file, String fileName,
			String formName, String realContentType) {
		this(file, fileName, formName, realContentType, null);
	}

	public MultipartFileForHttpURLConnection(File file, String fileName,
			String formName, String realContentType, Map params) {
		mFile = file;
		mContentType = realContentType;
		// Creating the boundary to be used to separate BodyPart.
		mSeed = Long.toString(System.currentTimeMillis()).getBytes();
		this.mFormName = formName;
		this.mParams = params;
		this.mFileName = fileName;
	}

	/**
	 * Writes one text part: the delimiter line, a Content-Disposition header, a blank line, the
	 * value's text and a CRLF.
	 */
	void toContentExtraParameter(OutputStream out, Object object, String key)
			throws IOException {

		out.write('-');
		out.write('-');
		// Write out boundary
		out.write(BOUNDARY);
		out.write(mSeed);
		out.write('\r');
		out.write('\n');

		// Write out headers
		String disposition = "Content-Disposition: form-data; name=\"" + key
				+ "\"\n";
		out.write(disposition.getBytes());
		out.write('\r');
		out.write('\n');
		out.write('\r');
		out.write('\n');
		out.write(object.toString().getBytes());
		out.write('\r');
		out.write('\n');

	}

	// Writes the file part followed by the "f" form field.
	void toContent(OutputStream out, String fileName) throws IOException {
		// Opening on demand also reopens the file after reset has cleared the stream.
		if (mFileStream == null && mFile != null) {
			mFileStream = new FileInputStream(mFile);
		}
		// With neither a stream nor a file, nothing is written, and the body holds only the
		// parameter parts and the closing boundary.
		if (mFileStream != null) {
			try {
			out.write('-');
			out.write('-');
			// Write out boundary
			out.write(BOUNDARY);
			out.write(mSeed);
			out.write('\r');
			out.write('\n');

			// Write out headers
			String disposition = "Content-Disposition: form-data; name=\""
					+ mFormName + "\"; filename=\"";
			out.write(disposition.getBytes());
			out.write(fileName.getBytes());

			out.write("\"\r\n".getBytes());
			out.write("Content-Type: ".getBytes());
			if (mContentType == null) {
				out.write("application/octet-stream".getBytes());
			} else {
				out.write(mContentType.getBytes());
			}
			out.write('\r');
			out.write('\n');
			out.write('\r');
			out.write('\n');
			// Write out file contents.
			byte[] buffer = new byte[FILE_READ_BUFFER_SIZE];
			// Copies in chunks until read returns -1, so a 10000-byte file is written as 4096,
			// 4096 and 1808 bytes.
			for (int bytesRead = mFileStream.read(buffer); bytesRead != -1; bytesRead = mFileStream
					.read(buffer)) {
				out.write(buffer, 0, bytesRead);
			}
			out.write('\r');
			out.write('\n');
			out.write('-');
			out.write('-');
			// Write out boundary
			out.write(BOUNDARY);
			out.write(mSeed);
			out.write('\r');
			out.write('\n');
			// Write out headers
			String disposition2 = "Content-Disposition: form-data; name=\"f\"\r\n";
			out.write(disposition2.getBytes());
			out.write("\r\njson\r\n".getBytes());
			} finally {
				// Only a stream opened here from mFile is closed, so a caller's stream can later
				// be rewound by reset.
				if (mFile != null) {
					mFileStream.close();
				}
			}
		}
	}

	public String getContentType() {
		// The header leaves out the two leading dashes that each delimiter line in the body puts
		// before the boundary.
		return "multipart/form-data; boundary=" + new String(BOUNDARY)
				+ new String(mSeed);
	}

	// Writes out final boundary and flushes the stream.
	void endRequest(OutputStream out) throws IOException {
		out.write('-');
		out.write('-');
		// Write out boundary
		out.write(BOUNDARY);
		out.write(mSeed);
		out.write('-');
		out.write('-');
		out.flush();
	}

	public void reset() {
		try {
			if (mFile == null) {
				// Rewinds the caller's stream so the same bytes can be sent again. An IOException
				// from reset is printed, not thrown.
				mFileStream.reset();
			} else {
				// Clearing the closed stream makes the next toContent open the file again.
				mFileStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void sendRequest(OutputStream out) throws IOException {
		if (mParams != null) {
			Set<Entry<String, String>> s = mParams.entrySet();
			Iterator it = s.iterator();
			while (it.hasNext()) {
				Entry mp = (Entry) it.next();
				toContentExtraParameter(out, mp.getValue(),
						(String) mp.getKey());
			}
		}
		toContent(out, mFileName);
		endRequest(out);
	}

	public File getFile() {
		return mFile;
	}

	public InputStream getFileInputStream() {
		return mFileStream;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getFormName() {
		return mFormName;
	}

	public Map getParams() {
		return mParams;
	}

	public String getRealContentType() {
		return mContentType;
	}
}
