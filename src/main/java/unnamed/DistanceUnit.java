package unnamed;

/**
 * The unit system the user picks for distances and accuracies.
 */
public enum DistanceUnit {
    METRIC, IMPERIAL
}
