/*
 * Fetches attachment metadata and attachment files for features of a service URL on the shared
 * download thread pool, and caches the files in one local directory. retrieveAttachmentInfos
 * returns the AttachmentInfo list for an object id. downloadAttachment fetches
 * mUrl/objectId/attachments/id into a file named by generateDownloadedAttachmentName, and reuses
 * that file if it already exists. Both methods report the start to their listener on the calling
 * thread and the result from the worker thread. The download directory is chosen in the
 * constructor and is the shared state behind the path, lookup and delete helpers.
 */
package com.esri.android.map;

import android.content.Context;

import com.esri.android.map.popup.Popup;
import com.esri.core.internal.RuntimeHelper;
import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.ags.AttachmentParameter;
import com.esri.core.internal.tasks.ags.AttachmentQuery;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParseException;

/**
 * Handles download and caching of attachments.
 */
public class AttachmentManager {
    /**
     * Leading text of every name built by generateAttachmentPath.
     */
    public static final String ATTACHMENT_PREFIX = "attachment";
    private static final String TAG = AttachmentManager.class.getSimpleName();

    /**
     * Default number of hours used to determine age of attachments in the cache.
     */
    private final static int ATTACHMENT_CACHE_EXPIRES_IN_X_HOURS = 24;

    /**
     * Default folder Name used to hold cached attachments.
     */
    private final static String ATTACHMENT_DIR_NAME = "ArcGISCache";

    /**
     * Receives progress for retrieveAttachmentInfos.
     */
    public interface AttachmentRetrievalListener {
        /**
         * Runs on the caller's thread, before the query task is submitted.
         */
        public void onAttachmentRetrieving();

        /** Always called in worker thread. */
        public void onAttachmentRetrieved(List<AttachmentInfo> attachments);
    }

    /**
     * Receives progress for downloadAttachment; onAttachmentDownloaded also follows a failure, and
     * then receives null.
     */
    public interface AttachmentDownloadListener {
        /**
         * Runs on the caller's thread, before the download task is submitted.
         */
        public void onAttachmentDownloading();

        /** Always called in worker thread. */
        public void onAttachmentDownloaded(File attachmentFile);

        /** Always called in worker thread. */
        public void onAttachmentDownloadFailed(Exception e);
    }

    /**
     * Used only to look up the localized error text when the server returns no stream.
     */
    Context mContext;
    /**
     * Base service URL; requests append "/objectId/attachments/id" to it, and its hashCode
     * prefixes cached file names.
     */
    String mUrl;
    UserCredentials mUserCredentials;
    File mAttachmentDownloadDir;
    /**
     * True when the caller supplied the directory; when false, each successful download resets the
     * file's last-modified time to now.
     */
    boolean mUsingPersistentAttachmentCache;

    public AttachmentManager(Context context, String url, UserCredentials userInfo, File attachmentDownloadDir) {

        mUrl = url;
        mUserCredentials = userInfo;
        mAttachmentDownloadDir = attachmentDownloadDir;
        mContext = context;

        // set to attachmentDownloadDir or getExternalCacheDir() if null
        if (mAttachmentDownloadDir == null) {
            mUsingPersistentAttachmentCache = false;

            // May return null, for example when no external storage is available;
            // mAttachmentDownloadDir then stays null.
            File cacheDir = RuntimeHelper.getExternalCacheDir(context);

            if (cacheDir != null) {
                mAttachmentDownloadDir = new File(
                        cacheDir, ATTACHMENT_DIR_NAME);
            }
        } else {
            mUsingPersistentAttachmentCache = true;

        }
        if (mAttachmentDownloadDir != null) {
            // Creates any missing parent folders as well; the boolean result is not checked.
            mAttachmentDownloadDir.mkdirs();
        }
    }

    /**
     * Returns a Future whose result is the list also passed to the listener; the query itself runs
     * in retrieveAttachmentInfosInner.
     */
    public Future<List<AttachmentInfo>> retrieveAttachmentInfos(final long objectId, final AttachmentRetrievalListener listener) {
        if (listener != null) {
            listener.onAttachmentRetrieving();
        }

        return TaskExecutor.getDownloadPool().submit(new Callable<List<AttachmentInfo>>() {
            public List<AttachmentInfo> call() throws InterruptedException, JsonParseException {
                return retrieveAttachmentInfosInner(objectId, listener);
            }
        });
    }

