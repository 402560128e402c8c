/*
 * Settings view for the required accuracy: it shows the stored accuracy in a unit that fits the
 * user's distance system and writes edits back in saveValue. Settings keep the accuracy in meters;
 * init converts it to the display unit and getEnteredAccuracyInMeters converts the typed text
 * back. Both unit adapters hold the small unit at position 0 and the large one at 1, which init
 * and getSelectedUnit rely on. saveValue stores only settings that differ from the current ones
 * and passes those same changes to PortalAccountManager in one map.
 */
package com.esri.arcgis.app.views.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorUserSettings;

import java.util.HashMap;
import java.util.Map;

import unnamed.PortalAccountManager;
import unnamed.AccuracyFormatter;
import unnamed.AccuracyUnits;
import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.DistanceUnit;
import unnamed.LengthUnit;
import unnamed.StringUtils;

/**
 * Setting widget for setting the required accuracy options via the Settings screen.
 */
public class AccuracyWidget extends LinearLayout implements SettingWidget {
    private EditText mAccuracyValueEditText;
    private Spinner mAccuracyUnitSpinner;
    private Switch mConfidenceIntervalSwitch;

    /**
     * True for the metric distance system; it picks both the spinner adapter and the display unit.
     */
    private boolean mUnitMetric;
    /**
     * Stored accuracy already converted into mAccuracyUnit, used once to fill the edit text.
     */
    private double mAccuracy;
    private LengthUnit mAccuracyUnit;

    public AccuracyWidget(Context context) {
        super(context);
        init();
    }

    public AccuracyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccuracyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        CollectorUserSettings userSettings = CollectorApp.getInstance().getUserSettings();
        mUnitMetric = (userSettings.getUnit() == DistanceUnit.METRIC);
        LengthUnit storedUnit = userSettings.getStreamAccuracyUnit();
        // The stored unit only decides small versus large, while the system comes from the
        // distance setting; a stored INCHES with a metric setting gives CENTIMETERS.
        boolean smallUnit = storedUnit == LengthUnit.CENTIMETERS || storedUnit == LengthUnit.INCHES;
        mAccuracyUnit = mUnitMetric ? (smallUnit ? LengthUnit.CENTIMETERS : LengthUnit.METERS)
                : (smallUnit ? LengthUnit.INCHES : LengthUnit.FEET);
        // Must run before setupAccuracyValueEditText, which formats this value.
        mAccuracy = convertAccuracyToSelectedUnit(userSettings.getStreamAccuracy(), mAccuracyUnit);

        inflate(getContext(), R.layout.view_accuracy, this);
        mAccuracyValueEditText = (EditText) findViewById(R.id.accuracy_value);
        setupAccuracyValueEditText();
        mAccuracyUnitSpinner = (Spinner) findViewById(R.id.accuracy_unit);
        setupAccuracyUnitSpinner();

