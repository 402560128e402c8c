/*
 * Collimation error subtype for the tracker; it adds no members.
 */
package welvavex.jssi.interfaces.totalstation.correction;

public interface ITrackerCollimationError extends ICollimationError
{
}
