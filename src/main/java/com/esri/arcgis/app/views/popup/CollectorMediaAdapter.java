package com.esri.arcgis.app.views.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.esri.android.map.popup.ArcGISMediaAdapter;
import com.esri.android.map.popup.Popup;

public class CollectorMediaAdapter extends ArcGISMediaAdapter {

    private LruCache mMemoryCache;

    public CollectorMediaAdapter(Context context, Popup popup) {
        super(context, popup);

        // get maximum available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // use 1/8th of the available memory for this memory cache.
        int cacheSize = maxMemory / 8;

        // Sizes are in kilobytes. For example, a 64 MB heap gives maxMemory 65536 and a cache of
        // 8192. A bitmap under 1 KB counts as 0.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored under a key is kept, and later puts with that key are ignored.
        // The check also marks the entry as recently used.
        if (this.getBitmapFromMemCache(key) == null) mMemoryCache.put(key, bitmap);
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return (Bitmap) mMemoryCache.get(key);
    }

}
