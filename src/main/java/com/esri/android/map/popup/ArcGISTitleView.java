package com.esri.android.map.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Geometry.Type;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.internal.util.DateUtil;
import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.EditInfo.ACTION_TYPE;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.SymbolHelper;
import com.esri.core.symbol.TextSymbol;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Title view of a popup.
 * <p>
 * This object contains the following sub-objects: <br>
 * 1 - Symbol swatch of the graphic<br>
 * 2 - Title of the graphic: String<br>
 * 3 - Edit information: String <br>
 * 4 - Geometry information: String <br>
 * <p>
 * The swatch is on the left; the title, edit info and geometry info are
 * stacked to its right.
 */
public class ArcGISTitleView extends RelativeLayout implements ArcGISPopupStyle.IPopupStylable, PopupRefreshable {
	private static final int SWATCH_PADDING_LEFT = 1;
	private static final int SWATCH_PADDING_TOP = 1;
	private static final int SWATCH_PADDING_RIGHT = 2;
	private static final int SWATCH_PADDING_BOTTOM = 2;
	/**
	 * These values are used directly as pixel padding, without dp conversion.
	 */
	private int mSwatchPaddingLeftInPixels = SWATCH_PADDING_LEFT;
	private int mSwatchPaddingTopInPixels = SWATCH_PADDING_TOP;
	private int mSwatchPaddingRightInPixels = SWATCH_PADDING_RIGHT;
	private int mSwatchPaddingBottomInPixels = SWATCH_PADDING_BOTTOM;
	private boolean swatchGenerationNotNeeded;

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000, which still fits in an int (max 2,147,483,647). A
     * 30-day span (2,592,000,000) would not, so longer spans need long arithmetic.
     */
    private static final int ONE_WEEK_IN_MS = 7 * 24 * 60 * 60 * 1000;
    private static final int ONE_DAY_IN_MS = 24 * 60 * 60 * 1000;
    private static final int ONE_HOUR_IN_MS = 60 * 60 * 1000;
    private static final int ONE_MINUTE_IN_MS = 60 * 1000;

    /**
     * These indexes must match the positions in dateFields inside getEditSummary: 0 "userId", 1
     * "minutes", 2 "hours", 3 "weekday", 4 "formattedDate", 5 "formattedTime".
     * getFormattedDateField switches on the same numbers.
     */
    private static final int FORMATTED_TIME = 5;
	private static final int FORMATTED_DATE = 4;
	private static final int WEEKDAY = 3;
	private static final int HOURS = 2;
	private static final int MINUTES = 1;
	private static final int USER_ID = 0;

    private static final String DEFAULT_EDITED_BY_TEXT = "Edited by ${userId}";
	private static final String DEFAULT_EDITED_TEXT = "Edited";

	private static final String DEFAULT_CREATED_BY_TEXT = "Created by ${userId}";

	private static final String DEFAULT_CREATED_TEXT = "Created";

	private static final String DEFAULT_SECONDS_AGO = " seconds ago";

	private static final String DEFAULT_A_MINUTE_AGO = " a minute ago";

	private static final String DEFAULT_MINUTES_AGO = " ${minutes} minutes ago";

	private static final String DEFAULT_AN_HOUR_AGO = " an hour ago";

	private static final String DEFAULT_HOURS_AGO = " ${hours} hours ago";

    private static final String DEFAULT_WEEKDAY = " on ${weekday} at ${formattedTime}";

	private static final String DEFAULT_FULL = " on ${formattedDate} at ${formattedTime}";

	/**
     * Parent popup object
     */
    Popup mPopup;

    /**
     * value format instance
     */
    ArcGISValueFormat mValueFormat;

    /**
     * MapView object
     */
    MapView mMapView;

    /**
     * title of the graphic
     */
    public TextView mTitle;

    /**
     * Geometry info about the graphic
     */
    public TextView mGeometryInfo;

    /**
     * Edit info about the graphic
     */
    public TextView mEditInfo;

