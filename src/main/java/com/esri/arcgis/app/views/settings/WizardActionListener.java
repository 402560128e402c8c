/*
 * Step callbacks; each click method returns whether WizardFragment carries out that action.
 */
package com.esri.arcgis.app.views.settings;

public interface WizardActionListener {
    boolean onNextScreenClick();

    boolean onPreviousScreenClick();

    boolean onDoneClick();

    boolean onCancelClick();

    void onDisplayed();

    void onHidden();
}
