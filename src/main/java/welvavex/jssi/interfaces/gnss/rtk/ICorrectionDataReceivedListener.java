/*
 * Callback registered on ISsiRTKSurvey that receives CorrectionDataReceivedEvent byte counts.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataReceivedListener {
	public void onDataReceived(CorrectionDataReceivedEvent correctionDataReceivedEventArgs);
}
