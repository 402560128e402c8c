package unnamed;

/**
 * Told when the download or sync state of a map changes.
 */
public interface DataSetChangedListener {

    void onDataSetChanged(String mapId);
}
