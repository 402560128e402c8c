package com.esri.core.map;

/**
 * Class AttachmentEditResult from adding, updating or deleting a attachment in
 * a FeatureTable.
 * 
 */
public class AttachmentEditResult {

	/**
	 * No setters exist here. Until assigned, the id stays 0 and the edit result stays null.
	 */
	private long parentFeatureId;
	private FeatureEditResult editResult;

	/**
	 * @return The parent feature ID for the attachment
	 */
	public long getParentFeatureId() {
		return parentFeatureId;
	}

	/**
	 * @return The FeatureEditResult
	 */
	public FeatureEditResult getEditResult() {
		return editResult;
	}

}
