/*
 * Extends ITurnToFeature with a single speed value, read by getSpeed.
 */
package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToFeatureSpeed extends ITurnToFeature {

	public abstract double getSpeed();
}
