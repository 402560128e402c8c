package welvavex.jssi.interfaces.totalstation.horizontalangleadjustment;

import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Sets and reads the offset that the instrument adds to its horizontal angle.
 */
public interface ISsiHorizontalAngleAdjustment extends ISsiInterface {

	void SetHorizontalAngleOffset(double offset);

	double GetHorizontalAngleOffset();
}
