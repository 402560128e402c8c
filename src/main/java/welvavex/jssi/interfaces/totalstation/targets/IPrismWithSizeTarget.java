package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="PrismWithSizeTarget ">
// / 360 degree prism, Cateye 360 degree prism and Cateye prism / paper target specialization.
// / </speclight>
public interface IPrismWithSizeTarget extends IPrismAdvancedTarget {
	/// <speclight summary="GetTargetSize">
	/// The method GetTargetSize returns the current target size. If this is zero then the target size does not matter.
	/// </speclight>
	double getTargetSize();

	/// <speclight summary="SetTargetSize">
	/// The method SetTargetSize sets the target size as a hint if possible (0.0 if size does not matter).
	/// </speclight>
	void setTargetSize(double value);
}
