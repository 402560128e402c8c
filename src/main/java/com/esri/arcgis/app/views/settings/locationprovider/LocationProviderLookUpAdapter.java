/*
 * Lists devices that can be added as location providers: paired Bluetooth devices and an attached
 * USB Catalyst device, skipping any whose key already appears among the configured providers from
 * LocationProviderStore. The list is built in the constructor and rebuilt by refresh. Each build
 * sorts it by device name, so getItemPosition can binary search it with the same comparator.
 * getView renders each entry with its name and an icon for its type.
 */
package com.esri.arcgis.app.views.settings.locationprovider;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BluetoothDeviceUtils;
import unnamed.LocationProvider;
import unnamed.LocationProviderStore;
import unnamed.LocationProviderType;
import unnamed.WelvavexDeviceHelper;

public class LocationProviderLookUpAdapter extends BaseAdapter {
	private List<LocationProvider> mLocationProviderItems = new ArrayList<LocationProvider>();
	private Activity mActivity = null;

	public LocationProviderLookUpAdapter(Activity activity) {
		super();
		mActivity = activity;
		queryConnectedDevices();
	}

	/**
	 * Collects paired and tethered devices that are not configured yet.
	 */
	protected void queryConnectedDevices() {
		// Both queries skip a device whose Bluetooth address, or the fixed Catalyst key, is
		// already a key in this map.
		Map<String, LocationProvider> pConfiguredProvider = LocationProviderStore.getLocationProviders();
		queryPairedDevices(pConfiguredProvider);
		queryTetheredDevices(pConfiguredProvider);
		// The whole list, Catalyst entry included, is sorted once both queries have added to it.
		Collections.sort(mLocationProviderItems, new LocationProviderItemComparator());
		
	}

	private void queryTetheredDevices(Map<String, LocationProvider> pConfiguredProvider) {
		// offer the attached USB Catalyst device if it is not configured yet
		if (!pConfiguredProvider.keySet().contains("catalyst:///")
				&& WelvavexDeviceHelper.hasUsbDevice()) {
			LocationProvider provider = WelvavexDeviceHelper.createCatalystConfig();
			mLocationProviderItems.add(provider);
		}
	}

	private void queryPairedDevices(Map<String, LocationProvider> pConfiguredProvider) {
		Set<BluetoothDevice> pairedDevices = BluetoothDeviceUtils.getPairedDevices();
		if (!pairedDevices.isEmpty()) {
			for (BluetoothDevice btDevice : pairedDevices) {
				if (!pConfiguredProvider.keySet().contains(btDevice.getAddress())) {
					LocationProvider provider = new LocationProvider(btDevice);
					mLocationProviderItems.add(provider);
				}
			}
		}
	}

	public void refresh() {
		// Clearing first stops the re-query from appending duplicates of the previous entries;
		// notifyDataSetChanged then redraws attached views.
		mLocationProviderItems.clear();
		queryConnectedDevices();
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return mLocationProviderItems.size();
	}

	@Override
	public LocationProvider getItem(int position) {			
		return mLocationProviderItems.get(position);
	}
	
	/**
	 * The position is dynamic, so it is calculated based on provider
	 * returns a negative value if position not found
	 * @param provider
	 * @return
	 */
	public int getItemPosition(LocationProvider provider){
		// Correct only because the list is kept sorted with this same comparator; matching is by
		// device name, so another provider with an equal name can be found, and a missing one
		// yields minus its insertion point minus one.
		return Collections.binarySearch(mLocationProviderItems, provider, new LocationProviderItemComparator());
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when refresh reorders or removes entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationProvider provider = mLocationProviderItems.get(position);
		View item = convertView;
		if (item == null) {
			item = mActivity.getLayoutInflater().inflate(R.layout.adddevice2configure_item, parent, false);
		}
		TextView deviceNameLabelView = ((TextView) item.findViewById(R.id.device_list_item_label));
		// Entries without a device name show the unknown-device string instead.
		deviceNameLabelView.setText(
				provider.getDeviceName() == null ? (CharSequence) mActivity.getString(R.string.locationprovider_unknown)
						: (CharSequence) provider.getDeviceName());
		ImageView icon = (ImageView) item.findViewById(R.id.device_list_item_icon);
		// BT or tethered device icon
		Drawable iconDrawable = mActivity.getResources()
				.getDrawable((provider.getDeviceType() == LocationProviderType.BLUETOOTH) ? R.drawable.ic_action_bluetooth_search
						: R.drawable.ic_device_access_tablet);
		icon.setImageDrawable(iconDrawable);
		return item;
	}

	/**
	 * Orders by device name with String.compareTo, places null names after all others and treats
	 * two nulls as equal; names B, null, A sort to A, B, null.
	 */
	private static class LocationProviderItemComparator implements Comparator<LocationProvider> {
		public int compare(LocationProvider lhs, LocationProvider rhs) {
			String lName = lhs.getDeviceName();
			String rName = rhs.getDeviceName();
			if (lName == null) {
				return rName == null ? 0 : 1;
			}
			if (rName == null) {
				return -1;
			}
			return lName.compareTo(rName);
		}
	}
}
