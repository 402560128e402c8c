package unnamed;

import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileSharedPreferencesManager;

/**
 * Location settings that are not a provider's own.
 */
public final class LocationSettings {

    private LocationSettings() {
    }

    /**
     * True while no correction profile is selected, so positions are projected to the map as they
     * come.
     */
    public static boolean hasNoSelectedProfile() {
        return CorrectionProfileSharedPreferencesManager.getSelectedCorrectionProfile() == null;
    }
}
