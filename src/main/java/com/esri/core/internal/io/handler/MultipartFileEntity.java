/*
 * Builds a complete multipart/form-data request body in memory when constructed, so the entity is
 * repeatable and its length is known. The body holds optional extra parameter parts, then the file
 * part, then a fixed part named f with value json, and finally the closing boundary. The boundary
 * is the dash constant followed by the current time in milliseconds, and getContentType advertises
 * that same boundary. writeTo sends the buffered bytes, while getContent is unsupported.
 */
package com.esri.core.internal.io.handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * Will form a multipart entity from a file, file name, and content type.
 */
public class MultipartFileEntity implements HttpEntity {
	final static byte[] BOUNDRY = "---------------------------".getBytes();

	final byte[] content;
	/**
	 * These are the digits of the creation time in milliseconds. With a seed of "12345" the
	 * boundary is the dash constant plus "12345", and each part line starts with "--" before it.
	 */
	final byte[] seed;
	File file;
	String contentType;
	String _formName;

	/**
	 * The stream is read to its end here but not closed, so the caller still owns it.
	 */
	public MultipartFileEntity(InputStream in, String filename, String formName, String contentType) throws IOException {
		this(in, filename, formName, contentType, null);
	}

	public MultipartFileEntity(InputStream in, String filename, String formName, String contentType, Map extraParams) throws IOException {
		this.contentType = contentType;
		this.seed = Long.toString(System.currentTimeMillis()).getBytes();
		this._formName = formName;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int read;
		while ((read = in.read(buf)) != -1) {
			baos.write(buf, 0, read);
		}
		baos.close();

		byte[] fileBytes = baos.toByteArray();
		baos = new ByteArrayOutputStream();
		// Extra parameters come before the file part, in the map's key iteration order. Keys are
		// cast to String, and values must be non-null because toString is called on them.
		if (extraParams != null) {
			for (Object key : extraParams.keySet()) {
				String keyString = (String) key;
				toContentExtraParameter(baos, extraParams.get(keyString),keyString);
			}
		}
		toContent(baos, filename, fileBytes);
		baos.close();
		this.content = baos.toByteArray();
	}

	public MultipartFileEntity(File file, String formFilename, String formFileName, String contentType) throws IOException {
		this(file, formFilename, formFileName, contentType, null);
	}

	/**
	 * The whole file is read into memory by readFile before the body is assembled.
	 */
	public MultipartFileEntity(File file, String filename, String formName, String contentType, Map extraParams) throws IOException {
		this.file = file;
		this.contentType = contentType;
		this.seed = Long.toString(System.currentTimeMillis()).getBytes();
		this._formName = formName;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (extraParams != null) {
			for (Object key : extraParams.keySet()) {
				String keyString = (String) key;
				toContentExtraParameter(baos, extraParams.get(keyString),keyString);
			}
		}
		toContent(baos, filename, readFile(file));
		baos.close();
		this.content = baos.toByteArray();
	}

	void toContentExtraParameter(ByteArrayOutputStream baos, Object extraParam,String keyString)
	{
		String disposition = "Content-Disposition: form-data; name=\"" + keyString
			+ "\"\n";


		try {
			baos.write('-');
			baos.write('-');
			baos.write(BOUNDRY);
			baos.write(seed);
			baos.write('\r');
			baos.write('\n');
			baos.write(disposition.getBytes());
			baos.write('\r');
			baos.write('\n');
			baos.write('\r');
			baos.write('\n');
			baos.write(extraParam.toString().getBytes());
			baos.write('\r');
			baos.write('\n');
		} catch (Throwable t) {
			// Rethrows the write failure unchanged, so no checked exception needs to be declared.
			throw sneakyThrow(t);
		}

	}

	void toContent(ByteArrayOutputStream baos, String filename, byte[] fileBytes) {
		// The form name and filename are inserted verbatim between quotes.
		String disposition = "Content-Disposition: form-data; name=\"" + _formName + "\"; filename=\"";
		

		try {
			baos.write('-');
			baos.write('-');
			baos.write(BOUNDRY);
			baos.write(seed);
			baos.write('\r');
			baos.write('\n');
			baos.write(disposition.getBytes());
			baos.write(filename.getBytes());
			baos.write("\"\r\n".getBytes());
			baos.write("Content-Type: ".getBytes());
			// A null content type falls back to application/octet-stream.
			baos.write(contentType == null ? "application/octet-stream"
					.getBytes() : contentType.getBytes());
			baos.write('\r');
			baos.write('\n');
			baos.write('\r');
			baos.write('\n');
			baos.write(fileBytes);
			baos.write('\r');
			baos.write('\n');

			baos.write('-');
			baos.write('-');
			baos.write(BOUNDRY);
			baos.write(seed);
			baos.write('\r');
			baos.write('\n');
			// Every body ends with a part named f whose value is json. The closing boundary ends
			// in "--" with no CRLF after it.
			baos.write("Content-Disposition: form-data; name=\"f\"\r\n".getBytes());
			baos.write("\r\njson\r\n".getBytes());
			baos.write('-');
			baos.write('-');
			baos.write(BOUNDRY);
			baos.write(seed);
			baos.write('-');
			baos.write('-');

			baos.flush();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private final static byte[] readFile(File file) throws IOException {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buf = new byte[1024];
			int read;
			while ((read = fis.read(buf)) != -1) {
				baos.write(buf, 0, read);
			}
			baos.close();
			return baos.toByteArray();
		} finally {
			if (fis != null) {
				fis.close();
			}
		}

	}

	/**
	 * The body is a fixed byte array, so it can be written any number of times; isChunked and
	 * isStreaming both follow from this and return false.
	 */
	public boolean isRepeatable() {
		return true;
	}

	public boolean isChunked() {
		return !isRepeatable();
	}

	/**
	 * Both constructors assign content, so this is in practice the array's byte length.
	 */
	public long getContentLength() {
		return content == null ? 0 : Long.valueOf(content.length).longValue();
	}

	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + new String(BOUNDRY) + new String(seed));
	}

	public Header getContentEncoding() {
		// Since the data in the file is not compressed by default.
		return null;
	}

	public InputStream getContent() {
		throw new UnsupportedOperationException("Multipart form entity does not implement #getContent()");
	}

	/**
	 * This also closes the caller's output stream after writing and flushing.
	 */
	public void writeTo(OutputStream outstream) {
		try {
			outstream.write(content);
			outstream.flush();
			outstream.close();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public boolean isStreaming() {
		return !isRepeatable();
	}

	/**
	 * Never streaming, so this returns without doing anything.
	 */
	public void consumeContent() {
		if (isStreaming())
			throw new UnsupportedOperationException(
					"Streaming entity does not implement #consumeContent()");
		else
			return;
	}

	// Rethrows the original throwable unchanged, even if it is a checked exception.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T has no effect at run time, so any Throwable, checked or not, is thrown as
		// it is. The RuntimeException return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

}
