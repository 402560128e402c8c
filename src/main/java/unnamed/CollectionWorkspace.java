package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The workspace of the map screen that collects: it adds the result container and the map item
 * under the names the collecting code asks for them.
 */
public class CollectionWorkspace extends Workspace {

    /**
     * Told when the offline map's local edits change.
     */
    public interface LocalEditsListener {
        void onLocalEditsChanged();
    }

    private LocalEditsListener mLocalEditsListener;

    public CollectionWorkspace(Activity activity, HybridMapItem mapItem) {
        super(activity);
        mMapItem = mapItem;
    }

    public ResultContainer getResultContainer() {
        return mResultContainer;
    }

    public ResultContainer getResultManager() {
        return mResultContainer;
    }

    public ResultContainer getItemFilter() {
        return mResultContainer;
    }

    /**
     * The panel the result container opens and closes.
     */
    public View getResultLayout() {
        return getSidePanel();
    }

    public HybridMapItem getMapItem() {
        return mMapItem;
    }

    public LocalEditsListener getLocalEditsListener() {
        return mLocalEditsListener;
    }
}
