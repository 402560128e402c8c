/*
 * Shows a dialog with the state of the current GNSS receiver: how long ago the last fix arrived,
 * horizontal and vertical accuracy, fix type, correction age and reference station, satellite
 * counts, the selected correction profile and the number of correction bytes received. New
 * locations arrive through onLocationChanged, which stores the location, restarts a once-a-second
 * refresh of the fix-age text and posts bind to the view to fill in the fields. Event-bus
 * subscriptions update satellite counts and byte counts, and they track activity pause and resume
 * so that a dismiss requested while paused is carried out on the next resume. The fragment
 * registers with the bus in onCreate and unregisters in onDestroy. Fields that only NMEA data can
 * fill are shown or hidden depending on where the location came from.
 */
package com.esri.arcgis.app.views;

import com.esri.arcgis.app.R;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.android.map.locationdatasource.BaseLocationDataSource;
import com.esri.android.map.locationdatasource.LocationDatasourceListener;
import com.esri.android.map.locationdatasource.NMEALocationListener;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileSharedPreferencesManager;
import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Unit;
import com.esri.core.nmea.NMEAFixType;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.nmea.NMEASatelliteInfo;
import com.esri.core.nmea.NMEATalkerType;
import com.squareup.otto.Subscribe;

import unnamed.PortalAccountManager;
import unnamed.AccuracyFormatter;
import unnamed.ActivityPausedEvent;
import unnamed.ActivityResumedEvent;
import unnamed.ByteCountingDataSource;
import unnamed.ConfidenceUtils;
import unnamed.DistanceUnit;
import unnamed.EventBus;
import unnamed.LocationSourceManager;
import unnamed.NmeaDataSource;
import unnamed.SatelliteInfoEvent;
import unnamed.SurveyReceivedBytesChangedEvent;

public class GnssDetailsFragment extends DialogFragment implements LocationDatasourceListener, NMEALocationListener {

    public static final String TAG = GnssDetailsFragment.class.getSimpleName();

    /**
     * A fix younger than 2000 ms shows the "just fixed" text instead of a relative time span.
     */
    public static final int THRESHOLD_MINIMUM_ELAPSED_TIME_DISPLAYED = 2 * 1000; // millis

    TextView mBytesReceivedTextView;
    private TextView mBytesReceivedLabelTextView;
    private TextView mProfileNameTextView;
    private TextView mNumberOfSatellitesLabelTextView;
    TextView mFixTimeTextView, mNumberOfSatellitesTextView;
    /**
     * Latest location; null means no fix yet. setCurrentLocation can set it before the view
     * exists, and onCreateView then binds it.
     */
    NMEALocation mLocation;
    private View mMainView;
    /**
     * Set by the activity pause and resume events. While true, satellite updates are ignored and
     * dismissal is deferred.
     */
    private boolean mInBackground;
    private TextView mVerticalAccuracyLabelTextView, mVerticalAccuracyTextView, mFixTypeLabelTextView, mFixTypeTextView;
    private TextView mStationIdLabelTextView, mStationIdTextView, mCorrectionAgeLabelTextView, mCorrectionAgeTextView;
    private TextView mHorizontalAccuracyLabelTextView, mHorizontalAccuracyTextView;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Records a dismiss requested while in the background; onActivityResumed performs it and
     * clears the flag.
     */
    private boolean mShouldDismiss;

