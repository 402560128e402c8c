package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="PrismFoilStickerTarget">
// / Leica reflective foil target specialization.
// / </speclight>
public interface IReflectiveFoilStickerTarget extends IPrismWithSizeTarget {
}
