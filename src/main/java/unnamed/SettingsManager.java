package unnamed;

import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorUserSettings;

import java.util.Collections;

/**
 * Reads and writes the rows of the settings table for the current account, and announces each
 * stored value with a {@link SettingsChangedEvent}.
 */
public class SettingsManager {

    private static final SettingsManager instance = new SettingsManager();

    public static SettingsManager getInstance() {
        return instance;
    }

    public CollectorUserSettings getSettings() {
        return CollectorApp.getInstance().getUserSettings();
    }

    /** The stored text of the key, or null when it has none. */
    public String get(String key) {
        return Setting.getValue(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return Setting.getBoolean(key, defaultValue);
    }

    /** Stores the value's text under the key and posts the change. */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            Setting.putBoolean(key, (Boolean) value);
        } else {
            Setting.putString(key, value == null ? null : String.valueOf(value));
        }
        EventBus.getInstance().post(new SettingsChangedEvent(Collections.singletonMap(key, value)));
    }

    public void remove(String key) {
        Setting.remove(key);
    }
}
