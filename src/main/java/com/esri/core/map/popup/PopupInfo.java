package com.esri.core.map.popup;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.Graphic;
import com.esri.core.portal.RelatedRecordsInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Defines how the {@link com.esri.core.map.Graphic} of a {@link com.esri.core.map.Feature} appears in a popup. PopupInfo defines the
 * title, description and attributes to display when a Graphic is selected.
 */
public class PopupInfo {
	
	
	/**
	 * Keyed by field name. Insertion order is kept, and toJson writes the "fieldInfos" array in
	 * that order.
	 */
	protected LinkedHashMap fieldInfos = new LinkedHashMap();
	protected String title;
	protected String description;
	protected double minScale;
	double maxScale;
	boolean showAttachments;
	private PopupMediaInfo[] mediaInfos;
	AttachmentInfo[] attachmentInfos;
	protected RelatedRecordsInfo mRelatedRecordsInfo;

	public PopupInfo() {
	}

	/**
	 *
	 * @param mapGraphic Used as template for Popup, field infos are generated for the attributes of the map graphic if provided.
	 */
	public PopupInfo(final Graphic mapGraphic) {
		if (mapGraphic != null) {
			// Every attribute becomes a field info whose label is the field name itself.
			final LinkedHashMap fields = new LinkedHashMap();
			for (String fieldName : mapGraphic.getAttributeNames()) {
				PopupFieldInfo pFieldInfo = new PopupFieldInfo();
				pFieldInfo.setFieldName(fieldName);
				pFieldInfo.setLabel(fieldName);
				fields.put(fieldName, pFieldInfo);
			}
			setFieldInfos(fields);
		}
	}


	/**
	 * Creates a copy of the given PopupInfo. The field info map is copied, the media and attachment
	 * arrays and the related records info are shared.
	 * 
	 * @param popupInfo the PopupInfo to copy.
	 */
	public PopupInfo(PopupInfo popupInfo){
		title = popupInfo.title;
		description = popupInfo.description;
		// Only the map is new; the PopupFieldInfo values in it are the same objects as in the
		// source.
		fieldInfos.putAll(popupInfo.getFieldInfos());
		minScale = popupInfo.minScale;
		maxScale = popupInfo.maxScale;
		showAttachments = popupInfo.showAttachments;
		mediaInfos = popupInfo.mediaInfos;
		attachmentInfos = popupInfo.attachmentInfos;
		mRelatedRecordsInfo = popupInfo.mRelatedRecordsInfo;
	}

	/**
	 * Gets a value indicating whether to show attachments.
	 *
	 * @return true if we need to show attachments.
	 */
	public boolean isShowAttachments() {
		return showAttachments;
	}

	/**
	 * Sets a value indicating whether to show attachments.
	 *
	 * @param showAttachments a value indicating whether to show attachments.
	 */
	public void setShowAttachments(boolean showAttachments) {
		this.showAttachments = showAttachments;
	}

	/**
	 * Gets the minimum scale which the Graphic is visible.
	 *
	 * @return the minimum scale which the Graphic is visible.
	 */
	public double getMinScale() {
		return minScale;
	}

	/**
	 * Sets the minimum scale which the Graphic is visible.
	 *
	 * @param minScale the minimum scale which the Graphic is visible.
	 */
	public void setMinScale(double minScale) {
		this.minScale = minScale;
	}

	/**
	 * Gets the maximum scale which the Graphic is visible.
	 *
	 * @return the maximum scale which the Graphic is visible.
	 */
	public double getMaxScale() {
		return maxScale;
	}

	/**
	 * Sets the maximum scale which the Graphic is visible.
	 *
	 * @param maxScale the maximum scale which the Graphic is visible.
	 */
	public void setMaxScale(double maxScale) {
		this.maxScale = maxScale;
	}


	/**
	 * The title is the title for the popup.
	 *
	 * @return the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title of a PopupInfo.
	 *
	 * @param title the title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the description of a PopupInfo.
	 *
	 * @return the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description of a PopupInfo.
	 *
	 * @param description the description / template for the popup
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets PopupFieldInfos which define how the field is formatted and if it is visible and / or tracking.
	 *
	 * @return A map of PopupFieldInfos.
	 */
	public Map<String, PopupFieldInfo> getFieldInfos() {
                // Changes to the returned map do not reach this object, but its PopupFieldInfo
                // values are the same objects.
                return new LinkedHashMap(fieldInfos);
	}

	/**
	 * Gets the related records.
	 *
	 * @return the related records informations
	 */
	public RelatedRecordsInfo getRelatedRecordsInfo() {
		return mRelatedRecordsInfo;
	}

	/**
	 * get the Popup Field using from its fieldname
	 * @param fieldname - name of the field
	 * @return - return Popup Field info of the field
	 */
	public PopupFieldInfo getFieldInfo(String fieldname) {
		// Returns null when no field info has this name.
		return (PopupFieldInfo) fieldInfos.get(fieldname);
	}

	/**
	 * Sets the fieldInfos map by copying the input data.
	 * @param fieldInfos A map of field names to PopupFieldInfos.
	 */
	public void setFieldInfos(Map fieldInfos) {
		// Merges rather than replaces: entries whose names are not in the input stay, and equal
		// names take the new value. A null map throws NullPointerException.
		this.fieldInfos.putAll(fieldInfos);
	}

