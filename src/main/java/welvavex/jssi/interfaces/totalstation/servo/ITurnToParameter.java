/*
 * Target description for a turn, tagged with the TurnToParameterType it represents.
 */
package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToParameter {

	public abstract TurnToParameterType getTurnToParameterType();
}
