package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.UUID;

public final class FileUtils {

	private final static String TAG = FileUtils.class.getSimpleName();

	@Deprecated
	public static final String configFolder = OfflineMaps.getExternalStoragePath() + File.separator + ArcGISApp.getInstance().getString(R.string.configuration_folder_name)+File.separator;

	/**
	 * Non Instantiable.
	 */
	private FileUtils() {

	}

	/**
	 * Helper function for deleting a file or folder and all sub files and
	 * folders.
	 * 
	 * @param path
	 *            A path to delete.
	 * @param lazyLoad
	 *            true to delete the renamed file or folder itself, false to
	 *            only rename it and delete its contents
	 * @return true on success
	 */
	public static boolean delete(final String path, final boolean lazyLoad) {
		final File parent = new File(path);
		return delete(parent, lazyLoad);
	}

	public static boolean delete(final String path) {
		final File parent = new File(path);
		return delete(parent, true);
	}

	public static boolean delete(final File parent) {
		return delete(parent, true);
	}

	/**
	 * Helper function for deleting a file or folder and all sub files and
	 * folders.
	 * 
	 * @param parent
	 *            A path to delete.
	 * @return true on success
	 */
	public static boolean delete(final File parent, final boolean lazyLoad) {
		// Stays false when the path is null or missing, or the rename fails, so nothing is removed
		// in those cases.
		boolean success = false;
		if (parent != null && parent.exists()) {
			// The target is the original path with a random UUID appended, so it sits in the same
			// folder. Renaming first frees the original name at once, and a new file can be
			// created there while the old contents are removed.
			File toDelete = new File(parent.getPath() + UUID.randomUUID());
			if (!parent.renameTo(toDelete)) {
				Log.d(FileUtils.class.getSimpleName(), "Could not rename "
						+ parent.getName());
			} else {
				if (toDelete.isDirectory()) {
					File[] children = toDelete.listFiles();
					if (children != null) {
						for (File file : children) {
							// Delete everything in the directory
							success = delete(file, true);
							if (!success) {
								Log.d(FileUtils.class.getSimpleName(),
										"Could not delete " + file.getName());
								return success;
							}
						}
					}
				}

				// With lazyLoad false the renamed item itself is kept under its UUID name and the
				// call still reports true.
				if (lazyLoad) {
					success = toDelete.delete();
					if (!success) {
						Log.d(FileUtils.class.getSimpleName(),
								"Could not delete " + parent.getName());
					}
				} else {
					Log.d(FileUtils.class.getSimpleName(), "deleted "
							+ parent.getName());
					success = true;
				}
			}
		} else {
			Log.d(FileUtils.class.getSimpleName(), "Nuttin to delete ");
		}

		return success;
	}

	/**
	 * Move a file. If the destination does not exist, it will be created along
	 * with any necessary parent directories. The src file will be <b>deleted</b>
	 * after the operation.
	 * 
	 * @param src
	 *            Source file to move.
	 * @param dest
	 *            Destination file.
	 */
	public static void move(final File src, final File dest)
			throws IOException {
		// A null argument or a missing source returns without error.
		if (src != null && dest != null && src.exists()) {
			final boolean destExisted = dest.exists();
			if (!destExisted) {
				// This is the destination file's own path; ensureParentDirs takes its parent
				// itself.
				String parentDir = dest.getAbsolutePath();
				final boolean wasParentDirSuccessFullyCreated = ensureParentDirs(parentDir);

				if (wasParentDirSuccessFullyCreated) {
					dest.createNewFile();
				} else {
					throw new IOException("Destination file folder could not be created");
				}
			}
			
			// renameTo can fail, for example between different file systems. On failure a
			// destination created by this call is deleted; one that existed before is kept.
			boolean renameSucceeded = src.renameTo(dest);
			if (!renameSucceeded) {
			    if (!destExisted) {
			        dest.delete();
			    }
			    throw new IOException("File move failed");
			}
		}
	}

	/**
	 * Copies the file.. If the destination does not exist, it will be created
	 * along with any necessary parent directories.
	 * 
	 * @param src
	 *            Source file to copy.
	 * @param dest
	 *            Destination file.
	 */
	public static void copy(final File src, final File dest) throws IOException {

		if (src != null && dest != null && src.exists()) {

			if (!dest.exists()) {
				// The result is not checked. If the folders are still missing, createNewFile
				// throws IOException.
				ensureParentDirs(dest.getAbsolutePath());
				dest.createNewFile();
			}

			FileInputStream from = new FileInputStream(src);
			FileOutputStream to = null;
			try {
				FileChannel fromC = from.getChannel();

				// Opening the output truncates an existing destination before the transfer.
				to = new FileOutputStream(dest);
				FileChannel toC = to.getChannel();

				if (fromC != null) {
					toC.transferFrom(fromC, 0, fromC.size());
				}

				// Closing a stream also closes its channel, so the later channel closes have no
				// further effect.
				from.close();
				to.close();

				if (fromC != null) {
					fromC.close();
				}
				toC.close();
			} finally {
				closeQuietly(from);
				closeQuietly(to);
			}
		}
	}

