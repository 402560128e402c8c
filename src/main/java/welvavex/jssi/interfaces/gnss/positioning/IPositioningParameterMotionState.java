/*
 * Positioning parameter holding a MotionState that is read and replaced through a getter and a
 * setter.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IPositioningParameterMotionState extends IPositioningParameter
{
	MotionState getState();

	void setState(MotionState state);
}
