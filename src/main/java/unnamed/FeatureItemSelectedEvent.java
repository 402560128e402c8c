package unnamed;

/**
 * Posted when a feature item becomes the selected one.
 */
public class FeatureItemSelectedEvent {
    public final FeatureItem featureItem;

    public FeatureItemSelectedEvent(FeatureItem featureItem) {
        this.featureItem = featureItem;
    }
}
