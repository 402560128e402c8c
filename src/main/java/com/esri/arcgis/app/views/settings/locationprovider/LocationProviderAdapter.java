package com.esri.arcgis.app.views.settings.locationprovider;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.CheckableListItem;
import com.esri.arcgis.app.views.SimplePopupWindow;
import com.esri.arcgis.app.views.settings.SettingCheckableListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.AccountUtils;
import unnamed.BluetoothDeviceUtils;
import unnamed.LocationProvider;
import unnamed.LocationProviderStore;
import unnamed.LocationProviderType;
import unnamed.LocationServicesSettings;

/**
 * An adapter for the collection of objects that provide location for the application.
 */
public class LocationProviderAdapter extends BaseAdapter implements View.OnClickListener,
        SimplePopupWindow.OnPopupWindowItemClickListener {

    /**
     * These match the popup menu positions because Details is always added first and Remove, when
     * shown, second.
     */
    public static final int DETAILS_INDEX = 0;
    public static final int REMOVE_INDEX = 1;
    // the location provider objects shown in the list
    private List mLocationProviderItems = new ArrayList<LocationProvider>();
    Activity mActivity;

    /**
     * Create a new instance of {@link LocationProviderAdapter}
     *
     * @param activity activity passed to this adapter is used for things such as inflating
     *                 views and getting resources.
     */
    public LocationProviderAdapter(Activity activity) {

        mActivity = activity;
        retrieveAddedDevices();
    }


    /**
     * Retrieves the stored location providers, adding the default one when it is missing,
     * and sets the LocationProvider items internal collection
     */
    private void retrieveAddedDevices() {


        Map<String, LocationProvider> locationProviders = LocationProviderStore.getLocationProviders();

        //make a copy of the data...
        mLocationProviderItems.clear();
        mLocationProviderItems.addAll(locationProviders.values());

        // The default provider is keyed by this fixed address; when the store has no entry for it,
        // one is created for the list.
        if(!locationProviders.containsKey("ES:RI:ES:RI:ES:RI")) {
            //need to create a default location provider
            LocationServicesSettings defaultLp = AccountUtils.createDefaultAccount(mActivity);
            mLocationProviderItems.add(0,defaultLp);
        }

        //sorts the internal device list
        Collections.sort(mLocationProviderItems, new LocationProviderItemComparator());

    }

    /**
     * Refresh the items in the adapter
     */
    public void refresh() {
        //re-retrieve the stored location providers
        retrieveAddedDevices();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLocationProviderItems.size();
    }

    @Override
    public LocationProvider getItem(int position) {
        return (LocationProvider) mLocationProviderItems.get(position);
    }

    /**
     * get the position for a given location provider
     */
    public int getItemPosition(LocationProvider lp) {
        // Needs the list sorted with this same comparator. Returns a negative value when no item
        // compares equal. Two providers with the same name compare equal, so either may be found.
        return Collections.binarySearch(mLocationProviderItems, lp, new LocationProviderItemComparator());
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever refresh reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SettingCheckableListItem checkableListItemWrapper;

        // Only a recycled SettingCheckableListItem is reused; any other view is replaced.
        if (convertView instanceof SettingCheckableListItem == false) {
            checkableListItemWrapper = new SettingCheckableListItem(mActivity);
        } else {
            checkableListItemWrapper = (SettingCheckableListItem) convertView;
        }

        CheckableListItem checkableListItem = checkableListItemWrapper.getCheckableListItem();

        LocationProvider lp = getItem(position);

        // The parent must be a ListView; the current account's row is marked checked through it.
        ListView lv = (ListView) parent;

        lv.setItemChecked(position, AccountUtils.isCurrentAccount(lp));

        checkableListItem.setText(lp.getDeviceName());
        checkableListItem.setSubText(String.format(mActivity.getString(R.string.label_antenna_height), lp.getAntennaHeight()));
        checkableListItem.getSubTextTextview().setTextColor(mActivity.getResources().getColorStateList(R.color.secondary_text));

        // flag bluetooth devices that are no longer paired
        if (lp.getDeviceType() == LocationProviderType.BLUETOOTH & !AccountUtils.isDefaultAccount(lp) && !BluetoothDeviceUtils.isPaired(lp.getDeviceAddress())) {
            checkableListItem.setSubText(mActivity.getString(R.string.label_bluetooth_device_missing));
            checkableListItem.getSubTextTextview().setTextColor(mActivity.getResources().getColor(R.color.warning_font_color));
        }

        ImageView overflowIconView = checkableListItemWrapper.getOverflowImageView();
        overflowIconView.setVisibility(View.VISIBLE);
        // The row position is stored on the overflow icon so onClick can find the provider.
        overflowIconView.setTag(position);
        overflowIconView.setOnClickListener(this);
        checkableListItemWrapper.setTag(position);

        return checkableListItemWrapper;

    }

    @Override
    public void onClick(View v) {
        Integer positionTag = (Integer) v.getTag();
        // A view without a tag falls back to the first row.
        int position = positionTag == null ? 0 : positionTag.intValue();

        List<String> menuItems = new ArrayList<String>();
        menuItems.add(mActivity.getString(R.string.details_option));
            /* can't remove the default or the current location provider */

        LocationProvider lp = getItem(position);
        // Remove is offered only for providers that are neither the default nor the current one.
        if (!AccountUtils.isDefaultAccount(lp) && !AccountUtils.isCurrentAccount(lp))
            menuItems.add(mActivity.getString(R.string.remove_option));

        SimplePopupWindow popup = new SimplePopupWindow(v, menuItems, this);
        // The popup reports the menu index, not the row, so the provider travels on the popup's
        // tag.
        popup.setTag(lp);
        popup.show();

    }

    private void showLocationProviderDetails(LocationProvider lp) {

        FragmentManager manager = mActivity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_full, R.anim.fade_out_full,
                R.anim.fade_in_full, R.anim.fade_out_full);


        LocationProviderDetailFragment locationProviderDetailFragment = new LocationProviderDetailFragment();
        locationProviderDetailFragment.setLocationProvider(lp);

        transaction.addToBackStack(LocationProviderDetailFragment.TAG);
        // show(transaction, tag) commits the transaction, so the back stack entry must be added
        // before this call.
        locationProviderDetailFragment.show(transaction, LocationProviderDetailFragment.TAG);
    }


    @Override
    public void onPopupItemClick(SimplePopupWindow popUpWindow, Object item, int position) {

        LocationProvider lp = (LocationProvider)popUpWindow.getTag();

        switch (position) {
            case DETAILS_INDEX:
                showLocationProviderDetails(lp);
                break;
            case REMOVE_INDEX:
                showDeleteLocationProviderDialog(lp);
                break;
        }

        popUpWindow.dismiss();
    }

    /**
     * show a dialog prompting the user to confirm deletion of the given location provider
     *
     * @param locationProvider {@link LocationProvider} rendered into the dialog message
     */
    private void showDeleteLocationProviderDialog(final LocationProvider locationProvider) {


        // Confirming removes the provider from the store, then refresh rereads the store so the
        // list shows the removal.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {

                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);

                alert.setMessage(String.format(mActivity.getString(R.string.remove_location_provider_title), locationProvider.getDeviceName()))
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                LocationProviderStore.removeProvider(locationProvider);
                                //update our list of items
                                refresh();


                            }
                        })
                        .setNegativeButton(R.string.cancel, null);

                AlertDialog dialog = alert.create();
                dialog.show();
            }
        });
    }


    /**
     * A static comparator for ensuring that the passed in collection of location provider items
     * is sorted in the correct order, alphabetically and with the default at the top of the collection
     */
    private static class LocationProviderItemComparator implements Comparator<LocationProvider> {

        @Override
        public int compare(LocationProvider lhs, LocationProvider rhs) {

            // The default address sorts first, and two defaults compare equal. Other providers are
            // ordered by case-sensitive device name, so "Zeta" sorts before "alpha". A null
            // address or name throws.
            if (lhs.getDeviceAddress().equals("ES:RI:ES:RI:ES:RI")) {
                if (rhs.getDeviceAddress().equals("ES:RI:ES:RI:ES:RI")) {
                    return 0;
                } else {
                    // the default location provider goes first
                    return -1;
                }
            } else if (rhs.getDeviceAddress().equals("ES:RI:ES:RI:ES:RI")) {
                // the default location provider goes first
                return 1;
            }
            // all others are sorted by device name
            return lhs.getDeviceName().compareTo(rhs.getDeviceName());

        }
    }

}
