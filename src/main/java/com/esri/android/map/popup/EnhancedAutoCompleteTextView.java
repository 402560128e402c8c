/*
 * Provides an auto-complete text field for editing one popup attribute whose allowed values come
 * from a coded-value domain. initialize stores the attribute and popup info, installs a text
 * watcher, builds the adapter and validator from the domain's code-to-name map, and then shows the
 * current value's display name. Typing filters the dropdown by display name; picking an item
 * either reports the chosen code to the ValidationListener or, for the type-id field, hands the
 * change to the TemplateChecker, possibly after a three-button dialog. The dropdown only closes
 * when an item click, the back key or a passing performValidation has first armed a one-shot flag.
 * setText with filter false suppresses filtering and completion for the length of that call.
 */
package com.esri.android.map.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.map.CodedValueDomain;
import com.esri.core.map.Domain;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.popup.PopupFieldInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class EnhancedAutoCompleteTextView extends AutoCompleteTextView
		implements EditAttributeView {

	/**
	 * Display name for a null code on a nullable field with a domain; setValues maps the null key
	 * to it and the validator always accepts it.
	 */
	public static final String NO_VALUE = "<No value>";

	ArcGISAttributesAdapter.AttributeInfo mAttributeInfo;
	ArcGISPopupInfo mPopupInfo;
	AdapterView.OnItemClickListener mOnItemClickListener;
	/**
	 * Armed by item clicks, the back key and a passing performValidation; dismissDropDown closes
	 * the list only when it finds this true, so other dismiss requests from the superclass are
	 * ignored.
	 */
	AtomicBoolean mShouldDismissDropDown = new AtomicBoolean(false);
	private ValidationListener mValidationListener;
	/**
	 * True only while setText(text, false) runs, so that performFiltering and performCompletion do
	 * nothing during programmatic text changes.
	 */
	private boolean mBlocked;
	/**
	 * Cleared by the delayed runnable in onFocusChanged, after which focus opens the dropdown at
	 * once.
	 */
	boolean mFirstTime = true;

	private Drawable mInvalidValueIcon;

	public interface ValidationListener {
		void onValidationSucceeded(EnhancedAutoCompleteTextView currentView,
				String newValue, Object relatedObject);

		void onValidationFailed(EnhancedAutoCompleteTextView currentView,
				String behaviorName, Object relatedObject);
	};

	class autocompleteTextWatcher implements TextWatcher {
		/**
		 * Last reported validity; it starts TRUE, so the first change notifies only if the text
		 * turns invalid.
		 */
		private Boolean mValid;

		public autocompleteTextWatcher() {
			this.mValid = Boolean.TRUE;
		}

		@Override
		public void afterTextChanged(Editable editableText) {
			// Validity is tracked only for non-nullable fields.
			if (isRequired()) {
				boolean validationResult = getValidator().isValid(editableText);
				notifyValueChanged(editableText.toString(), validationResult);
			}
		}

		private void notifyValueChanged(String newValue, boolean isValid) {

			// Notifies only on a switch between valid and invalid; further keystrokes with
			// unchanged validity send nothing.
			if (mValid == null || isValid != mValid) {
				mValid = isValid;

				markTextViewValid(isValid);

				if (mValid) {
					// getCode maps the typed display name back to its code; a name missing from
					// the map gives a null code.
					notifyListenerValidationSucceeded(getAdapter().getCode(newValue));
				} else {
					notifyListenerValidationFailed(getAdapter().getCode(newValue));
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	public EnhancedAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EnhancedAutoCompleteTextView(Context context) {
		super(context);
		init();
	}

	public EnhancedAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSelectAllOnFocus(true);
		// With a threshold of 1, filtering starts after the first typed character.
		setThreshold(1);
		setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_NEXT);

		// Registered on super because this class's setOnItemClickListener only stores its
		// listener; this one arms dismissal and then forwards to the stored listener, which
		// setBehavior installs.
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mShouldDismissDropDown.compareAndSet(false, true);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(parent, view, position,
							id);
				}

			}
		});

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDropDown();
			}
		});
	}

	/**
	 * Must run before the view is used, since getDomain, isRequired and the adapter all read what
	 * is stored here. The domain is expected to be a CodedValueDomain; any other type makes the
	 * cast throw.
	 */
	public void initialize(ArcGISAttributesAdapter.AttributeInfo attributeInfo,
			ArcGISPopupInfo popupInfo, Drawable invalidValueIcon) {
		this.mAttributeInfo = attributeInfo;
		this.mPopupInfo = popupInfo;
		this.mInvalidValueIcon = invalidValueIcon;

		// Added before the setText below, so a required field whose initial value is invalid
		// reports a failure at once, because mValid starts TRUE.
		addTextChangedListener(new autocompleteTextWatcher());
		// set entries and entry values
		CodedValueDomain codeDomain = (CodedValueDomain) getDomain();
		Map<String, String> codedValueMap = codeDomain.getCodedValues();
		setValues(codedValueMap);
		setBehavior();
		// filter false blocks filtering, so setting the initial value does not open the dropdown.
		setText(getValueAsString(mAttributeInfo.value), false);
	}

	public boolean hasDomain() {
		return mAttributeInfo.domain != null || mAttributeInfo.field.getDomain() != null;
	}

	public Domain getDomain() {
		// The field's own domain takes precedence over the one in the attribute info.
		return mAttributeInfo.field.getDomain() != null ? mAttributeInfo.field.getDomain() : mAttributeInfo.domain;
	}

	private void setBehavior() {
		final String name = mAttributeInfo.field.getName();
		PopupFieldInfo fieldInfo = mPopupInfo.getFieldInfo(name);
		if (fieldInfo != null) {
			// The hint prefers the tooltip and falls back to the label when the tooltip is empty.
			String hint = StringUtil.isEmpty(fieldInfo.getTooltip()) ? fieldInfo
					.getLabel() : fieldInfo.getTooltip();
			setHint(hint);
		}
		// Captured once, here; Cancel and the back key restore this value, not any later
		// selection.
		final Object value = mAttributeInfo.value;
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CodedValueAutoCompleteAdapter mAdapter = getAdapter();
				final String codeAt = mAdapter.getCodeAt(position);
				// Picking the code already stored ends here with no notification; the identity
				// test covers two nulls.
				if (codeAt == mAttributeInfo.value || (codeAt != null && codeAt.equals(mAttributeInfo.value))) {
					return;
				} else if (name.equals(mPopupInfo.getTypeIdField())) {
					// Changing a feature type, so last valid view is
					// fine.
					markTextViewValid(true);
					final FeatureType type = mPopupInfo.getType(codeAt);
					// define which kind of dialog we need.
					final FeatureTemplate[] templates = new FeatureTemplate[1];
					// For the type-id field the chosen code names a feature type. The search takes
					// its first template whose name equals the type name, ignoring case, and
					// leaves templates[0] null when there is no type or no match. A one-element
					// array is used so the dialog listener below can read the result.
					template_search_auto:
						if (type != null) {
							for (FeatureTemplate template : type.getTemplates()) {
								if (template.getName().equalsIgnoreCase(type.getName())) {
									templates[0] = template;
									break template_search_auto;
								}
							}
						}
					// The dialog appears only when a template was found and the checker reports it
					// would overwrite values; otherwise updateType runs directly with current
					// values kept, even with a null template.
					boolean templateOverwritingValues = false;
					if (templates[0] != null && mTemplateChecker != null) {
						templateOverwritingValues = mTemplateChecker.isTemplateOverwritingValues(templates[0], type, codeAt);
					}
					if (templateOverwritingValues) {
						// Positive keeps current values (withNaturalDefaults false), neutral
						// resets to defaults (true), and negative restores the captured value's
						// text with filtering blocked.
						DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									markTextViewValid(true);
									if (mTemplateChecker != null) {
										mTemplateChecker.updateType(templates[0], type, codeAt, false);
									}
									break;
								case DialogInterface.BUTTON_NEUTRAL:
									// Reset to default values
									markTextViewValid(true);
									if (mTemplateChecker != null) {
										mTemplateChecker.updateType(templates[0], type, codeAt, true);
									}
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									// Restore previous value
									setText(getValueAsString(value), false);
									break;
								}
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						String title = Popup.getPopupString("ags_changing_feature_type", "Changing Feature Type", getContext());
						String message = Popup.getPopupString("ags_apply_feature_type_change", "You are changing the feature type. Would you like to keep your current values (where possible) or reset to defaults?", getContext());
						String currentValues = Popup.getPopupString("ags_current_values", "Keep Current Values", getContext()); 
						String defaultValues = Popup.getPopupString("ags_default_values", "Reset to Default Values", getContext());
						String cancel = Popup.getPopupString("ags_cancel", "Cancel", getContext());
						final AlertDialog dialog = builder.setTitle(
								title)
								.setMessage(message)
								.setPositiveButton(currentValues, l)
								.setNeutralButton(defaultValues, l)
								.setNegativeButton(cancel, l).create();
						// Touching outside cannot close the dialog, so only its buttons or the
						// back key end it.
						dialog.setCanceledOnTouchOutside(false);
						// Pressing back restores the previous value.
						dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									setText(getValueAsString(value), false);
								}
								// Returning false lets the dialog still handle back and close
								// itself.
								return false;
							}
						});
						// Get the layout params and modify them to the way
						// we want.
						dialog.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialogInterface) {
								// Each of the three buttons gets weight 1 and match-parent width
								// so they share the row equally; the cast assumes the buttons sit
								// in a LinearLayout.
								Button positive = dialog
										.getButton(DialogInterface.BUTTON_POSITIVE);
								Button negative = dialog
										.getButton(DialogInterface.BUTTON_NEGATIVE);
								Button neutral = dialog
										.getButton(DialogInterface.BUTTON_NEUTRAL);
								LinearLayout.LayoutParams positiveLL = (LinearLayout.LayoutParams) positive
										.getLayoutParams();
								positiveLL.weight = 1;
								positiveLL.width = LinearLayout.LayoutParams.MATCH_PARENT;
								LinearLayout.LayoutParams negativeLL = (LinearLayout.LayoutParams) negative
										.getLayoutParams();
								negativeLL.weight = 1;
								negativeLL.width = LinearLayout.LayoutParams.MATCH_PARENT;
								LinearLayout.LayoutParams neutralLL = (LinearLayout.LayoutParams) neutral
										.getLayoutParams();
								neutralLL.weight = 1;
								neutralLL.width = LinearLayout.LayoutParams.MATCH_PARENT;

								positive.setLayoutParams(positiveLL);
								negative.setLayoutParams(negativeLL);
								neutral.setLayoutParams(neutralLL);
							}
						});
						dialog.show();
					} else {
						if (mTemplateChecker != null) {
							mTemplateChecker.updateType(templates[0], type, codeAt, false);
						}
					}
				} else {
					// For any other field a picked item counts as valid and is reported at once,
					// bypassing the watcher's transition check.
					markTextViewValid(true);
					notifyListenerValidationSucceeded(codeAt);
				}
			}
		});
	}

	/**
	 * Turns a stored code into its display name. A null code gives NO_VALUE for a nullable field
	 * with a domain and null otherwise; a non-null code that is not in the map also gives null,
	 * which setText shows as empty text.
	 */
	String getValueAsString(Object value) {
		final String displayName;
		if (value == null) {
			if (hasDomain() && !isRequired()) {
				displayName = NO_VALUE;
			} else {
				displayName = null;
			}
		} else {
			String stringVal = value.toString();
			Map<String, String> codedValueMap = ((CodedValueDomain) getDomain())
					.getCodedValues();
			// For a double field the value and keys are compared as doubles, so a value 3 matches a
			// key "3.0" and that key is used for the lookup. Empty or unparseable keys are
			// skipped.
			if (mAttributeInfo.field.getFieldType() == Field.esriFieldTypeDouble) {
				// Need to iterate over entries to compare number values.
				for (Map.Entry<String, String> mapEntry : codedValueMap
						.entrySet()) {
					// Keys that fail to parse are skipped; if no key matches, stringVal stays
					// value.toString().
					try {
						if (!StringUtil.isEmpty(mapEntry.getKey())) {
							Double d1 = Double.valueOf(mapEntry.getKey());
							Double d2 = Double.valueOf(String.valueOf(value));
							if (d1.equals(d2)) {
								stringVal = mapEntry.getKey();
								break;
							}
						}
					} catch (NumberFormatException e) {
					}
				}
			}
			displayName = codedValueMap.get(stringVal);
		}
		return displayName;
	}

	/**
	 * setCompoundDrawables uses the drawable's existing bounds, so the icon needs bounds set
	 * beforehand to be visible; it is drawn on the end side.
	 */
	protected void markTextViewValid(boolean valid) {
		if (valid) {
			setCompoundDrawables(null, null, null, null);
		} else {
			setCompoundDrawables(null, null, mInvalidValueIcon, null);
		}
	}

	public boolean isRequired() {
		// Without a field the attribute counts as optional.
		return mAttributeInfo.field != null && !mAttributeInfo.field.isNullable();
	}

	public String getAttributeName() {
		// Reads the name from fieldInfo, not from field.
		return mAttributeInfo.fieldInfo.getFieldName();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			// The first focus waits 500 ms before opening the list; performClick also reaches
			// showDropDown through the click listener set in init.
			if (mFirstTime) {
				postDelayed(new Runnable() {

					@Override
					public void run() {
						showDropDown();
						performClick();
						mFirstTime = false;
					}
				}, 500);
			} else {
				showDropDown();
			}

		} else {
			Editable etext = getText();
			// An empty nullable field with a domain gets NO_VALUE, which the validator accepts;
			// the watcher ignores this append because it acts only for required fields.
			if (etext.length() == 0 && hasDomain() && !isRequired()) {
				etext.append(NO_VALUE);
			}
		}
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		// Only stored for forwarding; the listener actually set on the superclass is the one from
		// init.
		mOnItemClickListener = l;
	}

	@Override
	public void performValidation() {
		// Empty text is cleared when isValid(null) holds, which happens only for a nullable field
		// with a domain. Invalid text is replaced by fixText, which returns null and so clears the
		// field. Valid text arms dismissal.
		if (getValidator() != null) {
			if (TextUtils.isEmpty(getText())
					&& getValidator().isValid(null)) {
				setText(null);
			} else {
				String text = getText() == null ? null : getText().toString();
				if (!getValidator().isValid(text)) {
					setText(getValidator().fixText(text));
				} else {
					mShouldDismissDropDown.compareAndSet(false, true);
				}
			}
		}
	}

	protected void notifyListenerValidationSucceeded(String newValue) {
		if (mValidationListener != null) {
			// Sends the code with its display name, looked up in the full value map.
			mValidationListener.onValidationSucceeded(this, newValue,getAdapter().getValue(newValue));
		}
	}

	protected void notifyListenerValidationFailed(String newValue) {
		if (mValidationListener != null) {
			mValidationListener.onValidationFailed(this, newValue,getAdapter().getValue(newValue));
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Arms dismissal so that the superclass's dismiss on back actually closes the list.
			mShouldDismissDropDown.compareAndSet(false, true);
		}
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	public void dismissDropDown() {
		// getAndSet consumes the flag, so one armed request allows exactly one dismissal.
		if (mShouldDismissDropDown.getAndSet(false)) {
			super.dismissDropDown();
		}
	}

	@Override
	public void setText(CharSequence text, boolean filter) {
		// NB: changing the semantics from "filter" to "block completion" here.
		mBlocked = !filter;
		super.setText(text);
		// Reset right away so that later typing filters and completes normally.
		mBlocked = false;
	}

	@Override
	public void performCompletion() {
		if (!mBlocked) {
			super.performCompletion();
		}
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		if (!mBlocked) {
			super.performFiltering(text, keyCode);
		}
	}

	@Override
	public CodedValueAutoCompleteAdapter getAdapter() {
		// Valid once setValues has installed a CodedValueAutoCompleteAdapter; before that the
		// superclass returns null.
		return (CodedValueAutoCompleteAdapter) super.getAdapter();
	}

	public void setValues(Map<String, String> values) {
		Map<String, String> filteredValues = values;
		// For a nullable field with a domain, a null key mapped to NO_VALUE is inserted first;
		// LinkedHashMap keeps insertion order, so it becomes the first row.
		if (hasDomain() && !isRequired()) {
			// Add "<No value>" to the list:
			filteredValues = new LinkedHashMap<String, String>(values.size() + 1);
			filteredValues.put(null, NO_VALUE);
			filteredValues.putAll(values);
		}
		setAdapter(new CodedValueAutoCompleteAdapter(getContext(),
				android.R.layout.simple_list_item_1, filteredValues));

		// The validator checks typed text against display names, not codes; for {"1":"Open"} it
		// accepts "Open" but not "1".
		final ArrayList<String> list = new ArrayList<String>(
				filteredValues.values());
		setValidator(new AutoCompleteTextView.Validator() {
			@Override
			public boolean isValid(CharSequence text) {
				// Null text becomes NO_VALUE for a nullable field with a domain and otherwise
				// stays null and fails; empty text fails; NO_VALUE passes even for a required
				// field.
				String s = null;
				if (text != null) {
					s = text.toString();
				} else if (hasDomain() && !isRequired()) {
					s = NO_VALUE;
				}
				return StringUtil.isNotEmpty(s)
						&& (list.contains(s) || NO_VALUE.equals(s));
			}

			@Override
			public CharSequence fixText(CharSequence invalidText) {
				// Returning null makes performValidation clear the invalid text.
				return null;
			}
		});
	}

	public void setValidationListener(ValidationListener listener) {
		this.mValidationListener = listener;
	};

	/**
	 * Supplied by the caller; it decides whether applying a template would replace existing values
	 * and carries out the type change.
	 */
	public static interface TemplateChecker {
		boolean isTemplateOverwritingValues(FeatureTemplate t, FeatureType type, Object codedValue);
		void updateType(FeatureTemplate featureTemplate, FeatureType featureType, Object codedValue, boolean withNaturalDefaults);
	}
	
	TemplateChecker mTemplateChecker;
	
	public void setTemplateChecker(TemplateChecker testTemplateOverwrite) {
		mTemplateChecker = testTemplateOverwrite;
	}
	
	/**
	 * Rows show display names; positions index into the filtered map's insertion order, and codes
	 * are its keys.
	 */
	public static class CodedValueAutoCompleteAdapter extends BaseAdapter implements Filterable {

		/**
		 * Replaced by publishResults and read by getCount, getItem and getCodeAt.
		 */
		LinkedHashMap<String, String> mFilteredValues;
		Map<String, String> mAllValues;

		private final LayoutInflater mInflater;

		private final int mResource;

		private CodedValueFilter mCodedValueFilter;

		class CodedValueFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// NOTE: this function is *always* called from a background
				// thread, and
				// may not be called on the UI thread

				LinkedHashMap<String, String> filteredValues = new LinkedHashMap<String, String>();
				FilterResults response = new FilterResults();
				// Matching is a case-insensitive substring test on display names, so "res" matches
				// "Residential"; an empty constraint keeps every entry.
				if (constraint != null && constraint.length() > 0) {
					for (Map.Entry<String, String> entry : mAllValues.entrySet()) {
						if (entry.getValue().toLowerCase()
								.contains(constraint.toString().toLowerCase())) {
							filteredValues.put(entry.getKey(), entry.getValue());
						}
					}
				} else {
					filteredValues.putAll(mAllValues);
				}

				response.values = filteredValues;
				response.count = filteredValues.size();

				return response;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// NOTE: this function is *always* called from the UI thread.
				mFilteredValues = (LinkedHashMap<String, String>) results.values;
				// With zero matches observers are told the data is invalid rather than changed.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

		}

		public CodedValueAutoCompleteAdapter(Context context, int resource,
				Map<String, String> all) {
			mResource = resource;
			mAllValues = all;
			// Copied so that the list starts unfiltered.
			mFilteredValues = new LinkedHashMap<String, String>(mAllValues);
			mCodedValueFilter = new CodedValueFilter();
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Walks the filtered keys in order; keys [null, "1", "2"] with position 1 give "1".
		 * Position must be below getCount(), because past the end iterator.next throws
		 * NoSuchElementException.
		 */
		public String getCodeAt(int position) {
			if (!mFilteredValues.isEmpty()) {
				Iterator<String> iterator = mFilteredValues.keySet().iterator();
				int i = 0;
				while (true) {
					String key = iterator.next();
					if (i++ >= position) {
						return key;
					}
				}
			}
			return null;
		}
		
		public String getValue(String code) {
			// Uses the full map, so it works whatever the current filter; a null code gives
			// NO_VALUE when that entry was added.
			return mAllValues.get(code);
		}
		
		public String getCode(String value) {
			String code = null;
			// Linear search for the first entry whose name equals value; NO_VALUE maps back to the
			// null key, the same result as a name that is not found.
			for (Map.Entry<String, String> entry : mAllValues.entrySet()) {
				if (entry.getValue() == null && value == null || entry.getValue() != null && entry.getValue().equals(value)) {
					code = entry.getKey();
					break;
				}
			}
			return code;
		}

		@Override
		public Filter getFilter() {
			return mCodedValueFilter;
		}

		@Override
		public int getCount() {
			return (mFilteredValues == null) ? 0 : mFilteredValues.size();
		}

		@Override
		public String getItem(int position) {
			// The display name at this position in filtered order.
			return mFilteredValues.get(getCodeAt(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			if (convertView == null) {
				// Reuses convertView when given; the cast below assumes the row layout's root is a
				// TextView, as with simple_list_item_1.
				view = mInflater.inflate(mResource, parent, false);
			} else {
				view = convertView;
			}

			String item = getItem(position);
			((TextView) view).setText(item);
			return view;
		}
	}
}
