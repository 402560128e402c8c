package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.esri.arcgis.app.framework.ArcGISApp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages the stored accounts beyond sign-in: the current one, removing one, each account's
 * settings and preferences, and telling the app's parts that a setting changed (a
 * SettingsChangedEvent on the bus).
 */
public class PortalAccountManager {
  private static final PortalAccountManager instance = new PortalAccountManager();

  public static PortalAccountManager getInstance() {
    return instance;
  }

  private PortalAccountManager() {
  }

  public PortalAccount getCurrentAccount() {
    return ArcGISApp.getInstance().getAccount();
  }

  /**
   * Removes a stored account with its settings and preferences.
   */
  public void delete(PortalAccount account) {
    ArcGISApp app = ArcGISApp.getInstance();
    String[] args = {String.valueOf(account.getId())};
    app.getContentResolver().delete(PortalAccount.getUri(), "_id=?", args);
    app.getContentResolver().delete(Setting.getUri(), "account=?", args);
    SharedPreferences preferences = getSharedPreferences(account);
    if (preferences != null) {
      preferences.edit().clear().apply();
    }
  }

  public AppStorage getSettings(PortalAccount account) {
    return new AppStorage(AppStorage.toUnit(account.getUnit()));
  }

  public void saveSettings(PortalAccount account, AppStorage settings) {
    account.setUnit(AppStorage.toName(settings.getUnit()));
  }

  /**
   * The settings of the current account, as the app holds them.
   */
  public AppStorage getUserSettings() {
    return ArcGISApp.getInstance().getStorage();
  }

  public SharedPreferences getPreferences() {
    return getSharedPreferences();
  }

  public SharedPreferences getSharedPreferences() {
    return getSharedPreferences(getCurrentAccount());
  }

  /**
   * Each account has preferences of its own; null for no account.
   */
  public SharedPreferences getSharedPreferences(PortalAccount account) {
    String name = AccountHelper.getPreferencesName(account);
    return name == null ? null : ArcGISApp.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  public void updateSettings(Map<String, Object> changes) {
    EventBus.getInstance().post(new SettingsChangedEvent(new HashMap<String, Object>(changes)));
  }

  public void notifyChanged(String key) {
    notifyChanged(key, null);
  }

  /**
   * Stores the changed unit, download network or storage choice where it is read back, and posts
   * the change.
   */
  public void notifyChanged(String key, Object value) {
    if ("unit".equals(key)) {
      saveSettings(getCurrentAccount(), getUserSettings());
    } else if ("allowed_download".equals(key) || "storage".equals(key)) {
      ArcGISApp.getInstance().getAppSettings().saveSetting(key);
    }
    updateSettings(Collections.singletonMap(key, value));
  }

  public void notifySettingChanged(String key, Object value) {
    notifyChanged(key, value);
  }

  public void putValue(String key, Object value) {
    notifyChanged(key, value);
  }
}
