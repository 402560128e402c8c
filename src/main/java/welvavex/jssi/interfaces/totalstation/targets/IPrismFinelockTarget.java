package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="PrismFinelockTarget ">
// / Leica Finelock target specialization.
// / </speclight>
public
interface IPrismFinelockTarget extends IPrismTarget {
}
