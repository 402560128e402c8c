/*
 * Turn target holding only a vertical angle as a double, with no unit fixed here.
 */
package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToParameterVerticalAngle extends ITurnToParameter {

	public abstract double getVerticalAngle();

	public abstract void setVerticalAngle(double verticalAngle);
}
