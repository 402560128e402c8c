package com.esri.android.map.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISPopupStyle.IPopupStylable;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;
import com.esri.core.map.CodedValueDomain;
import com.esri.core.map.Domain;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.InheritedDomain;
import com.esri.core.map.RangeDomain;
import com.esri.core.map.popup.PopupFieldInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * ArcGIS attributes adapter for editing a feature.
 * 
 */
public class ArcGISEditAttributesAdapter extends ArcGISAttributesAdapter implements PopupValid {

  public int mDateTimeViewId;

  /** Keeps track of all the invalid fields. */
  Set mInvalidFieldNames = new CopyOnWriteArraySet();

  private EnhancedAutoCompleteTextView.ValidationListener mValidationListener;
  private CodedValueDomainTemplateChecker mTemplateChecker;

  /**
   * Public constructor.
   * 
   * @param context
   * @param popup
   */
  public ArcGISEditAttributesAdapter(Context context, Popup popup) {
    super(context, popup);
  }

  /**
   * Returns a map of the attributes.
   * 
   * @return
   */
  public Map getAttributes() {
    // This is a shallow copy in insertion order; changes to the returned map do not reach the
    // adapter.
    return new LinkedHashMap(mAttributes);
  }

  @Override
  protected ViewGroup createDefaultLayout(FIELD_TYPE field_type) {
    LinearLayout layout = new LinearLayout(mContext);
    layout.setOrientation(LinearLayout.VERTICAL);
    ArcGISPopupStyle style = (ArcGISPopupStyle) mPopup.getLayout().getStyle();
    TextView labelView = new FieldLabelView(mContext, "", style);
    // Ids 1 and 2 only need to be unique within this one row's layout, because lookups are made on
    // that layout.
    final int labelViewId = 1;
    labelView.setId(labelViewId);
    layout.addView(labelView);
    View separator = style.getCustomFieldSeparator() != null ? style.getCustomFieldSeparator()
        : new SeparatorView(mContext, style);
    layout.addView(separator);
    View valueView = null;
    switch (field_type) {
      case CODED_VALUE_DOMAIN: {
        valueView = new DefaultAttributeValueSpinner(this, mContext);
        break;
      }
      case DATE: {
        valueView = new DefaultDateButton(this, mContext);
        break;
      }
      case UNSUPPORTED:
      default: {
        valueView = new DefaultAttributeValueEditText(this, mContext);
        break;
      }
    }
    final int valueViewId = 2;
    valueView.setId(valueViewId);
    layout.addView(valueView);

    return layout;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.Adapter#getView(int, android.view.View,
   * android.view.ViewGroup)
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewGroup layout = null;
    final AttributeInfo attributeInfo = getAttributeInfo(position);
    // Only display the attribute - if editable.
    if (attributeInfo.field != null && !attributeInfo.field.isEditable()) {
      return null;
    }

    if (attributeInfo.fieldInfo != null && !attributeInfo.fieldInfo.isEditable()) {
      return null;
    }

    final FIELD_TYPE fieldType = determineFieldType(attributeInfo);
    if (fieldType == FIELD_TYPE.UNSUPPORTED) {
      return null;
    }

    // get the appropriate view hierarchy
    LayoutResource layThing = getLayoutResource(fieldType);
    layout = layThing.createLayout();
    TextView labelView = (TextView) layout.findViewById(layThing.mLabelViewId);
    if (attributeInfo.field == null && attributeInfo.fieldInfo == null) {
      labelView.setText("");
    } else {
      // A popup label is upper-cased in the default locale, while a bare field name is shown as
      // is.
      labelView
          .setText(attributeInfo.fieldInfo == null ? attributeInfo.field.getName() : attributeInfo.fieldInfo
              .getLabel().toUpperCase(Locale.getDefault()));
    }

    // Set up the value view
    switch (fieldType) {
      case CODED_VALUE_DOMAIN: {

        // The checker and the listener are created once and shared by every coded-value row of
        // this adapter.
        if (mTemplateChecker == null) {
          mTemplateChecker = new CodedValueDomainTemplateChecker(this);
        }
        if (mValidationListener == null) {
          mValidationListener = createValidationListener();

        }
        EnhancedAutoCompleteTextView textView = (EnhancedAutoCompleteTextView) layout
            .findViewById(layThing.mValueViewId);
        textView.setTemplateChecker(mTemplateChecker);
        textView.setValidationListener(mValidationListener);
        textView.initialize(attributeInfo, getArcGISPopupInfo(), getInvalidValueIcon());

        break;
      }
      case DATE: {
        Button valueView = (Button) layout.findViewById(layThing.mValueViewId);
        if (attributeInfo.field != null) {
          // The tag marks non-nullable fields as required. Views whose AttributeInfo has no field
          // carry no tag and are never marked required.
          valueView.setTag(attributeInfo.field.isNullable() ? false : true);
        }
        // These sentinels tell the dialog to skip bound checks on either side.
        long min = Long.MIN_VALUE;
        long max = Long.MAX_VALUE;
        if (attributeInfo.domain != null && attributeInfo.domain instanceof RangeDomain) {
          RangeDomain rangedomain = (RangeDomain) attributeInfo.domain;
          // Range bounds are doubles; the cast truncates them to whole milliseconds.
          min = (long) rangedomain.getMinValue();
          max = (long) rangedomain.getMaxValue();
        }

        if (attributeInfo.value != null) {
          try {
            long date = Long.parseLong(attributeInfo.value.toString());
            // The value is stored as a Long so that getDateValue, which only recognises Integer
            // and Long, reads it back. A date still held as a String would open the picker at the
            // current time.
            mAttributes.put(getAttributeName(position), date);
            if (attributeInfo.field != null) {
              valueView.setText(mValueFormat.formatValueForEditing(mFeatureType, date,
                  mPopup.mPopupInfo.getFieldInfo(attributeInfo.field.getName())));
            }
          } catch (NumberFormatException nfe) {
            setRequiredState(valueView, !attributeInfo.field.isNullable(), attributeInfo.field.getName());
          }
        } else {
          if (attributeInfo.field != null) {
            setRequiredState(valueView, !attributeInfo.field.isNullable(), attributeInfo.field.getName());
          }
        }

        valueView.setOnClickListener(new DateButtonOnClickListener(this, attributeInfo, min, max));
        break;
      }
      case RANGE_DOMAIN: {
        EditText valueView = (EditText) layout.findViewById(layThing.mValueViewId);
        if (attributeInfo.field != null) {
          valueView.setTag(attributeInfo.field.isNullable() ? false : true);
        }
        // set up behavior for the required field
        setBehavior(valueView, attributeInfo);
        // setBehavior has already attached the text watcher, so this setText runs it once.
        // BaseTextWatcher treats that first change as the initial value and does not report a
        // modification, and afterTextChanged writes the parsed value into mAttributes. The tag set
        // just above must already be in place, because the watcher reads it to decide whether
        // empty text is invalid.
        String value = mValueFormat.formatValueForEditing(mFeatureType, attributeInfo.value, attributeInfo.fieldInfo);
        valueView.setText(value);
        if ((value == null || value.length() == 0) && attributeInfo.field != null) {
          // missed required value
          setRequiredState(valueView, !attributeInfo.field.isNullable(), attributeInfo.field.getName());
        }
        break;
      }
      default: {
        EditText valueView = (EditText) layout.findViewById(layThing.mValueViewId);
        if (attributeInfo.field != null) {
          valueView.setTag(attributeInfo.field.isNullable() ? false : true);
        }
        // set up behavior for the required field
        setBehavior(valueView, attributeInfo);
        // As above, the watcher is attached first, so this initial setText fills mAttributes and
        // sets the required state without signalling onPopupModified.
        String value = mValueFormat.formatValueForEditing(mFeatureType, attributeInfo.value, attributeInfo.fieldInfo);
        valueView.setText(value);
        if (attributeInfo.fieldInfo != null) {
          // The hint prefers a non-empty tooltip and falls back to the label.
          valueView
              .setHint(attributeInfo.fieldInfo.getTooltip() != null
                  && !attributeInfo.fieldInfo.getTooltip().equals("") ? attributeInfo.fieldInfo.getTooltip()
                  : attributeInfo.fieldInfo.getLabel());
        }
        if ((value == null || value.isEmpty()) && attributeInfo.field != null) {
          // missed required value
          setRequiredState(valueView, !attributeInfo.field.isNullable(), attributeInfo.field.getName());
        }
        break;
      }
    }