    /**
     * Symbol of the graphic
     */
    public ImageView mSymbolView;

    /**
     * Symbol of the graphic
     */
    public Symbol mSymbol;

    static final int SWATCH_SIZE = 48;

	/**
     * Constructor that initializes the title view using the {@link Popup}
     *
     * @param context
     * @param popup
     */
    public ArcGISTitleView(Context context, Popup popup) {
        super(context);
        mPopup = popup;
        mSymbol = mPopup.mGraphic.getSymbol();
        mValueFormat = new ArcGISValueFormat(mPopup);

        // Customize popup view if style has been changed
        ArcGISPopupStyle style = (ArcGISPopupStyle) mPopup.getLayout().getStyle();
        style.registerStylable(this);

        // title of the graphic
        int i = 1;
        mTitle = new TextView(getContext());
        // Ids 1 to 4 must be distinct and set before the RIGHT_OF and BELOW rules below read them
        // with getId().
        mTitle.setId(i);
        // Need to have some spacing between letters and container boundaries:
        // Left, top, right, bottom
        mTitle.setPadding(10, 0, 0, 0);

        // Set font size
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getPopupTitleFontSize());
        // Set font type
        mTitle.setTypeface(style.getPopupTitleFontType(), style.getPopupTitleFontStyle());
        // Set font color
        mTitle.setTextColor(style.getPopupTitleColor());

        // Geometry info
        mGeometryInfo = new TextView(getContext());
        i = 2;
        mGeometryInfo.setId(i);
        // Need to have some spacing between letters and container boundaries:
        // Left, top, right, bottom
        mGeometryInfo.setPadding(10, 0, 0, 0);

		// Edit info
		mEditInfo = new TextView(getContext());
		i = 3;
		mEditInfo.setId(i);
		// Need to have some spacing between letters and container boundaries:
		// Left, top, right, bottom
		mEditInfo.setPadding(10, 0, 0, 0);

		// symbol of the graphic
		mSymbolView = new ImageView(getContext());
		mSymbolView.setPadding(mSwatchPaddingLeftInPixels, mSwatchPaddingTopInPixels,
				mSwatchPaddingRightInPixels, mSwatchPaddingBottomInPixels);
		i = 4;
		mSymbolView.setId(i);
		mSymbolView.setFocusable(true);
		mSymbolView.setFocusableInTouchMode(true);
		mSymbolView.setScaleType(ImageView.ScaleType.CENTER);
		int swatchSize = PopupUtil.convertDpInPixels(
				getContext(), SWATCH_SIZE);
		LayoutParams lp = new LayoutParams(swatchSize, swatchSize);
		// -1 is RelativeLayout.TRUE, which turns the rule on.
		lp.addRule(ALIGN_PARENT_LEFT, -1);
		addView(mSymbolView, lp);

