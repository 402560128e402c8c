/*
 * Turn target given as one SphericalAngles value, read and replaced through its accessors.
 */
package welvavex.jssi.interfaces.totalstation.servo;

import welvavex.jssi.interfaces.SphericalAngles;

public interface ITurnToParameterAngle extends ITurnToParameter {

	public abstract SphericalAngles getAngles();

	public abstract void setAngles(SphericalAngles angles);
}
