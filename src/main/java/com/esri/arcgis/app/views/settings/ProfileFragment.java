/*
 * Shows the signed-in user's profile with a list of settings rows for collection, GPS averaging,
 * accuracy, units, sync, storage and navigation. onCreateView registers with the event bus, fills
 * each row mostly from the shared user settings object, and routes header and value taps to
 * onClick. onClick then opens a single-choice dialog, a widget dialog, or a separate fragment
 * pushed on the back stack. Switch and dialog changes are written to the settings and reported
 * through PortalAccountManager.notifyChanged, while SettingsChangedEvent and SD card events from
 * the bus refresh the matching rows. Bus registration in onCreateView pairs with unregistration in
 * onDestroyView, and the action bar title saved in onCreateView is restored on detach.
 */
package com.esri.arcgis.app.views.settings;

import com.esri.arcgis.app.R;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorUserSettings;
import com.esri.arcgis.app.views.BaseFragment;
import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileFragment;
import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileSharedPreferencesManager;
import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;
import com.esri.arcgis.app.views.settings.locationprovider.LocationProviderFragment;
import com.esri.core.portal.PortalUser;
import com.squareup.otto.Subscribe;

import java.util.Map;

import unnamed.AccountHelper;
import unnamed.Analytics;
import unnamed.PortalAccountManager;
import unnamed.AccuracyFormatter;
import unnamed.AccuracyUnits;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.AttachmentUtil;
import unnamed.BackPressHandler;
import unnamed.CollectionStyle;
import unnamed.ContainerActivity;
import unnamed.DistanceUnit;
import unnamed.DownloadSyncType;
import unnamed.EventBus;
import unnamed.LocationProvider;
import unnamed.LocationProviderStore;
import unnamed.OfflineMaps;
import unnamed.SdCardAddedEvent;
import unnamed.SdCardRemovedEvent;
import unnamed.SettingsChangedEvent;
import unnamed.UiUtils;

