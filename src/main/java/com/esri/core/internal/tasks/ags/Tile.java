/*
 * Downloads one tile from a tiled service as raw bytes, building the request path from the level,
 * row and column held in a TileParameters.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

public class Tile extends Task {
	
	private static final long serialVersionUID = 1L;
	
	public Tile(TileParameters zoomTaskParameters, String serviceURL,
			UserCredentials serviceCredentials, TaskListener taskListener) {
		super(zoomTaskParameters, serviceURL, serviceCredentials,
				taskListener);
	}
	
	public Tile(TileParameters zoomTaskParameters, String serviceURL,
			UserCredentials serviceCredentials) {
		super(zoomTaskParameters, serviceURL, serviceCredentials);
	}

	// Returns the raw tile bytes
	@Override
	public byte[] execute() {
		// The path order is level, row, then column. For example, level 3, row 5, col 7 gives
		// serviceURL + "/tile/3/5/7". No query parameters are sent.
		return ByteArrayHandler
				.request(
						serviceURL + "/tile/" + ((TileParameters)actionInput).level + "/"
								+ ((TileParameters)actionInput).row + "/" + ((TileParameters)actionInput).col,
						null, getServiceCredentials(), getResponseListener());
	}
	
}
