/*
 * Callback registered on ISsiRTKSurvey that receives ReferenceStationUpdateEvent notifications.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface IReferenceStationUpdateListener {

	public void onReferenceStationUpdate(ReferenceStationUpdateEvent referenceStationUpdateEventArgs);
}
