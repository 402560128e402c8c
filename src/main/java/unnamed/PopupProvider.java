package unnamed;

import android.view.ActionMode;

import com.esri.android.map.popup.PopupContainer;

import java.util.List;

/**
 * Makes the popups of its feature items and handles the popup's done and cancel buttons.
 */
public interface PopupProvider {

    PopupContainer createPopup(FeatureItem item);

    List getFeatureItems();

    boolean isModalPopup();

    boolean onDoneButtonPressed();

    boolean onCancel();

    boolean requiresCheckMarkDoneButton();

    ActionMode.Callback getActionModeCallBack();
}
