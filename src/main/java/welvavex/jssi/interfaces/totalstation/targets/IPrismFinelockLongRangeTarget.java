package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="PrismFinelockLongRangeTarget ">
// / Leica Finelock long range target specialization.
// / </speclight>
public interface IPrismFinelockLongRangeTarget extends IPrismFinelockTarget {
}
