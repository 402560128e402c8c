package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="WelvavexMultiTrackPassiveTarget ">
// / Passive MultiTrack target specialization.
// / </speclight>
public interface IWelvavexMultiTrackPassiveTarget extends IPrismAdvancedTarget {
}
