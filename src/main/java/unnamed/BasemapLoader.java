package unnamed;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads a list of basemaps in the background, sorted by the subclass's comparator.
 */
public abstract class BasemapLoader extends AsyncTaskLoader<List<MapItem2>> {

    final MapItem2 selectedBasemap;
    final MapItem2 customBasemap;

    public BasemapLoader(Context context, MapItem2 selectedBasemap, MapItem2 customBasemap) {
        super(context);
        this.selectedBasemap = selectedBasemap;
        this.customBasemap = customBasemap;
    }

    protected abstract Comparator createComparator();

    protected abstract List loadItems(MapItem2 selectedBasemap, MapItem2 customBasemap);

    @Override
    public List<MapItem2> loadInBackground() {
        List<MapItem2> items = loadItems(selectedBasemap, customBasemap);
        Collections.sort(items, createComparator());
        return items;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
