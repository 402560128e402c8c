package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="Welvavex360MiniTarget ">
// / 360mm Mini target specialization.
// / </speclight>
public interface IWelvavex360MiniTarget extends IPrismIdTarget {
}
