/*
 * Callback for GSM dial progress, registered through ICorrectionDataSourceGSMBaseSettings and
 * given DialInStatusUpdate events.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface IDialInStatusListener {

	public void onDialInStatusChanged(DialInStatusUpdate dialInStatusUpdate);
}
