package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.esri.arcgis.app.dataprovider.ArcGISContentProvider;
import com.esri.arcgis.app.framework.ArcGISApp;

/**
 * Base of the rows kept in the app database through ArcGISContentProvider. Each table is reached
 * at content://authority/table.
 */
public abstract class BaseCacheItem {

    protected static ContentResolver getResolver() {
        return ArcGISApp.getInstance().getContentResolver();
    }

    protected static Uri getTableUri(String table) {
        return new Uri.Builder().scheme("content").authority(ArcGISContentProvider.getAuthority())
                .appendPath(table).build();
    }

    protected static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
