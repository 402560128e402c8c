package unnamed;

/**
 * Posted when the popup of a feature item is shown. prefilled is true when the popup does not
 * start a new feature from scratch (every collection mode but CREATE_NEW).
 */
public class PopupShownEvent {
    public final FeatureItem featureItem;
    public final boolean prefilled;

    public PopupShownEvent(FeatureItem featureItem) {
        this(featureItem, false);
    }

    public PopupShownEvent(FeatureItem featureItem, boolean prefilled) {
        this.featureItem = featureItem;
        this.prefilled = prefilled;
    }
}
