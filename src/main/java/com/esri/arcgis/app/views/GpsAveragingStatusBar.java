/*
 * Shows progress while GPS positions are averaged: how many positions have been collected out of
 * the configured minimum, and the running average accuracy. Callers report each new position
 * through notifyNewLocationCollected, clear the state with reset and end with
 * notifyLocationCollectionCompleted. Each update builds its text on the calling thread and posts
 * the view changes to the UI thread. The accuracy and its separator stay hidden while the count is
 * zero.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Unit;

import unnamed.AccuracyFormatter;
import unnamed.DistanceUnit;

/**
 * Gps position averaging status bar class.
 */
public class GpsAveragingStatusBar extends FrameLayout {

    TextView mLocationCountTextView;
    TextView mAverageAccuracyTextView;
    View mSeparatorTextView;
    /**
     * Grows by one per reported position and goes back to zero only in reset.
     */
    int mNumberOfLocationCollected;
    double mAccuracyAverage;
    View mStatusBar;

    public GpsAveragingStatusBar(Context context) {
        super(context);
        // Only this constructor sets its own layout params, full width and content height; the
        // others take them from XML attributes.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        init();
    }

    public GpsAveragingStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GpsAveragingStatusBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The count view is looked up before its first update, and both accuracy views before the
        // accuracy update, since the posted runnables use these fields.
        mStatusBar = inflate(getContext(), R.layout.gps_position_averaging_status_bar, this);
        mLocationCountTextView = (TextView) mStatusBar.findViewById(R.id.position_averaging_status_position_count);
        updateLocationCountTextView();

        mSeparatorTextView = mStatusBar.findViewById(R.id.position_averaging_status_separator);
        mAverageAccuracyTextView = (TextView)mStatusBar.findViewById(R.id.active_location_horizontal_accuracy_text_view);
        updateAverageAccuracyTextView();
    }

    public void notifyLocationCollectionCompleted() {
        post(new Runnable() {
            @Override
            public void run() {
                // This replaces the count text; any later count update posts new text that
                // overwrites it.
                mLocationCountTextView.setText(R.string.position_averaging_completion_status);
            }
        });
    }

    public void notifyNewLocationCollected(double averageAccuracy) {
        // The count goes up before the views update, so the first position already makes the
        // accuracy visible.
        mNumberOfLocationCollected++;
        mAccuracyAverage = averageAccuracy;
        updateAverageAccuracyTextView();
        updateLocationCountTextView();
    }

    private void updateAverageAccuracyTextView() {
        DistanceUnit distUnit = CollectorApp.getInstance().getSettings().getUnit();
        // Only IMPERIAL gives US feet; any other setting reports meters.
        LinearUnit reportingUnit = (LinearUnit) Unit.create(distUnit == DistanceUnit.IMPERIAL ? LinearUnit.Code.FOOT_US : LinearUnit.Code.METER);
        // The text is fixed at call time, while visibility in the runnable reads the count when it
        // runs.
        final String shortAccuracyText = AccuracyFormatter.format(mAccuracyAverage, reportingUnit);
        post(new Runnable() {
			@Override
			public void run() {
				changeAccuracyAverageVisibility();
				mAverageAccuracyTextView.setText(shortAccuracyText);				
			}
        });
    }

    void changeAccuracyAverageVisibility() {
       if (mNumberOfLocationCollected == 0) {
           mSeparatorTextView.setVisibility(View.INVISIBLE);
           mAverageAccuracyTextView.setVisibility(View.INVISIBLE);
       } else {
           mSeparatorTextView.setVisibility(View.VISIBLE);
           mAverageAccuracyTextView.setVisibility(View.VISIBLE);
       }
    }

    private void updateLocationCountTextView() {
        // Example: after 3 positions with a minimum of 5, the format string gets 3 and 5 as its
        // arguments.
        final String locationStatus = getResources().getString(R.string.position_collection_in_progress, mNumberOfLocationCollected, getMinimumPositionsToAverage());
        post(new Runnable() {
             @Override
             public void run() {
                 mLocationCountTextView.setText(locationStatus);
             }
        });
    }

    int getMinimumPositionsToAverage() {
        return CollectorApp.getInstance().getSettings().getMinimumPositionsToAverage();
    }

    public void reset() {
        mNumberOfLocationCollected = 0;
        // The zero average is still formatted, but it stays hidden because the count is zero.
        mAccuracyAverage = 0.0;
        updateAverageAccuracyTextView();
        updateLocationCountTextView();
    }

    /**
     * Rebuilds both texts from the current state, picking up any changed unit or minimum setting.
     */
    public void refresh() {
        updateAverageAccuracyTextView();
        updateLocationCountTextView();
    }
}
