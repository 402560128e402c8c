package com.esri.android.map.popup;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISPopupStyle.IPopupStylable;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;
import com.esri.core.map.CodedValueDomain;
import com.esri.core.map.Domain;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.RangeDomain;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is an abstract class extending from BaseAdapter and defining the
 * functionalities to format attributes in a ArcGISPopupView. All classes
 * extending from this class have to implement the abstract methods in
 * ArcGISAttributesAdapter.
 */
public abstract class ArcGISAttributesAdapter extends BaseAdapter {
	/**
	 * An inner enumeration defining the supported data types by ArcGIS
	 * Geodatabase.
	 */
	protected enum FIELD_TYPE {
		/**
		 * For coded value domain.
		 */
		CODED_VALUE_DOMAIN, 
		/**
		 * For range value domain.
		 */
		RANGE_DOMAIN, 
		/**
		 * For date field.
		 */
		DATE, 
		/**
		 * For Text.
		 */
		TEXT, 
		/**
		 * For all other unsupported type.
		 */
		UNSUPPORTED
	};

	protected class LayoutResource {
		public int mId;
		public int mLabelViewId;
		public int mValueViewId;

		public LayoutResource(int id, int labelViewId, int valueViewId) {
			mId = id;
			mLabelViewId = labelViewId;
			mValueViewId = valueViewId;
		}

		public ViewGroup createLayout() {
			if (mId > 0) {
				Activity activity = ((Activity) mContext);
				return (ViewGroup) activity.getLayoutInflater().inflate(mId,
						null);
			} else {
				switch (mId) {
				case DEFAULT_CODED_VALUE_LAYOUT:
					return ArcGISAttributesAdapter.this
							.createDefaultLayout(FIELD_TYPE.CODED_VALUE_DOMAIN);
				case DEFAULT_RANGE_VALUE_LAYOUT:
					return ArcGISAttributesAdapter.this
							.createDefaultLayout(FIELD_TYPE.RANGE_DOMAIN);
				case DEFAULT_DATE_LAYOUT:
					return ArcGISAttributesAdapter.this
							.createDefaultLayout(FIELD_TYPE.DATE);
				default:
					return ArcGISAttributesAdapter.this
							.createDefaultLayout(FIELD_TYPE.TEXT);
				}
			}
		}
	}

	protected static class SeparatorView extends View implements IPopupStylable {

		/**
		 * Constructor
		 * 
		 * @param context
		 * @param style
		 */
		public SeparatorView(Context context, ArcGISPopupStyle style) {
			super(context);
			applyStyle(style, STYLE_ELEMENT.SEPARATOR);
			style.registerStylable(this);
		}

		@Override
		public Set<STYLE_ELEMENT> getRegisteredStyle() {
			return EnumSet.of(STYLE_ELEMENT.SEPARATOR);
		}

