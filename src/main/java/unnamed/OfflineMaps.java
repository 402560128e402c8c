/*
 * Static helpers for offline maps on Android external storage. They build folder and file paths
 * for basemap tile packages and for per-account offline map items, scan those folders to list and
 * size items, and check that every downloaded resource of an item is present. Paths are built from
 * app string resources, the external storage root, an optional removable card chosen in settings,
 * and an account folder named after the current portal account, so results change with the
 * signed-in account and with settings. Other helpers map legacy basemap service URLs to tiled
 * ones, estimate tile counts and download sizes for an extent, build sync layer queries from web
 * map layers, and check a feature service's editing capabilities and version.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.esri.android.map.TiledServiceLayer.TileInfo;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.ags.FeatureServiceCapabilities;
import com.esri.core.ags.FeatureServiceInfo;
import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geometry.Envelope;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapTable;
import com.esri.core.table.FeatureTable;
import com.esri.core.tasks.geodatabase.LayerQueries;
import com.esri.core.tasks.geodatabase.LayerQuery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class OfflineMaps {
    /**
     * Tag used for the log messages of this class.
     */
    public static final String TAG = ClassUtils.getSimpleName(OfflineMaps.class);

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private OfflineMaps() {
    }

    /**
     * Java-serializes the object, then Base64-encodes the bytes without line breaks, so the result
     * is Base64 text rather than a raw stream; deserialize reverses both steps. Close failures in
     * finally are swallowed so that either the encoded array or the original write exception is
     * what surfaces.
     */
    private static byte[] serialize(Object extent) throws IOException {
        ByteArrayOutputStream byteStream = null;
        ObjectOutputStream objectStream = null;

        byte[] encoded;
        try {
            byteStream = new ByteArrayOutputStream();
            objectStream = new ObjectOutputStream(byteStream);
            // Throws if the object, or anything it references, is not serializable; the exception
            // propagates to the caller.
            objectStream.writeObject(extent);
            encoded = Base64.encode(byteStream.toByteArray(), Base64.NO_WRAP);
        } finally {
            if(objectStream != null) {
                try {
                    objectStream.close();
                } catch (Exception ignored) {
                    ;
                }
            }

            if(byteStream != null) {
                try {
                    byteStream.close();
                } catch (Exception ignored) {
                    ;
                }
            }

        }

        return encoded;
    }

    /**
     * Expects input produced by serialize: the data is Base64-decoded first, then read as a Java
     * object stream. Close failures are ignored as in serialize.
     */
    private static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream byteStream = null;
        ObjectInputStream objectStream = null;

        Object result;
        try {
            byteStream = new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP));
            objectStream = new ObjectInputStream(byteStream);
            Object read = objectStream.readObject();
            result = read;
        } finally {
            if(objectStream != null) {
                try {
                    objectStream.close();
                } catch (Exception ignored) {
                    ;
                }
            }

            if(byteStream != null) {
                try {
                    byteStream.close();
                } catch (Exception ignored) {
                    ;
                }
            }

        }

        return result;
    }

    /**
     * Returns null instead of throwing when serialization fails; the failure is only logged.
     */
    public static byte[] serializeEnvelope(Envelope extent) {
        byte[] result = null;

        try {
            result = serialize(extent);
        } catch (Exception e) {
            Log.w(TAG, "Exception while serializing the extent.", e);
        }

        return result;
    }

    /**
     * Any exception yields null and a log warning, including a cast failure when the stored object
     * is not an Envelope.
     */
    public static Envelope deserializeEnvelope(byte[] data) {
        Envelope extent = null;

        try {
            extent = (Envelope)deserialize(data);
        } catch (Exception e) {
            Log.w(TAG, "Exception while deserializing the extent.", e);
            extent = null;
        }

        return extent;
    }

    /**
     * Gives <external root>/<app path>/<data path>/<account folder>/ with a trailing separator.
     * With no current account the folder part is dropped, so the path becomes the data root that
     * also holds the basemap folder.
     */
    private static String getAccountPath() {
        String dataPath = getAppDataPath();
        String path = StringUtils.concat(getExternalStoragePath(), File.separator, dataPath, File.separator);
        String folderName = getAccountFolderName();
        if(StringUtils.isNotEmpty(folderName)) {
            path = StringUtils.concat(path, folderName, File.separator);
        }

        return path;
    }

    public static String getTempPath() {
        String path = getAccountPath();
        // Creates the tmp folder on every call, so callers can write into it straight away.
        path = StringUtils.concat(path, File.separator, "tmp");
        FileUtils.mkdirs(new File(path));
        return path;
    }

    /**
     * Builds the per-account folder name: the account name, "_" and the URL-safe Base64 of the portal host and path.
     */
    public static String getAccountFolderName() {
        // Null when no account is signed in; callers that concatenate this must allow for that.
        String folderName = null;
        PortalAccount account = AccountHelper.getCurrentAccount();
        if(account == null) {
            Log.w(TAG, "Current account is null. Cannot get offline path.");
            folderName = null;
        } else {
            // Folder name starts with the username, so two accounts with the same username on
            // different portals still get different folders from the encoded portal part.
            StringBuilder nameBuilder = (new StringBuilder(account.getUsername())).append("_");
            StringBuilder portalBuilder = new StringBuilder();
            String part;
            try {
                URI portalUri = new URI(account.getPortalUrl());
                part = portalUri.getAuthority();
                portalBuilder.append(part);
                part = portalUri.getPath();
                if(StringUtils.isNotEmpty(part)) {
                    portalBuilder.append(part);
                }
            } catch (URISyntaxException e) {
                // An unparsable portal URL falls back to a fixed default host, so the folder name
                // is still produced.
                portalBuilder.append("arcgis.com");
            }

            String portal = portalBuilder.toString();
            // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_PADDING drops '=', so the
            // encoded host and path can be used as a single folder name with no extra separators.
            part = Base64.encodeToString(portal.getBytes(), Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP);
            nameBuilder.append(part);
            folderName = nameBuilder.toString();
        }

        return folderName;
    }

    /**
     * Primary external storage root, without a trailing separator.
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns the first storage directory from getStorageDirs, or null when there is none.
     */
    public static String getSdCardPath() {
        String path = null;
        if(hasStorageDirs()) {
            List dirs = getStorageDirs();
            if(!dirs.isEmpty()) {
                // On API 19 and later, emulated paths are already filtered out, so the first
                // remaining entry is a removable volume's app files folder.
                path = (String)dirs.get(0);
            }
        }

        return path;
    }

    public static String getAppPath() {
        String root = getExternalStoragePath();
        return buildAppPath(root);
    }

    /**
     * Gives <root>/<app path>/ with a trailing separator; nothing is created on disk.
     */
    private static String buildAppPath(String root) {
        String appPath = ArcGISApp.getInstance().getString(R.string.app_path);
        return StringUtils.concat(root, File.separator, appPath, File.separator);
    }

    public static boolean hasStorageDirs() {
        return !getStorageDirs().isEmpty();
    }

    public static List getStorageDirs() {
        // Uses getExternalFilesDirs on API 19 and later; earlier versions read secondary storage
        // roots from environment variables.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT?listExternalFileDirs():listSecondaryDataDirs();
    }

    /**
     * Always on primary external storage. getOfflineRootPath, by contrast, may resolve to the
     * removable card.
     */
    public static final String getOfflineMapsPath() {
        String root = getExternalStoragePath();
        return getBasemapFolderPath(root);
    }

    /**
     * Gives <root>/<app path>/<data path>/<basemap folder>/ and has FileUtils ensure directories
     * for it before returning.
     */
    private static final String getBasemapFolderPath(String root) {
        String dataPath = getAppDataPath();
        String folderName = ArcGISApp.getInstance().getString(R.string.offline_basemap_folder_name);
        String path = StringUtils.concat(root, File.separator, dataPath, File.separator, folderName, File.separator);
        FileUtils.ensureParentDirs(path);
        return path;
    }

    public static final String getOfflineMapPath(String itemId) {
        return getItemPath(itemId, false);
    }

    /**
     * Two items match when they are the same reference (including both null), when both have equal
     * item ids, or when neither has an id and their names are equal. An item with an id never
     * matches one without.
     */
    public static boolean isSameAccount(BasemapItem first, BasemapItem second) {
        boolean same = false;
        if(first == second) {
            same = true;
        } else if(first != null && second != null) {
            if(first.hasItemId() && second.hasItemId() && first.getItemId().equals(second.getItemId()) || !first.hasItemId() && !second.hasItemId() && first.getName().equals(second.getName())) {
                same = true;
            }
        }

        return same;
    }

    /**
     * Null for an empty id. Otherwise <offline maps path><id>/, with directories ensured only when
     * createDirs is true.
     */
    public static final String getItemPath(String itemId, boolean createDirs) {
        String path = null;
        if(StringUtils.isEmpty(itemId)) {
            path = null;
        } else {
            path = StringUtils.concat(getOfflineMapsPath(), String.valueOf(itemId), File.separator);
            if(createDirs) {
                FileUtils.ensureParentDirs(path);
            }
        }

        return path;
    }

    /**
     * Built on getOfflineRootPath, so it may point to the removable card while getItemPath always
     * uses primary storage. No separator is appended after the id.
     */
    public static String getItemRootPath(String itemId) {
        return StringUtils.concat(new String[]{getOfflineRootPath(), String.valueOf(itemId)});
    }

    public static String getOfflineRootPath() {
        boolean useSdCard = isUsingRemovableSdCard();
        String sdCardPath = useSdCard?getSdCardPath():null;
        String root = sdCardPath != null?sdCardPath:getExternalStoragePath();
        return getBasemapFolderPath(root);
    }

    /**
     * Null unless both the id and the file name are non-empty. Directories for the file are
     * ensured before the path is returned.
     */
    public static String getItemFilePath(String itemId, String fileName) {
        String path = null;
        if(!StringUtils.isEmpty(itemId) && !StringUtils.isEmpty(fileName)) {
            String rootPath = getItemRootPath(itemId);
            path = StringUtils.concat(rootPath, File.separator, fileName);
            FileUtils.ensureParentDirs(path);
        } else {
            path = null;
        }

        return path;
    }

    /**
     * Places info.json inside the basemap item folder and creates that folder first through
     * getItemPath(itemId, true).
     */
    public static String getInfoJsonPath(String itemId) {
        return StringUtils.isEmpty(itemId)?null:StringUtils.concat(new String[]{getItemPath(itemId, true), "info.json"});
    }

    public static boolean isValidItem(String itemId) {
        return isItemComplete(TilePackageItem.fromItemId(itemId));
    }

    /**
     * True only when the item has at least one tile package and every one reports downloaded. A
     * null or empty list, or any exception (a null item included), gives false. For example, with
     * three packages where the second is not downloaded, the loop returns false at the second.
     */
    public static boolean isItemComplete(TilePackageItem item) {
        boolean complete = false;

        try {
            List packages = item.getTilePackages();
            if(packages != null && !packages.isEmpty()) {
                Iterator iterator = packages.iterator();

                while(iterator.hasNext()) {
                    OfflineResource resource = (OfflineResource)iterator.next();
                    if(!resource.isDownloaded()) {
                        complete = false;
                        return complete;
                    }
                }

                complete = true;
            }
        } catch (Exception ignored) {
            ;
        }

        return complete;
    }

    /**
     * Thumbnail lives in the basemap item folder. That folder isn't created by getItemPath here,
     * so ensureParentDirs handles it.
     */
    public static String getThumbnailPath(String itemId) {
        String path = null;
        if(StringUtils.isEmpty(itemId)) {
            path = null;
        } else {
            path = StringUtils.concat(new String[]{getItemPath(itemId, false), "thumbnail.jpg"});
            FileUtils.ensureParentDirs(path);
        }

        return path;
    }

    /**
     * Each entry name in the offline maps folder becomes a BasemapItem; with onlyValid, only names
     * whose tile packages are all downloaded are kept.
     */
    public static List listItems(boolean onlyValid) {
        ArrayList items = new ArrayList();
        File folder = new File(getOfflineMapsPath());
        collectItems(folder, items, onlyValid);
        return items;
    }

    private static void collectItems(File folder, List items, boolean onlyValid) {
        if(folder.exists() && folder.isDirectory()) {
            // list() can return null on an I/O error, so the null check keeps the scan from
            // failing.
            String[] names = folder.list();
            if(names != null) {
                int count = names.length;

                for(int i = 0; i < count; ++i) {
                    String name = names[i];
                    if(!onlyValid || isValidItem(name)) {
                        BasemapItem item = new BasemapItem(name);
                        items.add(item);
                    }
                }
            }
        }

    }

    /**
     * Unlike listItems, this always filters by completeness and returns the entry names rather
     * than item objects.
     */
    public static List listItemIds() {
        File folder = new File(getOfflineMapsPath());
        ArrayList itemIds = new ArrayList();
        if(folder.exists() && folder.isDirectory()) {
            if(folder.listFiles() != null) {
                File[] files = folder.listFiles();
                int count = files.length;

                for(int i = 0; i < count; ++i) {
                    File file = files[i];
                    String name = file.getName();
                    if(isValidItem(name)) {
                        itemIds.add(name);
                    }
                }
            }

        }
        return itemIds;
    }

    /**
     * Per-account item folder <account path><id>/, separate from the basemap folder used by
     * getItemPath.
     */
    public static String getItemDirPath(String itemId) {
        return StringUtils.isEmpty(itemId)?null:StringUtils.concat(getAccountPath(), itemId, File.separator);
    }

    /**
     * Adds the per-account data folder and the basemap folder, each truncated to whole megabytes
     * on its own. For example, 1.6 MB plus 1.6 MB reports 2, not 3.
     */
    public static int getItemSizeMb(OfflineMapItem item) {
        return getItemDataSizeMb(item) + getItemFolderSizeMb(item.getBasemapItemId());
    }

    public static int getItemDataSizeMb(OfflineMapItem item) {
        int sizeMb = 0;
        String path = getItemDirPath(item.getItemId());
        File folder = new File(path);
        if(folder.exists()) {
            long size = getDirectorySize(folder);
            // 1048576 is 1024 × 1024 bytes. Integer division truncates, so a folder under 1 MB
            // reports 0.
            sizeMb = (int)(size / 1048576L);
        }

        return sizeMb;
    }

    /**
     * A null basemap id, or a folder that does not exist, reports 0.
     */
    public static int getItemFolderSizeMb(String itemId) {
        int sizeMb = 0;
        if(itemId != null) {
            String path = getOfflineMapPath(itemId);
            File folder = new File(path);
            if(folder.exists()) {
                long size = getDirectorySize(folder);
                sizeMb = (int)(size / 1048576L);
            }
        }

        return sizeMb;
    }

    /**
     * Recursively adds the lengths of all files below the folder. A missing folder gives 0, and a
     * directory whose listing fails adds nothing.
     */
    public static long getDirectorySize(File folder) {
        long size = 0L;
        if(folder.exists()) {
            File[] files = folder.listFiles();
            if(files != null) {
                int count = files.length;

                for(int i = 0; i < count; ++i) {
                    if(files[i].isDirectory()) {
                        size += getDirectorySize(files[i]);
                    } else {
                        size += files[i].length();
                    }
                }
            }

            return size;
        } else {
            size = 0L;
            return size;
        }
    }

    /**
     * info.json in the per-account item folder; its existence is what hasOfflineItem tests.
     */
    public static String getItemInfoPath(String itemId) {
        return StringUtils.isEmpty(itemId)?null:StringUtils.concat(new String[]{getItemDirPath(itemId), "info.json"});
    }

    /**
     * save.json in the per-account item folder, tested by hasSaveJson.
     */
    public static String getSaveJsonPath(String itemId) {
        return StringUtils.isEmpty(itemId)?null:StringUtils.concat(new String[]{getItemDirPath(itemId), "save.json"});
    }

    /**
     * Requires info.json first, then at least one offline resource, with every resource
     * downloaded. Any exception while loading the item makes it invalid.
     */
    public static boolean isOfflineItemValid(String itemId) {
        boolean valid = false;
        if(!hasOfflineItem(itemId)) {
            valid = false;
        } else {
            valid = false;

            try {
                OfflineMapItem item = OfflineMapItem.fromFolderPath(itemId);
                Collection resources = item.getOfflineResources();
                if(resources != null && !resources.isEmpty()) {
                    Iterator iterator = resources.iterator();

                    while(iterator.hasNext()) {
                        OfflineResource resource = (OfflineResource)iterator.next();
                        if(!resource.isDownloaded()) {
                            valid = false;
                            return valid;
                        }
                    }

                    valid = true;
                }
            } catch (Exception ignored) {
                ;
            }
        }

        return valid;
    }

    public static boolean hasOfflineItem(String itemId) {
        String path = getItemInfoPath(itemId);
        File file = new File(path);
        return file.exists();
    }

    public static boolean hasSaveJson(String itemId) {
        String path = getSaveJsonPath(itemId);
        File file = new File(path);
        return file.exists();
    }

    /**
     * Gives <account path><id>/thumbnail.jpg.tmp beside the final thumbnail path, with its
     * directories ensured.
     */
    public static String getThumbnailTmpPath(String itemId) {
        String path = null;
        if(StringUtils.isEmpty(itemId)) {
            path = null;
        } else {
            path = StringUtils.concat(getAccountPath(), itemId, File.separator, "thumbnail.jpg", ".tmp");
            FileUtils.ensureParentDirs(path);
        }

        return path;
    }

    public static String getWebMapPath(String itemId) {
        String path = null;
        if(StringUtils.isEmpty(itemId)) {
            path = null;
        } else {
            // webmap.json sits in the per-account item folder, whose directories are ensured
            // before returning.
            path = StringUtils.concat(new String[]{getItemDirPath(itemId), "webmap.json"});
            FileUtils.ensureParentDirs(path);
        }

        return path;
    }

    public static String getThumbnailFilePath(String itemId) {
        String path = null;
        if(StringUtils.isEmpty(itemId)) {
            path = null;
        } else {
            // Same folder as getThumbnailTmpPath, without the .tmp suffix; loadThumbnail reads
            // from here.
            path = StringUtils.concat(getAccountPath(), itemId, File.separator, "thumbnail.jpg");
            FileUtils.ensureParentDirs(path);
        }

        return path;
    }

    public static Bitmap loadThumbnail(String itemId) {
        // An empty id is rejected through Preconditions before any path is built.
        Preconditions.checkState(StringUtils.isNotEmpty(itemId), "the itemId should not be empty!");
        Bitmap bitmap = null;
        String path = getThumbnailFilePath(itemId);
        byte[] bytes = FileUtils.readBytes(path);
        if(bytes != null && bytes.length > 0) {
            bitmap = BitmapUtils.decodeBitmap(bytes);
        }

        // A missing or empty file, or bytes that decode to null, fall back to the default basemap
        // bitmap, so callers always get a bitmap back.
        if(bitmap == null) {
            bitmap = BitmapUtils.loadDefaultBasemap();
        }

        return bitmap;
    }

    /**
     * Names of the subfolders of the current account folder that contain at least one entry; empty
     * folders are skipped.
     */
    public static List listItemFolders() {
        ArrayList folders = new ArrayList();
        String accountPath = getAccountPath();
        File accountFolder = new File(accountPath);
        if(accountFolder.exists() && accountFolder.isDirectory()) {
            String[] names = accountFolder.list();
            int count = names.length;

            for(int i = 0; i < count; ++i) {
                String name = names[i];
                String path = StringUtils.concat(new String[]{accountPath, name});
                File folder = new File(path);
                if(folder.isDirectory() && folder.list().length > 0) {
                    folders.add(name);
                }
            }
        }

        return folders;
    }

    /**
     * Scans every account folder under the data root, not just the current account's, and loads
     * each item folder that holds info.json.
     */
    public static List listOfflineItems() {
        String dataPath = getAppDataPath();
        String rootPath = getExternalStoragePath();
        rootPath = StringUtils.concat(new String[]{rootPath, File.separator, dataPath});
        String basemapFolderName = ArcGISApp.getInstance().getString(R.string.offline_basemap_folder_name);
        ArrayList items = new ArrayList();
        File rootFolder = new File(rootPath);
        if(rootFolder.exists() && rootFolder.isDirectory()) {
            String[] accountNames = rootFolder.list();
            int accountCount = accountNames.length;

            for(int i = 0; i < accountCount; ++i) {
                String accountName = accountNames[i];
                // The basemap folder shares the data root with the account folders, so it is
                // skipped rather than read as an account.
                if(!basemapFolderName.equals(accountName)) {
                    File accountFolder = new File(StringUtils.concat(new String[]{rootPath, File.separator, accountName}));
                    if(accountFolder.exists() && accountFolder.isDirectory()) {
                        String[] itemNames = accountFolder.list();
                        int itemCount = itemNames.length;

                        for(int j = 0; j < itemCount; ++j) {
                            String itemName = itemNames[j];
                            String itemPath = StringUtils.concat(new String[]{rootPath, File.separator, accountName, File.separator, itemName});
                            String infoPath = StringUtils.concat(new String[]{itemPath, File.separator, "info.json"});
                            File infoFile = new File(infoPath);
                            if(infoFile.exists()) {
                                OfflineMapItem item = OfflineMapItem.fromDirectory(new File(itemPath));
                                items.add(item);
                            }
                        }
                    }
                }
            }
        }

        return items;
    }

    /**
     * True when some other item, from any account, shares this item's non-empty basemap id; an
     * empty basemap id is never a duplicate.
     */
    public static boolean isDuplicateItem(OfflineMapItem item) {
        Preconditions.checkNotNull(item, "OfflineMapItem cannot be null here.");
        String basemapItemId = item.getBasemapItemId();
        if(!StringUtils.isEmpty(basemapItemId)) {
            Iterator iterator = listOfflineItems().iterator();

            OfflineMapItem other;
            do {
                if(!iterator.hasNext()) {
                    return false;
                }

                other = (OfflineMapItem)iterator.next();
            } while(item.equals(other) || !basemapItemId.equals(other.getBasemapItemId()));

            return true;
        } else {
            return false;
        }
    }

    public static String getDownloadTempPath(String path) {
        // Null for an empty path; otherwise the path with "_download" appended.
        return StringUtils.isEmpty(path)?null:StringUtils.concat(new String[]{path, "_download"});
    }

    public static String createGeodatabaseFileName() {
        // A random UUID makes each name unique, so new geodatabase files never overwrite existing
        // ones.
        return StringUtils.concat(new String[]{UUID.randomUUID().toString(), ".geodatabase"});
    }

    /**
     * Cuts the SD-card app files path at "/Android/", so "<card>/Android/data/<package>/files"
     * becomes "<card>".
     */
    public static String getSdCardRoot() {
        String root = null;
        if(hasStorageDirs()) {
            String sdCardPath = getSdCardPath();
            if(!sdCardPath.isEmpty()) {
                root = sdCardPath.substring(0, sdCardPath.indexOf("/Android/"));
            }
        }

        return root;
    }

    /**
     * Returns only a file name, such as the absolute hash of the id plus ".tpk", not a full path.
     * The same id always yields the same name, and an empty id gives null.
     */
    public static String getTpkPath(String id) {
        return buildHashedPath(id, ".tpk");
    }

    private static String buildHashedPath(String id, String ext) {
        return StringUtils.isEmpty(id)?null:StringUtils.concat(new String[]{String.valueOf(Math.abs(id.hashCode())), ext});
    }

    public static String getDefaultAppStoragePath() {
        // Builds <primary root>/<app path>/ and creates it if missing.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = ensureAppDir(root);
        return path;
    }

    public static String getAppStoragePath() {
        // Same layout as getDefaultAppStoragePath, but rooted at the SD-card root.
        String root = getSdCardRoot();
        return ensureAppDir(root);
    }

    /**
     * Gives <root>/<app path>/ and creates the folder only when it does not already exist.
     */
    @NonNull
    private static String ensureAppDir(String root) {
        String appPath = ArcGISApp.getInstance().getString(R.string.app_path);
        String path = StringUtils.concat(root, File.separator, appPath, File.separator);
        File folder = new File(path);
        if(!folder.exists()) {
            FileUtils.mkdirs(folder);
        }

        return path;
    }

    /**
     * True when the file's parent path is contained in the SD-card app storage path and the file's
     * own path does not contain the offline data path. Files under the offline data folders
     * therefore count as outside.
     */
    public static boolean isInAppStorage(File file) {
        String storagePath = getAppStoragePath();
        boolean inStorage = storagePath.contains(file.getParent());
        inStorage = inStorage && !file.getAbsolutePath().contains(getAppDataPath());
        return inStorage;
    }

    /**
     * Compares case-insensitively. The first constant whose legacy service URL appears in the
     * input replaces the whole URL with that constant's tiled service URL. The input comes back
     * unchanged when none match.
     */
    public static String getBasemapTileUrl(String url) {
        String lowerUrl = url.toLowerCase(Locale.US);
        BasemapSource[] sources = BasemapSource.values();
        int count = sources.length;

        for(int i = 0; i < count; ++i) {
            BasemapSource source = sources[i];
            String legacyUrl = getLegacyServiceUrl(source);
            legacyUrl = legacyUrl.toLowerCase(Locale.US);
            if(lowerUrl.contains(legacyUrl)) {
                url = getTiledServiceUrl(source);
                break;
            }
        }

        return url;
    }

    public static BasemapType getBasemapType(String url) {
        BasemapType type = null;
        // Matching is the same as in getBasemapTileUrl. An unmatched URL yields UNKNOWN_TYPE
        // rather than null.
        url = url.toLowerCase(Locale.US);
        BasemapSource[] sources = BasemapSource.values();
        int count = sources.length;

        for(int i = 0; i < count; ++i) {
            BasemapSource source = sources[i];
            String legacyUrl = getLegacyServiceUrl(source);
            legacyUrl = legacyUrl.toLowerCase(Locale.US);
            if(url.contains(legacyUrl)) {
                type = source.getType();
                return type;
            }
        }

        type = BasemapType.UNKNOWN_TYPE;
        return type;
    }

    private static String getLegacyServiceUrl(BasemapSource source) {
        // The host comes from the system property of the same name, falling back to the default.
        // There is no scheme, so the contains() checks match both http and https URLs.
        return StringUtils.concat(new String[]{System.getProperty("services.arcgisonline.com", "services.arcgisonline.com") + "/ArcGIS/rest/services/", source.toString()});
    }

    public static String getTiledServiceUrl(BasemapSource source) {
        // Tiled URLs are built with the http scheme and the host from the matching system property
        // or its default, followed by the constant's service path.
        return StringUtils.concat(new String[]{"http://" + System.getProperty("tiledbasemaps.arcgis.com", "tiledbasemaps.arcgis.com") + "/arcgis/rest/services/", source.toString()});
    }

    /**
     * Sums countTilesAtLevel over the given levels; any null argument gives 0.
     */
    public static int countTiles(ArcGISTiledMapServiceLayer layer, Envelope extent, int[] levels) {
        int total = 0;
        if(layer != null && extent != null && levels != null) {
            for(int i = 0; i < levels.length; ++i) {
                int level = levels[i];
                int count = countTilesAtLevel(layer.getTileInfo(), extent, level);
                total += count;
            }
        }

        return total;
    }

    /**
     * Estimates the download size: the tile count per level times the size per tile of the basemap type,
     * indexed by level minus 12 and clamped to 0..6.
     */
    public static int estimateTileSize(ArcGISTiledMapServiceLayer layer, Envelope extent, int[] levels) {
        int total = 0;
        if(layer != null && extent != null && levels != null) {
            String url = layer.getUrl();
            BasemapType type = getBasemapType(url);
            // An unmatched layer URL still gets a size table, the one for UNKNOWN_TYPE. The table
            // needs at least 7 entries, because the index can reach 6.
            int[] tileSizes = type.getScales();

            for(int i = 0; i < levels.length; ++i) {
                int level = levels[i];
                int count = countTilesAtLevel(layer.getTileInfo(), extent, level);
                // Level 10 clamps to index 0, level 15 uses index 3, and level 19 clamps to index
                // 6.
                int sizeIndex = level - 12;
                if(sizeIndex < 0) {
                    sizeIndex = 0;
                }

                if(sizeIndex > 6) {
                    sizeIndex = 6;
                }

                total += count * tileSizes[sizeIndex];
            }
        }

        return total;
    }

    /**
     * Tiles needed to cover the extent at the given level, with a margin of 1.5 tiles on each axis.
     */
    public static int countTilesAtLevel(TileInfo tileInfo, Envelope extent, int level) {
        int count = 0;
        // Levels at or beyond the tile info's level count give 0 instead of indexing past the
        // resolutions array.
        if(level >= tileInfo.getLevels()) {
            count = 0;
        } else {
            double[] resolutions = tileInfo.getResolutions();
            double resolution = resolutions[level];
            int tileWidth = tileInfo.getTileWidth();
            int tileHeight = tileInfo.getTileHeight();
            double width = extent.getWidth();
            double height = extent.getHeight();
            // One tile covers tile width × resolution map units. For example, with width 1000,
            // 256-pixel tiles and resolution 2, one tile covers 512 units; 1000 / 512 ≈ 1.95, plus
            // 1.5 gives 3.45, which rounds up to 4 columns.
            int columns = (int)Math.ceil(1.5D + width / ((double)tileWidth * resolution));
            int rows = (int)Math.ceil(1.5D + height / ((double)tileHeight * resolution));
            count = columns * rows;
        }

        return count;
    }

    /**
     * Counts added, updated and deleted features together; a null table is rejected through
     * Preconditions.
     */
    public static long getPendingChangeCount(GeodatabaseFeatureTable table) {
        Preconditions.checkNotNull(table, "GeodatabaseFeatureTable cannot be null here.");
        long count = 0L;
        count += table.getAddedFeaturesCount();
        count += table.getUpdatedFeaturesCount();
        count += table.getDeletedFeaturesCount();
        return count;
    }

    public static void showConnectionRequired(Activity activity) {
        UiUtils.showToastResource(activity, R.string.data_connection_required, Toast.LENGTH_SHORT);
    }

    /**
     * Null when either the table or the item is null.
     */
    public static FeatureTable getFeatureTable(OfflineMapItem item, WebMapTable table) {
        FeatureTable featureTable = null;
        if(table != null && item != null) {
            String url = table.getUrl();
            featureTable = getFeatureTableForUrl(item, url);
        }

        return featureTable;
    }

    public static FeatureTable getFeatureTableForUrl(OfflineMapItem item, String url) {
        // The resource is looked up by service URL with the layer id removed, then the table by
        // layer id. The item must hold an OfflineGeodatabase for that service.
        String serviceUrl = LayerUtils.stripLayerId(url);
        OfflineGeodatabase geodatabase = (OfflineGeodatabase)item.getOfflineResource(serviceUrl);
        int layerId = WebMapUtils.getLayerIdFromUrl(url);
        return geodatabase.getGeodatabase().getGeodatabaseFeatureTableByLayerId(layerId);
    }

    /**
     * Adds one return-none query for each layer whose URL yields a layer id. An id of -1 means
     * none was found, and that layer is skipped.
     */
    public static LayerQueries buildReturnNoneQueries(List layers) {
        Preconditions.checkNotNull(layers, "List<WebMapLayer> cannot be null.");
        LayerQueries queries = new LayerQueries();
        if(!layers.isEmpty()) {
            Iterator iterator = layers.iterator();

            while(iterator.hasNext()) {
                WebMapLayer layer = (WebMapLayer)iterator.next();
                String url = layer.getUrl();
                int layerId = WebMapUtils.getLayerIdFromUrl(url);
                if(layerId != -1) {
                    LayerQuery query = LayerQuery.createReturnNone(layerId);
                    queries.add(query);
                }
            }
        }

        return queries;
    }

    /**
     * Adds a query only for layers whose definition override parses to a LayerServiceInfo with a
     * non-empty definition expression. Parse errors are logged and that layer is skipped.
     */
    public static LayerQueries buildFilterQueries(List layers) {
        Preconditions.checkNotNull(layers, "List<WebMapLayer> cannot be null.");
        LayerQueries queries = new LayerQueries();
        if(!layers.isEmpty()) {
            Iterator iterator = layers.iterator();

            while(iterator.hasNext()) {
                WebMapLayer layer = (WebMapLayer)iterator.next();
                String url = layer.getUrl();
                int layerId = WebMapUtils.getLayerIdFromUrl(url);
                if(layerId != -1) {
                    String override = layer.getLayerDefinitionOverride();
                    if(!StringUtils.isEmpty(override)) {
                        LayerServiceInfo info = null;

                        try {
                            info = LayerServiceInfo.fromJson(JsonUtils.createParser(override));
                        } catch (Exception e) {
                            Log.w(TAG, "Error while parsing LayerServiceInfo overrides.", e);
                            info = null;
                        }

                        String expression;
                        if(info != null) {
                            expression = info.getDefinitionExpression();
                            if(!StringUtils.isEmpty(expression)) {
                                LayerQuery query = LayerQuery.createUsingFilter(layerId, expression, true);
                                queries.add(query);
                            }
                        }
                    }
                }
            }
        }

        return queries;
    }

    public static boolean supportsEditing(FeatureServiceInfo info) {
        boolean supported = false;
        if(info != null) {
            FeatureServiceCapabilities capabilities = info.getCapabilities();
            // Editing needs create, update and delete capabilities plus geometry updates; missing
            // info or capabilities gives false.
            if(capabilities != null && capabilities.isCreateSupported() && capabilities.isUpdateSupported() && capabilities.isDeleteSupported() && info.isAllowGeometryUpdates()) {
                supported = true;
            }
        }

        return supported;
    }

    /**
     * True unless the service reports a version of 10.3 or later.
     */
    public static boolean isVersionSupported(@NonNull FeatureServiceInfo info) {
        boolean supported = true;
        if(info.getVersion() != null) {
            try {
                float version = Float.valueOf(info.getVersion()).floatValue();
                // The tolerance makes a parsed value of 10.3 count as 10.3. For example, "10.21"
                // is supported while "10.3" and "10.31" are not.
                supported = !(version > 10.3F) && !MathUtils.almostEquals(version, 10.3F);
            } catch (NumberFormatException e) {
                supported = true;
            } catch (NullPointerException e) {
                supported = true;
            }
        }

        return supported;
    }

    /**
     * Relative path <app path>/<data path> with no leading or trailing separator; callers add the
     * root and separators.
     */
    public static String getAppDataPath() {
        String appPath = ArcGISApp.getInstance().getString(R.string.app_path);
        String dataPath = ArcGISApp.getInstance().getString(R.string.offline_data_path);
        String path = StringUtils.concat(appPath, File.separator, dataPath);
        return path;
    }

    /**
     * Reads the user setting that decides whether offline data goes to the removable card.
     */
    private static boolean isUsingRemovableSdCard() {
        return SettingsManager.getInstance().getSettings().isUseRemovableSdCard();
    }

    private static List listExternalFileDirs() {
        ArrayList dirs = new ArrayList();
        // Entries can be null for storage that is unavailable. Paths containing "emulated" are
        // dropped so that only removable volumes remain.
        File[] files = ContextCompat.getExternalFilesDirs(ArcGISApp.getInstance(), (String)null);
        int count = files.length;

        for(int i = 0; i < count; ++i) {
            File file = files[i];
            if(file != null) {
                String path = file.getAbsolutePath();
                if(!StringUtils.isEmpty(path) && !path.contains("emulated")) {
                    dirs.add(path);
                }
            }
        }

        return dirs;
    }

    private static List listSecondaryDataDirs() {
        ArcGISApp app = ArcGISApp.getInstance();
        // Builds the relative path Android/data/<package>/files used under each secondary root.
        String filesPath = TextUtils.join(File.separator, new String[]{"Android", "data", app.getAppPackage(), "files"});
        ArrayList dirs = new ArrayList();
        Iterator iterator = listSecondaryStorageRoots().iterator();

        // The outer loop runs once; it returns after the iterator is drained.
        while(true) {
            while(iterator.hasNext()) {
                String root = (String)iterator.next();
                // Roots for which StringUtils.lastIndexOfIgnoreCase(root, "usb") is true are
                // skipped.
                if(StringUtils.lastIndexOfIgnoreCase(root, "usb")) {
                    ;
                } else {
                    File dir = new File(root + File.separator + filesPath);
                    // Creates the files folder under each kept root before its path is added.
                    dir.mkdirs();
                    dirs.add(dir.getAbsolutePath());
                }
            }

            return dirs;
        }
    }

    public static List listSecondaryStorageRoots() {
        // Reads SECONDARY_STORAGE, falling back to EXTERNAL_SDCARD_STORAGE when that is empty.
        String storage = System.getenv("SECONDARY_STORAGE");
        if(StringUtils.isEmpty(storage)) {
            storage = System.getenv("EXTERNAL_SDCARD_STORAGE");
        }

        ArrayList roots = new ArrayList();
        if(StringUtils.isNotEmpty(storage)) {
            // The variable holds a colon-separated list of paths.
            String[] entries = storage.split(":");
            int count = entries.length;

            for(int i = 0; i < count; ++i) {
                String entry = entries[i];
                if(!StringUtils.lastIndexOfIgnoreCase(entry, "usb")) {
                    File dir = new File(entry);
                    // Only entries that exist, are writable and do not match the "usb" check are
                    // kept; an empty variable gives an empty list.
                    if(dir.exists() && dir.canWrite()) {
                        roots.add(entry);
                    }
                }
            }
        }

        return roots;
    }
}
