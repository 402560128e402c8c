package unnamed;

/**
 * Posted when a popup provider's work is done, with that provider.
 */
public class DoneButtonEvent {
    public final PopupProvider popupProvider;

    public DoneButtonEvent(PopupProvider popupProvider) {
        this.popupProvider = popupProvider;
    }
}
