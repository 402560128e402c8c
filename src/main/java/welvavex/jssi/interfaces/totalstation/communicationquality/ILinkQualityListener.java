package welvavex.jssi.interfaces.totalstation.communicationquality;

/**
 * Interface to listen for link quality events.
 *
 *
 *
 */
public interface ILinkQualityListener {
    /**
     * Called when there is a new link quality event is fired.
     *
     * @param eventArgs Quality of the link.
     *
     * @see LinkQualityEvent
     */
    void linkQuality(LinkQualityEvent eventArgs);
}
