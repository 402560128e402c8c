/*
 * Gives callers the running app's user settings through one shared instance; each call asks the
 * app again, so this class keeps no copy.
 */
package unnamed;

import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.framework.CollectorUserSettings;

/**
 * Hands out the user settings of the running app.
 */
public class SettingsProvider {

    private static final SettingsProvider instance = new SettingsProvider();

    public static SettingsProvider getInstance() {
        return instance;
    }

    public CollectorUserSettings getUserSettings() {
        return CollectorApp.getInstance().getUserSettings();
    }
}