    /*
     * Generates a name for the attachment from the service URL, the object id, the attachment id
     * and the file extension, so attachments from different services do not collide.
     */
    public String generateDownloadedAttachmentName(long objectId, AttachmentInfo attachmentInfo) {
        // Instance shortcut that supplies this manager's mUrl as the service URL.
        return generateDownloadedAttachmentName(mUrl, objectId, attachmentInfo);
    }

    /**
     * The listener gets exactly one of onAttachmentDownloaded or onAttachmentDownloadFailed plus
     * onAttachmentDownloaded, because the success callback sits in the finally block.
     */
    public Future<File> downloadAttachment(final long objectId, final AttachmentInfo attachmentInfo, final AttachmentDownloadListener downloadListener) {
        if (downloadListener != null) {
            downloadListener.onAttachmentDownloading();
        }
        return TaskExecutor.getDownloadPool().submit(new Callable<File>() {
            @Override
            public File call() throws AttachmentException, IOException, InterruptedException {
                File targetFile = null;
                File result = null;
                InputStream inputStream = null;
                FileOutputStream fileWriter = null;
                boolean downloadOk = false;
                try {
                    StringBuilder urlBuilder;
                    if (mUrl == null || mUrl.isEmpty()) {
                        throw new IllegalArgumentException("Invalid URL.");
                    } else {
                        urlBuilder = new StringBuilder(mUrl).append('/').append(objectId)
                                .append("/attachments/").append(attachmentInfo.getId());
                        // generate unique attachment name
                        String targetFileName = generateDownloadedAttachmentName(mUrl, objectId, attachmentInfo);
                        targetFile = new File(mAttachmentDownloadDir, targetFileName);
                    }
                    // Marks the cached file for deletion when the VM terminates normally, whether
                    // it is reused or newly written.
                    targetFile.deleteOnExit();
                    // Cache hit: the finally block still runs with downloadOk true, so the
                    // timestamp is refreshed and the listener gets this file.
                    if (targetFile.exists()) {
                        // file exists, return it
                        downloadOk = true;
                        return targetFile;
                    }

                    // Lets a cancelled Future stop before any network request is made.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    HashMap<String, String> headers = new HashMap<String, String>();

                    inputStream = ByteArrayHandler.requestInputStream(urlBuilder.toString()
                            , headers, ServiceCredentials.getInstance(mUrl, mUserCredentials));

                    // A null stream means nothing could be read, so the download fails with the
                    // localized message.
                    if (inputStream == null) {
                        String error = Popup.getPopupString(
                                "ags_could_not_write_file_to_sd_card",
                                mContext);
                        throw new AttachmentException(
                                AttachmentManager.this, error);
                    }
                    fileWriter = new FileOutputStream(targetFile);
                    int size = 0;
                    // Copies the stream in 1024-byte chunks until read returns -1.
                    byte[] buff = new byte[1024];
                    while ((size = inputStream.read(buff)) != -1) {
                        fileWriter.write(buff, 0, size);
                    }
                    // Only a fresh download records the absolute path on attachmentInfo; the
                    // cache-hit return skips this line.
                    attachmentInfo.setFilePath(targetFile.getAbsolutePath());
                    downloadOk = true;
                } catch (Exception e) {
                    // Reports the failure before rethrowing, so the Future also completes
                    // exceptionally.
                    if (downloadListener != null) {
                        downloadListener.onAttachmentDownloadFailed(e);
                    }
                    throw e;
                } finally {
                    // Both streams are closed before the file is deleted, and close failures are
                    // ignored so cleanup continues.
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException ignore) {
                        }
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignore) {
                        }
                    }
                    // On failure, any partly written file is removed, so a later call cannot
                    // mistake it for a cached copy.
                    if (!downloadOk) {
                        if (targetFile != null && targetFile.exists()) {
                            targetFile.delete();
                        }
                    } else {
                        result = targetFile;
                    }
                    // For the temporary cache, setting the modification time to now marks the file
                    // as recently used.
                    if (!mUsingPersistentAttachmentCache && result != null) {
                        if (result.exists()) {
                            result.setLastModified(System.currentTimeMillis());
                        }
                    }
                    if (downloadListener != null) {
                        downloadListener.onAttachmentDownloaded(result);
                    }
                }

                return result;
            }
        });

    }

    /*
     * Generates a name for the downloaded attachment to be stored as a file.
     * This is an utility method to be used external to the AttachmentManager instance.
     */
    public static String generateDownloadedAttachmentName(String serviceUrl, long objectId, AttachmentInfo attachmentInfo) {
        // Example: hashCode -12345, object 7, attachment 3, name "Photo.JPG" gives
        // "-12345_7_3.jpg". Without an extension it gives "-12345_7_3".
        String extension = getFileExtension(attachmentInfo.getName());
        String targetFileName = String.format("%1$d_%2$d_%3$d%4$s",
                serviceUrl.hashCode(), objectId, attachmentInfo.getId(), extension);
        return targetFileName;
    }

    /*
     * Extracts the file extension of the specified file NAME.
     * If none found, returns an empty string.
     */
    static String getFileExtension(String mName) {
        // Returns the text from the last dot onward, including the dot, in lower case. "a.tar.gz"
        // gives ".gz", ".bashrc" gives ".bashrc", and "README", null or "" give "".
        String extension = "";
        if (mName != null && !mName.isEmpty()) {
            int i = mName.lastIndexOf(".");
            if (i > -1) {
                extension = mName.substring(i).toLowerCase();
            }
        }
        return extension;
    }

    /**
     * Builds "attachment" + current millis + attachmentName inside the download directory. Calls
     * in the same millisecond with the same name yield the same path.
     */
    public String generateAttachmentPath(final String attachmentName) {
        String file = new File(
                getAttachmentDownloadDir(),
                ATTACHMENT_PREFIX + System.currentTimeMillis() + attachmentName)
                .getAbsolutePath();
        return file;
    }

    /**
     * A null name counts as already deleted and returns true. Otherwise the result is File.delete,
     * which is false when the file is absent.
     */
    public boolean deleteAttachment(final String targetFile) {
        boolean deleted = false;

        if (targetFile == null) {
            return true;
        }

        // getAttachmentFile returns null only for a null name, so f is non-null here.
        File f = getAttachmentFile(targetFile);
        if (f != null) {
            deleted = f.delete();
        }
        return deleted;
    }

    /*
     * Returns the attachment file handle in local storage. The file cannot be guaranteed to exist.
     */
    public File getAttachmentFile(final String targetFile) {

        if (targetFile == null) {
            return null;
        }

        // targetFile is resolved relative to the download directory, as for names from
        // generateDownloadedAttachmentName.
        File result = new File(
                mAttachmentDownloadDir, targetFile);
        // Every file handed out here is scheduled for deletion at normal VM exit.
        result.deleteOnExit();
        return result;
    }

    /*
     * The local path attachments should be cached in
     */
    public File getAttachmentDownloadDir() {
        return mAttachmentDownloadDir;
    }

    /*
     * Set the local path attachments should be cached in
     */
    public void setAttachmentDownloadDir(final File attachmentDownloadDir) {
        // Does not create the folder and leaves mUsingPersistentAttachmentCache unchanged; later
        // downloads and lookups use the new directory.
        mAttachmentDownloadDir = attachmentDownloadDir;
    }

    /*
     * Get the attachment information from the server.
     */
    final List<AttachmentInfo> retrieveAttachmentInfosInner(long objectId, AttachmentRetrievalListener listener) throws InterruptedException, JsonParseException {
        // Starts as an empty list, so a null array from the server still yields an empty list.
        List<AttachmentInfo> attachmentInfoList = new ArrayList<AttachmentInfo>(0);
        try{
            if (StringUtil.isEmpty(mUrl)) {
                throw new IllegalArgumentException("Invalid URL.");
            }
            AttachmentParameter p = new AttachmentParameter();
            p.setObjectId(objectId);

            // Allows a cancelled Future to stop before the query runs.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }

            AttachmentQuery task = new AttachmentQuery(
                    p, mUrl, mUserCredentials);
            AttachmentInfo[] attachments = task.execute();
            if (attachments != null) {
                attachmentInfoList.addAll(Arrays.asList(attachments));
            }
        } catch (Exception e) {
            // On any failure the listener receives null instead of a partial list, and the
            // exception then reaches the Future.
            attachmentInfoList = null;
            throw e;
        } finally {
            // The finally block guarantees exactly one onAttachmentRetrieved call per query, on
            // the worker thread.
            if (listener != null) {
                listener.onAttachmentRetrieved(attachmentInfoList);
            }
        }
        return attachmentInfoList;
    }

    /**
     * Download failure that carries the manager that raised it.
     */
    static class AttachmentException extends Exception {
        private static final long serialVersionUID = 1L;
        final AttachmentManager manager;

        AttachmentException(AttachmentManager m, String message) {
            super(message);
            this.manager = m;
        }
    }

}