		// Place the title to the right of the symbol image view
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, mSymbolView.getId());
		addView(mTitle, params);

		// Add EditInfo text view to the popup - to the right of the symbol image view,
		// below the title text view

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.RIGHT_OF, mSymbolView.getId());
		params2.addRule(RelativeLayout.BELOW, mTitle.getId());
		addView(mEditInfo, params2);

		// Place the geometry info to the right of the symbol, below the edit info
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.RIGHT_OF, mSymbolView.getId());
		params3.addRule(RelativeLayout.BELOW, mEditInfo.getId());
		addView(mGeometryInfo, params3);

		// Must run last, because refresh writes into the title, edit info and symbol views created
		// above.
		refresh();
	}

    /**
     * Constructor that initializes the title view using the {@link Popup} and
     * {@link MapView}
     *
     * @param context
     * @param popup
     * @param mapView
     */
	public ArcGISTitleView(Context context, Popup popup, MapView mapView) {
		super(context);

		mPopup = popup;
		mMapView = mapView;
		mSymbol = mPopup.mGraphic.getSymbol();
		mValueFormat = new ArcGISValueFormat(mPopup);

		// Customize popup view if style has been changed
		ArcGISPopupStyle style = (ArcGISPopupStyle) mPopup.getLayout().getStyle();
		style.registerStylable(this);

		// title of the graphic
		int i = 1;
		mTitle = new TextView(getContext());
		mTitle.setId(i);
		// Need to have some spacing between letters and container boundaries: left, top, right, bottom
		mTitle.setPadding(10, 0, 0, 0);

		// Set font size
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getPopupTitleFontSize());
		// Set font type
		mTitle.setTypeface(style.getPopupTitleFontType(), style.getPopupTitleFontStyle());
		// Set font color
		mTitle.setTextColor(style.getPopupTitleColor());

		// Geometry info
		mGeometryInfo = new TextView(getContext());
		i = 2;
		mGeometryInfo.setId(i);
		// Need to have some spacing between letters and container boundaries:
		// Left, top, right, bottom
		mGeometryInfo.setPadding(10, 0, 0, 0);

		// Edit info
		mEditInfo = new TextView(getContext());
		i = 3;
		mEditInfo.setId(i);
		// Need to have some spacing between letters and container boundaries:
		// Left, top, right, bottom
		mEditInfo.setPadding(10, 0, 0, 0);

		// symbol of the graphic
		mSymbolView = new ImageView(getContext());
		mSymbolView.setPadding(mSwatchPaddingLeftInPixels, mSwatchPaddingTopInPixels,
				mSwatchPaddingRightInPixels, mSwatchPaddingBottomInPixels);
		i = 4;
		mSymbolView.setId(i);
		mSymbolView.setFocusable(true);
		mSymbolView.setFocusableInTouchMode(true);
		mSymbolView.setScaleType(ImageView.ScaleType.CENTER);
		int swatchSize = PopupUtil.convertDpInPixels(
				getContext(), SWATCH_SIZE);
		LayoutParams lp = new LayoutParams(swatchSize, swatchSize);
		lp.addRule(ALIGN_PARENT_LEFT, -1);
		addView(mSymbolView, lp);
		
		// Place the title to the right of the symbol image view
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, mSymbolView.getId());
		addView(mTitle, params);
		
		// Add EditInfo text view to the popup - to the right of the symbol image view,
		// below the title text view
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.RIGHT_OF, mSymbolView.getId());
		params2.addRule(RelativeLayout.BELOW, mTitle.getId());
		addView(mEditInfo, params2);
				
		// Place the geometry info to the right of the symbol, below the edit info
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.RIGHT_OF, mSymbolView.getId());
		params3.addRule(RelativeLayout.BELOW, mEditInfo.getId());
		addView(mGeometryInfo, params3);

		refresh();
	}

    @Override
    public void refresh() {
        // Set the title
        if (mPopup.mPopupInfo != null) {

            // in case the title is "null", go for ""
            String title = mValueFormat.formatValue(getFeatureType(), mPopup.mPopupInfo.getTitle(), null);
            // The formatter can return the text "null" for a missing title; any casing of it is
            // shown as an empty title.
            if (title == null || "null".equalsIgnoreCase(title)) {
                title = "";
            }
			mTitle.setText(title);
		}

		// set edit info
		setEditInfo(getEditSummary());

        // This reduces to "skip only when the graphic has no symbol and a caller already supplied
        // an image through setSymbol". When a symbol exists, the swatch is always regenerated and
        // replaces any image set earlier.
        if ((mSymbol == null && swatchGenerationNotNeeded == false) || mSymbol != null) {

            Geometry g;
            int swatchHeight = PopupUtil.convertDpInPixels(getContext(),
                    SWATCH_SIZE);
            int swatchWidth = swatchHeight;
            // A graphic without geometry is drawn as a point swatch.
            Geometry.Type geometryType = mPopup.mGraphic.getGeometry() == null ? Type.POINT
                    : mPopup.mGraphic.getGeometry().getType();
            switch (geometryType) {
                case ENVELOPE:
                case POLYGON:
                case MULTIPOINT:
                    // The swatch outline runs from (0,0) to (width,height) and fills the whole
                    // image. Multipoints share the polygon swatch.
                    g = new Polygon();
                    ((Polygon) g).startPath(0, 0);
                    ((Polygon) g).lineTo(0, swatchHeight);
                    ((Polygon) g).lineTo(swatchWidth, swatchHeight);
                    ((Polygon) g).lineTo(swatchWidth, 0);
                    ((Polygon) g).lineTo(0, 0);
                    break;
                case POLYLINE:
                case LINE:
                    // A single diagonal across the swatch, from corner (0,0) to (width,height).
                    g = new Polyline();
                    ((Polyline) g).startPath(0, 0);
                    ((Polyline) g).lineTo(swatchWidth, swatchHeight);
                    break;
                case POINT:
                default:
                    if (mSymbol instanceof MarkerSymbol) {
                        // The marker's own size (dp, truncated to int) is converted to pixels so
                        // the swatch fits the symbol. A zero or negative result falls back to
                        // SWATCH_SIZE.
                        double symbolHeight = ((MarkerSymbol) mSymbol).getHeight();
                        swatchHeight = PopupUtil.convertDpInPixels(getContext(),
                                (int) symbolHeight);
                        if (swatchHeight <= 0)
                            swatchHeight = SWATCH_SIZE;
                        double symbolWidth = ((MarkerSymbol) mSymbol).getWidth();
                        swatchWidth = PopupUtil.convertDpInPixels(getContext(),
                                (int) symbolWidth);
                        if (swatchWidth <= 0)
                            swatchWidth = SWATCH_SIZE;
                    }
                    // Centres the point in the swatch. For example, a 48 x 48 px swatch gives
                    // (24,24).
                    g = new Point(swatchWidth / 2, swatchHeight / 2);
                    if (mSymbol instanceof TextSymbol) {
                        ((TextSymbol) mSymbol).setText("abc");
                        g = new Point(0, 0);
                    }
                    break;
            }


            // No symbol on the graphic: build one from the popup info
            if (mSymbol == null
                    && mPopup.mPopupInfo != null
                    && mPopup.mGraphic != null
                    && mPopup.mPopupInfo instanceof ArcGISPopupInfo
                    && mPopup.mGraphic instanceof Graphic) {
                ArcGISPopupInfo api = (ArcGISPopupInfo) mPopup.mPopupInfo;
                Graphic graphic = (Graphic) mPopup.mGraphic;
                // The built symbol is stored in mSymbol, so later refreshes reuse it and always
                // regenerate the swatch.
                mSymbol = api.createSymbolFromGraphic(graphic);
            }

            // The swatch is drawn over the style's popup background colour so it blends with the
            // popup.
            Bitmap bitmap = SymbolHelper.getLegendImage(mSymbol, g, swatchWidth,
                    swatchHeight, mPopup.getLayout().getStyle()
                            .getPopupBackgroundColor());
            if (mSymbolView != null)
                mSymbolView.setImageBitmap(bitmap);
        }
    }

    /**
     * Get the feature type corresponding to this {@link Graphic}
     *
     * @return the feature type of the graphic
     */
    private FeatureType getFeatureType() {
		// When a type-id field is configured, the result of api.getType is returned even if it is
		// null. mPopup.mFeatureType is used only when there is no ArcGISPopupInfo or no type-id
		// field.
		if (mPopup.mPopupInfo != null && mPopup.mPopupInfo instanceof ArcGISPopupInfo) {
			ArcGISPopupInfo api = (ArcGISPopupInfo) mPopup.mPopupInfo;
			String typeIdField = api.getTypeIdField();
			if (typeIdField != null && !typeIdField.equals("")) {
				Object obj = mPopup.mGraphic.getAttributeValue(typeIdField);
				// A missing attribute becomes the string "null" here, and that string is what gets
				// looked up.
				String typeID = String.valueOf(obj);
				return api.getType(typeID);
			}
		}

        return mPopup.mFeatureType;
    }

	private String getEditSummary() {
		String editSummary = "";
		if (!(mPopup.mPopupInfo instanceof ArcGISPopupInfo)) {
			return editSummary;
		}
		String defaultEditSummary = null;

		String key = null;

		ArcGISPopupInfo api = (ArcGISPopupInfo) mPopup.mPopupInfo;
		if (api == null)
			return editSummary;

		EditFieldsInfo fieldsInfo = api.getEditFieldsInfo();
		// Returns null rather than "", so the edit info view is hidden instead of shown empty.
		if (fieldsInfo == null)
			return null;

		editSummary = null;
		String editUser = null;
		Object editValue = null;
		ACTION_TYPE actionType = null;

		if (fieldsInfo.getEditorField() != null) {
			editUser = (String) mPopup.mGraphic.getAttributeValue(fieldsInfo
					.getEditorField());
		}
		if (fieldsInfo.getEditDateField() != null) {
			editValue = mPopup.mGraphic.getAttributeValue(fieldsInfo
					.getEditDateField());
		}

		// A graphic with neither an editor nor an edit date is summarised from its creator and
		// creation date instead.
		if (editUser == null && editValue == null)
			actionType = ACTION_TYPE.CREATION;
		else
			actionType = ACTION_TYPE.EDIT;

		// Order is fixed by the index constants USER_ID..FORMATTED_TIME; reordering this array
		// changes which value fills which placeholder.
		String[] dateFields = { "userId", "minutes", "hours", "weekday",
				"formattedDate", "formattedTime" };

		switch (actionType) {
		case CREATION:
            // The attribute must hold a String; any other type throws ClassCastException.
            editUser = (String) mPopup.mGraphic.getAttributeValue(fieldsInfo.getCreatorField());
            if (editUser == null || 0 == editUser.length()) {
                key = "ags_creation";
                defaultEditSummary = DEFAULT_CREATED_TEXT;
            } else {
                key = "ags_creation_user";
                defaultEditSummary = DEFAULT_CREATED_BY_TEXT;
            }
            editValue = mPopup.mGraphic.getAttributeValue(fieldsInfo.getCreationDateField());
            break;
        case EDIT:
            editUser = (String) mPopup.mGraphic.getAttributeValue(fieldsInfo.getEditorField());
            if (editUser == null || 0 == editUser.length()) {
                key = "ags_edit";
                defaultEditSummary = DEFAULT_EDITED_TEXT;
            } else {
                key = "ags_edit_user";
                defaultEditSummary = DEFAULT_EDITED_BY_TEXT;
            }
            editValue = mPopup.mGraphic.getAttributeValue(fieldsInfo.getEditDateField());
            break;
        }

        // Date of the edit or creation, if any
        Calendar date = null;

        // When there is no date and no user, this returns null (set above), which setEditInfo
        // treats as "hide". When there is a user but no date, the base pattern is used and date
        // stays null, so any date placeholders become "".
        if (editValue == null || 0 == String.valueOf(editValue).length()) {
            if (editUser == null || editUser.length() == 0)
                return editSummary;

            // See if there is a pattern for the exact key we requested
            // Otherwise go with defaults
            editSummary = retrievePattern(key, defaultEditSummary);

        } else {

            long dateValue = DateUtil.getDateInMillis(editValue);
            long millisecondsNow = System.currentTimeMillis();
            date = Calendar.getInstance();
            date.setTimeInMillis(dateValue);

            long elapsed = millisecondsNow - dateValue;

            // Buckets by elapsed ms. For example, 30,000 gives "seconds ago", 90,000 gives "a
            // minute ago", 150,000 gives "${minutes} minutes ago" and 5,400,000 gives "an hour
            // ago". A date in the future gives a negative value and lands in the first bucket.
            if (elapsed < ONE_MINUTE_IN_MS) {
                // less then a minute //

                editSummary = retrievePattern(key + "_seconds_ago", defaultEditSummary + DEFAULT_SECONDS_AGO);

            } else if (ONE_MINUTE_IN_MS <= elapsed && elapsed < 2 * ONE_MINUTE_IN_MS) {
                // a minute //

                editSummary = retrievePattern(key + "_a_minute_ago", defaultEditSummary + DEFAULT_A_MINUTE_AGO);

            } else if (elapsed < ONE_HOUR_IN_MS) {
                // less than an hour //

                editSummary = retrievePattern(key + "_minutes_ago", defaultEditSummary + DEFAULT_MINUTES_AGO);

            } else if (ONE_HOUR_IN_MS <= elapsed && elapsed < 2 * ONE_HOUR_IN_MS) {
                // an hour ago //

                editSummary = retrievePattern(key + "_an_hour_ago", defaultEditSummary + DEFAULT_AN_HOUR_AGO);

            } else if (elapsed < ONE_DAY_IN_MS) {
                // less than a day //

                editSummary = retrievePattern(key + "_hours_ago", defaultEditSummary + DEFAULT_HOURS_AGO);

            } else if (ONE_DAY_IN_MS <= elapsed && elapsed < ONE_WEEK_IN_MS) {
                // within the last week //

                editSummary = retrievePattern(key + "_weekday", defaultEditSummary + DEFAULT_WEEKDAY);

            } else {
                // timestamp //

                editSummary = retrievePattern(key + "_full", defaultEditSummary + DEFAULT_FULL);
            }
        }

		for (int index = 0; index < dateFields.length; index++) {

			// Builds a regex such as \$\{hours\} so the literal placeholder ${hours} is matched;
			// the $, { and } must stay escaped.
			Pattern pattern = Pattern.compile(String.format("\\$\\{%1$s\\}",
					dateFields[index]));
			Matcher matcher = pattern.matcher(editSummary);

			if (matcher.find()) {

				String replaceWith;

				if (index == USER_ID) {
					replaceWith = editUser;
				} else {
					replaceWith = getFormattedDateField(index, date);
				}

				if (replaceWith == null)
					replaceWith = "";

				// Replaces every occurrence of the placeholder, not just the one find() located.
				editSummary = matcher.replaceAll(Matcher.quoteReplacement(replaceWith));
			}
		}

		return editSummary;
	}

	private String retrievePattern(String patternKey, String defaultPattern) {
		String pattern = defaultPattern;

		Resources resources = getContext().getResources();
		String packageName = getContext().getPackageName();

		String packageRelativeKey = patternKey;

		// Looks up a string resource with this exact name in the app's own package, for example
		// "ags_edit_user_hours_ago". getIdentifier returns 0 when it does not exist, and then the
		// default is kept. For example, "Edited by ${userId}" + " ${hours} hours ago".
		int patternId = resources.getIdentifier(packageRelativeKey, "string", packageName);
		if (patternId != 0) {
			pattern = resources.getString(patternId);
		}

		return pattern;
	}

	private long getElapsedTime(Calendar date) {
		long dateValue = date.getTimeInMillis();
		long millisecondsNow = System.currentTimeMillis();

		return millisecondsNow - dateValue;
	}

	private String getFormattedDateField(int index, Calendar date) {
		if(null == date) return null;
		
		String result = null;

		try {
			switch (index) {
			case MINUTES:
				// Recomputed from the current time and truncated. For example, 150,000 ms / 60,000
				// gives "2". This can differ slightly from the elapsed value that chose the
				// bucket.
				return Long.toString(getElapsedTime(date) / ONE_MINUTE_IN_MS);

			case HOURS:
				return Long.toString(getElapsedTime(date) / ONE_HOUR_IN_MS);

			case WEEKDAY:
				// Full weekday name in the default locale, for example "Tuesday".
				SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
				return dateFormat.format(date.getTime());
			      
			case FORMATTED_DATE:
				return DateFormat.getDateInstance(DateFormat.SHORT).format(date.getTime());

			case FORMATTED_TIME:
				return DateFormat.getTimeInstance(DateFormat.SHORT).format(date.getTime());

			}

		} catch (Exception e) {
			Log.e("PopupView", "Date = " + date.getTime().toLocaleString(), e);
		}

		return result;
	}

	/**
	 * Set the title to {@code text}
	 * 
	 * @param text
	 */
	public void setTitle(String text) {
		if (mTitle != null)
			mTitle.setText(text);
	}

	/**
	 * Set the symbol view from a {@link Bitmap} 
	 * 
	 * @param image
	 */
	public void setSymbol(Bitmap image) {
		if (mSymbolView != null) {
			mSymbolView.setImageBitmap(image);
			// Only stops refresh from overwriting this image while mSymbol is null.
			swatchGenerationNotNeeded = true;
		}
	}

	/**
	 * Set the symbol view from a {@link Drawable} 
	 * 
	 * @param image
	 */
	public void setSymbol(Drawable image) {
		if (mSymbolView != null) {
			mSymbolView.setImageDrawable(image);
			swatchGenerationNotNeeded = true;
		}
	}

	/**
	 * Set the swatch from a drawable ID
	 * 
	 * @param resourceID
	 */
	public void setSymbol(int resourceID) {
		if (mSymbolView != null) {
			mSymbolView.setImageResource(resourceID);
			swatchGenerationNotNeeded = true;
		}
	}

	/**
	 * Get the {@link Symbol} for this graphic
	 * 
	 * @return the {@link Symbol} for the graphic
	 */
	public Symbol getSymbol() {
		return mSymbol;
	}

	/**
	 * Set the geometry info of the graphic to {@code geometry}
	 * 
	 * @param geometry
	 */
	public void setGeometryInfo(String geometry) {
		if (mGeometryInfo != null) {
			SpannableString message = SpannableString.valueOf(geometry);
			StyleSpan italic = new StyleSpan(Typeface.ITALIC);
			message.setSpan(italic, 0, message.length(), 0);
			mGeometryInfo.setText(message);
			mGeometryInfo.setVisibility(VISIBLE);
		} else {
			mGeometryInfo.setVisibility(GONE);
		}
	}

	 /**
     * Set the edit info of the graphic to {@code editTimeInfo}; null hides it
     *
     * @param editTimeInfo
     */
	public void setEditInfo(String editTimeInfo) {
		if (mEditInfo != null) {
			// null hides the view; an empty string still shows it.
			if(editTimeInfo == null){
				mEditInfo.setVisibility(GONE);
			}
			else{
				SpannableString message = SpannableString.valueOf(editTimeInfo);
				StyleSpan italic = new StyleSpan(Typeface.ITALIC);
				message.setSpan(italic, 0, message.length(), 0);
				mEditInfo.setText(message);
				mEditInfo.setVisibility(VISIBLE);
			}
		}
	}

    /**
     * Get the map view
     *
     * @return the MapView
     */
    public MapView getMapView() {
        return mMapView;
    }

    /**
     * Set the MapView
     *
     * @param mMapView
     */
    public void setMapView(MapView mMapView) {
        this.mMapView = mMapView;
    }

    @Override
    public void applyStyle(ArcGISPopupStyle style, ArcGISPopupStyle.STYLE_ELEMENT element) {
        switch (element) {
            case POPUP_BACKGROUND: {
                this.setBackgroundColor(style.getPopupBackgroundColor());
                break;
            }
            case POPUP_TITLE: {
                // Set font size
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    style.getPopupTitleFontSize());
            // Set font type
            mTitle.setTypeface(style.getPopupTitleFontType(),
                    style.getPopupTitleFontStyle());
            // Set font color
            mTitle.setTextColor(style.getPopupTitleColor());
            break;
        }
        }
    }

    @Override
    public Set getRegisteredStyle() {
        // Must list exactly the elements applyStyle handles; any other element reaching applyStyle
        // is ignored.
        return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND, ArcGISPopupStyle.STYLE_ELEMENT.POPUP_TITLE);
    }
}
