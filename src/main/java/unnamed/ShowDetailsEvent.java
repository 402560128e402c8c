package unnamed;

/**
 * Asks for the details of a feature item to be shown.
 */
public class ShowDetailsEvent {
    public final FeatureItem featureItem;

    public ShowDetailsEvent(FeatureItem featureItem) {
        this.featureItem = featureItem;
    }
}
