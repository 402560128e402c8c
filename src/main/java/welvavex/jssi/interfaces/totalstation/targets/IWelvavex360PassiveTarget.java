package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="Welvavex360PassiveTarget ">
// / Passive 360 degree prism target specialization.
// / </speclight>
public interface IWelvavex360PassiveTarget extends IPrismAdvancedTarget {
}
