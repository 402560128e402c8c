/*
 * Export variant whose execute sends the parameters generated by its ExportParameters to the
 * service URL and returns the response body as a byte array. The constructors pass their arguments
 * straight to Export.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

public class GPExport extends Export {

	private static final long serialVersionUID = 1L;
 
   public GPExport(ExportParameters aParams, String aServiceURL, UserCredentials aUserCredentials) {
        super(aParams, aServiceURL, aUserCredentials);
  }
  
   public GPExport(ExportParameters aParams, String aServiceURL,
		UserCredentials aUserCredentials, TaskListener aListener) {
	super(aParams, aServiceURL, aUserCredentials, aListener);
}

public byte[] execute() {
	
		return ByteArrayHandler.request(getServiceURL(), actionInput.generateRequestParams(), getServiceCredentials(), null);
 
   }
}
