/*
 * Service interface that looks up one instrument error by its type object and returns the common
 * base type for the caller to cast.
 */
package welvavex.jssi.interfaces.totalstation.correction;

import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiCorrectionValues extends ISsiInterface
{
	@SuppressWarnings("rawtypes")
	IInstrumentError getError(Class errorType);
}
