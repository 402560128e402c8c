/*
 * Empty common base type that the collimation, tilt offset and trunnion axis error types extend.
 */
package welvavex.jssi.interfaces.totalstation.correction;

public interface IInstrumentError
{
}
