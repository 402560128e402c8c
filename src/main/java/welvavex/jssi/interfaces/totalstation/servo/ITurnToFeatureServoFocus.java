/*
 * Turn feature holding a slope distance as a double that can be set before the turn.
 */
package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToFeatureServoFocus extends ITurnToFeature {

	public abstract double getSlopeDistance();

	public abstract void setSlopeDistance(double slopeDistance);
}
