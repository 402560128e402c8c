/*
 * Base of positioning parameters, each identified by a PositioningParameterType.
 */
package welvavex.jssi.interfaces.gnss.positioning;

public interface IPositioningParameter
{
	PositioningParameterType getType();
}