        mConfidenceIntervalSwitch = (Switch) findViewById(R.id.use_confidence_interval);
        setupConfidenceIntervalSwitch();
    }

    private void setupConfidenceIntervalSwitch() {
        CollectorUserSettings userSettings = CollectorApp.getInstance().getUserSettings();
        mConfidenceIntervalSwitch.setChecked(userSettings.isUseNinetyFivePercentConfidence());
    }

    private double convertAccuracyToSelectedUnit(double accuracy, LengthUnit unit) {
        // METERS needs no conversion; otherwise, for example, 0.5 m shown in CENTIMETERS becomes
        // 50.
        if (unit != LengthUnit.METERS) {
            return AccuracyUnits.toLinearUnit(unit).convertFromMeters(accuracy);
        }
        return accuracy;
    }

    public double getEnteredAccuracyInMeters() {
        String entry = mAccuracyValueEditText.getText().toString();

        // Empty text gives NaN, which saveValue treats as nothing to save.
        if (StringUtils.isEmpty(entry)) {
            return Double.NaN;
        }

        double enteredAimLimit = AccuracyFormatter.parse(entry);
        LengthUnit selectedUnit = getSelectedUnit();

        // The entry is in the spinner's unit, so 150 with CENTIMETERS returns 1.5.
        if (selectedUnit != LengthUnit.METERS) {
            enteredAimLimit = AccuracyUnits.toLinearUnit(selectedUnit).convertToMeters(enteredAimLimit);
        }

        return enteredAimLimit;
    }

    private LengthUnit getSelectedUnit() {
        UnitAdapter adapter = (UnitAdapter) mAccuracyUnitSpinner.getAdapter();
        return adapter.getSelectedUnit(mAccuracyUnitSpinner.getSelectedItemPosition());
    }

    private void setupAccuracyUnitSpinner() {
        UnitAdapter adapter;
        if (mUnitMetric) {
            adapter = new MetricUnitAdapter(getContext());
        } else {
            adapter = new ImperialUnitAdapter(getContext());
        }
        mAccuracyUnitSpinner.setAdapter(adapter);
        // Index 0 is the small unit and 1 the large in both MetricUnitAdapter and
        // ImperialUnitAdapter.
        int selection = mAccuracyUnit == LengthUnit.CENTIMETERS || mAccuracyUnit == LengthUnit.INCHES ? 0 : 1;
        mAccuracyUnitSpinner.setSelection(selection);
    }

    private void setupAccuracyValueEditText() {
        mAccuracyValueEditText.setText(AccuracyFormatter.format(mAccuracy));
    }

    @Override
    public boolean saveValue() {
        double enteredAccuracy = getEnteredAccuracyInMeters();
        // NaN, zero and negative entries skip all saving, and the method still returns true.
        if (!Double.isNaN(enteredAccuracy) && enteredAccuracy > 0) {
            LengthUnit enteredUnit = getSelectedUnit();
            //if the user entered a value that is bigger than the next unit (e.g. 100cm = 1m) then we want to save
            //the next unit.
            if (enteredUnit == LengthUnit.CENTIMETERS && enteredAccuracy >= 1) {
                enteredUnit = LengthUnit.METERS;
            } else if (enteredUnit == LengthUnit.INCHES && enteredAccuracy >= AccuracyFormatter.FEET_THRESHOLD_METERS) {
                enteredUnit = LengthUnit.FEET;
            }

            CollectorUserSettings userSettings = CollectorApp.getInstance().getUserSettings();

            PortalAccountManager guestLogin = PortalAccountManager.getInstance();

            // Sized for the three settings this widget can change.
            Map<String, Object> settingsTags = new HashMap<>(3);

            // Exact comparison, so saving an unchanged value writes nothing and tracks no
            // analytics.
            if (Double.compare(enteredAccuracy, userSettings.getStreamAccuracy()) != 0) {
                userSettings.setStreamAccuracy(enteredAccuracy);
                userSettings.saveSetting("stream_accuracy");
                settingsTags.put("stream_accuracy", enteredAccuracy);

                // Only tracked when the value actually changed
                Analytics.getInstance().track(AnalyticsCategory.SETTINGS, AnalyticsAction.REQUIRED_ACCURACY_CHANGED);
            }

            if (enteredUnit != userSettings.getStreamAccuracyUnit()) {
                userSettings.setStreamAccuracyUnit(enteredUnit);
                userSettings.saveSetting("stream_accuracy_unit");
                settingsTags.put("stream_accuracy_unit", enteredUnit);
            }

            if (mConfidenceIntervalSwitch.isChecked() != userSettings.isUseNinetyFivePercentConfidence()) {
                userSettings.setUseNinetyFivePercentConfidence(mConfidenceIntervalSwitch.isChecked());
                userSettings.saveSetting("use_confidence_interval");
                settingsTags.put("use_confidence_interval", mConfidenceIntervalSwitch.isChecked());
                // Analytics records only switching the 95 percent option on, not off.
                if (mConfidenceIntervalSwitch.isChecked()) {
                    Analytics.getInstance().track(AnalyticsCategory.SETTINGS, AnalyticsAction.NINETY_FIVE_PERCENT_CONFIDENCE);
                }
            }

            // The account manager is contacted only when at least one setting changed.
            if (!settingsTags.isEmpty()) {
                guestLogin.updateSettings(settingsTags);
            }

            return true;
        } else {
            return true;
        }
    }

    public void setConfidenceIntervalVisibility(boolean visible) {
        mConfidenceIntervalSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