    return layout;
  }

  /**
   * Create a EnhancedAutoCompleteTextView.ValidationListener.
   * 
   * @return a ValidationListener
   */
  protected EnhancedAutoCompleteTextView.ValidationListener createValidationListener() {
    // Only required views add to or remove from the invalid set. After a failed validation,
    // mAttributes keeps its previous value.
    EnhancedAutoCompleteTextView.ValidationListener listener = new EnhancedAutoCompleteTextView.ValidationListener() {

      @Override
      public void onValidationSucceeded(EnhancedAutoCompleteTextView view, String name, Object value) {
        // Successfully provided a valid value by entering a valid code value in
        // the field
        if (view.isRequired()) {
          removeInvalidField(view.getAttributeName());
        }
        mAttributes.put(view.getAttributeName(), name);
        if (mPopup.getPopupListener() != null) {
          mPopup.getPopupListener().onPopupModified();
        }
      }

      @Override
      public void onValidationFailed(EnhancedAutoCompleteTextView view, String name, Object value) {
        // Changed the value to non existent code value in the field
        if (view.isRequired()) {
          addInvalidField(view.getAttributeName());
        }
      }

    };

    return listener;
  }

  /**
   * When mPopupInfo is not an ArcGISPopupInfo, each call builds a new wrapper, so results are not
   * shared between calls.
   */
  protected ArcGISPopupInfo getArcGISPopupInfo() {
    if (!(mPopup.mPopupInfo instanceof ArcGISPopupInfo)) {
      return new ArcGISPopupInfo(mPopup.mPopupInfo);
    } else {
      return (ArcGISPopupInfo) mPopup.mPopupInfo;
    }
  }

  /**
   * Set the required state for a view.
   * 
   * @param view
   * @param required
   *          - true to mark the view as required; false to remove the
   *          required marking on the view.
   */
  public void setRequiredState(View view, boolean required, String attributeName) {
    // Only Required views tagged Boolean.TRUE, meaning the field is not nullable, are affected.
    // The call is forwarded only when the state actually changes, so the invalid set and the
    // validity listener see one event per transition.
    if (view instanceof Required && Boolean.TRUE.equals(view.getTag())) {
      boolean requiredState = ((Required) view).getRequiredState();
      if (requiredState != required) {
        ((Required) view).setRequiredState(required, attributeName);
      }
    }
  }

  /**
   * Retrieve the date/time value from the field value.
   * 
   * @param object
   *          - the field value
   * @return a date/time value
   */
  final long getDateValue(final Object object) {
    // Anything that is not an Integer or a Long, including null, yields the current time.
    long milliseconds = System.currentTimeMillis();
    if (object instanceof Integer) {
      milliseconds = (Integer) object;
    } else if (object instanceof Long) {
      milliseconds = (Long) object;
    }
    return milliseconds;
  }

  /**
   * Add an invalid field.
   * 
   * @param field
   */
  public void addInvalidField(final String field) {
    // The set ignores duplicates. The listener fires when exactly one name is present after the
    // add, which is the first invalid field; re-adding that same sole name fires again.
    mInvalidFieldNames.add(field);
    // Trigger event if it is the first view marked invalid.
    if (mInvalidFieldNames.size() == 1 && mPopup.getPopupListener() != null) {
      mPopup.getPopupListener().onPopupValidityChanged(false);
    }
  }

  /**
   * Remove an invalid field. When all views are valid again, call the
   * PopupListener.onPopupValidityChanged().
   * 
   * @param field
   */
  public void removeInvalidField(final String field) {
    // This fires whenever the set is empty after the removal, including the removal of a name that
    // was never present.
    mInvalidFieldNames.remove(field);
    // Trigger event if all views are now valid
    if (mInvalidFieldNames.isEmpty() && mPopup.getPopupListener() != null) {
      mPopup.getPopupListener().onPopupValidityChanged(true);
    }
  }

  /**
   * Change the background of a TextView, typically an EditText.
   * 
   * @param textView
   * @param required
   *          - true to mark the value acceptable; false to mark the attribute
   *          as unacceptable (red).
   */
  public void markTextViewValid(TextView textView, boolean required) {
    // The flag is inverted: true draws the normal border and false draws red. Each call installs a
    // new drawable.
    EditTextBackgroundDrawable background = new EditTextBackgroundDrawable(this);
    background.requiredState = !required;
    textView.setBackgroundDrawable(background);
  }

  /**
   * Set the needed behavior for the TextField form entry of attributes.
   * 
   * @param valueView
   * @param attributeInfo
   */
  private void setBehavior(EditText valueView, AttributeInfo attributeInfo) {
    valueView.setSingleLine();

    // filter for length
    int length = attributeInfo.field == null ? -1 : attributeInfo.field.getLength();
    if (length > 0) {
      valueView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    }

    // response to what you typed
    Linkify.addLinks(valueView, Linkify.WEB_URLS);

    // Without a field, the attribute name is "" and the type is esriFieldTypeString. That type falls to the
    // string branch below, and all such rows share the "" key.
    final String attributeName = attributeInfo.field == null ? "" : attributeInfo.field.getName();
    final int fieldType = attributeInfo.field == null ? Field.esriFieldTypeString : attributeInfo.field.getFieldType();
    NumberTextWatcher numberTextWatcher = new NumberTextWatcher(this, valueView, attributeName, fieldType);
    // Range checks happen only for a RangeDomain; any other domain gets no bound check.
    if (attributeInfo.domain instanceof RangeDomain) {
      numberTextWatcher.rangedomain = (RangeDomain) attributeInfo.domain;
      numberTextWatcher.fieldInfo = attributeInfo.fieldInfo;
    }
    // restricts the input types to just its attribute's type or derivative.
    switch (fieldType) {
      // Both number branches restrict the keyboard, but NumberTextWatcher still validates the
      // text, since pasted text is not limited by the input type.
      case Field.esriFieldTypeInteger:
      case Field.esriFieldTypeSmallInteger: {
        valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        setNumberWatcher(valueView, attributeName, numberTextWatcher);
        break;
      }
      case Field.esriFieldTypeDouble:
      case Field.esriFieldTypeSingle: {
        valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
            | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setNumberWatcher(valueView, attributeName, numberTextWatcher);
        break;
      }
      default: {
        // allow/expect a string; no input type needed
        valueView.addTextChangedListener(new StringTextWatcher(this, valueView, attributeName, fieldType));
        break;
      }
    }

  }

  /**
   * Set the number watcher for a value view.
   * 
   * @param valueView
   * @param attributeName
   * @param numberTextWatcher
   */
  private void setNumberWatcher(final EditText valueView, final String attributeName,
      final NumberTextWatcher numberTextWatcher) {
    valueView.addTextChangedListener(numberTextWatcher);

    // if you just put a '-', have to blank it out
    valueView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean focus) {
        if (!focus) {
          // lost focus, check to see if the text is just it being a '-'

          if (valueView.getText().length() == 1 && valueView.getText().charAt(0) == '-') {
            valueView.setText("");
            // The put comes after setText so that null wins over whatever the watcher stored for
            // the emptied text.
            mAttributes.put(attributeName, null);
          }
          // No longer have focus - no longer required
          if (valueView.getText() != null && valueView.getText().toString().trim().length() > 0) {
            setRequiredState(valueView, false, attributeName);
          }
        }
      }

    });
  }

  /**
   * Parse a string and return the string as a number.
   * 
   * @param value
   * @return
   * @throws ParseException
   */
  Number parseNumber(String value) throws ParseException {
    // NumberFormat parses the longest numeric prefix in the default locale, so "12abc" yields 12,
    // and in a US locale "1,234.5" yields 1234.5. Empty or non-numeric leading text throws
    // ParseException. The result is a Long or a Double.
    return NumberFormat.getNumberInstance(Locale.getDefault()).parse(value);
  }

  @Override
  public boolean isValid() {
    return this.mInvalidFieldNames.isEmpty();
  }

  /**
   * Return the icon indicating the value is invalid.
   * 
   * @return null by default unless ArcGISEditAttributesAdapter is overridden
   *         and its getInvalidValueIcon() method is implemented.
   */
  public Drawable getInvalidValueIcon() {
    return null;
  }

  /**
   * Marks all the attributes as valid. After the method is called, the popup
   * will be publishing the new attributes as valid regardless of whether it has
   * been previously marked as invalid or not.
   * 
   */
  @Override
  public void refresh() {
    // Only the set is cleared. Views keep their drawn required marks, and the listener always
    // receives true, even if the popup was already valid.
    mInvalidFieldNames.clear();
    if (mPopup.getPopupListener() != null) {
      mPopup.getPopupListener().onPopupValidityChanged(true);
    }
  }

  /**
   * Base TextWatcher for number- or string- based (e.g. alphanumeric) fields.
   * 
   */
  abstract static class BaseTextWatcher implements TextWatcher {

    protected EditText mEditText;
    protected String mAttributeName;
    int mFieldType;
    private boolean mInitialValue;
    final ArcGISEditAttributesAdapter adapter;

    /**
     * 
     * @param adapter
     * @param editText
     * @param attributeName
     * @param fieldType
     */
    public BaseTextWatcher(ArcGISEditAttributesAdapter adapter, EditText editText, String attributeName, int fieldType) {
      this.adapter = adapter;
      mInitialValue = true;
      mFieldType = fieldType;
      mAttributeName = attributeName;
      mEditText = editText;
    }

    /**
     * Update the associated attribute with a new value.
     * 
     * @param value
     */
    protected void updateValue(String value) {
      // If parsing fails, null is still stored, so the map never keeps an older number while the
      // text does not parse. Whole-number codes drop any fractional part, for example 3.7 becomes
      // 3. For other codes, empty text is stored as null.
      Object updatedValue = null;
      switch (mFieldType) {
        case Field.esriFieldTypeInteger:
        case Field.esriFieldTypeSmallInteger: {
          try {
            int val = adapter.parseNumber(value).intValue();
            updatedValue = Integer.valueOf(val);
          } catch (ParseException e) {
            // it is ok to wait for user to update their typing
          }
          break;
        }
        case Field.esriFieldTypeDouble:
        case Field.esriFieldTypeSingle: {
          try {
            double val = adapter.parseNumber(value).doubleValue();
            updatedValue = Double.valueOf(val);
          } catch (ParseException e) {
            // it is ok to wait for user to update their typing
          }
          break;
        }
        default: {
          updatedValue = value.isEmpty() ? null : value;
          break;
        }
      }

      adapter.mAttributes.put(mAttributeName, updatedValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // do nothing
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int,
     * int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // The first change, normally the initial setText from getView, is swallowed so that loading
      // a value is not reported as a user modification.
      if (adapter.mPopup.getPopupListener() != null && !mInitialValue) {
        adapter.mPopup.getPopupListener().onPopupModified();
      } else {
        mInitialValue = false;
      }
    }

  }

  /**
   * Checks whether templates overwrite existing attribute values, and applies
   * a picked template's type and prototype values.
   * 
   */
  static class CodedValueDomainTemplateChecker implements EnhancedAutoCompleteTextView.TemplateChecker {

    final ArcGISEditAttributesAdapter adapter;

    CodedValueDomainTemplateChecker(ArcGISEditAttributesAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public boolean isTemplateOverwritingValues(FeatureTemplate newtemplate, FeatureType featureType, Object typeId) {
      // The method returns true at the first prototype field whose value would change the current
      // one. Filling a currently empty field with a non-null prototype value counts as
      // overwriting, while a null prototype value never does.
      if (featureType == null) {
        // template requires selection. User has not made selection yet, so no
        // overwriting is needed
        return false;
      }
      Field[] fields = adapter.getArcGISPopupInfo().getFields();
      // A null template acts as an empty prototype, so no field belongs to it and the result is
      // false.
      Map currentPrototype = newtemplate != null ? newtemplate.getPrototype() : Collections.emptyMap();
      for (Field field : fields) {
        if (isTypeField(field)) {
          // it may be true by process of picking, but we will not count the
          // subtype
          // changing as an overwrite
          continue;
        }
        boolean containsField = belongsToPrototype(currentPrototype, field);
        if (!containsField) {
          continue;
        }
        int fieldType = field.getFieldType();
        // Both sides are normalised through their string form to one type, so Long 5 and "5"
        // compare equal for an integer field.
        Object newValue = getValueOfRightType(currentPrototype.get(field.getName()), fieldType);
        Object currentValue = getValueOfRightType(adapter.mAttributes.get(field.getName()), fieldType);
        if (newValue == null) {
          continue;
        }
        if (currentValue == null) {
          return true;
        }
        // Look at the subtype's domain if/when appropriate
        Domain originalDomain = adapter.mFeatureType != null ? adapter.mFeatureType.getDomains()
            .get(field.getName()) : field.getDomain();
        Domain newDomain = featureType.getDomains().get(field.getName());
        // Possibly changing the domain range/code values range.
        // See if we need to check the domain ranges/codes for overwriting
        // values
        if (newDomain instanceof InheritedDomain && !newDomain.equals(originalDomain)) {
          // overwrite whenever the new domain range does not cover the new value
          Domain layerDomain = field.getDomain();
          if (layerDomain instanceof CodedValueDomain) {
            CodedValueDomain codedValueDomain = (CodedValueDomain) layerDomain;
            // if the currentValue is not one of the layer's Code values, then
            // return true
            if (!codedValueDomain.getCodedValues().containsKey(String.valueOf(currentValue))) {
              return true;
            }
          }
          // if the layer domain is not coded domain, it is a range domain
          else if (layerDomain instanceof RangeDomain) {
            RangeDomain rangeDomain = (RangeDomain) layerDomain;
            if (currentValue != null) {
              try {
                Double currentVal = (Double) currentValue;
                // check the range of the newDomain. If the current value is
                // outside of range, return true.
                if (Double.compare(currentVal, rangeDomain.getMinValue()) < 0
                    || Double.compare(currentVal, rangeDomain.getMaxValue()) > 0) {
                  return true;
                }
              } catch (ClassCastException ce) {
                // the value is not a double, so it cannot be checked against the range
                return true;
              }
            }
          }
        }

        // now that domain check is done, see if template and current values
        // differ
        if (newValue instanceof Comparable && currentValue instanceof Comparable) {
          // in case of numbers, it will not compare equal if they're of
          // different types
          int comparison = ((Comparable) newValue).compareTo(currentValue);
          if (comparison != 0) {
            return true;
          }
        }
        if (newValue != null && !newValue.equals(currentValue)) {
          return true;
        }
      }

      return false;
    }

    /**
     * Return true if the field belong to the prototype.
     * 
     * @param templatePrototype
     *          template prototype
     * @param field
     *          a particular field in the feature layer
     * @return true if the attribute belongs to the template.
     */
    public boolean belongsToPrototype(Map templatePrototype, Field field) {
      // The key match is exact and case-sensitive, whereas isTypeField ignores case.
      boolean containsField = templatePrototype.containsKey(field.getName());
      return containsField;
    }

    /**
     * Return true if the field denotes the type id.
     * 
     * @param field
     * @return
     */
    public boolean isTypeField(Field field) {
      return field.getName().equalsIgnoreCase(adapter.getArcGISPopupInfo().getTypeIdField());
    }

    /**
     * The value goes through String.valueOf. Integer and small integer types parse to Integer and
     * double and single types to Double. Text that does not parse, and every other type, stays a String, for example
     * Integer 3 becomes "3".
     */
    private Object getValueOfRightType(Object value, int fieldType) {
      if (value == null) {
        return null;
      }
      String string = String.valueOf(value);
      value = string;
      switch (fieldType) {
        case Field.esriFieldTypeInteger:
        case Field.esriFieldTypeSmallInteger: {
          try {
            int val = adapter.parseNumber(string).intValue();
            value = val;
          } catch (ParseException e) {
            // keep the string value
          }
          break;
        }
        case Field.esriFieldTypeDouble:
        case Field.esriFieldTypeSingle: {
          try {
            double val = adapter.parseNumber(string).doubleValue();
            value = val;
          } catch (ParseException e) {
            // keep the string value
          }
          break;
        }
        default:
          break;
      }
      return value;
    }

    @Override
    public void updateType(FeatureTemplate newTemplate, FeatureType featureType, Object typeId,
        boolean overwriteValues) {
      final ArcGISPopupInfo popupInfo = adapter.getArcGISPopupInfo();
      // update attributes that are from the template
      if (featureType != null) {
        // This must run before mFeatureType is reassigned below, because updatePrototypeAttributes
        // reads adapter.mFeatureType as the old type when it looks up each field's old domain.
        updatePrototypeAttributes(newTemplate, featureType, popupInfo, overwriteValues);

      }
      // With no feature type, prototype values are left alone, but the type id (possibly null) is
      // still stored and mFeatureType is cleared.
      adapter.mFeatureType = featureType;
      adapter.mAttributes.put(popupInfo.getTypeIdField(), typeId);

      View view = adapter.mPopup.getLayout().getTitleView();
      if (view instanceof ArcGISTitleView) {
        // update the symbol on Title Bar
        ArcGISTitleView titleView = (ArcGISTitleView) view;
        titleView.mSymbol = popupInfo.createSymbolFromTemplate(newTemplate);
        titleView.refresh();
      }

      // Let attributes view know an update is coming
      view = adapter.mPopup.getLayout().getAttributesView();
      // The attributes view is refreshed so that rows are rebuilt from the updated mAttributes and
      // domains.
      if (view instanceof PopupRefreshable) {
        ((PopupRefreshable) view).refresh();
      }

      if (adapter.mPopup.getPopupListener() != null) {
        adapter.mPopup.getPopupListener().onPopupModified();
        adapter.mPopup.getPopupListener().onPopupValidityChanged(adapter.isValid());
      }
    }

    /**
     * Update individual prototype attributes to new values but check that the new
     * (or current) values fall with in the new feature type's domain range before
     * updating.
     */
    protected void updatePrototypeAttributes(final FeatureTemplate newTemplate, final FeatureType newFeatureType,
        ArcGISPopupInfo popupInfo, boolean overwriteValues) {
      final FeatureType oldFeatureType = adapter.mFeatureType;
      // A null template contributes nothing. Prototype keys without a matching popup field, and
      // the type id field, are skipped.
      final Map templatePrototype = newTemplate != null ? newTemplate.getPrototype() : Collections.emptyMap();
      // See if the new feature type's code values
      for (Map.Entry e : (Set<Map.Entry<String, Object>>) templatePrototype.entrySet()) {
        // update each prototype attributes
        Field field = popupInfo.getField((String) e.getKey());
        if (field == null) {
          continue;
        }

        String attributeName = field.getName();
        if (attributeName.equalsIgnoreCase(popupInfo.getTypeIdField())) {
          // do not update them as it is done elsewhere
          continue;
        }

        Object prototypeValue = templatePrototype.get(field.getName());
        Object attributeValue = adapter.mAttributes.get(field.getName());
        // if it is set to be overwrittin, then set it to new value regardless of
        // whether the current value
        // is legal under the new domain.
        boolean overwrite = overwriteValues && (prototypeValue != null);
        // The prototype wins only when overwriting is requested and its value is non-null.
        // Otherwise the current value is kept unless the domain check below rejects it.
        if (overwrite) {
          attributeValue = prototypeValue;
        }

        // get "oldDomain" and "newDomain" for a particular attribute
        Domain oldDomain = oldFeatureType != null ? oldFeatureType.getDomains().get(field.getName()) : field
            .getDomain();
        Domain newDomain = newFeatureType.getDomains().get(field.getName());

        // See if the attributes are still under inherited domain. If value does
        // not fall under both old and new domain,
        // the new template prototype value needs to be used.
        if (newDomain != null && !newDomain.equals(oldDomain) && newDomain instanceof CodedValueDomain) {
          CodedValueDomain selectedFeatureTypeDomain = (CodedValueDomain) newDomain;
          // If the value is not a key of the new subtype's coded values, the prototype value is
          // used even when overwriting was not requested, and that value may be null.
          if (!selectedFeatureTypeDomain.getCodedValues().containsKey(attributeValue)) {
            // if the current value does not exist in the code values for the new
            // subtype, then must use the template's
            // attribute.
            attributeValue = prototypeValue;
          }
        }

        // update the corresponding attribute in the attribute map
        adapter.mAttributes.put(field.getName(), attributeValue);
      }
    }

  }

  /**
   * The OnClickListener for the date picker dialog.
   */
  public static class DateButtonOnClickListener implements View.OnClickListener {

    protected AttributeInfo mAttributeInfo;
    public DateTimePickerDialog dateTimeDialog;
    protected long mMin;
    protected long mMax;
    protected long mDate;
    final ArcGISEditAttributesAdapter adapter;

    public DateButtonOnClickListener(ArcGISEditAttributesAdapter adapter, AttributeInfo attributeInfo, long min, long max) {
      this.adapter = adapter;
      mAttributeInfo = attributeInfo;
      mMin = min;
      mMax = max;
    }

    @Override
    public void onClick(final View view) {
      // The dialog is built once per listener and then reused. The bounds are fixed when the
      // listener is constructed, and fieldInfo must be non-null because its label becomes the
      // title.
      if (dateTimeDialog == null) {
        dateTimeDialog = new DateTimePickerDialog(adapter, adapter.mContext, mAttributeInfo.fieldInfo.getLabel());
        dateTimeDialog.setMin(mMin);
        dateTimeDialog.setMax(mMax);

        dateTimeDialog.setOkOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The old value is read before the put, so the comparison sees the previous date. If
            // there was no previous numeric value, oldDate is the current time, so any pick almost
            // always counts as a modification.
            long selectedDate = dateTimeDialog.getTime();
            long oldDate = adapter.getDateValue(adapter.getAttributeValue(mAttributeInfo.fieldInfo.getFieldName()));
            adapter.mAttributes.put(mAttributeInfo.fieldInfo.getFieldName(), selectedDate);
            // Set date to view on OK
            ((TextView) view).setText(adapter.mValueFormat.formatValueForEditing(adapter.mFeatureType, selectedDate,
                adapter.mPopup.mPopupInfo.getFieldInfo(mAttributeInfo.fieldInfo.getFieldName())));
            // Update the popup's dirty status if the date changed.
            if (adapter.mPopup.getPopupListener() != null && selectedDate != oldDate) {
              adapter.mPopup.getPopupListener().onPopupModified();
            }

            dateTimeDialog.dismiss();
          }
        });

        dateTimeDialog.setCancelOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dateTimeDialog.dismiss();
          }
        });
      }
      // The picker fields are only created in onCreate, which Dialog runs on the first show().
      // show() must therefore come before setTime(), or mDatePicker and mTimePicker are still
      // null.
      dateTimeDialog.show();
      // Every open reloads the dialog from the stored attribute, so a cancelled edit does not
      // carry over to the next open. A missing or non-numeric value opens at the current time.
      long milliseconds = adapter.getDateValue(adapter.getAttributeValue(mAttributeInfo.fieldInfo.getFieldName()));
      dateTimeDialog.setTime(milliseconds);
    }
  }

  /**
   * A Dialog with a date and time picker. If editing a date/time, tap the date or
   * time button to enter or change the date or time, respectively.
   * 
   */
  public static class DateTimePickerDialog extends Dialog implements DatePicker.OnDateChangedListener {

    private View.OnClickListener mOkListener;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    private Calendar mDate;
    private Button mButtonOk;
    private Button mButtonCancel;
    private View mDateTimeView;
    private long mMin = Long.MIN_VALUE, mMax = Long.MAX_VALUE;
    private View.OnClickListener mCancelListener;
    final ArcGISEditAttributesAdapter adapter;

    /**
     * A date/time picker dialog.
     * 
     * @param context
     * @param fieldName
     *          - the name of the field
     */
    public DateTimePickerDialog(ArcGISEditAttributesAdapter adapter, Context context, String fieldName) {
      super(context);
      this.adapter = adapter;
      super.setTitle(fieldName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ScrollView scrollView = new ScrollView(getContext());
      LinearLayout linearLayout = new LinearLayout(getContext());
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      // A custom layout requires mContext to be an Activity. Only direct children are searched, so
      // a DatePicker or TimePicker nested deeper is not found.
      if (adapter.mDatePickerResourceId > 0) {
        Activity activity = (Activity) adapter.mContext;
        // preconditions: view hierarchy must contain a DatePicker and TimePicker
        mDateTimeView = activity.getLayoutInflater().inflate(adapter.mDatePickerResourceId, null);
        if (mDateTimeView instanceof ViewGroup) {
          for (int i = 0; i < ((ViewGroup) mDateTimeView).getChildCount(); i++) {
            View view = ((ViewGroup) mDateTimeView).getChildAt(i);
            if (view instanceof DatePicker) {
              mDatePicker = (DatePicker) view;
            } else if (view instanceof TimePicker) {
              mTimePicker = (TimePicker) view;
            }
          }
        }
      } else {
        mDateTimeView = new DefaultDateTimePickerView(adapter, getContext());
        mDatePicker = ((DefaultDateTimePickerView) mDateTimeView).datepicker;
        mTimePicker = ((DefaultDateTimePickerView) mDateTimeView).timepicker;
      }
      linearLayout.addView(mDateTimeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      // OK and Cancel buttons
      LinearLayout buttonLayout = new LinearLayout(getContext());
      buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
      mButtonOk = new Button(getContext());
      mButtonOk.setText(android.R.string.ok);
      // The button listeners are read here, when the dialog is created. They must be set before
      // the first show(), as DateButtonOnClickListener does; setting them later does not reach the
      // buttons.
      mButtonOk.setOnClickListener(mOkListener);
      mButtonCancel = new Button(getContext());
      mButtonCancel.setText(android.R.string.cancel);
      mButtonCancel.setOnClickListener(mCancelListener);
      LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      weightParams.weight = 1;
      buttonLayout.addView(mButtonOk, weightParams);
      buttonLayout.addView(mButtonCancel, weightParams);
      linearLayout.addView(buttonLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      scrollView.addView(linearLayout);
      setContentView(scrollView);
    }

    /**
     * Set the OnClickListener for the Ok button.
     * 
     * @param l
     */
    public void setOkOnClickListener(View.OnClickListener l) {
      mOkListener = l;
    }

    /**
     * Set the OnClickListener for the Cancel button.
     * 
     * @param l
     */
    public void setCancelOnClickListener(View.OnClickListener l) {
      mCancelListener = l;
    }

    /**
     * Get the time in milliseconds.
     * 
     * @return a date/time stamp in the format of the number of milliseconds since
     *         1970
     */
    public long getTime() {
      if (mDate == null) {
        mDate = Calendar.getInstance();
      }
      // Only hour and minute come from the time picker. Year, month and day come from mDate, which
      // setTime and onDateChanged keep up to date. Seconds and milliseconds are whatever mDate
      // already held: after setTime at 10:15:42.500, picking 11:00 returns 11:00:42.500.
      mDate.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
      mDate.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
      return mDate.getTimeInMillis();
    }

    /**
     * Set the default date and time of a date/time-enabled dialog.
     * 
     * @param time
     *          - in milliseconds since 1970
     */
    public void setTime(long time) {
      if (mDate == null) {
        mDate = Calendar.getInstance();
      }

      mDate.setTimeInMillis(time);
      // Passing this registers the dialog for later date changes. Calendar and DatePicker both
      // count months from zero, so the month is passed through unchanged.
      mDatePicker.init(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH), this);
      mTimePicker.setCurrentHour(mDate.get(Calendar.HOUR_OF_DAY));
      mTimePicker.setCurrentMinute(mDate.get(Calendar.MINUTE));
    }

    /**
     * Get the minimum date allowed.
     * 
     * @return a milliseconds number since 1970
     */
    long getMin() {
      return mMin;
    }

    /**
     * Set the minimum date allowed.
     * 
     * @param min
     *          - a milliseconds number since 1970
     */
    void setMin(long min) {
      mMin = min;
    }

    /**
     * Get the maximum date allowed.
     * 
     * @return a milliseconds number since 1970
     */
    long getMax() {
      return mMax;
    }

    /**
     * Set the maximum date allowed.
     * 
     * @param max
     *          - a milliseconds number since 1970
     */
    void setMax(long max) {
      mMax = max;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      if (mDate == null) {
        mDate = Calendar.getInstance();
      }

      // Setting year, month and day keeps mDate's time of day. The bound checks therefore compare
      // full timestamps, and a maximum at midnight of a day is exceeded by that same day with a
      // later held time.
      mDate.set(year, monthOfYear, dayOfMonth);
      // Check max and min attributes
      if (mMax < Long.MAX_VALUE && mMax < mDate.getTimeInMillis()) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(mMax);
        Toast.makeText(getContext(),
            Popup.getPopupString("ags_cannot_exceed_maximum_date", adapter.mContext) + ": "
                + ArcGISValueFormat.dateFormat.format(date.getTime()), Toast.LENGTH_SHORT).show();
        mDatePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), this);
      } else if (mMin > Long.MIN_VALUE && mMin > mDate.getTimeInMillis()) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(mMin);
        Toast.makeText(getContext(),
            Popup.getPopupString("ags_cannot_exceed_minimum_date", adapter.mContext) + ": "
                + ArcGISValueFormat.dateFormat.format(date.getTime()), Toast.LENGTH_SHORT).show();
        mDatePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), this);
      }
    }
  }

  /**
   * The default EditText used to render the values of a popup attribute view.
   * 
   */
  public static class DefaultAttributeValueEditText extends EditText implements Required, IPopupStylable {

    EditTextBackgroundDrawable mBackground;
    final ArcGISEditAttributesAdapter adapter;

    /**
     * Default EditText constructor.
     * 
     * @param context
     */
    public DefaultAttributeValueEditText(ArcGISEditAttributesAdapter adapter, Context context) {
      super(context);
      this.adapter = adapter;
      // customize the edit field using style stored by ArcGISPopupStyle
      ArcGISPopupStyle style = (ArcGISPopupStyle) adapter.mPopup.getLayout().getStyle();
      // A later EDIT_FIELD style change installs a new drawable whose requiredState is false.
      mBackground = new EditTextBackgroundDrawable(adapter);
      setBackgroundDrawable(mBackground);
      int padding = PopupUtil.convertDpInPixels(adapter.mContext, 10);
      setPadding(padding, padding, padding, padding);
      applyStyle(style, STYLE_ELEMENT.FIELD_VALUE);
      // register with ArcGISPopupStyle to get updates on style changes
      style.registerStylable(this);
    }

    /**
     * The drawn border and the adapter's invalid set are updated together, so they stay in step.
     */
    @Override
    public void setRequiredState(boolean required, final String attributeName) {
      mBackground.requiredState = required;
      if (required) {
        adapter.addInvalidField(attributeName);
      } else {
        adapter.removeInvalidField(attributeName);
      }
    }

    @Override
    public boolean getRequiredState() {
      return mBackground.requiredState;
    }

    @Override
    public Set getRegisteredStyle() {
      return EnumSet.of(STYLE_ELEMENT.FIELD_VALUE, STYLE_ELEMENT.EDIT_FIELD);
    }

    @Override
    public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT styleElement) {
      switch (styleElement) {
        case FIELD_VALUE:
          // customize font properties
          setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getFieldValueFontSize());
          setTypeface(style.getFieldValueFontType(), style.getFieldValueFontStyle());
          setTextColor(style.getFieldValueColor());
          break;
        case EDIT_FIELD:
          // invalidate and customize background color
          mBackground = new EditTextBackgroundDrawable(adapter);
          setBackgroundDrawable(mBackground);
          break;
      }
    }
  }

  /**
   * The default Spinner used to render the values of a popup attribute view.
   * 
   */
  static class DefaultAttributeValueSpinner extends Spinner implements Required, IPopupStylable {

    SpinnerBackgroundDrawable mBackground;
    final ArcGISEditAttributesAdapter adapter;

    public DefaultAttributeValueSpinner(ArcGISEditAttributesAdapter adapter, Context context) {
      super(context);
      this.adapter = adapter;
      // customize the attribute value spinner properties
      setPadding(PopupUtil.convertDpInPixels(context, 1), PopupUtil.convertDpInPixels(context, 1),
          PopupUtil.convertDpInPixels(context, 40), // set right padding to accommodate drop-down button
          PopupUtil.convertDpInPixels(context, 1));
      setMinimumHeight(adapter.getEditFieldHeight());
      // invalidate and customize background color
      mBackground = new SpinnerBackgroundDrawable(adapter);
      setBackgroundDrawable(mBackground);
      // register with ArcGISPopupStyle for updates when style changes
      ArcGISPopupStyle style = (ArcGISPopupStyle) adapter.mPopup.getLayout().getStyle();
      style.registerStylable(this);
    }

    @Override
    public boolean getRequiredState() {
      return mBackground.requiredState;
    }

    @Override
    public void setRequiredState(boolean required, String attributeName) {
      mBackground.requiredState = required;
      if (required) {
        adapter.addInvalidField(attributeName);
      } else {
        adapter.removeInvalidField(attributeName);
      }
    }

    @Override
    public Set getRegisteredStyle() {
      return EnumSet.of(STYLE_ELEMENT.EDIT_FIELD);
    }

    @Override
    public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT styleElement) {
      // invalidate and customize background color
      mBackground = new SpinnerBackgroundDrawable(adapter);
      setBackgroundDrawable(mBackground);
    }
  }

  /**
   * The default Button used to render the value of a date attribute.
   * 
   */
  static class DefaultDateButton extends Button implements Required, IPopupStylable {

    final ArcGISEditAttributesAdapter adapter;
    private boolean mRequiredState;

    public DefaultDateButton(ArcGISEditAttributesAdapter adapter, Context context) {
      super(context);
      this.adapter = adapter;
      // customize the DateAttributeView properties
      ArcGISPopupStyle style = (ArcGISPopupStyle) adapter.mPopup.getLayout().getStyle();
      setGravity(Gravity.LEFT);
      setPadding(PopupUtil.convertDpInPixels(adapter.mContext, 10), 0, 0, 0);
      setGravity(Gravity.CENTER_VERTICAL);
      setHint(Popup.getPopupString("ags_enter_a_date", "Enter a date", getContext()));
      applyStyle(style, STYLE_ELEMENT.FIELD_VALUE);
      applyStyle(style, STYLE_ELEMENT.POPUP_BACKGROUND);
      // register with ArcGISPopupStyle for style updates
      style.registerStylable(this);
    }

    /**
     * Unlike the edit text and the spinner, this state is only a flag and does not change any
     * drawing.
     */
    @Override
    public void setRequiredState(boolean required, String attributeName) {
      this.mRequiredState = required;
      if (this.mRequiredState) {
        adapter.addInvalidField(attributeName);

      } else {
        adapter.removeInvalidField(attributeName);
      }
    }

    @Override
    public boolean getRequiredState() {
      return mRequiredState;
    }

    @Override
    public Set getRegisteredStyle() {
      return EnumSet.of(STYLE_ELEMENT.FIELD_VALUE, STYLE_ELEMENT.POPUP_BACKGROUND);
    }

    @Override
    public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT styleElement) {
      switch (styleElement) {
        case FIELD_VALUE:
          setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getFieldValueFontSize());
          setTypeface(style.getFieldValueFontType(), style.getFieldValueFontStyle());
          setTextColor(style.getFieldValueColor());
          break;
        case POPUP_BACKGROUND:
          Drawable background = getBackground();
          // Mode.SRC replaces the button background's pixels with the popup background colour. It
          // requires the button to have a background drawable.
          background.setColorFilter(style.getPopupBackgroundColor(), PorterDuff.Mode.SRC);
          break;
      }
    }
  }

  /**
   * Default view holding a date picker above a time picker.
   * 
   */
  static class DefaultDateTimePickerView extends LinearLayout {

    public DatePicker datepicker;
    public TimePicker timepicker;
    final ArcGISEditAttributesAdapter adapter;

    public DefaultDateTimePickerView(ArcGISEditAttributesAdapter adapter, Context context) {
      super(context);
      this.adapter = adapter;
      // construct a date picker and a time picker
      setOrientation(VERTICAL); // contents are arranged vertically
      datepicker = new DatePicker(getContext());
      timepicker = new TimePicker(getContext());
      addView(datepicker, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
          android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
      addView(timepicker, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
          android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  /**
   * Changes color of EditText when it is required (changes to red); while not
   * required, it is its (usual) gray hue. This class may be subclassed to make
   * different looking rectangles for different attribute views. Call its
   * requiredState field and set it to true to mark red; false to mark in its
   * normal color.
   * 
   * 
   */
  public static class EditTextBackgroundDrawable extends ShapeDrawable {

    final ArcGISEditAttributesAdapter adapter;
    boolean requiredState;
    /** Width of stroke used to draw the field border */
    public static final int STROKE_WIDTH = 2;

    public EditTextBackgroundDrawable(ArcGISEditAttributesAdapter adapter) {
      super(new RectShape());
      requiredState = false; // set unrequired state by default
      this.adapter = adapter;
    }

    @Override
    public void draw(Canvas canvas) {
      // recover the popup style from the passview that is holding this drawable
      ArcGISPopupStyle style = (ArcGISPopupStyle) adapter.mPopup.getLayout().getStyle();
      // paint the border based on the popup style
      Paint paint = new Paint();
      Rect rect = getBounds();
      RectF rectf = new RectF(rect.left, rect.top, rect.right, rect.bottom);
      // paint background
      paint.setAntiAlias(true);
      // The whole area is filled with the popup background before the border is drawn over it.
      paint.setColor(style.getPopupBackgroundColor());
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(rectf, paint);
      // paint border
      paint.setStrokeWidth(STROKE_WIDTH);
      paint.setAntiAlias(true); // mitigate the odd jagged lines
      // paint border red while required attribute unsatisfied
      paint.setColor(requiredState ? Color.RED : style.getEditFieldColor());
      paint.setStyle(Paint.Style.STROKE);
      // The side ticks are one eighth of the height. At 48 px tall, the gap is 6, so the ticks are
      // 6 px, and the "!" is drawn at text size 12 with its baseline 6 px above the bottom and 20
      // px in from the right.
      int gap = ((rect.bottom - rect.top) / 8);
      canvas.drawLine(rect.left, rect.bottom - gap, rect.left, rect.bottom, paint); // left border
      canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint); // bottom border
      canvas.drawLine(rect.right, rect.bottom, rect.right, rect.bottom - gap, paint); // right border
      if (requiredState) {
        // draw an "!" in red at the right side of the EditText field.
        Paint warningPaint = new Paint();
        warningPaint.setColor(Color.RED);
        warningPaint.setAntiAlias(true);
        warningPaint.setStyle(Paint.Style.STROKE);
        warningPaint.setTextAlign(Paint.Align.LEFT);
        warningPaint.setTextSize(2 * gap);
        Typeface tf = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        warningPaint.setTypeface(tf);
        canvas.drawText("!", rect.right - 20, rect.bottom - gap, warningPaint); // tiny message for concerned users
      }
    }
  }

  /**
   * TextWatcher for number-based fields.
   * 
   */
  static class NumberTextWatcher extends BaseTextWatcher {

    RangeDomain rangedomain;
    public PopupFieldInfo fieldInfo;
    boolean mValid = true;
    final ArcGISEditAttributesAdapter adapter;

    /**
     * @param adapter
     * @param editText
     * @param attributeName
     * @param fieldType
     */
    public NumberTextWatcher(ArcGISEditAttributesAdapter adapter, EditText editText, String attributeName, int fieldType) {
      super(adapter, editText, attributeName, fieldType);
      this.adapter = adapter;
    }

    /**
     * Get the locale's decimal separator for a number. This is the character used
     * to deliminate the whole number from a fraction.
     * 
     * @return
     */
    public char getDecimalSeparator() {
      DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
      return formatter.getDecimalFormatSymbols().getDecimalSeparator();
    }

    @Override
    public void afterTextChanged(Editable edit) {
      boolean checkValid = true;

      // Empty text is invalid only when the view is tagged as required. Otherwise it stays valid
      // and updateValue stores null.
      String s = edit.toString();
      if (s.isEmpty()) {
        // check the tag of the edit field to determine whether field is required
        if (isRequiredValueEditText()) {
          checkValid = false;
        }
      } else {
        // eliminate stray trailing '-' sign
        if (s.length() == 1 && !s.matches("[0-9]")) {
          checkValid = false; // Needs to be a number
        } else {
          // convert 'invalid' decimal symbol present to valid decimal symbol for
          // the locale
          // FYI, afterTextChanged gets re-called as we change the text.

          char decSeparator = getDecimalSeparator();
          // Replacing the text re-enters afterTextChanged synchronously with the corrected string,
          // so validation and updateValue run once inside that call and again when this call
          // continues. For example, in a locale whose separator is ',', typing "1.5" becomes
          // "1,5". The cursor is moved to the end so typing continues after the last character.
          if (s.contains(".") && decSeparator != '.') {
            s = s.replace('.', decSeparator);
            mEditText.setText(s);
            mEditText.setSelection(s.length());
          }
          // verify that the number is the correct type
          switch (mFieldType) {
            case Field.esriFieldTypeInteger:
              checkValid = verifyIntegerValueValid(s);
              break;
            case Field.esriFieldTypeSmallInteger:
              checkValid = verifySmallIntegerValueValid(s);
              break;
            case Field.esriFieldTypeDouble:
              checkValid = verifyDoubleValueValid(s);
              break;
            case Field.esriFieldTypeSingle:
              checkValid = verifyFloatValueValid(s);
              break;
          }
        }
      }

      // Invalid text is never written, so mAttributes always holds the last value that passed
      // validation.
      notifyValueChanged(checkValid);
      if (checkValid) {
        super.updateValue(s);
      }
    }

    /**
     * Notify the validation listener of a change when field determined valid. Set
     * that state on the appropriate edit field (Required for required fields, or
     * mark the number fields erroneous values).
     * 
     * @param checkValid
     */
    private void notifyValueChanged(boolean checkValid) {
      // This acts only on a change between valid and invalid. mValid starts true, so a valid first
      // text does nothing. Required views go through setRequiredState; other views get a red or
      // normal border and update the invalid set directly.
      if (checkValid != mValid) {
        mValid = checkValid;
        if (isRequiredValueEditText()) {
          adapter.setRequiredState(mEditText, !checkValid, mAttributeName);
        } else {
          // look through the new run set of invalid fields and take a suitable
          // action.
          adapter.markTextViewValid(mEditText, checkValid);

          if (checkValid) {
            adapter.removeInvalidField(mAttributeName);
          } else {
            adapter.addInvalidField(mAttributeName);
          }
        }
      }
    }

    /**
     * Check if the EditText is associated with a required value.
     * 
     * @return
     */
    private boolean isRequiredValueEditText() {
      // This is a reference comparison. It matches only the canonical Boolean.TRUE, which is what
      // autoboxing in setTag(isNullable() ? false : true) yields; a separately constructed
      // Boolean(true) would read as not required.
      return mEditText.getTag() == Boolean.TRUE ? true : false;
    }

    /**
     * @param s
     * @return
     */
    private boolean verifyFloatValueValid(String s) {
      boolean checkValid;
      float val;
      try {
        val = adapter.parseNumber(s).floatValue();
      } catch (ParseException p) {
        checkValid = false;
        return checkValid;
      }
      checkValid = isValidRangeValue(s);
      return checkValid;
    }

    /**
     * @param s
     * @return
     */
    private boolean verifyDoubleValueValid(String s) {
      boolean checkValid;
      double val;
      try {
        val = adapter.parseNumber(s).doubleValue();
      } catch (ParseException p) {
        checkValid = false;
        return checkValid;
      }
      checkValid = isValidRangeValue(s);
      return checkValid;
    }

    /**
     * @param s
     * @return
     */
    private boolean verifyIntegerValueValid(String s) {
      boolean checkValid;
      int val;
      try {
        val = adapter.parseNumber(s).intValue();
      } catch (ParseException p) {
        checkValid = false;
        return checkValid;
      }
      checkValid = isValidRangeValue(s);
      return checkValid;
    }

    /**
     * @param s
     * @return
     */
    private boolean verifySmallIntegerValueValid(String s) {
      boolean checkValid;
      try {
        // The int is narrowed to short and compared with the original. For example, 40000 narrows
        // to -25536, the difference is non-zero, and the text is rejected; 32767 and -32768 pass.
        Integer i = adapter.parseNumber(s).intValue(); // create an Integer Object from number
        short shortVal = i.shortValue(); // convert the Integer object to a short
        // if it is bigger than what can fit, then it exceeds the range.
        if (((i.intValue() - shortVal) != 0) && !(s.startsWith("-") && (s.length() <= 1))) {
          checkValid = false;
          return checkValid;
        }
      } catch (ParseException p) {
        // Erroneous value
        checkValid = false;
        return checkValid;
      }

      checkValid = isValidRangeValue(s);
      return checkValid;
    }

    /**
     * @param s
     * @return
     */
    private boolean isValidRangeValue(String s) {
      // Bounds are inclusive. With a range of 0 to 100, "100" passes and "150" sets the
      // out-of-range error with the formatted bounds. When there is no range domain, any parsable
      // text passes.
      boolean checkValid;
      if (rangedomain != null) {
        double val = 0.0;
        try {
          val = adapter.parseNumber(s).doubleValue();
          if (val < rangedomain.getMinValue() || val > rangedomain.getMaxValue()) {
            // Erroneous value
            String minString = adapter.mValueFormat.formatValue(rangedomain.getMinValue(), fieldInfo);
            String maxString = adapter.mValueFormat.formatValue(rangedomain.getMaxValue(), fieldInfo);
            String errorMsg = String.format(
                Popup.getPopupString("ags_value_out_of_range", adapter.mContext), minString, maxString);
            mEditText.setError(errorMsg, adapter.getInvalidValueIcon());
            checkValid = false;
            return checkValid;
          }
        } catch (ParseException p) {
          // Erroneous value
          checkValid = false;
          return checkValid;
        }
      }
      checkValid = true;
      return checkValid;
    }

  }

  /**
   * An interface required on all views that must be completed with a value.
   * 
   * 
   */
  public interface Required {

    /**
     * Set the required state a particular attribute value has with its sibling
     * views.
     * 
     * @param required
     *          true to indicate the attribute is required.
     * @param attributeName
     */
    void setRequiredState(boolean required, String attributeName);

    /**
     * Provide access to the required nature of the view.
     * 
     * @return
     */
    boolean getRequiredState();

  }

  /**
   * Display a rectangle with a drop down icon on the right
   * 
   * 
   */
  public static class SpinnerBackgroundDrawable extends EditTextBackgroundDrawable {

    final ArcGISEditAttributesAdapter adapter;

    protected SpinnerBackgroundDrawable(ArcGISEditAttributesAdapter adapter) {
      super(adapter);
      this.adapter = adapter;
    }

    @Override
    public void draw(Canvas canvas) {
      // recover the passview style
      ArcGISPopupStyle style = (ArcGISPopupStyle) adapter.mPopup.getLayout().getStyle();
      // paint
      Paint paint = new Paint();
      Rect rect = getBounds();
      // The base rectangle is drawn first so that the triangle sits on top of it.
      super.draw(canvas);
      // draw triangle button for spinner.
      Path path = new Path();
      paint.setStyle(android.graphics.Paint.Style.FILL);
      if (requiredState) {
        paint.setColor(Color.RED);
      } else {
        paint.setColor(style.getEditFieldColor());
      }
      // At 48 px tall, the width is 14, giving a right triangle with 12 px legs in the
      // bottom-right corner, 2 px in from both edges.
      int width = ((rect.bottom - rect.top) / 3 - 2);
      // Draws an isosceles right triangle
      path.moveTo(rect.right - 2, rect.bottom - 2);
      path.lineTo(rect.right - 2, rect.bottom - width);
      path.lineTo(rect.right - width, rect.bottom - 2);
      path.close();
      canvas.drawPath(path, paint);
    }
  }

  /**
   * TextWatcher for a text-based field.
   */
  static class StringTextWatcher extends BaseTextWatcher {
    final ArcGISEditAttributesAdapter adapter;

    /**
     * Public constructor.
     * 
     * @param adapter
     * @param editText
     * @param attributeName
     * @param fieldType
     */
    public StringTextWatcher(ArcGISEditAttributesAdapter adapter, EditText editText, String attributeName, int fieldType) {
      super(adapter, editText, attributeName, fieldType);
      this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable edit) {
      // expect a string
      String s = edit.toString();
      // The value is stored first, then the required state is updated. Because setRequiredState
      // only acts on views tagged as required, optional text fields never enter the invalid set
      // from here.
      super.updateValue(s);

      if (edit.length() > 0) {
        // a value was entered - no longer required
        adapter.setRequiredState(mEditText, false, mAttributeName);
      } else {
        adapter.setRequiredState(mEditText, true, mAttributeName);
      }
    }
  }

  enum UPDATE_TYPE {
    JUST_CHECK,
    UPDATE_SUBTYPE,
    UPDATE_SUBTYPE_AND_ATTRIBUTES
  }

}
