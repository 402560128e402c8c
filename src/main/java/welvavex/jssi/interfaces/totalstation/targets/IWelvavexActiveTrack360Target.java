package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="WelvavexActiveTrack360Target ">
// / ActiveTrack 360 target specialization.
// / </speclight>
public interface IWelvavexActiveTrack360Target extends IPrismIdTarget {
}