    /**
     * Handler that drives the once-a-second fix-age refresh through mRunnable.
     */
    Handler mTimer = new Handler();

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself every 1000 ms only while the fragment is attached and
            // its activity is not finishing, so the chain stops on its own once the screen goes
            // away.
            if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                setElapsedTimeSinceLastFixText();
                mTimer.postDelayed(mRunnable, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets the @Subscribe methods below receive events; onDestroy undoes it.
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the title to the receiver name when a dialog already exists; bind calls this again
        // on every location update.
        updateDialogTitle();

        int layout = R.layout.dialog_collector_gnss_details;
        mMainView = inflater.inflate(layout, container, false);

        mVerticalAccuracyTextView = (TextView) mMainView.findViewById(R.id.vertical_accuracy_text_view);
        mVerticalAccuracyLabelTextView = (TextView) mMainView.findViewById(R.id.vertical_accuracy_label_text_view);

        mFixTypeTextView = (TextView) mMainView.findViewById(R.id.fix_type_text_view);
        mFixTypeLabelTextView = (TextView) mMainView.findViewById(R.id.fix_type_label_text_view);

        mStationIdTextView = (TextView) mMainView.findViewById(R.id.station_id_text_view);
        mStationIdLabelTextView = (TextView) mMainView.findViewById(R.id.station_id_label_text_view);

        mCorrectionAgeTextView = (TextView) mMainView.findViewById(R.id.correction_age_text_view);
        mCorrectionAgeLabelTextView = (TextView) mMainView.findViewById(R.id.correction_age_label_text_view);
        
        mFixTimeTextView = (TextView) mMainView.findViewById(R.id.fix_time_text_view);
        // Starting the timer here means the fix-age text is filled from the first frame, even
        // before any location arrives.
        setupFixTimeTextView();

        mHorizontalAccuracyTextView = (TextView) mMainView.findViewById(R.id.horizontal_accuracy_text_view);
        mHorizontalAccuracyLabelTextView = (TextView) mMainView.findViewById(R.id.horizontal_accuracy_label_text_view);

        mNumberOfSatellitesTextView = (TextView) mMainView.findViewById(R.id.number_of_satellites_text_view);
        mNumberOfSatellitesLabelTextView = (TextView) mMainView.findViewById(R.id.number_of_satellites_label_text_view);

        mProfileNameTextView = (TextView) mMainView.findViewById(R.id.correction_profile_name_text_view);
        setupProfileNameTextView();

        mBytesReceivedTextView = (TextView) mMainView.findViewById(R.id.bytes_received_text_view);
        mBytesReceivedLabelTextView = (TextView) mMainView.findViewById(R.id.bytes_received_label_text_view);
        // Must run after the bytes views are looked up, because it only changes their visibility.
        setupBytesReceivedSection();

        BaseLocationDataSource locationDataSource = getLocationDataSource();
        // The NMEA-only rows start hidden only when the source is an NmeaDataSource that supports
        // NMEA and has it enabled; bind shows them again once a location from NMEA is bound. This
        // runs after every view lookup because hideNMEAFields also touches the satellites row.
        if (locationDataSource instanceof NmeaDataSource && ((NmeaDataSource) locationDataSource).isNmeaSupported() && !((NmeaDataSource) locationDataSource).isNmeaDisabled()) {
            hideNMEAFields();
        }

        // Without a location the accuracy labels still get their template, filled with the
        // "unknown" accuracy type.
        if (mLocation != null) {
            bind(mLocation);
        } else {
            mVerticalAccuracyLabelTextView.setText(getVerticalAccuracyLabel(null));
            mHorizontalAccuracyLabelTextView.setText(getHorizontalAccuracyLabel(null));
        }

        return mMainView;
    }

    private void setupBytesReceivedSection() {
        BaseLocationDataSource locationDataSource = getLocationDataSource();
        // The bytes-received row is made visible only for sources that count bytes; otherwise it
        // keeps whatever visibility the layout gives it.
        if (locationDataSource instanceof ByteCountingDataSource) {
            mBytesReceivedLabelTextView.setVisibility(View.VISIBLE);
            mBytesReceivedTextView.setVisibility(View.VISIBLE);
        }
    }

    private BaseLocationDataSource getLocationDataSource() {
        return CollectorApp.getInstance().getLocationSourceManager().getLocationDataSource();
    }

    private void updateDialogTitle() {
        if (getDialog() != null) {
            LocationSourceManager locationSourceManager = CollectorApp.getInstance().getLocationSourceManager();
            getDialog().setTitle(locationSourceManager.getReceiverName());
        }
    }

