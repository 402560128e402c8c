package unnamed;

import java.util.List;

/**
 * Offers feature actions (FeatureAction) for the feature items the user picks.
 */
public interface FeatureSelector {

    List getFeatureActions();
}
