/*
 * Trunnion axis error given as a single angle.
 */
package welvavex.jssi.interfaces.totalstation.correction;

public interface ITrunnionAxisError extends IInstrumentError
{
	double getAngle();
}
