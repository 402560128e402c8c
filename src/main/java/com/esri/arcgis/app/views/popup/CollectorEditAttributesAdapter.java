/*
 * Edit-mode attribute adapter that points each field kind at the app's own row layouts and hides
 * GNSS fields by returning no view for them. Date rows drop string values, show a warning icon
 * while the date text is empty, and have a button that fills in the current time. Other rows lose
 * their default hint unless the field has a tooltip. setRequiredState switches a right-hand
 * warning icon on tagged text views and records the field names through
 * addInvalidField/removeInvalidField, and refresh empties that record.
 */
package com.esri.arcgis.app.views.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISAttributesAdapter;
import com.esri.android.map.popup.ArcGISEditAttributesAdapter;
import com.esri.android.map.popup.Popup;
import com.esri.arcgis.app.R;
import com.esri.core.map.popup.PopupInfo;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import unnamed.GnssFields;
import unnamed.StringUtils;

public class CollectorEditAttributesAdapter extends ArcGISEditAttributesAdapter {

    // Warning icon displayed when the input is invalid
    private Drawable mAlertIcon;
    // List of fields that are not valid
    final Set mInvalidFieldsSet = new HashSet();

    /**
     * Range and free-text rows share one edit layout, coded-value rows use an autocomplete layout
     * with the code_value id, and date rows use their own date layout.
     */
    public CollectorEditAttributesAdapter(Context context, Popup popup) {
        super(context, popup);

        // set the layouts
        this.setCodedValueLayoutResourceId(R.layout.popup_attribute_autocomplete_text_view, R.id.attributeName, R.id.code_value);
        this.setRangeValueLayoutResourceId(R.layout.list_collector_edit_attribute_view, R.id.attributeName, R.id.attributeValue);
        this.setDateLayoutResourceId(R.layout.popup_attribute_date, R.id.attributeName, R.id.date_value);
        this.setEditTextLayoutResourceId(R.layout.list_collector_edit_attribute_view, R.id.attributeName, R.id.attributeValue);
        this.setDatePickerLayoutResourceId(R.layout.popupapi_datepicker_dialog_content);
    }

