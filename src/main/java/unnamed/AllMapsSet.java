package unnamed;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;

/**
 * The set of all the maps the user can open. It is composite: CollectorGroupManager also copies
 * the items of every other set into it.
 */
public class AllMapsSet extends CachedGroup {

    public AllMapsSet() {
        super("ALL_MAPS_SET_ID", ArcGISApp.getInstance().getString(R.string.title_dropdown_hint), 16);
    }

    /**
     * Kept in the database without flag 16, which marks the basemap gallery's group there
     * (CachedGroup.findByFlag(16)); the set's own flags stay as they are.
     */
    @Override
    public void notifyChanged() {
        save(portalId, title, null, null, null, null, null, null, null, fetched, 0);
    }
}
