/*
 * Persists location providers in shared preferences as a string set, one serialized JSON entry per
 * provider, and stores the selected provider's device address under a separate key. Loading parses
 * every entry and keys the map by address, so entries that share an address collapse to whichever
 * was parsed last. Save and remove both rewrite the whole set from a freshly loaded map. Selection
 * lookups fall back to a default provider from AccountUtils when preferences are absent or no
 * stored provider matches.
 */
package unnamed;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.esri.arcgis.app.framework.CollectorApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocationProviderStore {

    public static final String TAG = LocationProviderStore.class.getSimpleName();

    private LocationProviderStore() {
    }

    /**
     * Returns a new address-to-provider map on each call, so callers may change it without
     * touching storage.
     */
    public static Map getLocationProviders() {
        return loadProviders(getPreferences());
    }

    @NonNull
    private static Map loadProviders(SharedPreferences prefs) {
        // A missing key yields an empty set, and so an empty map.
        Set<String> serializedBluetoothDevices = prefs.getStringSet("location_providers", Collections.<String>emptySet());
        Map<String, LocationProvider> bluetoothDevices = new HashMap<>(serializedBluetoothDevices.size());
        for (String deviceSet : serializedBluetoothDevices) {
            LocationProvider device = LocationProviderParser.parse(deviceSet);
            // Entries are visited in unspecified set order, so among entries with equal addresses,
            // the one kept is arbitrary.
            bluetoothDevices.put(device.getDeviceAddress(), device);
        }
        return bluetoothDevices;
    }

    public static void saveSelectedProvider(LocationProvider device) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("selected_location_provider", device.getDeviceAddress());
        // apply updates the in-memory preferences at once, so listeners notified below already
        // read the new address.
        editor.apply();

        // Notify the settings change so that the location usage can change accordingly
        PortalAccountManager.getInstance().notifySettingChanged("location_provider_selected", device);
    }

    public static LocationProvider getProviderForAccount(PortalAccount account) {
        // Reads another account's preferences; a null result leads to the default provider.
        return getSelectedFrom(PortalAccountManager.getInstance().getSharedPreferences(account));
    }

    public static LocationProvider getSelectedProvider() {
        return getSelectedFrom(getPreferences());
    }

    private static LocationProvider getSelectedFrom(SharedPreferences prefs) {
        if (prefs == null) {
            return AccountUtils.createDefaultAccount(CollectorApp.getApp());
        } else {
            String address = prefs.getString("selected_location_provider", null);
            // A missing or empty selection maps to the fixed address literal, the same one the
            // parser turns into LocationServicesSettings.
            if (!StringHelper.isNotEmpty(address)) address = "ES:RI:ES:RI:ES:RI";
            // Parses every stored entry on each lookup.
            LocationProvider device = (LocationProvider) loadProviders(prefs).get(address);
            if (device == null) {
                device = AccountUtils.createDefaultAccount(CollectorApp.getApp());
            }
            return device;
        }
    }

    private static void saveProviders(List<LocationProvider> devices) {
        // Always writes to the current account's preferences, even though selection lookups can
        // read another account's.
        SharedPreferences prefs = PortalAccountManager.getInstance().getSharedPreferences();
        // Providers that serialize to identical strings collapse into one entry.
        Set<String> serializedDevices = new HashSet<>(devices.size());
        for (LocationProvider device : devices) {
            serializedDevices.add(device.serialize());
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("location_providers", serializedDevices);
        editor.apply();
    }

    private static SharedPreferences getPreferences() {
        return PortalAccountManager.getInstance().getSharedPreferences();
    }

    public static void saveProvider(LocationProvider provider) {
        Map<String, LocationProvider> devices = getLocationProviders();
        // Replaces any stored provider with the same address.
        devices.put(provider.getDeviceAddress(), provider);
        saveProviders(new ArrayList<>(devices.values()));
        // The modified event fires only when AccountUtils.isCurrentAccount accepts the provider.
        if (AccountUtils.isCurrentAccount(provider)) {
            PortalAccountManager.getInstance().notifySettingChanged("location_provider_modified", provider);
        }
    }

    public static void removeProvider(LocationProvider provider) {
        Map<String, LocationProvider> devices = getLocationProviders();
        // The selected address is left as it is, so a lookup for a removed provider falls back to
        // the default.
        devices.remove(provider.getDeviceAddress());
        saveProviders(new ArrayList<>(devices.values()));
    }
}
