/*
 * Loads a list of basemaps off the main thread. Each load asks the subclass for items, passing the
 * selected and custom basemaps, then sorts them with a new comparator from the subclass and
 * delivers the list. Starting the loader always forces a new load.
 */
package unnamed;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads a list of basemaps in the background, sorted by the subclass's comparator.
 */
public abstract class BasemapLoader extends AsyncTaskLoader<List<BasemapItem>> {

    final BasemapItem selectedBasemap;
    final BasemapItem customBasemap;

    public BasemapLoader(Context context, BasemapItem selectedBasemap, BasemapItem customBasemap) {
        super(context);
        this.selectedBasemap = selectedBasemap;
        this.customBasemap = customBasemap;
    }

    protected abstract Comparator createComparator();

    protected abstract List loadItems(BasemapItem selectedBasemap, BasemapItem customBasemap);

    @Override
    public List<BasemapItem> loadInBackground() {
        List<BasemapItem> items = loadItems(selectedBasemap, customBasemap);
        // Collections.sort sorts in place, so loadItems has to return a non-null list that can be
        // modified.
        Collections.sort(items, createComparator());
        return items;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