		@Override
		public void applyStyle(final ArcGISPopupStyle style,
				STYLE_ELEMENT styleElement) {
			this.setVisibility(style.isShowFieldSeparator() ? View.VISIBLE
					: View.GONE);
			if (null != style.getCustomFieldSeparator()) {
				style.unregisterStylable(this);
				ViewGroup parent = (ViewGroup) this.getParent();
				if (null != parent) {
					int index = parent.indexOfChild(this);
					parent.removeView(this);
					parent.addView(style.getCustomFieldSeparator(), index);
					parent.postInvalidate();
				}
			} else {
				this.setBackgroundColor(style.getFieldSeparatorColor());
				this.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, style
								.getFieldSeparatorWidth()));
			}
		}
	}

	protected static class FieldLabelView extends TextView implements IPopupStylable {

		/**
		 * Constructor
		 * 
		 * @param context
		 * @param label
		 * @param style
		 */
		public FieldLabelView(Context context, String label,
				ArcGISPopupStyle style) {
			super(context);
			this.setPadding(0, PopupUtil.convertDpInPixels(context, 15),
					PopupUtil.convertDpInPixels(context, 10), PopupUtil
							.convertDpInPixels(context, 5));
			applyStyle(style, STYLE_ELEMENT.FIELD_LABEL);
			this.setText(label);
			style.registerStylable(this);
		}

		@Override
		public Set<STYLE_ELEMENT> getRegisteredStyle() {
			return EnumSet.of(STYLE_ELEMENT.FIELD_LABEL);
		}

		@Override
		public void applyStyle(ArcGISPopupStyle style,
				STYLE_ELEMENT styleElement) {
			this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style
					.getFieldLabelFontSize());
			this.setTypeface(style.getFieldLabelFontType(), style
					.getFieldLabelFontStyle());
			this.setTextColor(style.getFieldLabelColor());
		}
	}

	public class AttributeInfo {
		public Domain domain;
		public Object value;
		public Field field;
		public PopupFieldInfo fieldInfo;
		
		protected AttributeInfo() {
		}
	}

	protected static final int FIELD_LABEL_ID = 1;
	protected static final int FIELD_VALUE_ID = 2;
	protected static final int DEFAULT_CODED_VALUE_LAYOUT = -2;
	protected static final int DEFAULT_RANGE_VALUE_LAYOUT = -3;
	protected static final int DEFAULT_DATE_LAYOUT = -4;
	protected static final int DEFAULT_EDIT_TEXT_LAYOUT = -5;
	private int editFieldHeight = 48; // in DP unit
	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	protected LayoutResource mCodedValueResource;
	protected int mDatePickerResourceId;
	protected LayoutResource mRangeValueResource;
	protected LayoutResource mDateResource;
	protected LayoutResource mEditTextResource;
	public Popup mPopup;
	public Context mContext;
	private ArrayList mAttributeNames;
	public Map mAttributes;
	public FeatureType mFeatureType;
	public ArcGISValueFormat mValueFormat;

	ArcGISAttributesAdapter(Context context, Popup popup) {
		super();
		mContext = context;
		mPopup = popup;
		mValueFormat = new ArcGISValueFormat(mPopup);
		reset();
	}

	public FIELD_TYPE determineFieldType(AttributeInfo info) {
		if (info.field == null) {
			return FIELD_TYPE.TEXT;
		}

		boolean fieldSupported;
		if (mFeatureType != null) {
			ArcGISPopupInfo popupInfo = (mPopup.mPopupInfo instanceof ArcGISPopupInfo) ? (ArcGISPopupInfo) mPopup.mPopupInfo
					: new ArcGISPopupInfo(mPopup.mPopupInfo);
			String fieldName = info.field.getName();
			if (fieldName != null
					&& !fieldName.equalsIgnoreCase(popupInfo.getTypeIdField())) {
				fieldSupported = mFeatureType.getDomains() != null;
			} else {
				fieldSupported = true;
			}
		} else {
			fieldSupported = true;
		}
		int fieldType = info.field.getFieldType();
		return fieldSupported && info.domain != null
				&& info.domain instanceof CodedValueDomain ? FIELD_TYPE.CODED_VALUE_DOMAIN
				: fieldSupported
						&& info.domain != null
						&& info.domain instanceof RangeDomain
						&& (fieldType == Field.esriFieldTypeInteger || fieldType == Field.esriFieldTypeSmallInteger) ? FIELD_TYPE.RANGE_DOMAIN
						: determineFieldType(fieldType);
	}

	private FIELD_TYPE determineFieldType(int fieldType) {
		switch (fieldType) {
		case Field.esriFieldTypeDate:
			return FIELD_TYPE.DATE;
		case Field.esriFieldTypeGeometry:
		case Field.esriFieldTypeOID:
		case Field.esriFieldTypeBlob:
		case Field.esriFieldTypeGlobalID:
		case Field.esriFieldTypeGUID:
		case Field.esriFieldTypeRaster:
		case Field.esriFieldTypeXML:
			return FIELD_TYPE.UNSUPPORTED;
		default:
			return FIELD_TYPE.TEXT;
		}
	}

	protected abstract ViewGroup createDefaultLayout(FIELD_TYPE fieldType);

	/**
	 * Applies different layout depending on the FIELD_TYPE of an individual
	 * attribute.
	 * 
	 * @param filedType
	 * @return
	 */
	protected LayoutResource getLayoutResource(FIELD_TYPE filedType) {
		switch (filedType) {
		case CODED_VALUE_DOMAIN:
			if (mCodedValueResource == null) {
				mCodedValueResource = new LayoutResource(
						DEFAULT_CODED_VALUE_LAYOUT, FIELD_LABEL_ID,
						FIELD_VALUE_ID);
			}
			return mCodedValueResource;
		case DATE:
			if (mDateResource == null) {
				mDateResource = new LayoutResource(DEFAULT_DATE_LAYOUT,
						FIELD_LABEL_ID, FIELD_VALUE_ID);
			}
			return mDateResource;
		case RANGE_DOMAIN:
			if (mRangeValueResource == null) {
				mRangeValueResource = new LayoutResource(
						DEFAULT_RANGE_VALUE_LAYOUT, FIELD_LABEL_ID,
						FIELD_VALUE_ID);
			}
			return mRangeValueResource;
		case TEXT:
		default:
			if (mEditTextResource == null) {
				mEditTextResource = new LayoutResource(
						DEFAULT_EDIT_TEXT_LAYOUT, FIELD_LABEL_ID,
						FIELD_VALUE_ID);
			}
			return mEditTextResource;
		}
	}

	public void setCodedValueLayoutResourceId(int layoutResourceId, int labelId,
			int valueId) {
		mCodedValueResource = new LayoutResource(layoutResourceId, labelId,
				valueId);
	}

	public void setRangeValueLayoutResourceId(int layoutResourceId, int labelId,
			int valueId) {
		mRangeValueResource = new LayoutResource(layoutResourceId, labelId,
				valueId);
	}

	public void setDateLayoutResourceId(int layoutResourceId, int labelId,
			int valueId) {
		mDateResource = new LayoutResource(layoutResourceId, labelId, valueId);
	}

	public void setDatePickerLayoutResourceId(int layoutResourceId) {
		mDatePickerResourceId = layoutResourceId;
	}

	public void setEditTextLayoutResourceId(int layoutResourceId, int labelId,
			int valueId) {
		mEditTextResource = new LayoutResource(layoutResourceId, labelId,
				valueId);
	}

	public AttributeInfo getAttributeInfo(int position) {
		PopupInfo popupInfo = mPopup.mPopupInfo;
		AttributeInfo info = new AttributeInfo();
		String attrName = getAttributeName(position);
		if (popupInfo != null) {
			info.fieldInfo = popupInfo.getFieldInfo(attrName);
			if (popupInfo instanceof ArcGISPopupInfo) {
				ArcGISPopupInfo pi = (ArcGISPopupInfo) popupInfo;
				info.field = pi.getField(attrName);
				info.domain = info.fieldInfo == null ? null : mValueFormat
						.getDomain(mFeatureType, info.fieldInfo, info.field);
			}
		}
		info.value = getAttributeValue(attrName);
		return info;
	}

	/**
	 * Register a DataSetObserver to be notified of DataSetObservable events.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	/**
	 * Unregister a specific DataSetObserver.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	/**
	 * Notifies the attached observers that the underlying data has been changed
	 * and any View reflecting the data set should refresh itself.
	 */
	@Override
	public void notifyDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}

	/**
	 * Notifies the attached observers that the underlying data is no longer
	 * valid or available. Once invoked this adapter is no longer valid and
	 * should not report further data set changes.
	 */
	@Override
	public void notifyDataSetInvalidated() {
		mDataSetObservable.notifyInvalidated();
	}

	int getEditFieldHeight() {
		return PopupUtil.convertDpInPixels(mContext, editFieldHeight);
	}

	public abstract void refresh();

	public void reset() {
		if (mPopup.mPopupInfo != null) {
			LinkedHashMap fields = (LinkedHashMap) mPopup.mPopupInfo
					.getFieldInfos();
			if (fields != null && !fields.isEmpty()) {
				mAttributeNames = new ArrayList(fields.keySet());
			}
		}

		if (mPopup.mGraphic != null) {
			Map map = mPopup.mGraphic.getAttributes();
			if (map != null) {
				if (mAttributeNames == null) {
					mAttributeNames = new ArrayList(map.keySet());
				}
				if (mAttributeNames != null) {
					mAttributes = new LinkedHashMap(mAttributeNames.size());
					for (String name : (ArrayList<String>) mAttributeNames) {
						mAttributes.put(name,
								mPopup.mGraphic.getAttributeValue(name));
					}
				} else {
					mAttributes = new LinkedHashMap(0);
				}
			}
		}

		// type id
		if (mPopup.mPopupInfo != null
				&& mPopup.mPopupInfo instanceof ArcGISPopupInfo) {
			ArcGISPopupInfo popupInfo = (ArcGISPopupInfo) mPopup.mPopupInfo;
			// feature type
			String typeIdField = popupInfo.getTypeIdField();
			if (typeIdField != null && !typeIdField.equals("")) {
				String typeId = String.valueOf(getAttributeValue(typeIdField));
				mFeatureType = popupInfo.getType(typeId);
			}
		}
	}

	/**
	 * Returns true because the item IDs are stable.
	 * 
	 * @return true
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Make all the items in this adapter enabled.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Make all items in this adapter enabled.
	 */
	@Override
	public boolean isEnabled(int id) {
		return true;
	}

	/**
	 * Returns zero because all the views have the same layout.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Returns the number of types the Views in the view hierarchy may be
	 * reused.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Returns true if this adapter has no items.
	 * 
	 * @return true if this adapter has no items; otherwise, false.
	 */
	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	/**
	 * Returns the number of items.
	 * 
	 * @return the number of items.
	 */
	@Override
	public int getCount() {
		return mAttributeNames == null ? 0 : mAttributeNames.size();
	}

	/**
	 * Returns the name of the item associated with the specified position in
	 * the data set.
	 * 
	 * @param i
	 *            an integer indicating position in the data set.
	 * @return the attribute name associated with the specified position.
	 */
	public String getAttributeName(int i) {
		return i >= getCount() ? null : (String) mAttributeNames.get(i);
	}

	/**
	 * Returns the value.
	 * 
	 * @param attrName
	 *            String to represent an attribute.
	 * 
	 * @return the attribute value associated with the specified attribute name.
	 */
	public Object getAttributeValue(String attrName) {
		return mAttributes == null ? null : mAttributes.get(attrName);
	}

	/**
	 * Returns the data item associated with the view.
	 * 
	 * @param position
	 *            of the item.
	 * 
	 * @return the data item associated with the specified position.
	 */
	@Override
	public Object getItem(int position) {
		return getAttributeValue(getAttributeName(position));
	}

	/**
	 * Returns the item ID, which is the position.
	 * 
	 * @param position
	 *            an integer indicating the position.
	 * 
	 * @return position, the input param.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	Map getUpdatedAttributes() {
		Map updates = new HashMap();
		ArcGISPopupInfo popupInfo = !(mPopup.mPopupInfo instanceof ArcGISPopupInfo) ? new ArcGISPopupInfo(
				mPopup.mPopupInfo) : (ArcGISPopupInfo) mPopup.mPopupInfo;
		for (String fieldName : (Set<String>) mAttributes.keySet()) {
			Field f = popupInfo.getField(fieldName);
			if (f != null
					&& determineFieldType(f.getFieldType()) != FIELD_TYPE.UNSUPPORTED) {
				Object dataValue = mAttributes.get(fieldName);
				Object oldValue = mPopup.mGraphic.getAttributeValue(fieldName);
				if (dataValue != null || oldValue != null) {
					if ((dataValue != null && !dataValue.equals(oldValue))
							|| (dataValue == null && popupInfo.getField(
									fieldName).isNullable())) {
						updates.put(fieldName, dataValue);
					}
				}
			}
		}

		return updates;
	}

	public void updateAttributes(Map attrs) {
		if (mAttributes == null) {
			mAttributes = new LinkedHashMap();
		}
		synchronized (mAttributes) {
			mAttributes.clear();
			mAttributes.putAll(attrs);
		}
	}

	boolean isAttributesUpdated() {
		return !getUpdatedAttributes().isEmpty();
	}
}
