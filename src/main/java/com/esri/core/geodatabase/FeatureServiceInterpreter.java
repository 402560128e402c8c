package com.esri.core.geodatabase;

import com.esri.core.internal.tasks.ags.Editing;
import com.esri.core.internal.tasks.ags.EditingParameter;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureEditResult;

import java.io.IOException;
import java.util.List;

/**
 * Sends a table's pending edits to its feature service layer in one applyEdits request.
 */
class FeatureServiceInterpreter {

	private final String layerUrl;

	private final UserCredentials credentials;

	FeatureServiceInterpreter(String layerUrl, UserCredentials credentials) {
		this.layerUrl = layerUrl;
		this.credentials = credentials;
	}

	/**
	 * Deletes are sent by object id. Returns null when there is nothing to send.
	 */
	EditingResult attemptFeaturesUpload(List adds, List updates, List deletes) throws IOException {
		EditingParameter parameter = new EditingParameter();
		parameter.adds = adds == null || adds.isEmpty() ? null : (Feature[]) adds.toArray(new Feature[0]);
		parameter.updates = updates == null || updates.isEmpty() ? null : (Feature[]) updates.toArray(new Feature[0]);
		if (deletes != null && !deletes.isEmpty()) {
			parameter.deletes = new long[deletes.size()];
			for (int i = 0; i < parameter.deletes.length; i++)
				parameter.deletes[i] = ((Feature) deletes.get(i)).getId();
		}
		if (parameter.adds == null && parameter.updates == null && parameter.deletes == null)
			return null;
		// The results come back as adds, deletes, updates.
		FeatureEditResult[][] results = new Editing(parameter, layerUrl, credentials).execute();
		return new EditingResult(results[0], results[2], results[1]);
	}
}
