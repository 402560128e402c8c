/*
 * Hub source settings that combine RTX choices and TCP server settings with three boolean
 * switches: RTX fallback, local settings, and survey monitoring.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceWelvavexHubSettings extends ICorrectionDataSourceRTXSettings, ICorrectionDataSourceTCPSettings {

  public void setUseRTXFallBack(boolean useRTXFallBack);

  public boolean getUseRTXFallBack();

  public void setUseLocalSettings(boolean useLocalSettings);

  public boolean getUseLocalSettings();

  public void setUseSurveyMonitor(boolean observeSurvey);

  public boolean getUseSurveyMonitor();
}