	/**
	 * Gets the storage directory for the specified application sub folder
	 * 
	 * @param suffix
	 *            The sub folder
	 * @return The storage directory
	 */
	public static String getStorageDir(final String suffix) {
		// The path is "/<logTag>/<suffix>/". For suffix "temp" that is "/<logTag>/temp/" under the
		// chosen root.
		final String dir = StringUtils.concat("/", ArcGISApp.logTag, "/", suffix, "/");

		String root;
		// Falls back to internal app storage when external storage is not mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory() + dir;
		} else {
			root = ArcGISApp.getInstance().getFilesDir().getAbsolutePath() + dir;
		}

		final File rootDir = new File(root);
		if (!rootDir.exists()) {
			// The mkdirs result is ignored, so the path is returned even if creation failed.
			rootDir.mkdirs();
		}

		return root;
	}

	public static File compressImage(final File file) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try
		{
			String qimg = file.getName();
			// Only a lowercase ".png" becomes ".jpg", so "a.png" gives "a.jpg". Other names keep
			// their extension although the content is JPEG. A file of the same name in temp is
			// overwritten.
			if (qimg.endsWith(".png"))
				qimg = qimg.substring(0, qimg.length() - (".png").length()) + ".jpg";
			qimg = StringUtils.concat(getStorageDir("temp"), File.separator, qimg);
			File qfile = new File(qimg);
			in = new FileInputStream(file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			// decodeStream returns null for undecodable input. The compress call then throws, and
			// the catch returns the original file.
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			out = new FileOutputStream(qfile);
			File file2;
			// JPEG quality 65 on the 0–100 scale. If compression reports failure, the original
			// file is returned.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 65, out))
				file2 = file;
			else
				file2 = qfile;
			in.close();
			out.close();
			// Bitmap.compress writes no EXIF, so the metadata is copied from the source. Copying
			// the orientation keeps the photo's rotation.
			copyExif(file, qfile);
			return file2;
		}
		catch(Throwable t)
		{
			Log.w("ArcGISApp", "Error while trying to compress image. Will try uncompressed image instead.", t);
			return file;
		}
		finally
		{
			closeQuietly(in);
			closeQuietly(out);
		}
	}
	
	private static void copyExif(File from, File to)
	{
		try
		{
			ExifInterface oldExif = new ExifInterface(from.getAbsolutePath());
			ExifInterface newExif = new ExifInterface(to.getAbsolutePath());
			
			// Only these tags are carried over. Tags missing from the source are skipped by
			// copyAttribute.
			copyAttribute(newExif, oldExif, ExifInterface.TAG_GPS_LATITUDE);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_GPS_LATITUDE_REF);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_GPS_LONGITUDE);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_GPS_LONGITUDE_REF);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_GPS_ALTITUDE);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_GPS_ALTITUDE_REF);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_GPS_DATESTAMP);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_GPS_TIMESTAMP);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_GPS_PROCESSING_METHOD);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_F_NUMBER);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_DATETIME);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_EXPOSURE_TIME);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_FLASH);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_FOCAL_LENGTH);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_ISO);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_WHITE_BALANCE);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_ORIENTATION);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_MODEL);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_IMAGE_LENGTH);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_IMAGE_WIDTH);
			copyAttribute(newExif, oldExif, ExifInterface.TAG_MAKE);
			
			// Rewrites the file at "to". Any failure is only logged, and the compressed file is
			// then used without metadata.
			newExif.saveAttributes();
		}
		catch (Exception ex)
		{
			Log.w("ArcGISApp", "Error while copying EXIF data.", ex);
		}
	}
	
	private static void copyAttribute(ExifInterface dst, ExifInterface src, String name)
	{
		String att = src.getAttribute(name);
		if (att != null)
			dst.setAttribute(name, att);
	}

	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (IOException ex)
		{
		}
	}

	/**
	 * Reads the whole file at the specified path.
	 * 
	 * @param path
	 * @return the bytes of the file, or null if it could not be read
	 */
	public static byte[] readBytes(final String path) {

		FileInputStream fin = null;
		final ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		int bytesRead;
		// Reads in 16 KB chunks. An empty file gives an empty array, and a read failure gives
		// null.
		final byte[] buffer = new byte[16384];
		byte[] value = null;
		try {

			fin = new FileInputStream(path);

			// Read bytes
			while ((bytesRead = fin.read(buffer, 0, buffer.length)) != -1) {
				outStream.write(buffer, 0, bytesRead);
			}

			// Flush
			outStream.flush();

			// Get and release memory
			value = outStream.toByteArray();
			outStream.close();

		} catch (final FileNotFoundException e) {
			Log.w(TAG, "getByteArray : FileNotFoundException");
		} catch (final IOException e) {
			Log.w(TAG, "getByteArray : IOException");
		} finally {

			try {
				if (fin != null) {
					fin.close();
				}

				// Closing a ByteArrayOutputStream has no effect, so closing it a second time is
				// harmless.
				outStream.close();
			} catch (final IOException e) {
			}

		}

		return value;
	}


	/**
	 * Writes a text to the specified path.
	 * 
	 * @param path
	 * @param text
	 * @return
	 */
	public static boolean writeText(final String path, final String text) {
		boolean success = false;

		// Ensure that the parent directories of the path exist.
		if (ensureParentDirs(path)) {
			BufferedWriter bw = null;
			try {
				// FileWriter truncates an existing file and uses the platform default charset.
				bw = new BufferedWriter(new FileWriter(path));
				bw.write(text);
				success = true;
			} catch (final IOException e) {
				e.printStackTrace();
			} finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (final IOException e) {
						e.printStackTrace();
						// The buffered text is flushed on close, so a close failure returns false
						// even after write succeeded.
						return false;
					}
				}
			}
		} else {
			success = false;
		}

		return success;
	}

	/**
	 * Writes the array of bytes to the specified path.
	 * 
	 * @param path
	 * @param bytes
	 * @return
	 */
	public static boolean writeBytes(final String path, final byte[] bytes) {

		boolean success = false;

		// Null bytes return false without touching the file. An empty array creates an empty file.
		if (bytes != null) {
			// Ensure that the parent directories of the path exist.
			if (ensureParentDirs(path)) {
				FileOutputStream stream = null;
				try {
					// Create a file input stream
					stream = new FileOutputStream(path);

					// Write bytes
					stream.write(bytes);

					success = true;
				} catch (final IOException e) {
					Log.e(TAG, "IOException", e);
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				success = false;
			}

		}

		return success;
	}

	public static String removeExtension(final String file){
		// Holds the index of the last "." anywhere in the string, so "a.tar.gz" gives "a.tar" and
		// ".hidden" gives "".
		int lastIndexOfSlash = file.lastIndexOf(".");
		if (lastIndexOfSlash != -1)
			return file.substring(0, lastIndexOfSlash);
		else
			return file;
	}

	public static String getBaseName(final File file){
		return removeExtension(file.getName());
	}

	/**
	 * @param pathname
	 * @return the base name plus a suffix that makes the file name unique. For example if there was a file with the
	 * base name in the pathName it will add a _1 to the name, but if _1 was also in use then it would continue to
	 * generate a new one "_2", etc... until it made a unique filename.
	 */
	public static String uniqueName(final String base, final String pathName){
		String result = base; 

		int iteration = 1;
		File testFile = new File(pathName, result);
		// Tries the base first, then "base_1", "base_2" and so on. The suffix goes after any
		// extension, so "a.jpg" becomes "a.jpg_1".
		while ( testFile.exists() ){
			result = StringUtils.concat(base, "_" + iteration);
			testFile = new File(pathName, result);
			iteration++;
		}
		return result; 
	}

	/**
	 * Ensures that the parent directories of the specified file path exist.
	 * If they do not, an attempt is made to create those directories.
	 * 
	 * @param filePath The path of the file of which you wish to ensure the
	 * presence all parent directories.
	 * 
	 * @return true if the parent directories exists (have been successfully
	 * created) or false otherwise.
	 */
	public static synchronized boolean ensureParentDirs(final String filePath) {
		final File file = new File(filePath);
		// filePath needs a directory part. For a bare name getParentFile returns null and
		// parent.exists() throws NullPointerException.
		final File parent = file.getParentFile();

		// Here we ensure that the directories exist and if they don't
		// we make only one attempt to create them.
		boolean exists = parent.exists() && parent.isDirectory();
		if (!exists) {
			exists = mkdirs(parent);
			if (!exists) {
				Log.e(TAG, "Couldn't create the parent directories for: " +
						parent.getAbsolutePath());
			}
		}
		return exists;
	}

	/**
	 * Shares the class lock with ensureParentDirs, which calls it while holding that lock.
	 */
	public static synchronized boolean mkdirs(final File file) {
		return file.mkdirs();
	}

	public static String getMimeType(String path){
		// Returns an empty string for paths it cannot parse. The fallback then takes the text
		// after the last ".".
		String extension = MimeTypeMap.getFileExtensionFromUrl(path);

		if (StringUtils.isEmpty(extension) && !StringUtils.isEmpty(path)){
			int idx = path.lastIndexOf('.');
			if (idx >= 0){
				// May contain slashes, as in "a.b/c" giving "b/c". That finds no MIME type, so
				// null is returned.
				String possibleExtension = path.substring(idx+1);
				extension = possibleExtension;
			}
		}

		if(extension == null) {
			return null;
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
	}

	public static void writeStream(final InputStream in, final File dstFile) throws IOException
	{
		Preconditions.checkNotNull(in, "InputStream cannot be null.");
		Preconditions.checkNotNull(dstFile, "File cannot be null.");

		int count = 0;
		byte[] buffer = new byte[1024];
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(dstFile);
			// A read or write error reaches the caller, so a partial file is not taken for a
			// complete one.
			while ((count = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
			}
		}
		finally
		{
			try
			{
				// The caller's input stream is always closed here.
				in.close();
				if (out != null)
					out.close();
			}
			catch (Exception ex)
			{
			}
		}
	}
}
