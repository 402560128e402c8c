package welvavex.jssi.interfaces.totalstation.targets;

/**
 * Reflectorless target: the instrument measures to the surface itself.
 */
public interface IDirectReflexTarget extends ITarget {
}
