/*
 * Callback whose onPostitionObservation method receives a PositioningObservationEvent.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IPositionListener
{
	public void onPostitionObservation(PositioningObservationEvent observationEvent); 
}
