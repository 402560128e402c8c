package unnamed;

import com.esri.android.map.popup.PopupContainer;

/**
 * Posted when a popup container is shown.
 */
public class ShowPopupEvent {
    public final PopupContainer popupContainer;

    public ShowPopupEvent(PopupContainer popupContainer) {
        this.popupContainer = popupContainer;
    }
}
