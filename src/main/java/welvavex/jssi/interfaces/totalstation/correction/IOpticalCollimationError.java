/*
 * Collimation error subtype for optical sighting; it adds no members.
 */
package welvavex.jssi.interfaces.totalstation.correction;

public interface IOpticalCollimationError extends ICollimationError
{
}
