/*
 * Listener with two callbacks, one for datum parameter updates and one for grid residual updates,
 * registered through ISsiRTKSurvey.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface IRTCMOnlineTransformationListener {
  public void onDatumRtcmParametersUpdate(DatumRtcmParametersUpdateEvent datumRTCMParametersUpdateEventArgs);

  public void onDatumRtcmGridResidualsUpdate(DatumRtcmGridResidualsUpdateEvent datumRTCMGridResidualsUpdateEventArgs);
}
