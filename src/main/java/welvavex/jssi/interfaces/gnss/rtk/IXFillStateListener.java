/*
 * Callback for XFillState changes, registered through ISsiRTKSurvey.addXFillStateListener.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface IXFillStateListener {

	public void onXFillStateChanged(XFillStateChangedEvent xFillStateChangedEventArgs);
}
