/*
 * Adds a selectable correction data format to a source; the supported formats come back as a raw
 * Collection whose element type the signature does not fix.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.Collection;

public interface ICorrectionDataSourceAdvanced extends ICorrectionDataSource {

	public void setDataFormat(CorrectionDataFormat correctionDataFormat);
	
	public CorrectionDataFormat getDataFormat();
	
	public Collection listSupportedCorrectionDataFormats();
}
