package com.esri.core.geodatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains information about the updates and geodatabase attachment records
 * applied to feature service.
 */
public class GeodatabaseFeatureTableEditErrors {

	/**
	 * The lists are returned live, so callers see later additions. Adding never checks for
	 * duplicates.
	 */
	private List featureEditResults;
	private List attachmentEditResults;

	public GeodatabaseFeatureTableEditErrors() {
		featureEditResults = new ArrayList();
		attachmentEditResults = new ArrayList();
	}

	/**
	 * Gets the edit errors associated with the features.
	 * 
	 * @return The edit errors associated with the features.
	 */
	public List getFeatureEditResults() {
		return featureEditResults;
	}

	/**
	 * Gets the edit errors associated with the attachments.
	 * 
	 * @return The edit errors associated with the attachments.
	 */
	public List getAttachmentEditResults() {
		return attachmentEditResults;
	}

	public void addAttachmentError(GeodatabaseEditError editResult) {
		attachmentEditResults.add(editResult);
	}

	public void addFeatureError(GeodatabaseEditError editResult) {
		featureEditResults.add(editResult);
	}

}
