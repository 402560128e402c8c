package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="PrismTarget ">
// / Leica or Topcon prism target (or ITarget) specialization.
// / </speclight>
public interface IPrismTarget extends ITarget {
}
