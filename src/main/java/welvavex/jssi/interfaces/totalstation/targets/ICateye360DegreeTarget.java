package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="Cateye360DegreeTarget ">
// / Acucera Cateye 360 degree target specialization.
// / </speclight>
public interface ICateye360DegreeTarget extends IPrismWithSizeTarget {
}
