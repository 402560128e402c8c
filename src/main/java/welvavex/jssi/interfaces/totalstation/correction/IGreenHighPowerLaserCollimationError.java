/*
 * Collimation error subtype for the green high-power laser; it adds no members.
 */
package welvavex.jssi.interfaces.totalstation.correction;

public interface IGreenHighPowerLaserCollimationError extends ICollimationError
{
}