    @Override
    public View getView(int position, View centerView, ViewGroup parent) {
        // retrieve the field info
        final ArcGISAttributesAdapter.AttributeInfo attributeInfo = getAttributeInfo(position);

        View attributeView = null;
        // Rows with no field, or whose field name counts as a GNSS field, get a null view.
        if (attributeInfo.field != null && !GnssFields.isGnssField(attributeInfo.field.getName())) {
            attributeView = super.getView(position, centerView, parent);

            if (attributeView != null) {
                ArcGISAttributesAdapter.FIELD_TYPE fieldType = determineFieldType(attributeInfo);
                if (fieldType == FIELD_TYPE.DATE) {
                    // a string value is not a valid date; clear it
                    if (attributeInfo.value instanceof String) {
                        // Both the row's value and the pending attribute map entry are cleared, so
                        // the string is neither shown nor saved as a date.
                        attributeInfo.value = null;
                        mAttributes.put(attributeInfo.fieldInfo.getFieldName(), null);
                    }

                    final Button dateButton = (Button) attributeView.findViewById(R.id.date_value);
                    // set the required state of the date button
                    dateButton.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Any text means a date is set and the warning goes away, and empty
                            // text brings it back; setText in the click handler below fires this
                            // watcher too.
                            if (s.length() > 0) {
                                setRequiredState(dateButton, false, attributeInfo.field.getName());
                            } else {
                                setRequiredState(dateButton, true, attributeInfo.field.getName());
                            }
                        }
                    });

                    // once clicked, the date is set to the current time
                    ((Button) attributeView.findViewById(R.id.date_picker_clear)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar calendar = Calendar.getInstance();
                            try {
                                // The field is stored as epoch milliseconds, then shown through
                                // the popup's edit formatting for that field, and the listener is
                                // told the popup changed.
                                long millis = calendar.getTimeInMillis();

                                mAttributes.put(attributeInfo.fieldInfo.getFieldName(), millis);
                                dateButton.setText(mValueFormat.formatValueForEditing(mFeatureType, Long.valueOf(millis), mPopup.getPopupInfo().getFieldInfo(attributeInfo.field.getName())));

                                mPopup.getPopupListener().onPopupModified();
                            } catch (NumberFormatException nfe) {
                                // don't do anything if the date entered is not valid
                            }

                        }
                    });
                }

                // remove the default hints from the edit text fields
                if (fieldType != FIELD_TYPE.DATE) {
                    EditText editText = null;
                    // The id of the text field depends on the layout: coded-value rows use
                    // code_value, and range or free-text rows use attributeValue.
                    if (fieldType == FIELD_TYPE.CODED_VALUE_DOMAIN) {
                        editText = (EditText) attributeView.findViewById(R.id.code_value);
                    } else {
                        editText = (EditText) attributeView.findViewById(R.id.attributeValue);
                    }

                    // check that if there is tooltip that we won't reset the attribute hint
                    PopupInfo popupInfo = mPopup.getPopupInfo();
                    // A field with a tooltip keeps its hint; the hint is cleared only when popup
                    // info exists and the tooltip is empty.
                    if (popupInfo != null && StringUtils.isEmpty(popupInfo.getFieldInfo(getAttributeName(position)).getTooltip())) {
                        editText.setHint(null);
                    }
                }
            }
        }
        return attributeView;
    }

    @Override
    public void setRequiredState(View view, boolean isRequired,
                                    String attrName) {
        // check mandatory value field and set up warning icon
        if (view instanceof Spinner) {
            // A Spinner is not a TextView, so its selected item view is checked instead; with no
            // selection that view is null and nothing changes.
            view = ((Spinner) view).getSelectedView();
        }

        if (view instanceof TextView) {
            TextView valueField = (TextView) view;
            // the field currently shows the warning icon
            boolean hasAlert = valueField.getCompoundDrawables()[2] != null;

            // Only views tagged Boolean.TRUE are handled, and only when the shown state differs
            // from the requested one, so repeat calls do nothing; for example, a tagged field with
            // no icon and isRequired true is added to the invalid set and gets the icon.
            if (Boolean.TRUE.equals(valueField.getTag()) && (hasAlert != isRequired)) {
                if (isRequired) {
                    addInvalidField(attrName);
                    markTextViewValid(valueField, false);
                } else {
                    removeInvalidField(attrName);
                    markTextViewValid(valueField, true);
                }
            }
        }
    }

    @Override
    public void markTextViewValid(TextView view, boolean isValid) {
        // set up warning icon
        if (isValid) {
            // Passing null for all four slots clears every compound drawable, not only the warning
            // icon.
            view.setCompoundDrawables(null, null, null, null);
        } else {
            view.setCompoundDrawables(null, null, getInvalidValueIcon(), null);
        }
    }

    @Override
    public Drawable getInvalidValueIcon() {
        // Built once and then shared by every row; the opaque yellow-brown filter with SRC_IN
        // tints the icon's visible pixels.
        if (mAlertIcon == null) {
            mAlertIcon = mContext.getResources().getDrawable(R.drawable.ic_missing_attribute);
            mAlertIcon.setColorFilter(Color.argb(255, 180, 180, 0), PorterDuff.Mode.SRC_IN);
            // Bounds must be set because setCompoundDrawables draws with the drawable's own
            // bounds, and without them the icon would have no size.
            mAlertIcon.setBounds(0, 0, mAlertIcon.getIntrinsicWidth(), mAlertIcon.getIntrinsicHeight());
        }
        return mAlertIcon;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The invalid set is emptied after the base refresh, so it starts fresh each time and
        // fills again only through later setRequiredState calls.
        mInvalidFieldsSet.clear();
    }
}
