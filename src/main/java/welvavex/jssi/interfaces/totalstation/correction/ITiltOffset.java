/*
 * Tilt offset error given as a trunnion and a sighting component.
 */
package welvavex.jssi.interfaces.totalstation.correction;

public interface ITiltOffset extends IInstrumentError
{
	double getTrunnion();
	double getSighting();
}
