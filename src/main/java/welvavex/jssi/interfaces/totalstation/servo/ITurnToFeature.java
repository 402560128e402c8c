/*
 * Optional behaviour attached to a turn, identified by its TurnToFeatureType.
 */
package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToFeature {

	public abstract TurnToFeatureType getType();
}
