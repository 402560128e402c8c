package welvavex.jssi.interfaces.totalstation.targets;

// / <speclight summary="CateyeStickerTarget ">
// / Acucera Cateye sticker target specialization.
// / </speclight>
public interface ICateyeStickerTarget extends IPrismWithSizeTarget {
}
