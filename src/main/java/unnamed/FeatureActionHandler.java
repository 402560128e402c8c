package unnamed;

/**
 * The work behind a FeatureAction, and whether it applies to a feature item.
 */
public interface FeatureActionHandler {

    void run(FeatureItem featureItem, FeatureActionCallback callback);

    boolean canRun(FeatureItem featureItem);
}
