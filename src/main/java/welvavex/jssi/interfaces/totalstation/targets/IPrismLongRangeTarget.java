package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="PrismLongRangeTarget ">
// / Leica or Topcon long range target specialization.
// / </speclight>
public interface IPrismLongRangeTarget extends IPrismTarget {
}
