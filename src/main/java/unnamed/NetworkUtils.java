/*
 * Connectivity helpers: checks of the active network, a check that shows or removes the
 * NetworkDialogFragment to match the current connection, and a permission test. The dialog
 * fragment is found by its class's simple name, the same tag used when it is added, so repeated
 * calls reuse one fragment instead of stacking dialogs.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.views.NetworkDialogFragment;

public class NetworkUtils {
    public static final String TAG = ClassUtils.getSimpleName(NetworkUtils.class);

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        // A missing active network counts as not connected.
        return (networkinfo != null) && networkinfo.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        // Only the active network's type is checked, not whether it is connected.
        return (networkinfo != null) && networkinfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void checkNetworkConnectivity(Activity activity) {
        checkNetworkConnectivity(activity, false);
    }

    public static void checkNetworkConnectivity(Activity activity, boolean executePending) {
        boolean isConnected;
        FragmentManager fragmentmanager;
        Fragment fragment;
        if (activity != null) {
            fragmentmanager = activity.getFragmentManager();
            if (executePending) {
                // Runs commits that are still pending, so findFragmentByTag can see a fragment
                // added by an earlier call; commit only schedules its transaction.
                fragmentmanager.executePendingTransactions();
            }
            fragment = fragmentmanager.findFragmentByTag(NetworkDialogFragment.class.getSimpleName());
            isConnected = isNetworkConnected(activity);
            if (isConnected) {
                Log.d(TAG, "[checkNetworkConnectivity] Connectivity = true");
                // A detached fragment is left in place when the device is online.
                if ((fragment != null) && !fragment.isDetached()) {
                    Log.d(TAG, "[checkNetworkConnectivity] Removing NetworkDialogFragment.");
                    FragmentTransaction fragmentTransaction = fragmentmanager.beginTransaction();
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commit();
                }
            } else {
                Log.d(TAG, "[checkNetworkConnectivity] Connectivity = false");
                if (fragment == null) {
                    fragment = NetworkDialogFragment.newInstance();
                }
                // if it's not already visible
                if (!fragment.isVisible() && !fragment.isAdded()) {
                    FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
                    // A detached fragment is still known to the manager, so it is reattached
                    // rather than added again. A new fragment is added under the tag so the next
                    // call can find it.
                    if (fragment.isDetached()) {
                        fragmenttransaction.attach(fragment);
                    } else {
                        fragmenttransaction.add(fragment, NetworkDialogFragment.class.getSimpleName());
                    }
                    fragmenttransaction.commit();
                }
            }
        }
    }

    public static boolean hasPermission(String s) {
        boolean flag = false;
        try {
            ArcGISApp app = ArcGISApp.getInstance();
            // Compares against PackageManager.PERMISSION_GRANTED, which is 0. Any Throwable from
            // the lookup yields false.
            flag = app.getPackageManager().checkPermission(s, app.getPackageName()) == 0;
        }
        catch (Throwable localThrowable) { }
        return flag;
    }
}
