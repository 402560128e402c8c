package unnamed;

import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileSharedPreferencesManager;

/**
 * A collection of convenience functions to determine the state of the correction profile manager.
 */
public final class CorrectionProfileChecks {

  /**
   * Returns true if no correction profile is selected.
   */
  public final static boolean hasNoSelectedProfile() {
    return CorrectionProfileSharedPreferencesManager.getSelectedCorrectionProfile() == null;
  }
  
}
