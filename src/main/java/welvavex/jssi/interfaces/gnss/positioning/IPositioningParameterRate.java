/*
 * Positioning parameter holding a PositionRate, which also lists the rates it accepts.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import java.util.Collection;

public interface IPositioningParameterRate extends IPositioningParameter {
	PositionRate getRate();

	Collection listSupportedPositionRates();

	void setRate(PositionRate rate);
}
