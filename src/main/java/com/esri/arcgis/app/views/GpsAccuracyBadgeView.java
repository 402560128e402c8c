/*
 * Shows a tappable badge with the horizontal accuracy of the latest NMEA location, colored by
 * whether it meets a required accuracy. setLocation and setRequiredAccuracy both store their input
 * and call refreshView, which posts the text and color update to the view's UI thread.
 * checkAccuracyValue compares the scaled accuracy against the requirement converted to meters. A
 * tap is forwarded, with the current location, to the listener given through the class's own
 * OnClickListener interface.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Unit;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.util.LocationUtils;

import unnamed.AccuracyFormatter;
import unnamed.ConfidenceUtils;
import unnamed.DistanceUnit;

/**
 * Custom view for displaying a badge showing the GPS accuracy
 */
public class GpsAccuracyBadgeView extends LinearLayout implements View.OnClickListener {

    /**
     * Defaults to 0, so until setRequiredAccuracy runs, no accuracy can pass the check and the
     * badge stays in the caution color.
     */
    private double mRequiredAccuracy;
    private LinearUnit mRequiredAccuracyUnit;
    TextView mAccuracyTextView;
    NMEALocation mLocation;

    public GpsAccuracyBadgeView(Context context) {
        super(context);
        init();
    }

    public GpsAccuracyBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GpsAccuracyBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.gps_accuracy_badge, this);
        mAccuracyTextView = (TextView) findViewById(R.id.gps_accuracy_badge_accuracy_textView);
        // Because this class implements View.OnClickListener, the call resolves to View's setter,
        // not the overload that takes the nested listener.
        setOnClickListener(this);
    }

    public void setLocation(NMEALocation location) {
        mLocation = location;
        refreshView();
    }

    private void refreshView() {
        // post runs the work on the view's UI thread, so callers on other threads can use
        // setLocation. The Runnable reads mLocation when it runs, not when it is posted, so it
        // always shows the newest value.
        post(new Runnable() {
            @Override
            public void run() {
                // NaN stays when the location is invalid; NaN fails both comparisons in
                // checkAccuracyValue, so the badge turns to the caution color.
                double horizontalAccuracy = Double.NaN;
                if (LocationUtils.isValid(mLocation)) {
                    horizontalAccuracy = ConfidenceUtils.scaleHorizontal(mLocation.getHorizontalAccuracy());
                }
                
                // Only METRIC storage gives meters; every other unit setting shows US feet.
                LinearUnit units = (LinearUnit) Unit.create(ArcGISApp.getInstance().getStorage().getUnit() == DistanceUnit.METRIC ? LinearUnit.Code.METER
                        : LinearUnit.Code.FOOT_US);
                String formattedAccuracy = AccuracyFormatter.format(horizontalAccuracy, units);
                mAccuracyTextView.setText(formattedAccuracy);
                checkAccuracyValue(horizontalAccuracy);
            }
        });
    }

    void checkAccuracyValue(double accuracy) {
        // A null unit means the required value is taken as meters already. Example: 10 US feet
        // converts to about 3.048 m, so an accuracy of 2.5 passes and 4.0 fails.
        double requiredMeters = mRequiredAccuracyUnit == null ? mRequiredAccuracy
                : Unit.convertUnits(mRequiredAccuracy, mRequiredAccuracyUnit, Unit.create(LinearUnit.Code.METER));
        // Zero or negative accuracy never counts as good.
        boolean isAccuracyGood = (accuracy > 0.0) && (accuracy <= requiredMeters);
        ((GradientDrawable) mAccuracyTextView.getBackground()).setColor(getResources().getColor(
                isAccuracyGood ? R.color.esri_dark_green : R.color.esri_bright_caution));
    }

    public void setRequiredAccuracy(double reqAccuracy, LinearUnit reqAccuracyUnit) {
        mRequiredAccuracy = reqAccuracy;
        mRequiredAccuracyUnit = reqAccuracyUnit;
        refreshView();
    }

    public static interface OnClickListener {
        public void onClick(GpsAccuracyBadgeView view, NMEALocation location);
    }

    private OnClickListener mOnClickListener;
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this, mLocation);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

}
