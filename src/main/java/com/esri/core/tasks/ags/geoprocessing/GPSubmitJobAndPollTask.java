/*
 * Runs a geoprocessing job through GPSubmitJobAndPollTaskCore.execInternal, choosing whether to
 * poll for completion from the GPTaskParameters given as input.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

class GPSubmitJobAndPollTask extends GPSubmitJobAndPollTaskCore {

	private static final long serialVersionUID = 1L;

	public GPSubmitJobAndPollTask(GPTaskParameters input, String url,
			UserCredentials userCredentials) {
		super(input, url, userCredentials);
	}

	public GPSubmitJobAndPollTask(GPTaskParameters input, String url,
			UserCredentials userCredentials, TaskListener listener) {
		super(input, url, userCredentials, listener);
	}

	@Override
	public GPJobResource execute() {
		// The action input must be a GPTaskParameters, since this cast fails otherwise.
		boolean pollForCompletion = ((GPTaskParameters) this.getActionInput())
				.isPollForCompletion();
		return execInternal(pollForCompletion);
	}
}
