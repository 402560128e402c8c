/*
 * Holder that hands one IDatumRtcmGridResiduals object to the grid-residuals callback of
 * IRTCMOnlineTransformationListener; it does not extend EventObject, so it has no source.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public class DatumRtcmGridResidualsUpdateEvent {

	private IDatumRtcmGridResiduals datumRTCMGridResiduals;
	
	public DatumRtcmGridResidualsUpdateEvent(IDatumRtcmGridResiduals datumRTCMGridResiduals) {
		this.datumRTCMGridResiduals = datumRTCMGridResiduals;
	}
	
	public IDatumRtcmGridResiduals getDatumRTCMGridResiduals() {
		return datumRTCMGridResiduals;
	}
}