	/**
	 * For each MediaInfo define an array of captions, images and charts that can be shown in a popup window.
	 * @return an array of MediaInfo.
	 */
	public PopupMediaInfo[] getMediaInfos() {
		return mediaInfos;
	}

	/**
	 * For each MediaInfo define an array of captions, images and charts that can be shown in a popup window.
	 * @param mediaInfos an array of MediaInfo.
	 */
	public void setMediaInfos(PopupMediaInfo[] mediaInfos) {
		this.mediaInfos = mediaInfos;
	}
	
	@Override
	public String toString() {
		// Each collection shows at most its first 3 entries.
		return "PopupInfo [title=" + title + ", description=" + description
				+ ", fieldInfos="
				+ (fieldInfos != null ? toString(fieldInfos.entrySet(), 3) : null) + ", minScale="
				+ minScale + ", showAttachments=" + showAttachments
				+ ", mediaInfos="
				+ (mediaInfos != null ? Arrays.asList(mediaInfos).subList(0, Math.min(mediaInfos.length, 3)) : null)
				+ ", attachmentInfos="
				+ (attachmentInfos != null ? Arrays.asList(attachmentInfos).subList(0, Math.min(attachmentInfos.length, 3)) : null)
				+ ", maxScale=" + maxScale + "]";
	}

	/**
	 * The parser must be at the start of an object, otherwise EsriServiceException is thrown. Keys
	 * other than those tested below are skipped, so minScale and maxScale stay 0 after parsing.
	 */
	public static PopupInfo fromJson(JsonParser jsonParser) throws JsonParseException, IOException {
		if (!JsonUtil.isObjectStart(jsonParser))
			throw new EsriServiceException("This response cannot be parsed.");

		PopupInfo ret = new PopupInfo();
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fn = jsonParser.getCurrentName();
			// Moves to the value token. The branches read it from here, and nt lets a JSON null
			// for fieldInfos or mediaInfos be skipped.
			JsonToken nt = jsonParser.nextToken();
			if ("title".equals(fn))
				ret.setTitle(jsonParser.getText());
			else if ("description".equals(fn))
				ret.setDescription(jsonParser.getText());
			else if ("fieldInfos".equals(fn) && !nt.equals(JsonToken.VALUE_NULL)) {
				// A repeated field name replaces the earlier entry's value but keeps its position
				// in the order.
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					PopupFieldInfo fi = PopupFieldInfo.fromJson(jsonParser);
					ret.fieldInfos.put(fi.getFieldName(), fi);
				}
			}
			else if ("showAttachments".equals(fn))
				ret.showAttachments = jsonParser.getBooleanValue();
			else if ("mediaInfos".equals(fn) && !nt.equals(JsonToken.VALUE_NULL)) {
				List<PopupMediaInfo> mediaInfos = new ArrayList<PopupMediaInfo>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					PopupMediaInfo mediaInfo = PopupMediaInfo.fromJson(jsonParser);
					mediaInfos.add(mediaInfo);
				}
				// An empty JSON array gives an empty array, not null.
				ret.setMediaInfos(mediaInfos.toArray(new PopupMediaInfo[0]));
			}
			else if ("relatedRecordsInfo".equals(fn)) { 
   				ret.mRelatedRecordsInfo = RelatedRecordsInfo.fromJson(jsonParser);
   			} else {
				// Skips a nested object or array of an unknown key, so the loop resumes at the
				// next key. A scalar value is left as is.
				jsonParser.skipChildren();
			}
		}

		return ret;
	}

	/**
	 * Null title, description and mediaInfos are left out, while showAttachments is always
	 * written. Scales, attachment infos and related records are not written.
	 */
	public String toJson() throws IOException {

		StringWriter writer = new StringWriter();
		JsonGenerator jsonGenerator = JsonUtil.getJsonGenerator(writer);
		jsonGenerator.writeStartObject();
		if (title != null)
			jsonGenerator.writeStringField("title", title);
		if (description != null)
			jsonGenerator.writeStringField("description", description);
		
		if (fieldInfos != null) {
			jsonGenerator.writeArrayFieldStart("fieldInfos");
			for (Object fieldInfo: fieldInfos.values()) {
				// Each field info's own JSON text is inserted unchanged.
				jsonGenerator.writeRawValue(((PopupFieldInfo)fieldInfo).toJson());
			}
			jsonGenerator.writeEndArray();
		}
		jsonGenerator.writeBooleanField("showAttachments", showAttachments);
		if (mediaInfos != null) {
			jsonGenerator.writeArrayFieldStart("mediaInfos");
			for (PopupMediaInfo mediaInfo: mediaInfos) {
				jsonGenerator.writeRawValue(mediaInfo.toJson());
			}
			jsonGenerator.writeEndArray();
		}
		jsonGenerator.writeEndObject();
		jsonGenerator.close();
		return writer.toString();
	}
	
	private String toString(Collection<?> col, int maxElements) {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		int count = 0;
		// Stops after maxElements items, and the rest are dropped without any marker.
		for (Iterator<?> iterator = col.iterator(); iterator.hasNext() && count < maxElements; count++) {
			if (count > 0) {
				builder.append(", ");
			}
			builder.append(iterator.next());
		}
		builder.append("]");
		return builder.toString();
	}

}
