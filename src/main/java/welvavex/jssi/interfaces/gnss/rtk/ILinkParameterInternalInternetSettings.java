/*
 * Internal internet link settings: APN, user, password and PIN, all Strings with no format
 * enforced by this interface.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ILinkParameterInternalInternetSettings extends ILinkParameter {

	public String getAPN();

	public void setAPN(String apn);

	public String getUser();

	public void setUser(String user);

	public String getPassword();

	public void setPassword(String password);

	public String getPIN();

	public void setPIN(String pin);
}
