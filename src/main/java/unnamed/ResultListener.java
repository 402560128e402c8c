package unnamed;

/**
 * Told by a ResultProvider when its results are requested, arrive, change, are selected or
 * dismissed.
 */
public interface ResultListener {

    void onResultRequested(ResultProvider provider);

    void onResultReceived(ResultProvider provider);

    void onResultUpdated(ResultProvider provider);

    void onResultSelected(ResultProvider provider, FeatureItem item);

    void onResultDismissed(ResultProvider provider);
}
