package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="WelvavexMultiTrackMachineControlTarget ">
// / MultiTrack machine control target specialization.
// / </speclight>
public interface IWelvavexMultiTrackMachineControlTarget extends IPrismIdTarget {
}
