/*
 * Internal modem link settings that hold only a PIN String.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ILinkParameterInternalModemSettings extends ILinkParameter {

  public String getPin();

  public void setPin(String pin);
}
