/*
 * Navigation, shared Bundle and forward-action visibility that a step drives on its host.
 */
package com.esri.arcgis.app.views.settings;

import android.os.Bundle;

public interface Wizard {
    void goToNextScreen();

    void goToPreviousScreen();

    Bundle getBundle();

    void enableNextActionVisible();

    void disableNextActionVisible();

    void exit();
}
