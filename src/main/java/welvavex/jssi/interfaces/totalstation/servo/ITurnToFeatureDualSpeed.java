/*
 * Extends ITurnToFeature with separate horizontal and vertical angle speeds.
 */
package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToFeatureDualSpeed extends ITurnToFeature {

	public abstract double getHorizontalAngleSpeed();

	public abstract double getVerticalAngleSpeed();
}
