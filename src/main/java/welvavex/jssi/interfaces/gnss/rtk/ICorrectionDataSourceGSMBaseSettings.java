/*
 * GSM dial-up source settings: dial command, dial-in number and dial init command strings, plus
 * registration of IDialInStatusListener callbacks.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceGSMBaseSettings extends ICorrectionDataSourceAdvanced {

  public String getDialCommand();

  public void setDialCommand(String dialCommand);
  
  public String getDialInNumber();

  public void setDialInNumber(String dialInNumber);

  public String getDialInitCommand();

  public void setDialInitCommand(String dialInitCommand);

  /**
   * Listeners receive DialInStatusUpdate events whose getStatus may throw instead of returning a
   * status.
   */
  public void addDialInStatusListener(IDialInStatusListener listener);
  
  public void removeDialInStatusListener(IDialInStatusListener listener);
}