    /**
     * Removing the callbacks breaks the self-reposting chain of mRunnable.
     */
    protected void stopTimer() {
        if (mTimer != null) {
            mTimer.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    private void setupFixTimeTextView() {
        startTimer();
    }

    private void startTimer() {
        // Stopping first ensures that only one chain is queued; otherwise repeated starts would
        // stack chains and refresh faster than once a second.
        stopTimer();
        mTimer.post(mRunnable);
    }

    protected void setElapsedTimeSinceLastFixText() {
        // Posted to the UI thread because the event handlers and listeners that lead here may run
        // elsewhere; getActivity() must be non-null when this is called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTimer != null) {
                    long currentTime = System.currentTimeMillis();
                    String fixTime;
                    if (mLocation == null) {
                        fixTime = getActivity().getString(R.string.log_text_no_gps_fix);
                    } else {
                        // Example: a fix stamped at T shows "just fixed" at T+1500 ms. At T+65000
                        // ms it shows the relative span from DateUtils, at one-second minimum
                        // resolution, inserted into the "fixed ago" template.
                        if (currentTime - mLocation.getDeviceTimeStamp() < THRESHOLD_MINIMUM_ELAPSED_TIME_DISPLAYED) {
                            fixTime = getActivity().getString(R.string.log_text_gps_just_fixed);
                        } else {
                            fixTime = getActivity().getString(
                                    R.string.log_text_gps_fixed_ago,
                                    (String) DateUtils.getRelativeTimeSpanString(
                                            mLocation.getDeviceTimeStamp(),
                                            currentTime, 1000L));
                        }
                    }

                    mFixTimeTextView.setText(fixTime);
                }
            }
        });
    }

    @Subscribe
    public void onActivityResumed(ActivityResumedEvent event) {
        mInBackground = false;

        // Completes a dismissal that onDismiss deferred while the activity was paused.
        if (mShouldDismiss) {
            dismiss();
            mShouldDismiss = false;
        }
    }

    @Subscribe
    public void onActivityPaused(ActivityPausedEvent event) {
        mInBackground = true;
    }

    @Subscribe
    public void onSatelliteInfoReceived(final SatelliteInfoEvent event) {
        // Satellite updates that arrive while paused are dropped; the next update after resume
        // refreshes the count.
        if (!mInBackground) {
            final NMEASatelliteInfo[] infos = event.getSatelliteInfos();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNumberOfSatellitesTextView.setText(getNumberSatellitesText(infos));
                }
            });
        }
    }

    @Subscribe
    public void onCorrectionDataReceived(final SurveyReceivedBytesChangedEvent event) {
        // Unlike satellite updates, byte counts are written even while the activity is paused.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBytesReceivedTextView.setText(String.valueOf(event.getBytesReceived()));
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The timer is stopped on every dismissal. The outside listener is notified whether or not
        // super.onDismiss runs now.
        stopTimer();

        if (mInBackground) {
            mShouldDismiss = true;
        } else {
            super.onDismiss(dialog);
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    private void setupProfileNameTextView() {
        String correctionProfileName;
        CorrectionProfile selectedCorrectionProfile = CorrectionProfileSharedPreferencesManager.getSelectedCorrectionProfile();

        // With no saved correction profile, the auto-configuration text is shown instead of a
        // name.
        if (selectedCorrectionProfile == null) {
            correctionProfileName = getActivity().getString(R.string.wms_auto_config);
        } else {
            correctionProfileName = selectedCorrectionProfile.getName();
        }

        mProfileNameTextView.setText(correctionProfileName);
    }

    final void bind(NMEALocation location) {
        // bind can be posted before detachment and run afterwards, so nothing is touched unless
        // the fragment is still added.
        if (isAdded()) {
            updateDialogTitle();
            // The NMEA branch runs when the location came from NMEA, or when the source is an
            // NmeaDataSource with NMEA disabled.
            if (location.isFromNmea() || (getLocationDataSource() instanceof NmeaDataSource && ((NmeaDataSource) getLocationDataSource()).isNmeaDisabled())) {
                showNMEAFields();

                // For an INVALID fix, the vertical accuracy, correction age and station id are
                // left as they were, so the last valid values stay on screen.
                if (location.getFixType() != NMEAFixType.INVALID) {
                    mVerticalAccuracyLabelTextView.setText(getVerticalAccuracyLabel(location));
                    mVerticalAccuracyTextView.setText(getAccuracyText(ConfidenceUtils.getScaledVerticalAccuracy(location)));
                    mCorrectionAgeTextView.setText(getCorrectionAgeText(location.getDGPSAge()));
                    mStationIdTextView.setText(getStationIdText(location.getReferenceStationId()));
                }

                // The fix type is always updated, so an INVALID fix still shows the "none" text.
                mFixTypeTextView.setText(getFixTypeResourceId(location.getFixType()));
                mNumberOfSatellitesLabelTextView.setText(R.string.collector_text_satellites_in_use);
                mNumberOfSatellitesTextView.setText(getNumberSatellitesText(location));
            } else {
                // Without NMEA data only the in-use satellite count is shown, without the in-view
                // total.
                hideNMEAFields();
                mNumberOfSatellitesTextView.setText(getNumberSatellitesInUseText(location));
            }

            // Horizontal accuracy follows the same rule: an INVALID fix keeps the previous text.
            if (location.getFixType() != NMEAFixType.INVALID) {
                mHorizontalAccuracyTextView.setText(getAccuracyText(ConfidenceUtils.getScaledHorizontalAccuracy(location)));
                mHorizontalAccuracyLabelTextView.setText(getHorizontalAccuracyLabel(location));
            }

            // Refreshes the fix age at once instead of waiting up to a second for the next timer
            // tick.
            setElapsedTimeSinceLastFixText();
        }
    }

    private String getHorizontalAccuracyLabel(NMEALocation location) {
        return getAccuracyLabel(location, getActivity().getString(R.string.collector_text_nmea_data_label_horizontal_accuracy));
    }

    private String getVerticalAccuracyLabel(NMEALocation location) {
        return getAccuracyLabel(location, getActivity().getString(R.string.collector_text_nmea_data_label_vertical_accuracy));
    }

    /**
     * The template takes one format argument, filled with the accuracy type text; both the
     * horizontal and the vertical label use this method.
     */
    private String getAccuracyLabel(NMEALocation location, String verticalAccuracyLabelTemplate) {
        return String.format(verticalAccuracyLabelTemplate, getAccuracyType(location));
    }

    @StringRes
    private String getAccuracyType(NMEALocation location) {
        String verticalAccuracy;

        // A null location gives "unknown". Otherwise the 95% confidence setting takes precedence
        // over the location's estimated-accuracy flag.
        if (location == null) {
            verticalAccuracy = getActivity().getString(R.string.collector_text_nmea_data_unknown_label);
        } else {
            int accuracyResId;
            if (CollectorApp.getInstance().getGnssSettings().isUseNinetyFivePercentConfidence()) {
                accuracyResId = R.string.collector_text_nmea_data_95percent_confidence_label;
            } else if (location.isEstimatedAccuracy()) {
                accuracyResId = R.string.collector_text_nmea_data_estimated_label;
            } else {
                accuracyResId = R.string.collector_text_nmea_data_unknown_label;
            }
            verticalAccuracy = getActivity().getString(accuracyResId);
        }

        return verticalAccuracy;
    }

    private String getNumberSatellitesText(NMEALocation location) {
        return getNumberSatellitesText(location.getSatelliteInfos());
    }

    /**
     * Formats in-use first, then in-view; for example, 7 satellites in use out of 11 in view
     * passes 7 and 11 to the template.
     */
    String getNumberSatellitesText(NMEASatelliteInfo[] satelliteInfos) {
        SatelliteUsage satelliteUsage = getSatelliteUsage(satelliteInfos);
        return String.format(getActivity().getString(R.string.collector_text_nmea_data_num_satellites), satelliteUsage.getSatellitesInUse(), satelliteUsage.getSatellitesInView());
    }

    /**
     * Gives the bare in-use count, with no in-view total.
     */
    private String getNumberSatellitesInUseText(NMEALocation location) {
        SatelliteUsage satelliteUsage = getSatelliteUsage(location.getSatelliteInfos());
        return String.valueOf(satelliteUsage.getSatellitesInUse());
    }

    private void showNMEAFields() {
        mVerticalAccuracyLabelTextView.setVisibility(View.VISIBLE);
        mVerticalAccuracyTextView.setVisibility(View.VISIBLE);
        mFixTypeLabelTextView.setVisibility(View.VISIBLE);
        mFixTypeTextView.setVisibility(View.VISIBLE);
        mCorrectionAgeLabelTextView.setVisibility(View.VISIBLE);
        mCorrectionAgeTextView.setVisibility(View.VISIBLE);
        mStationIdLabelTextView.setVisibility(View.VISIBLE);
        mStationIdTextView.setVisibility(View.VISIBLE);
    }

    private void hideNMEAFields() {
        mVerticalAccuracyLabelTextView.setVisibility(View.GONE);
        mVerticalAccuracyTextView.setVisibility(View.GONE);
        mFixTypeLabelTextView.setVisibility(View.GONE);
        mFixTypeTextView.setVisibility(View.GONE);
        mCorrectionAgeLabelTextView.setVisibility(View.GONE);
        mCorrectionAgeTextView.setVisibility(View.GONE);
        mStationIdLabelTextView.setVisibility(View.GONE);
        mStationIdTextView.setVisibility(View.GONE);
        // Without NMEA data the satellites row shows the count of satellites in use (an Android
        // location only gives the count used for its fix).
        mNumberOfSatellitesLabelTextView.setText(R.string.collector_text_satellites_in_use);

        // With no location at all, the count reads "unknown" instead of keeping the text from an
        // earlier location.
        if (mLocation == null) {
            mNumberOfSatellitesTextView.setText(R.string.unknown);
        }
    }

    private SatelliteUsage getSatelliteUsage(NMEASatelliteInfo[] satelliteInfos) {
        int satellitesInUse = 0;
        int satellitesInView = 0;
        // A null array gives 0 in use and 0 in view.
        if (satelliteInfos != null) {
            for (NMEASatelliteInfo satelliteInfo : satelliteInfos) {
                // Entries with id 0 or an unsupported talker type are skipped entirely. Example:
                // GPS id 5 in use, GLONASS id 70 not in use, and GPS id 0 in use give 1 in use and
                // 2 in view.
                if (satelliteInfo.getId() != 0 && isSupportedTalkerType(satelliteInfo)) {
                    if (satelliteInfo.isInUse()) {
                        satellitesInUse++;
                    }
                    satellitesInView++;
                }
            }
        }

        return new SatelliteUsage(satellitesInUse, satellitesInView);
    }

    private boolean isSupportedTalkerType(NMEASatelliteInfo satelliteInfo) {
        // Only these four constellations are counted; satellites reported under any other talker
        // type are left out.
        return satelliteInfo.getTalkerType() == NMEATalkerType.BEIDOU ||
                satelliteInfo.getTalkerType() == NMEATalkerType.GALILEO ||
                satelliteInfo.getTalkerType() == NMEATalkerType.GLONASS ||
                satelliteInfo.getTalkerType() == NMEATalkerType.GPS;
    }

    @NonNull
    private String getStationIdText(int referenceStationId) {
        // A station id of -1 shows as "unknown".
        return referenceStationId == -1 ? getString(R.string.unknown) : String.valueOf(referenceStationId);
    }

    private String getCorrectionAgeText(double correctionAge) {
        // NaN shows as "unknown". Ages under 60 are shown in seconds; larger ones are divided by
        // 60, so 90 becomes 1.5 in the minutes template.
        return Double.isNaN(correctionAge) ? getString(R.string.unknown) : (correctionAge < 60 ? getString(R.string.accuracy_dialog_text_correction_age_in_seconds, correctionAge) : getString(R.string.accuracy_dialog_text_correction_age_in_minutes, correctionAge / 60));
    }

    private String getAccuracyText(double accuracy) {
        // An imperial user setting shows accuracy in US survey feet; every other setting shows
        // meters.
        Unit linearUnit = Unit.create(PortalAccountManager.getInstance().getUserSettings().getUnit() == DistanceUnit.IMPERIAL ? LinearUnit.Code.FOOT_US : LinearUnit.Code.METER);
        return AccuracyFormatter.format(accuracy, (LinearUnit) linearUnit);
    }

    private int getFixTypeResourceId(NMEAFixType type) {
        // A null type, or a value not listed below, falls back to "unknown".
        int fixTypeResourceId = R.string.unknown;
        if (type != null) {
            switch (type) {
                case ESTIMATED:
                    fixTypeResourceId = R.string.collector_text_fix_type_estimated;
                    break;
                case DGPS:
                    fixTypeResourceId = R.string.collector_text_fix_type_differential;
                    break;
                case FRTK:
                    fixTypeResourceId = R.string.collector_text_fix_type_fixed_rtk;
                    break;
                case INVALID:
                    fixTypeResourceId = R.string.collector_text_fix_type_none;
                    break;
                case MANUAL_INPUT_MODE:
                    fixTypeResourceId = R.string.collector_text_fix_type_manual;
                    break;
                case PPS:
                    fixTypeResourceId = R.string.collector_text_fix_type_position_pulse;
                    break;
                case RTK:
                    fixTypeResourceId = R.string.collector_text_fix_type_rtk;
                    break;
                case RTX:
                    fixTypeResourceId = R.string.collector_text_fix_type_rtx;
                    break;
                case SIMULATION_MODE:
                    fixTypeResourceId = R.string.collector_text_fix_type_simulated;
                    break;
                case STANDARD_GPS:
                    fixTypeResourceId = R.string.collector_text_fix_type_standard;
                    break;
            }
        }

        return fixTypeResourceId;
    }

    @Override
    public void onLocationChanged(final NMEALocation location) {
        // Storing the location between stop and start restarts the one-second cadence from this
        // fix.
        stopTimer();
        mLocation = location;
        startTimer();

        // The location is kept even when no view exists yet, so onCreateView can bind it later.
        // Posting to the view runs bind on the UI thread.
        if (isAdded() && mMainView != null) {
            mMainView.post(new Runnable() {
                @Override
                public void run() {
                    bind(location);
                }
            });
        }
    }

    /**
     * Called from onDismiss after the fragment's own handling, including when that handling was
     * deferred.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onLocationDatasourceDisabled() {
        // Dismisses the dialog on the UI thread when the source is disabled; this goes through
        // onDismiss, so a paused activity defers it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Dismiss dialog");
                GnssDetailsFragment.this.getDialog().dismiss();
            }
        });
    }

    @Override
    public void onLocationDatasourceConnected() {}

    @Override
    public void onLocationDatasourceDisconnected() {
        // Same as the disabled case: losing the connection closes the dialog.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Dismiss dialog");
                GnssDetailsFragment.this.getDialog().dismiss();
            }
        });
    }

    @Override
    public void onLocationDatasourceEnabled() {}

    /**
     * Only stores the location; the view is updated by onCreateView, or by the next timer tick for
     * the fix age.
     */
    public void setCurrentLocation(NMEALocation mCurrentLocation) {
        mLocation = mCurrentLocation;
    }

    /**
     * Pairs the in-use and in-view counts produced by getSatelliteUsage; the in-use count never
     * exceeds the in-view count.
     */
    static class SatelliteUsage {
        private int mSatellitesInUse;

        public SatelliteUsage(int satellitesInUse, int satellitesInView) {
            mSatellitesInUse = satellitesInUse;
            mSatellitesInView = satellitesInView;
        }

        public int getSatellitesInUse() {
            return mSatellitesInUse;
        }

        public int getSatellitesInView() {
            return mSatellitesInView;
        }

        private int mSatellitesInView;
    }
}
