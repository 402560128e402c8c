package welvavex.jssi.interfaces.totalstation.communicationquality;

/**
 * Event args for the link quality event.
 *
 *
 *
 */
public class LinkQualityEvent {
    // Link quality between 0 and 100.
    private int _quality;

    /**
     * Initializes a new instance of the LinkQualityEvent class.
     *
     * @param quality Link quality between 0 and 100.
     */
    public LinkQualityEvent(int quality) {
        // Stored unchanged with no clamping to 0..100, although CheckCommunicationQuality takes
        // its quality as a double.
        this._quality = quality;
    }

    /**
     * Link quality between 0 and 100.
     *
     * @return Link quality between 0 and 100.
     */
    public int getQuality() {
        return _quality;
    }
}