/**
 * Acts as the click listener for every header and value row it wires, and as a back-press handler
 * that pops the fragment back stack. Fields without an access modifier are read and written by the
 * inner dialog classes and listeners below.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener, BackPressHandler {
    private static final String TAG = "ProfileFragment";
    /**
     * Settings object taken from the application in onCreate; most rows read their displayed value
     * from it and the switch listeners and dialogs write back into it.
     */
    CollectorUserSettings mUserSettings;
    /**
     * Title the action bar showed before this screen replaced it, restored by resetMapTitle on
     * detach; stays null if the activity had no action bar.
     */
    private CharSequence mActionBarTitle;
    TextView mCollectStyleTextView;
    TextView mDownloadSyncTypeTextView;
    TextView mUnitTextView;
    private TextView mAccuracyTextView;
    private TextView mStreamingIntervalTextView;

    private TextView mOfflineMapsLocationTextView;
    private TextView mCorrectionProfileTextView;
    private TextView mLocationProviderTextView;
    private TextView mLocationProviderAntennaHeightTextView;
    private TextView mOfflineMapsLocationSettingTitleTextView;

    private TextView mMinimumPositionsSettingTitleTextView;
    private TextView mMinimumPositionsTextView;
    /**
     * Kept as a field so onSettingsChanged can re-sync the switch when "filter_related_types"
     * changes.
     */
    private Switch mFilterRelatedTypes;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, which clears the menu so this screen shows no menu items.
        setHasOptionsMenu(true);
        // Fetched here, before onCreateView, because the view setup and every listener dereference
        // it.
        mUserSettings = CollectorApp.getInstance().getUserSettings();
    }

    /**
     * Builds the screen. Each row gets its header and value view wired to onClick and filled by a
     * setup method, while each switch row saves and reports its change directly in its own
     * listener. Every setup call comes after the field it writes to is assigned, since the setup
     * methods dereference those fields.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Register to receive events.
        EventBus.getInstance().register(this);

        // Set title of the action bar
        if (getActivity().getActionBar() != null) {
            // Saved before being overwritten so resetMapTitle can put the previous title back.
            mActionBarTitle = getActivity().getActionBar().getTitle();
            getActivity().getActionBar().setTitle(R.string.action_profile_settings);
        }

        // Inflate the layout for this fragment
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.profile_layout, container, false);

        //Retrieve the signed in user
        final PortalUser user = getArcGISApp().getPortalUser();
        // With no signed-in user the name, email and picture views keep their layout defaults and
        // no thumbnail fetch starts.
        if (user != null) {
            //Set the user informations
            ((TextView) view.findViewById(R.id.user_name_textview)).setText(user.getUsername());
            ((TextView) view.findViewById(R.id.full_username_textview)).setText(user.getFullName());
            TextView emailTextView = (TextView) view.findViewById(R.id.email_textview);
            // Anonymous accounts hide the email view entirely; other accounts show the address as
            // a tappable mail link.
            if (AccountHelper.isAnonymous(AccountHelper.getCurrentAccount())) {
                emailTextView.setVisibility(View.GONE);
            } else {
                // The auto-link mask is set before setText because Linkify is applied when text is
                // assigned.
                emailTextView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                emailTextView.setText(user.getEmail());
            }
            //Set the user picture
            ImageView profileImageView = (ImageView) view.findViewById(R.id.profile_image);
            // The thumbnail is fetched off the UI thread; the task holds only the image view and
            // either fades in the decoded picture or falls back to a default icon.
            ThumbnailFetchingAsyncTask imageFetcher = new ThumbnailFetchingAsyncTask(profileImageView);
            imageFetcher.execute(user);
        }

        // When streaming interval click
        TextView streamingInterval = (TextView) view.findViewById(R.id.streaming_interval_header);
        // Both the header and its value view route to onClick, which maps either id to the same
        // dialog; the same pairing repeats for the other rows.
        streamingInterval.setOnClickListener(this);
        mStreamingIntervalTextView = (TextView) view.findViewById(R.id.stream_interval_textview);
        mStreamingIntervalTextView.setOnClickListener(this);
        setupStreamingIntervalTextView();

        // When collect style click
        TextView collectStyleHeader = (TextView) view.findViewById(R.id.collect_style_header);
        collectStyleHeader.setOnClickListener(this);
        mCollectStyleTextView = (TextView) view.findViewById(R.id.collect_style_textview);
        mCollectStyleTextView.setOnClickListener(this);
        setupCollectStyleTextView();

        //When the filter related types checkbox is clicked
        TextView relatedFeaturesHeader = (TextView) view.findViewById(R.id.filter_related_features_header);
        relatedFeaturesHeader.setOnClickListener(this);
        mFilterRelatedTypes = (Switch) view.findViewById(R.id.filter_related_types_checkbox);
        // The stored state is applied before the listener is attached, so filling in the switch
        // does not itself trigger a save or notification.
        mFilterRelatedTypes.setChecked(mUserSettings.isFilterRelatedTypes());
        mFilterRelatedTypes.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the in-memory setting, persists it under "filter_related_types", then
                // reports that key with the new value; analytics are recorded only when the switch
                // is turned on.
                mUserSettings.setFilterRelatedTypes(isChecked);
                mUserSettings.saveSetting("filter_related_types");
                PortalAccountManager accountManager = PortalAccountManager.getInstance();
                accountManager.notifyChanged("filter_related_types", isChecked);
                if (isChecked) {
                    Analytics.getInstance().track(AnalyticsCategory.SETTINGS, AnalyticsAction.FILTER_RELATED_TYPES);
                }
            }
        });


        //When the multiple gps averaging is clicked
        Switch multipleGpsAveraging = (Switch) view.findViewById(R.id.multiple_gps_averaging_switch);
        // Same order as the filter switch: initial state first, listener second.
        multipleGpsAveraging.setChecked(mUserSettings.isGpsAveragingOn());
        multipleGpsAveraging.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shows or hides the minimum-positions row right away so it follows the switch
                // before the setting is saved.
                updateMinimumPositionsSettingVisibility(isChecked);
                mUserSettings.setGpsAveraging(isChecked);
                mUserSettings.saveSetting("gps_averaging");
                PortalAccountManager accountManager = PortalAccountManager.getInstance();
                accountManager.notifyChanged("gps_averaging", isChecked);
                if (isChecked) {
                    Analytics.getInstance().track(AnalyticsCategory.SETTINGS, AnalyticsAction.GPS_AVERAGING_ENABLED);
                }
            }
        });

        //When the minimum position to average is clicked
        mMinimumPositionsSettingTitleTextView = (TextView) view.findViewById(R.id.minimum_positions_setting_title_textview);
        mMinimumPositionsSettingTitleTextView.setOnClickListener(this);
        mMinimumPositionsTextView = (TextView) view.findViewById(R.id.minimum_positions_textview);
        mMinimumPositionsTextView.setOnClickListener(this);
        setupMinimumPositionsTextView();
        // Applies the saved averaging state at creation, e.g. averaging off leaves both
        // minimum-positions views GONE until the switch is turned on.
        updateMinimumPositionsSettingVisibility(mUserSettings.isGpsAveragingOn());

        // When accuracy click
        TextView accuracyHeader = (TextView) view.findViewById(R.id.accuracy_header);
        accuracyHeader.setOnClickListener(this);
        mAccuracyTextView = (TextView) view.findViewById(R.id.stream_accuracy_textview);
        mAccuracyTextView.setOnClickListener(this);
        setupAccuracyTextView();

        // When correction profile click
        TextView correctionProfileHeader = (TextView) view.findViewById(R.id.correction_profile_header);
        correctionProfileHeader.setOnClickListener(this);
        mCorrectionProfileTextView = (TextView) view.findViewById(R.id.correction_profile_textview);
        mCorrectionProfileTextView.setOnClickListener(this);
        // setupCorrectionProfile replaces the value view's click listener set just above with one
        // that opens the correction profile fragment directly.
        setupCorrectionProfile();

        // When location provider clicked
        TextView locationProviderHeader = (TextView) view.findViewById(R.id.location_provider_header);
        locationProviderHeader.setOnClickListener(this);
        mLocationProviderTextView = (TextView) view.findViewById(R.id.location_provider);
        mLocationProviderAntennaHeightTextView = (TextView) view.findViewById(R.id.location_provider_antenna_height);
        mLocationProviderTextView.setOnClickListener(this);
        // The antenna-height line shares the provider row's action, so tapping it also opens the
        // location provider fragment.
        mLocationProviderAntennaHeightTextView.setOnClickListener(this);
        setupLocationProvider();

        // When unit click
        TextView unitHeader = (TextView) view.findViewById(R.id.unit_header);
        mUnitTextView = (TextView) view.findViewById(R.id.unit_textview);
        unitHeader.setOnClickListener(this);
        mUnitTextView.setOnClickListener(this);
        setupUnitTextView();

        // When download sync type
        TextView downloadSyncTypeHeader = (TextView) view.findViewById(R.id.allowed_download_header);
        downloadSyncTypeHeader.setOnClickListener(this);
        mDownloadSyncTypeTextView = (TextView) view.findViewById(R.id.allowed_download_textview);
        mDownloadSyncTypeTextView.setOnClickListener(this);
        setupDownloadSyncType();

        // Setup the push-only-sync switch
        final TextView pushOnlySyncTextView = (TextView) view.findViewById(R.id.push_only_sync_header);
        pushOnlySyncTextView.setOnClickListener(this);
        Switch pushOnlySyncSwitch = (Switch) view.findViewById(R.id.push_only_sync_switch);
        // Push-only sync follows the same pattern: persisted under "push_only_sync" and reported
        // with the new value, with no analytics.
        pushOnlySyncSwitch.setChecked(mUserSettings.isPushOnlySync());
        pushOnlySyncSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mUserSettings.setPushOnlySync(isChecked);
                mUserSettings.saveSetting("push_only_sync");
                PortalAccountManager accountManager = PortalAccountManager.getInstance();
                accountManager.notifyChanged("push_only_sync", isChecked);
            }
        });

        // When offline map location change click
        mOfflineMapsLocationSettingTitleTextView = (TextView) view.findViewById(R.id.offline_maps_location_setting_title_textview);
        mOfflineMapsLocationSettingTitleTextView.setOnClickListener(this);
        mOfflineMapsLocationTextView = (TextView) view.findViewById(R.id.offline_maps_location_textview);
        mOfflineMapsLocationTextView.setOnClickListener(this);
        setupOfflineMapsLocationTextViews();


        //When Handheld Navigator switch change
        TextView handheldNavigatorHeader = (TextView) view.findViewById(R.id.handheld_navigator_header);
        handheldNavigatorHeader.setOnClickListener(this);
        Switch handheldNavigator = (Switch) view.findViewById(R.id.handheld_navigator_switch);
        // Navigator switch is persisted under "use_navigator" and reported with the new value.
        handheldNavigator.setChecked(mUserSettings.isUseNavigator());
        handheldNavigator.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mUserSettings.setUseNavigator(isChecked);
                mUserSettings.saveSetting("use_navigator");
                PortalAccountManager.getInstance().notifyChanged("use_navigator", isChecked);
            }
        });

        // The root was inflated without being attached to the container; the fragment manager
        // attaches it.
        return view;
    }

    /**
     * Toggles the title and value of the minimum-positions row together; GONE rather than
     * INVISIBLE means the hidden row takes no space.
     */
    final void updateMinimumPositionsSettingVisibility(boolean isChecked) {
        mMinimumPositionsTextView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mMinimumPositionsSettingTitleTextView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views are torn down so bus events no longer reach setup methods
        // that write to these views.
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Refreshes rows from the keys present in the event's changes map. Only the first matching
     * branch runs, e.g. a map holding both "storage" and "unit" refreshes only the offline maps
     * row.
     */
    @Subscribe
    public void onSettingsChanged(final SettingsChangedEvent event) {
        final Map changes = event.changes;
        if (changes.containsKey("storage")) {
            setupOfflineMapsLocationTextViews();
        } else if (changes.containsKey("stream_accuracy")
                || changes.containsKey("stream_accuracy_unit")) {
            // The accuracy text combines a value and a unit, so a change to either key re-renders
            // it.
            setupAccuracyTextView();
        } else if (changes.containsKey("allowed_download")) {
            setupDownloadSyncType();
        } else if (changes.containsKey("collection_style")) {
            setupCollectStyleTextView();
        } else if (changes.containsKey("stream_interval")) {
            setupStreamingIntervalTextView();
        } else if (changes.containsKey("unit")) {
            // A unit change also re-renders the accuracy row; UnitDialog additionally reports
            // "stream_accuracy_unit", which reaches the accuracy branch on its own.
            setupUnitTextView();
            setupAccuracyTextView();
        } else if (changes.containsKey("location_provider_selected")
                || changes.containsKey("location_provider_modified")) {
            setupLocationProvider();
        } else if (changes.containsKey("selected_correction_profile")) {
            setupCorrectionProfile();
        } else if (changes.containsKey("minimum_positions")) {
            setupMinimumPositionsTextView();
        } else if (changes.containsKey("filter_related_types")) {
            // setChecked fires the switch listener only when the state actually differs, and in
            // that case the listener saves and reports the value again.
            mFilterRelatedTypes.setChecked(mUserSettings.isFilterRelatedTypes());
        }
    }

    @Subscribe
    public void onSdCardAddedEvent(final SdCardAddedEvent event) {
        // SD card insertion changes which storage locations exist, so the offline maps row is
        // recomputed.
        setupOfflineMapsLocationTextViews();
    }

    @Subscribe
    public void onSdCardRemovedEvent(final SdCardRemovedEvent event) {
        // Removal is handled the same way as insertion.
        setupOfflineMapsLocationTextViews();
    }

    /**
     * Chooses the label from two inputs: with storage directories available it shows external when
     * the SD card setting is on and internal otherwise, and without them it shows "none". The row
     * stays enabled if either storage exists or the SD card setting is on, e.g. no storage and SD
     * off gives "none" and a disabled row.
     */
    protected void setupOfflineMapsLocationTextViews() {
        final boolean hasStorage = OfflineMaps.hasStorageDirs();
        final boolean useSdCardStorage = mUserSettings.isUseRemovableSdCard();
        final int offlineMapLocationText;
        if (hasStorage) {
            offlineMapLocationText = useSdCardStorage ? R.string.prefs_maps_offline_location_external : R.string.prefs_maps_offline_location_internal;
        } else {
            offlineMapLocationText = R.string.prefs_maps_offline_location_none;
        }
        mOfflineMapsLocationTextView.setText(offlineMapLocationText);

        final boolean enabled = hasStorage || useSdCardStorage;
        mOfflineMapsLocationSettingTitleTextView.setEnabled(enabled);
        mOfflineMapsLocationTextView.setEnabled(enabled);
    }

    protected void setupDownloadSyncType() {
        // Any type other than WIFI_ONLY is shown as Wi-Fi and cellular.
        final boolean isWifiOnly = DownloadSyncType.WIFI_ONLY == mUserSettings.getAllowedDownloadType();
        mDownloadSyncTypeTextView.setText(isWifiOnly ? R.string.settings_wifi_only : R.string.settings_wifi_and_cellular);
    }

    private void setupUnitTextView() {
        // Any unit other than METRIC is labeled imperial.
        final boolean isMetric = DistanceUnit.METRIC == mUserSettings.getUnit();
        mUnitTextView.setText(isMetric ? R.string.metric : R.string.imperial);
    }

    protected void setupCollectStyleTextView() {
        // Any style other than CONTINUOUS is labeled as quick style.
        mCollectStyleTextView.setText(CollectionStyle.CONTINUOUS == mUserSettings.getCollectionStyle() ? R.string.continuous : R.string.settings_quick_style);
    }

    private void setupAccuracyTextView() {
        // Formats the stored accuracy value in the linear unit mapped from the stored accuracy
        // unit, not from the general distance unit.
        String accuracyText = AccuracyFormatter.format(mUserSettings.getStreamAccuracy(), AccuracyUnits.toLinearUnit(mUserSettings.getStreamAccuracyUnit()));
        mAccuracyTextView.setText(accuracyText);
    }

    private void setupStreamingIntervalTextView() {
        // Needs the fragment attached, since getActivity supplies the context used to format the
        // duration.
        final int streamingInterval = mUserSettings.getStreamInterval();
        // Set the interval in readable form
        mStreamingIntervalTextView.setText(AttachmentUtil.formatDuration(getActivity(), streamingInterval));
    }

    private void setupMinimumPositionsTextView() {
        final int minimumPositions = mUserSettings.getMinimumPositionsToAverage();
        // Shown as a plain decimal number, e.g. 5 becomes "5".
        mMinimumPositionsTextView.setText(String.valueOf(minimumPositions));
    }

    /**
     * Dispatches taps by view id, with header and value ids sharing a case. Ids registered in
     * onCreateView but without a case here are ignored.
     */
    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.collect_style_header:
            case R.id.collect_style_textview:
                showCollectionStyleDialog();
                break;

            case R.id.streaming_interval_header:
            case R.id.stream_interval_textview:
                showStreamingIntervalDialog();
                break;

            case R.id.accuracy_header:
            case R.id.stream_accuracy_textview:
                showLocationAccuracyDialog();
                break;
            case R.id.minimum_positions_setting_title_textview:
            case R.id.minimum_positions_textview:
                showMinimumPositionsDialog();
                break;
            case R.id.location_provider_header:
            case R.id.location_provider:
            case R.id.location_provider_antenna_height:
                showLocationProviderDialog();
                break;
            case R.id.correction_profile_header:
            case R.id.correction_profile_textview:
                showCorrectionProfileDialog();
                break;
            case R.id.unit_header:
            case R.id.unit_textview:
                showUnitDialog();
                break;
            case R.id.allowed_download_header:
            case R.id.allowed_download_textview:
                showDownloadSyncTypeDialog();
                break;
            case R.id.offline_maps_location_setting_title_textview:
            case R.id.offline_maps_location_textview:
                showOfflineMapsLocationDialog();
                break;
        }
    }

    /**
     * Each single-choice dialog is built fresh on every tap, so its preselected item reflects the
     * current setting.
     */
    private void showOfflineMapsLocationDialog() {
        final OfflineStorageDialog dialog = new OfflineStorageDialog();
        dialog.show();
    }

    private void showDownloadSyncTypeDialog() {
        final AllowedDownloadSyncTypeDialog dialog = new AllowedDownloadSyncTypeDialog();
        dialog.show();
    }

    private void showUnitDialog() {
        final UnitDialog dialog = new UnitDialog();
        dialog.show();
    }

    /**
     * Location provider and correction profile open as full fragments rather than dialogs.
     */
    private void showLocationProviderDialog() {
        showFragment(LocationProviderFragment.class, LocationProviderFragment.TAG);
    }

    private void showCorrectionProfileDialog() {
        showFragment(CorrectionProfileFragment.class, CorrectionProfileFragment.TAG);
    }

    /**
     * Creates the fragment class through reflection and adds it over the activity's container view
     * with slide-down animations. It is pushed on the back stack under the given tag so back
     * navigation removes it. The host must be a ContainerActivity, or the cast throws
     * ClassCastException. If creation fails, the error is logged and no transaction is made.
     */
    void showFragment(final Class fragmentClass, final String tag) {
        final ContainerActivity activity = (ContainerActivity) getActivity();
        final View view = activity.getContainerView();
        try {
            // Class.newInstance needs an accessible no-argument constructor; without one, the
            // InstantiationException or IllegalAccessException caught below is thrown.
            final Fragment fragment = (Fragment) fragmentClass.newInstance();
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Four animators: enter and exit for the add, and the same pair again for the pop when
            // back is pressed.
            transaction.setCustomAnimations(R.animator.slide_down_in, R.animator.slide_down_out,
                    R.animator.slide_down_in, R.animator.slide_down_out);
            transaction.add(view.getId(), fragment, tag);
            // The tag doubles as the back stack entry name.
            transaction.addToBackStack(tag);
            transaction.commit();
        } catch (java.lang.InstantiationException e) {
            Log.e(TAG, "Could not create the fragment", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Could not create the fragment", e);
        }
    }

    /**
     * Accuracy, streaming interval and minimum positions use custom widgets inside a generic
     * dialog instead of a choice list.
     */
    private void showLocationAccuracyDialog() {
        final AccuracyWidget settingWidget = new AccuracyWidget(getActivity());
        showSettingWidgetDialog(R.string.accuracy_header, settingWidget);
    }

    private void showCollectionStyleDialog() {
        final CollectStyleDialog dialog = new CollectStyleDialog();
        dialog.show();
    }

    private void showStreamingIntervalDialog() {
        final CollectorStreamingIntervalWidget settingWidget = new CollectorStreamingIntervalWidget(getActivity());
        showSettingWidgetDialog(R.string.streaming_interval_title, settingWidget);
    }

    private void showMinimumPositionsDialog() {
        final CollectorMinimumPositionsWidget settingWidget = new CollectorMinimumPositionsWidget(getActivity());
        showSettingWidgetDialog(R.string.minimum_positions_title, settingWidget);
    }

    /**
     * Shows a settings widget in an AlertDialog whose OK button closes it only when the widget's
     * saveValue returns true, so a rejected value keeps the dialog open. Cancel and outside taps
     * dismiss it without calling saveValue. The widget must also be a View, since it is cast for
     * setView.
     */
    private void showSettingWidgetDialog(final int titleResId, final SettingWidget settingWidget) {

        // Runs the dialog setup on the UI thread; when already on it, runOnUiThread executes the
        // runnable immediately.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(titleResId);
                builder.setView((View) settingWidget);
                builder.setCancelable(true);
                // Left with a null listener, the OK button would dismiss on any click, so the real
                // handler is attached in onShow.
                builder.setPositiveButton(R.string.ok, null);
                builder.setNegativeButton(R.string.cancel, null);
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface di) {
                        // getButton returns the button only once the dialog has been created and
                        // shown, which is why this is done in OnShowListener; replacing the
                        // listener removes the automatic dismiss.
                        final Button button = ((AlertDialog) di).getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                //set the new value
                                if (settingWidget.saveValue()) {
                                    di.dismiss();
                                }
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Reads the selected correction profile from its preferences store, shows its name, and sets
     * the value view's tap to open the correction profile fragment.
     */
    private void setupCorrectionProfile() {
        final CorrectionProfile correctionProfile = CorrectionProfileSharedPreferencesManager.getSelectedCorrectionProfile();
        setCorrectionProfileName(correctionProfile);
        mCorrectionProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showFragment(CorrectionProfileFragment.class, CorrectionProfileFragment.TAG);
            }
        });
    }

    public void setCorrectionProfileName(final CorrectionProfile correctionProfile) {
        // A null profile shows the unknown_error string in place of a name.
        mCorrectionProfileTextView.setText(correctionProfile == null ? getActivity().getString(R.string.unknown_error) : correctionProfile.getName());
    }

    private void setupLocationProvider() {
        final LocationProvider locationProvider = LocationProviderStore.getSelectedProvider();
        setLocationProviderValues(locationProvider);
    }

    /**
     * A null provider shows the generic location provider label and an antenna height of 0;
     * otherwise the device name and its antenna height fill the current_antenna_height format.
     */
    public void setLocationProviderValues(final LocationProvider provider) {

        mLocationProviderTextView.setText(provider == null ? getActivity().getString(R.string.location_provider) : provider.getDeviceName());
        mLocationProviderAntennaHeightTextView.setText(getActivity().getString(R.string.current_antenna_height,
                (provider == null ? 0f : provider.getAntennaHeight())));
    }

    /**
     * Always consumes the back press by popping the top back stack entry.
     */
    @Override
    public boolean onBackPressed() {
        getFragmentManager().popBackStack();
        return true;
    }

    /**
     * Puts back the title saved in onCreateView; if the action bar was missing then, the saved
     * value is null.
     */
    private void resetMapTitle() {
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle(mActionBarTitle);
        }
    }

    /**
     * The title is restored on detach rather than when the view is destroyed.
     */
    @Override
    public void onDetach() {
        resetMapTitle();
        super.onDetach();
    }

    /**
     * Writes the SD card choice to the application's settings and reports "storage" without a
     * value.
     */
    final void changeMapStorageLocation(final boolean isUseSdCard) {
        CollectorApp.getInstance().getUserSettings().setUseRemovableSdCard(isUseSdCard);
        PortalAccountManager.getInstance().notifyChanged("storage");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the activity and by the superclass, so this screen shows an empty
        // menu.
        menu.clear();
    }

    /**
     * Re-reads the unit on every resume so the unit row matches the stored value; the null check
     * skips this before any view has been built.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mUnitTextView != null) {
            final CollectorApp app = CollectorApp.getInstance();
            final CollectorUserSettings settings = app.getUserSettings();
            final boolean isMetric = DistanceUnit.METRIC == settings.getUnit();
            mUnitTextView.setText(isMetric ? R.string.metric : R.string.imperial);
        }
    }

    /**
     * Background Async Task to fetch the user's thumbnail.
     */
    static class ThumbnailFetchingAsyncTask extends AsyncTask<PortalUser, Void, byte[]> {

        /**
         * The task is static, so it holds only this image view and not the fragment; the view is
         * updated on the UI thread in onPostExecute.
         */
        final ImageView mProfileImageView;


        public ThumbnailFetchingAsyncTask(final ImageView imageView) {
            this.mProfileImageView = imageView;
        }

        /**
         * Fetch the user thumbnail in a background task.
         */
        @Override
        protected byte[] doInBackground(final PortalUser... params) {

            byte[] imageBytes = null;
            // Only the first user is used; null or empty params return null.
            if (params != null && params.length > 0) {
                final PortalUser user = params[0];
                try {
                    // Any exception during the fetch is logged and yields null, which leads to the
                    // default icon.
                    imageBytes = user.fetchThumbnail();
                } catch (Exception e) {
                    Log.e(TAG, "Could not retrieve the profile bitmap", e);
                }
            }
            return imageBytes;
        }

        @Override
        protected void onPostExecute(final byte[] bytes) {
            // Null or empty bytes show the default profile icon instead of a picture.
            if (bytes != null && bytes.length > 0) {
                // decodeByteArray returns null for bytes it cannot decode.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Fades from fully transparent to opaque over 500 ms; the bitmap is set when the
                // animation starts, so it appears as the alpha rises.
                final AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(500);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mProfileImageView.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mProfileImageView.startAnimation(fadeIn);
            } else {
                mProfileImageView.setImageResource(R.drawable.profile_icon_large);
            }
        }

    }

    /*
    Single choice dialog helper class.
     */
    private abstract class SingleChoiceDialog {
        /**
         * Created lazily on the first show and reused afterwards, so choices and selection are
         * read once per dialog instance.
         */
        protected AlertDialog mChoiceDialog;
        private final AlertDialog.Builder mBuilder;

        /**
         * Cancel only dismisses; what a selection does comes from each subclass's
         * getOnClickListener.
         */
        public SingleChoiceDialog(final ProfileFragment fragment, final int titleResId) {
            mBuilder = new AlertDialog.Builder(fragment.getActivity());
            mBuilder.setTitle(titleResId);
            mBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }

        protected abstract int getSelectedItem();

        protected abstract String[] getChoices();

        protected abstract DialogInterface.OnClickListener getOnClickListener();

        public void show() {
            if (mChoiceDialog == null) {
                // The abstract methods are first called here rather than in the constructor,
                // because subclass field initializers such as mChoices run only after the
                // superclass constructor returns.
                mBuilder.setSingleChoiceItems(getChoices(), getSelectedItem(), getOnClickListener());
                mChoiceDialog = mBuilder.create();
            }
            mChoiceDialog.show();
        }

        /**
         * Throws NullPointerException if called before show, since mChoiceDialog is created there.
         */
        public void hide() {
            mChoiceDialog.dismiss();
        }
    }

    /*
     * Offline storage dialog.
    */
    class OfflineStorageDialog extends SingleChoiceDialog {

        /**
         * Index 0 is internal and 1 is external, matching getSelectedItem.
         */
        final String[] mChoices = new String[]{
                getString(R.string.prefs_maps_offline_location_internal),
                getString(R.string.prefs_maps_offline_location_external)
        };

        public OfflineStorageDialog() {
            super(ProfileFragment.this, R.string.prefs_maps_offline_location);
        }

        @Override
        protected int getSelectedItem() {
            // Selects external (index 1) when the SD card setting is on.
            return CollectorApp.getInstance().getUserSettings().isUseRemovableSdCard() ? 1 : 0;
        }

        @Override
        protected String[] getChoices() {
            return mChoices;
        }

        @Override
        protected DialogInterface.OnClickListener getOnClickListener() {
            return new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The choice is identified by comparing its label with the resource string
                    // rather than by index.
                    final String text = mChoices[which];
                    final boolean isUseSdCard;
                    if (getString(R.string.prefs_maps_offline_location_external).equals(text)) {
                        mOfflineMapsLocationTextView.setText(R.string.prefs_maps_offline_location_external);
                        isUseSdCard = true;
                    } else {
                        mOfflineMapsLocationTextView.setText(R.string.prefs_maps_offline_location_internal);
                        isUseSdCard = false;
                    }
                    dialog.dismiss();

                    // Applies only a real change, e.g. picking external while already using the SD
                    // card just updates the label and dismisses.
                    if (mUserSettings.isUseRemovableSdCard() != isUseSdCard) {
                        // changeMapStorageLocation reports "storage" without a value, and the
                        // lines after it report "storage" again with the new boolean.
                        changeMapStorageLocation(isUseSdCard);
                        PortalAccountManager accountManager = PortalAccountManager.getInstance();
                        accountManager.notifyChanged("storage", isUseSdCard);
                    }
                }

            };
        }
    }

    /*
    *  Metric/imperial dialog.
    */
    class UnitDialog extends SingleChoiceDialog {
        /**
         * Index 0 is metric and 1 is imperial, matching getSelectedItem.
         */
        String[] mChoices = new String[]{getString(R.string.metric), getString(R.string.imperial)};

        public UnitDialog() {
            super(ProfileFragment.this, R.string.unit_header);
        }

        @Override
        protected int getSelectedItem() {
            return DistanceUnit.METRIC == CollectorApp.getInstance().getUserSettings().getUnit() ? 0 : 1;
        }

        @Override
        protected String[] getChoices() {
            return mChoices;
        }

        @Override
        protected DialogInterface.OnClickListener getOnClickListener() {
            return new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    final String text = mChoices[which];
                    final CollectorUserSettings settings = CollectorApp.getInstance().getUserSettings();
                    DistanceUnit unit;
                    if (getString(R.string.metric).equals(text)) {
                        mUnitTextView.setText(R.string.metric);
                        unit = DistanceUnit.METRIC;
                    } else {
                        mUnitTextView.setText(R.string.imperial);
                        unit = DistanceUnit.IMPERIAL;
                    }

                    // Compares against and writes to mUserSettings. "unit" and
                    // "stream_accuracy_unit" are reported without a value, then "unit" again with
                    // the new unit.
                    if (mUserSettings.getUnit() != unit) {
                        mUserSettings.setUnit(unit);
                        PortalAccountManager accountManager = PortalAccountManager.getInstance();
                        accountManager.notifyChanged("unit");
                        accountManager.notifyChanged("stream_accuracy_unit");
                        accountManager.notifyChanged("unit", unit);
                    }

                    dialog.dismiss();
                }
            };
        }
    }

    /*
       Allowed download sync type dialog helper class.
    */
    class AllowedDownloadSyncTypeDialog extends SingleChoiceDialog {
        /**
         * Index 0 is Wi-Fi only and 1 is Wi-Fi and cellular, matching getSelectedItem.
         */
        final String[] mChoices = new String[]{
                getString(R.string.settings_wifi_only),
                getString(R.string.settings_wifi_and_cellular)
        };

        public AllowedDownloadSyncTypeDialog() {
            super(ProfileFragment.this, R.string.allowed_download_header);
        }

        @Override
        protected int getSelectedItem() {
            return DownloadSyncType.WIFI_ONLY == CollectorApp.getInstance().getUserSettings().getAllowedDownloadType() ? 0 : 1;
        }

        @Override
        protected String[] getChoices() {
            return mChoices;
        }

        @Override
        protected DialogInterface.OnClickListener getOnClickListener() {
            return new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    final String text = mChoices[which];
                    final CollectorUserSettings settings = CollectorApp.getInstance().getUserSettings();
                    DownloadSyncType downloadSyncType;
                    if (getString(R.string.settings_wifi_only).equals(text)) {
                        mDownloadSyncTypeTextView.setText(R.string.settings_wifi_only);
                        downloadSyncType = DownloadSyncType.WIFI_ONLY;
                    } else {
                        mDownloadSyncTypeTextView.setText(R.string.settings_wifi_and_cellular);
                        downloadSyncType = DownloadSyncType.CELLULAR_OK;
                    }

                    // Reads and writes through the settings fetched from the application above. A
                    // real change is reported once with the new type and once without a value.
                    if (settings.getAllowedDownloadType() != downloadSyncType) {
                        settings.setAllowedDownloadSyncType(downloadSyncType);
                        PortalAccountManager accountManager = PortalAccountManager.getInstance();
                        accountManager.notifyChanged("allowed_download", downloadSyncType);
                        accountManager.notifyChanged("allowed_download");
                    }
                    dialog.dismiss();
                }
            };
        }
    }

    /*
       Collection dialog helper class
    */

    class CollectStyleDialog extends SingleChoiceDialog {

        public CollectStyleDialog() {
            super(ProfileFragment.this, R.string.collect_style_header);
        }

        @Override
        protected int getSelectedItem() {
            // Quick style is index 0 and continuous is 1, matching the order built in getChoices.
            return CollectionStyle.CONTINUOUS == mUserSettings.getCollectionStyle() ? 1 : 0;
        }

        @Override
        protected String[] getChoices() {
            final String[] choices = new String[2];
            // Screens whose smallest width is above 600dp get the full labels and narrower ones
            // the short labels; the positions stay the same, which lets onClick map by index.
            if (UiUtils.isSmallestWidthAbove600dp((Context) getActivity())) {
                choices[0] = getString(R.string.settings_quick_style);
                choices[1] = getString(R.string.continuous);
            } else {
                choices[0] = getString(R.string.settings_quick_style_small);
                choices[1] = getString(R.string.continuous_small);
            }
            return choices;
        }

        @Override
        protected DialogInterface.OnClickListener getOnClickListener() {
            return new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    final CollectionStyle newStyle;
                    // Maps by position instead of by label text, since the labels depend on screen
                    // width.
                    if (which == 0) {
                        newStyle = CollectionStyle.QUICK;
                    } else {
                        newStyle = CollectionStyle.CONTINUOUS;
                    }
                    // On a real change the setting is written, reported with the new style, saved
                    // under "collection_style", and the row label refreshed.
                    if (mUserSettings.getCollectionStyle() != newStyle) {
                        mUserSettings.setCollectionStyle(newStyle);
                        PortalAccountManager accountManager = PortalAccountManager.getInstance();
                        accountManager.notifyChanged("collection_style", newStyle);
                        mUserSettings.saveSetting("collection_style");
                        // The row uses the full-length labels whatever the screen width.
                        mCollectStyleTextView.setText(CollectionStyle.CONTINUOUS == mUserSettings.getCollectionStyle() ? R.string.continuous : R.string.settings_quick_style);
                    }
                    dialog.dismiss();
                }
            };

        }
    }

}
