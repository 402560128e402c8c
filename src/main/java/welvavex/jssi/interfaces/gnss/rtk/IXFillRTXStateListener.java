/*
 * Callback for XFillRTXState changes, registered through ISsiRTKSurvey.addXFillRTXStateListener.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface IXFillRTXStateListener {

	public void onXFillRTXStateChanged(XFillRTXStateChangedEvent xFillRTXStateChangedEventArgs);
}
