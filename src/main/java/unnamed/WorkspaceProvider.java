package unnamed;

/**
 * An activity that holds the map workspace, and the feature actions its screens offer.
 */
public interface WorkspaceProvider {
    Workspace getWorkspace();

    ActionProvider getActionProvider();

    /** Finds a feature action by its caption. */
    interface ActionProvider {
        FeatureAction getAction(FeatureItem featureItem, String caption);
    }
}
