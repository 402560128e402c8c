package unnamed;

import com.esri.arcgis.app.R;
import android.content.Context;

/**
 * Utility functions related to Accounts.
 * 
 */
public final class AccountUtils {
  public static boolean isDefaultAccount() {
    LocationProvider selected = LocationProviderStore.getSelectedProvider();
    // No selection also counts as the default account. It is recognized only by the fixed device
    // address that createDefaultAccount assigns.
    return selected == null || selected.getDeviceAddress().equals("ES:RI:ES:RI:ES:RI");
  }

  public static boolean isDefaultAccount(LocationProvider account) {
    return account == null || account.getDeviceAddress().equals("ES:RI:ES:RI:ES:RI");
  }

  /**
   * @return true if this account is the current account, or it is the default account while no
   *         account is selected.
   */
  public static boolean isCurrentAccount(LocationProvider account) {
    LocationProvider currentAccount = LocationProviderStore.getSelectedProvider();
    // Accounts are matched by device address alone.
    return (currentAccount == null && isDefaultAccount(account))
        || (currentAccount != null && currentAccount.getDeviceAddress().equals(
            account.getDeviceAddress()));
  }

  public static LocationServicesSettings createDefaultAccount(final Context context) {
    LocationServicesSettings account = new LocationServicesSettings();
    account.setDeviceName(context.getString(R.string.internal_account_title));
    // Must stay identical to the address isDefaultAccount compares against.
    account.setDeviceAddress("ES:RI:ES:RI:ES:RI");
    return account;
  }
}
