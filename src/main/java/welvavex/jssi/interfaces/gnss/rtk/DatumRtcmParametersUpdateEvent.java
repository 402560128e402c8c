/*
 * Holder that passes one IDatumRtcmParameters object to the parameters callback of
 * IRTCMOnlineTransformationListener; like the grid-residuals event, it carries no event source.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public class DatumRtcmParametersUpdateEvent {

	private IDatumRtcmParameters datumRtcmParameters;

	public DatumRtcmParametersUpdateEvent(IDatumRtcmParameters datumRtcmParameters) {
		this.datumRtcmParameters = datumRtcmParameters;
	}

	public IDatumRtcmParameters getDatumRTCMParameters() {
		return datumRtcmParameters;
	}
}
