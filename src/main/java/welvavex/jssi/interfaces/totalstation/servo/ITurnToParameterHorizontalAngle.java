/*
 * Turn target holding only a horizontal angle as a double, with no unit fixed here.
 */
package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToParameterHorizontalAngle extends ITurnToParameter {

	public abstract double getHorizontalAngle();

	public abstract void setHorizontalAngle(double horizontalAngle);
}
