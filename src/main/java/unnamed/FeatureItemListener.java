package unnamed;

/**
 * Kept on a related-record item (FeatureItem.setListener) with the workspace it was listed in.
 */
public class FeatureItemListener {

    final Workspace mWorkspace;
    final FeatureItem mFeatureItem;

    public FeatureItemListener(Workspace workspace, FeatureItem featureItem) {
        mWorkspace = workspace;
        mFeatureItem = featureItem;
    }
}
