/*
 * Collimation error given as a horizontal and a vertical angle component.
 */
package welvavex.jssi.interfaces.totalstation.correction;

public interface ICollimationError extends IInstrumentError
{
	double getHorizontalAngle();
	double getVerticalAngle();
}
