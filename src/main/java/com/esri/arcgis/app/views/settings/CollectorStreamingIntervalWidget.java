/*
 * Shows a number picker bounded from 1 to 300 seconds and preset to the stored streaming interval.
 * saveValue runs only when that value changed: it writes the value to the shared user settings,
 * persists it under "stream_interval", and sends the same key and value to PortalAccountManager.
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
 * Setting widget for the interval, in seconds, between the vertices streamed from GPS.
 */
public class CollectorStreamingIntervalWidget extends LinearLayout implements SettingWidget {

    /**
     * Lower and upper bounds of the picker, so saveValue can only see an interval of 1 to 300
     * seconds.
     */
    static final int MIN_SECONDS = 1;
    static final int MAX_SECONDS = 300;

    private final NumberPicker mPicker;

    public CollectorStreamingIntervalWidget(Context context) {
        super(context);
        mPicker = new NumberPicker(context);
        mPicker.setMinValue(MIN_SECONDS);
        mPicker.setMaxValue(MAX_SECONDS);
        // The picker starts from the stored interval, so saveValue compares against the same
        // setting it began with.
        mPicker.setValue(CollectorApp.getInstance().getUserSettings().getStreamInterval());
        addView(mPicker);
    }

    /**
     * Saves and announces a changed value; always lets the dialog close.
     */
    @Override
    public boolean saveValue() {
        CollectorUserSettings userSettings = CollectorApp.getInstance().getUserSettings();
        // If the picked interval equals the stored one, nothing is saved and nothing is sent to
        // the portal.
        if (mPicker.getValue() != userSettings.getStreamInterval()) {
            userSettings.setStreamInterval(mPicker.getValue());
            userSettings.saveSetting("stream_interval");
            // The portal gets the same key literal used for the local save, paired with the picked
            // interval.
            PortalAccountManager.getInstance().updateSettings(Collections.<String, Object>singletonMap("stream_interval", mPicker.getValue()));
        }
        return true;
    }
}
