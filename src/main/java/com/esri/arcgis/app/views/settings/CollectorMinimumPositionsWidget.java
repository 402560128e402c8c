/*
 * Shows a number picker bounded from 2 to 100 and preset to the stored count of positions to
 * average. saveValue runs only when that value changed: it writes the value to the shared user
 * settings, persists it under "minimum_positions", and sends the same key and value to
 * PortalAccountManager.
 */
package com.esri.arcgis.app.views.settings;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorUserSettings;

import java.util.Collections;

import unnamed.PortalAccountManager;

/**
 * Setting widget for the number of positions averaged for a point collected by GPS.
 */
public class CollectorMinimumPositionsWidget extends LinearLayout implements SettingWidget {

    /**
     * Lower and upper bounds of the picker, so saveValue can only see a count in 2..100.
     */
    static final int MIN_POSITIONS = 2;
    static final int MAX_POSITIONS = 100;

    private final NumberPicker mPicker;

    public CollectorMinimumPositionsWidget(Context context) {
        super(context);
        mPicker = new NumberPicker(context);
        mPicker.setMinValue(MIN_POSITIONS);
        mPicker.setMaxValue(MAX_POSITIONS);
        // The picker starts from the stored count, so saveValue compares against the same setting
        // it began with.
        mPicker.setValue(CollectorApp.getInstance().getUserSettings().getMinimumPositionsToAverage());
        addView(mPicker);
    }

    /**
     * Saves and announces a changed value; always lets the dialog close.
     */
    @Override
    public boolean saveValue() {
        CollectorUserSettings userSettings = CollectorApp.getInstance().getUserSettings();
        // If the picked count equals the stored one, nothing is saved and no portal update is
        // sent, so confirming an unchanged dialog has no side effects.
        if (mPicker.getValue() != userSettings.getMinimumPositionsToAverage()) {
            userSettings.setMinimumPositionsToAverage(mPicker.getValue());
            userSettings.saveSetting("minimum_positions");
            // The portal gets the same key literal used for the local save, paired with the picked
            // count.
            PortalAccountManager.getInstance().updateSettings(Collections.<String, Object>singletonMap("minimum_positions", mPicker.getValue()));
        }
        return true;
    }
}
