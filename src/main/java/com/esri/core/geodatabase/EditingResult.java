package com.esri.core.geodatabase;

import com.esri.core.map.FeatureEditResult;

import java.util.ArrayList;

/**
 * The outcome of a set of edits: the object ids (and for adds the global ids) of the features
 * added, updated and deleted, and, when a service applied them, its result for each edit in the
 * order they were sent.
 */
class EditingResult {

	private final ArrayList addedIds = new ArrayList();

	private final ArrayList addedUniqueIds = new ArrayList();

	private final ArrayList updatedIds = new ArrayList();

	private final ArrayList deletedIds = new ArrayList();

	FeatureEditResult[] addResults = new FeatureEditResult[0];

	FeatureEditResult[] updateResults = new FeatureEditResult[0];

	FeatureEditResult[] deleteResults = new FeatureEditResult[0];

	EditingResult() {
	}

	/**
	 * The service's results, listing the ids of the edits it applied.
	 */
	EditingResult(FeatureEditResult[] adds, FeatureEditResult[] updates, FeatureEditResult[] deletes) {
		addResults = adds != null ? adds : addResults;
		updateResults = updates != null ? updates : updateResults;
		deleteResults = deletes != null ? deletes : deleteResults;
		for (FeatureEditResult r : addResults) {
			if (r.isSuccess()) {
				addedIds.add(r.getObjectId());
				addedUniqueIds.add(r.getGlobalId());
			}
		}
		for (FeatureEditResult r : updateResults) {
			if (r.isSuccess())
				updatedIds.add(r.getObjectId());
		}
		for (FeatureEditResult r : deleteResults) {
			if (r.isSuccess())
				deletedIds.add(r.getObjectId());
		}
	}

	ArrayList getAddedIds() {
		return addedIds;
	}

	ArrayList getAddedUniqueIds() {
		return addedUniqueIds;
	}

	ArrayList getUpdatedIds() {
		return updatedIds;
	}

	ArrayList getDeletedIds() {
		return deletedIds;
	}
}
