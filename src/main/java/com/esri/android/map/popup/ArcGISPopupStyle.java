package com.esri.android.map.popup;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;
import java.util.Set;

/**
 * Holds popup rendering settings and pushes each change to registered stylables. Every setter
 * stores its value first and then notifies the listeners of one STYLE_ELEMENT, so a listener that
 * reads the getters sees the new value.
 */
public class ArcGISPopupStyle implements PopupStyle
{
	/**
	 * Thirty entries read by getColorRamp as fifteen start/end pairs, where pair i is entries 2i
	 * and 2i+1. With an odd count the last entry would never be read.
	 */
	private static final String[] piechartcolors = new String[]{"#FFB9D6F7","#FF284B70","#FFFBB7B5","#FF702828","#FFB8C0AC",
																"#FF5F7143","#FFFDE79C","#FFF6BC0C","#FFA9A3BD","#FF382C6C",
																"#FFB1A1B1","#FF50224F","#FF9DC2B3","#FF1D7554","#FFB5B5B5",
																"#FF4C4C4C","#FF98C1DC","#FF0271AE","#FFC1C0AE","#FF706E41",
																"#FFADBDC0","#FF446A73","#FF2F8CE2","#FF0C3E69","#FFDCDCDC",
																"#FF757575","#FFF4F4F4","#FFB7B7B7","#FFF4F4F4","#FFA3A3A3"
	};

	/**
	 *
	 * STYLE_ELEMENT - Enumerates the individual popup elements that can be styled.
	 *
	 */
	public enum STYLE_ELEMENT
	{
		/** The background of the popup */
		POPUP_BACKGROUND,

		/** The title of the popup */
		POPUP_TITLE,

		/** The field label of the popup */
		FIELD_LABEL,

		/** The separator between fields of the popup */
		SEPARATOR,

		/** An edit field in the popup */
		EDIT_FIELD,

		/** The field value of the popup */
		FIELD_VALUE,

		/** The media caption of the popup */
		MEDIA_CAPTION,

		/** The media (graphical chart) of the popup */
		MEDIA_VALUES,

		/** The caption in the full screen mode of the media view */
		MEDIA_FULLSCREEN_CAPTION,

		/** The title in the full screen mode of the media view */
		MEDIA_FULLSCREEN_TITLE,

		/** The values in the full screen mode of the media view */
		MEDIA_FULLSCREEN_VALUES
	}

    // List of registered stylables
	private ArrayList mStylables = new ArrayList();

    // Popup background color
	private int mPopupBackgroundColor = Color.WHITE;

    // Popup title font size
	private int mPopupTitleFontSize = 16;

    // Popup title font face
	private Typeface mPopupTitleFontType = Typeface.SANS_SERIF;

    // Popup title font style
	private int mPopupTitleFontStyle = Typeface.BOLD;

    // Popup title color
	private int mPopupTitleColor = Color.BLACK;

    // Field label font size
	private int mFieldLabelFontSize = 14;

    // Field label font face
	private Typeface mFieldLabelFontType = Typeface.SANS_SERIF;

    // Field label font style
	private int mFieldLabelFontStyle = Typeface.BOLD;

    // Field label color
	private int mFieldLabelColor = Color.parseColor("#FF0099CC");

    // Show separators between fields?
	private boolean mShowFieldSeparator = true;

    // Color of default separator
	private int mFieldSeparatorColor = Color.parseColor("#FF0099CC");

    // Width of default separator
	private int mFieldSeparatorWidth = 2;

    // Custom separator
	private View mCustomFieldSeparator = null;

    // Field value font size
	private int mFieldValueFontSize = 14;

    // Field value font face
	private Typeface mFieldValueFontType = Typeface.SANS_SERIF;

    // Field value font style
	private int mFieldValueFontStyle = Typeface.NORMAL;

    // Field value color
	private int mFieldValueColor = Color.BLACK;

    // Edit field color
	private int mEditFieldColor = Color.BLACK;

    // Media caption font size
	private int mMediaCaptionFontSize = 14;

    // Media caption font face
	private Typeface mMediaCaptionFontType = Typeface.SANS_SERIF;

    // Media caption font style
	private int mMediaCaptionFontStyle = Typeface.NORMAL;

    // Media caption color
	private int mMediaCaptionColor = Color.BLACK;

    // Media caption font size for full screen mode
	private int mMediaFullScreenCaptionFontSize = 14;

    // Media caption font face for full screen mode
	private Typeface mMediaFullScreenCaptionFontType = Typeface.SANS_SERIF;

    // Media caption font style for full screen mode
	private int mMediaFullScreenCaptionFontStyle = Typeface.ITALIC;

    // Media caption color for full screen mode
	private int mMediaFullScreenCaptionColor = Color.BLACK;

    // Media title font size for full screen mode
	private int mMediaFullScreenTitleFontSize = 14;

    // Media title font face for full screen mode
	private Typeface mMediaFullScreenTitleFontType = Typeface.SANS_SERIF;

    // Media title font style for full screen mode
	private int mMediaFullScreenTitleFontStyle = Typeface.BOLD;

    // Media title color for full screen mode
	private int mMediaFullScreenTitleColor = Color.BLACK;

    // Media values (charts' values) font size
	private int mMediaChartValuesFontSize = 14;

    // Media values (charts' values) font face
	private Typeface mMediaChartValuesFontType = Typeface.SANS_SERIF;

    // Media values (charts' values) font style
	private int mMediaChartValuesFontStyle = Typeface.NORMAL;

    // Media values (charts' values) color
	private int mMediaChartValuesColor = Color.BLACK;

    // Default pie chart colors
	private String[] mPieChartColors = piechartcolors;

    // Custom chart colors (none by default)
	private int[] mChartColors = null;

	/**
	 *
	 * IPopupStylable - Defines the interface to be implemented by a class in order to be notified when to apply a new style.
	 *
	 */
	interface IPopupStylable
	{
		/**
		 * Apply the newly set style to the class implementing this interface.
		 * @param style The new popup style to use when rendering the popup
		 * @param element The element inside the popup that has been styled
		 */
		public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element);

		/**
		 * Return the set of elements to be notified for when styles change
		 * @return Set of elements rendering style affects
		 */
		public Set getRegisteredStyle();
	}

	/**
	 * Registers a class that implements the IPopupStylable interface. The class will be
	 * notified when to apply the new style.
	 * @param stylable Class that implements the IPopupStylable interface
	 */
	public void registerStylable(IPopupStylable stylable)
	{
		// There is no duplicate check, so registering the same object twice notifies it twice per
		// change. The argument must be non-null, since updateStylables calls methods on every
		// entry. IPopupStylable is package-private, so code outside this package cannot name the
		// parameter type.
		mStylables.add(stylable);
	}

	/**
	 * Removes a class previously registered with registerStylable
	 * @param stylable Class to unregister
	 */
	public void unregisterStylable(IPopupStylable stylable)
	{
		// ArrayList.remove drops only the first match, so one call undoes one registration. A
		// stylable that was never registered is ignored.
		if (mStylables.contains(stylable))
			mStylables.remove(stylable);
	}

	/**
	 * Calls all classes that implement the IPopupStylable interface and have reported
	 * that the style element being modified should be notified
	 * @param element The element being modified
	 */
	private void updateStylables(STYLE_ELEMENT element)
	{
		// The raw list only receives IPopupStylable through registerStylable, so the cast holds.
		// getRegisteredStyle is asked on every change, so a stylable may change its set between
		// notifications. Registering or unregistering from inside applyStyle alters the list
		// during iteration and can throw ConcurrentModificationException.
		for (IPopupStylable attr:(ArrayList<IPopupStylable>)mStylables)
			if (attr.getRegisteredStyle().contains(element))
				attr.applyStyle(this, element);
	}

	/**
	 * Gets the popup's background color
	 * @return The popup's background color
	 */
	public int getPopupBackgroundColor()
	{
		return mPopupBackgroundColor;
	}

	/**
	 * Sets the popup's background color
	 * @param popupBackgroundColor The new popup's background color
	 */
	public void setPopupBackgroundColor(int popupBackgroundColor)
	{
		this.mPopupBackgroundColor = popupBackgroundColor;
		// Listeners run synchronously on the calling thread before the setter returns.
		updateStylables(STYLE_ELEMENT.POPUP_BACKGROUND);
	}

	/**
	 * Gets the popup title font size
	 * @return The popup title font size
	 */
	public int getPopupTitleFontSize()
	{
		return mPopupTitleFontSize;
	}

	/**
	 * Sets the popup title font size
	 * @param popupTitleFontSize The new popup title font size
	 */
	public void setPopupTitleFontSize(int popupTitleFontSize)
	{
		this.mPopupTitleFontSize = popupTitleFontSize;
		updateStylables(STYLE_ELEMENT.POPUP_TITLE);
	}

	/**
	 * Gets the popup title font type
	 * @return The popup title font type
	 */
	public Typeface getPopupTitleFontType()
	{
		return mPopupTitleFontType;
	}

	/**
	 * Gets the popup title font style
	 * @return The popup title font style
	 */
	public int getPopupTitleFontStyle()
	{
		return mPopupTitleFontStyle;
	}

	/**
	 * Sets the popup title font type
	 * @param popupTitleFontType The new popup title font type
	 */
	public void setPopupTitleFontType(Typeface popupTitleFontType)
	{
		this.mPopupTitleFontType = popupTitleFontType;
		updateStylables(STYLE_ELEMENT.POPUP_TITLE);
	}

	/**
	 * Sets the popup title font type and style
	 * @param popupTitleFontType The new popup title font type
	 * @param popupTitleFontStyle The new popup title font style
	 */
	public void setPopupTitleFontTypeAndStyle(Typeface popupTitleFontType, int popupTitleFontStyle)
	{
		// Both fields change before the single notification, so a listener never sees the new type
		// paired with the old style.
		this.mPopupTitleFontType = popupTitleFontType;
		this.mPopupTitleFontStyle = popupTitleFontStyle;
		updateStylables(STYLE_ELEMENT.POPUP_TITLE);
	}

	/**
	 * Gets the popup title color
	 * @return The popup title color
	 */
	public int getPopupTitleColor()
	{
		return mPopupTitleColor;
	}

	/**
	 * Sets the popup title color
	 * @param popupTitleColor The new popup title color
	 */
	public void setPopupTitleColor(int popupTitleColor)
	{
		this.mPopupTitleColor = popupTitleColor;
		updateStylables(STYLE_ELEMENT.POPUP_TITLE);
	}

	/**
	 * Gets the popup field label font size
	 * @return The popup field label font size
	 */
	public int getFieldLabelFontSize()
	{
		return mFieldLabelFontSize;
	}

	/**
	 * Sets the popup field label font size
	 * @param fieldLabelFontSize The new popup field label font size
	 */
	public void setFieldLabelFontSize(int fieldLabelFontSize)
	{
		this.mFieldLabelFontSize = fieldLabelFontSize;
		updateStylables(STYLE_ELEMENT.FIELD_LABEL);
	}

	/**
	 * Gets the popup field label font type
	 * @return The popup field label font type
	 */
	public Typeface getFieldLabelFontType()
	{
		return mFieldLabelFontType;
	}

	/**
	 * Gets the popup field label font style
	 * @return The popup field label font style
	 */
	public int getFieldLabelFontStyle()
	{
		return mFieldLabelFontStyle;
	}

	/**
	 * Sets the popup field label font type
	 * @param fieldLabelFontType The new popup field label font type
	 */
	public void setFieldLabelFontType(Typeface fieldLabelFontType)
	{
		this.mFieldLabelFontType = fieldLabelFontType;
		updateStylables(STYLE_ELEMENT.FIELD_LABEL);
	}

	/**
	 * Sets the popup field label font type and style
	 * @param fieldLabelFontType The new popup field label font type
	 * @param fieldLabelFontStyle The new popup field label font style
	 */
	public void setFieldLabelFontTypeAndStyle(Typeface fieldLabelFontType, int fieldLabelFontStyle)
	{
		// Type and style are stored together and announced once, so listeners never see a
		// half-applied pair.
		this.mFieldLabelFontType = fieldLabelFontType;
		this.mFieldLabelFontStyle = fieldLabelFontStyle;
		updateStylables(STYLE_ELEMENT.FIELD_LABEL);
	}

	/**
	 * Gets the popup field label font color
	 * @return The popup field label font color
	 */
	public int getFieldLabelColor()
	{
		return mFieldLabelColor;
	}

	/**
	 * Sets the popup field label font color
	 * @param fieldLabelColor The new popup field label font color
	 */
	public void setFieldLabelColor(int fieldLabelColor)
	{
		this.mFieldLabelColor = fieldLabelColor;
		updateStylables(STYLE_ELEMENT.FIELD_LABEL);
	}

	/**
	 * Are we showing the default field separators?
	 * @return Are we showing the default field separators?
	 */
	public boolean isShowFieldSeparator()
	{
		return mShowFieldSeparator;
	}

	/**
	 * Set to true to show the default field separators (see getFieldSeparatorColor and getFieldSeparatorWidth)
	 * @param showFieldSeparator Set to true to show the default field separators
	 */
	public void setShowFieldSeparator(boolean showFieldSeparator)
	{
		this.mShowFieldSeparator = showFieldSeparator;
		updateStylables(STYLE_ELEMENT.SEPARATOR);
	}

	/**
	 * Gets the color of the default field separator
	 * @return The color of the default field separator
	 */
	public int getFieldSeparatorColor()
	{
		return mFieldSeparatorColor;
	}

	/**
	 * Sets the color of the default field separator
	 * @param fieldSeparatorColor The new color of the default field separator
	 */
	public void setFieldSeparatorColor(int fieldSeparatorColor)
	{
		this.mFieldSeparatorColor = fieldSeparatorColor;
		updateStylables(STYLE_ELEMENT.SEPARATOR);
	}

	/**
	 * Gets the width of the default field separator
	 * @return The width of the default field separator
	 */
	public int getFieldSeparatorWidth()
	{
		return mFieldSeparatorWidth;
	}

	/**
	 * Sets the width of the default field separator
	 * @param fieldSeparatorWidth The new width of the default field separator
	 */
	public void setFieldSeparatorWidth(int fieldSeparatorWidth)
	{
		this.mFieldSeparatorWidth = fieldSeparatorWidth;
		updateStylables(STYLE_ELEMENT.SEPARATOR);
	}

	/**
	 * Gets the custom field separator
	 * @return The custom field separator
	 */
	public View getCustomFieldSeparator()
	{
		return mCustomFieldSeparator;
	}

	/**
	 * Sets the custom field separator
	 * @param customFieldSeparator The new custom field separator
	 */
	public void setCustomFieldSeparator(View customFieldSeparator)
	{
		this.mCustomFieldSeparator = customFieldSeparator;
		// This notifies FIELD_VALUE listeners, not SEPARATOR ones, so a stylable registered only
		// for SEPARATOR is not told about a new custom separator. The view is stored as given.
		updateStylables(STYLE_ELEMENT.FIELD_VALUE);
	}

	/**
	 * Gets the font size of the popup field value
	 * @return The font size of the popup field value
	 */
	public int getFieldValueFontSize()
	{
		return mFieldValueFontSize;
	}

	/**
	 * Sets the font size of the popup field value
	 * @param fieldValueFontSize The new font size of the popup field value
	 */
	public void setFieldValueFontSize(int fieldValueFontSize)
	{
		this.mFieldValueFontSize = fieldValueFontSize;
		updateStylables(STYLE_ELEMENT.FIELD_VALUE);
	}

	/**
	 * Gets the font type of the popup field value
	 * @return The font type of the popup field value
	 */
	public Typeface getFieldValueFontType()
	{
		return mFieldValueFontType;
	}

	/**
	 * Sets the font type of the popup field value
	 * @param fieldValueFontType The new font type of the popup field value
	 */
	public void setFieldValueFontType(Typeface fieldValueFontType)
	{
		this.mFieldValueFontType = fieldValueFontType;
		updateStylables(STYLE_ELEMENT.FIELD_VALUE);
	}

	/**
	 * Sets the font type and style of the popup field value
	 * @param fieldValueFontType The new font type of the popup field value
	 * @param fieldValueFontStyle The new font style of the popup field value
	 */
	public void setFieldValueFontTypeAndStyle(Typeface fieldValueFontType, int fieldValueFontStyle)
	{
		// Type and style are stored together and announced once.
		this.mFieldValueFontType = fieldValueFontType;
		this.mFieldValueFontStyle = fieldValueFontStyle;
		updateStylables(STYLE_ELEMENT.FIELD_VALUE);
	}

	/**
	 * Gets the font style of the popup field value
	 * @return The font style of the popup field value
	 */
	public int getFieldValueFontStyle()
	{
		return mFieldValueFontStyle;
	}

	/**
	 * Sets the font style of the popup field value
	 * @param fieldValueFontStyle The new font style of the popup field value
	 */
	public void setFieldValueFontStyle(int fieldValueFontStyle)
	{
		this.mFieldValueFontStyle = fieldValueFontStyle;
		updateStylables(STYLE_ELEMENT.FIELD_VALUE);
	}

	/**
	 * Gets the color of the popup field value
	 * @return The color of the popup field value
	 */
	public int getFieldValueColor()
	{
		return mFieldValueColor;
	}

	/**
	 * Sets the color of the popup field value
	 * @param fieldValueColor The new color of the popup field value
	 */
	public void setFieldValueColor(int fieldValueColor)
	{
		this.mFieldValueColor = fieldValueColor;
		updateStylables(STYLE_ELEMENT.FIELD_VALUE);
	}

	/**
	 * Gets the color of the popup edit field
	 * @return The color of the popup edit field
	 */
	public int getEditFieldColor()
	{
		return mEditFieldColor;
	}

	/**
	 * Sets the color of the popup edit field
	 * @param editFieldColor The new color of the popup edit field
	 */
	public void setEditFieldColor(int editFieldColor)
	{
		this.mEditFieldColor = editFieldColor;
		updateStylables(STYLE_ELEMENT.EDIT_FIELD);
	}

	/**
	 * Gets the font size of the media caption
	 * @return The font size of the media caption
	 */
	public int getMediaCaptionFontSize()
	{
		return mMediaCaptionFontSize;
	}

	/**
	 * Sets the font size of the media caption
	 * @param mediaCaptionFontSize The new font size of the media caption
	 */
	public void setMediaCaptionFontSize(int mediaCaptionFontSize)
	{
		this.mMediaCaptionFontSize = mediaCaptionFontSize;
		updateStylables(STYLE_ELEMENT.MEDIA_CAPTION);
	}

	/**
	 * Gets the font type of the media caption
	 * @return The Font type of the media caption
	 */
	public Typeface getMediaCaptionFontType()
	{
		return mMediaCaptionFontType;
	}

	/**
	 * Sets the font type of the media caption
	 * @param mediaCaptionFontType The new font type of the media caption
	 */
	public void setMediaCaptionFontType(Typeface mediaCaptionFontType)
	{
		this.mMediaCaptionFontType = mediaCaptionFontType;
		updateStylables(STYLE_ELEMENT.MEDIA_CAPTION);
	}

	/**
	 * Sets the font type and style of the media caption
	 * @param mediaCaptionFontType The new font type of the media caption
	 * @param mediaCaptionFontStyle The new font style of the media caption
	 */
	public void setMediaCaptionFontTypeAndStyle(Typeface mediaCaptionFontType, int mediaCaptionFontStyle)
	{
		// Type and style are stored together and announced once.
		this.mMediaCaptionFontType = mediaCaptionFontType;
		this.mMediaCaptionFontStyle = mediaCaptionFontStyle;
		updateStylables(STYLE_ELEMENT.MEDIA_CAPTION);
	}

	/**
	 * Gets the font style of the media caption
	 * @return The font style of the media caption
	 */
	public int getMediaCaptionFontStyle()
	{
		return mMediaCaptionFontStyle;
	}

	/**
	 * Sets the font style of the media caption
	 * @param mediaCaptionFontStyle The new font style of the media caption
	 */
	public void setMediaCaptionFontStyle(int mediaCaptionFontStyle)
	{
		this.mMediaCaptionFontStyle = mediaCaptionFontStyle;
		updateStylables(STYLE_ELEMENT.MEDIA_CAPTION);
	}

	/**
	 * Gets the color of the media caption
	 * @return The color of the media caption
	 */
	public int getMediaCaptionColor()
	{
		return mMediaCaptionColor;
	}

	/**
	 * Sets the color of the media caption
	 * @param mediaCaptionColor The new color of the media caption
	 */
	public void setMediaCaptionColor(int mediaCaptionColor)
	{
		this.mMediaCaptionColor = mediaCaptionColor;
		updateStylables(STYLE_ELEMENT.MEDIA_CAPTION);
	}

	/**
	 * Gets the font size of the media caption in full screen mode
	 * @return The font size of the media caption in full screen mode
	 */
	public int getMediaFullScreenCaptionFontSize()
	{
		return mMediaFullScreenCaptionFontSize;
	}

	/**
	 * Sets the font size of the media caption in full screen mode
	 * @param mediaFSCaptionFontSize The new font size of the media caption in full screen mode
	 */
	public void setMediaFullScreenCaptionFontSize(int mediaFSCaptionFontSize)
	{
		this.mMediaFullScreenCaptionFontSize = mediaFSCaptionFontSize;
		updateStylables(STYLE_ELEMENT.MEDIA_FULLSCREEN_CAPTION);
	}

	/**
	 * Gets the font type of the media caption in full screen mode
	 * @return The font type of the media caption in full screen mode
	 */
	public Typeface getMediaFullScreenCaptionFontType()
	{
		return mMediaFullScreenCaptionFontType;
	}

	/**
	 * Sets the font type of the media caption in full screen mode
	 * @param mediaFSCaptionFontType The new font type of the media caption in full screen mode
	 */
	public void setMediaFullScreenCaptionFontType(Typeface mediaFSCaptionFontType)
	{
		this.mMediaFullScreenCaptionFontType = mediaFSCaptionFontType;
		updateStylables(STYLE_ELEMENT.MEDIA_FULLSCREEN_CAPTION);
	}

	/**
	 * Sets the font type and style of the media caption in full screen mode
	 * @param mediaFSCaptionFontType The new font type of the media caption in full screen mode
	 * @param mediaFSCaptionFontStyle The new font style of the media caption in full screen mode
	 */
	public void setMediaFullScreenCaptionFontTypeAndStyle(Typeface mediaFSCaptionFontType, int mediaFSCaptionFontStyle)
	{
		// Type and style are stored together and announced once.
		this.mMediaFullScreenCaptionFontType = mediaFSCaptionFontType;
		this.mMediaFullScreenCaptionFontStyle = mediaFSCaptionFontStyle;
		updateStylables(STYLE_ELEMENT.MEDIA_FULLSCREEN_CAPTION);
	}

	/**
	 * Gets the font style of the media caption in full screen mode
	 * @return The font style of the media caption in full screen mode
	 */
	public int getMediaFullScreenCaptionFontStyle()
	{
		return mMediaFullScreenCaptionFontStyle;
	}

	/**
	 * Sets the font style of the media caption in full screen mode
	 * @param mediaFSCaptionFontStyle The new font style of the media caption in full screen mode
	 */
	public void setMediaFullScreenCaptionFontStyle(int mediaFSCaptionFontStyle)
	{
		this.mMediaFullScreenCaptionFontStyle = mediaFSCaptionFontStyle;
		updateStylables(STYLE_ELEMENT.MEDIA_FULLSCREEN_CAPTION);
	}

	/**
	 * Gets the color of the media caption in full screen mode
	 * @return The color of the media caption in full screen mode
	 */
	public int getMediaFullScreenCaptionColor()
	{
		return mMediaFullScreenCaptionColor;
	}

	/**
	 * Sets the color of the media caption in full screen mode
	 * @param mediaFSCaptionColor The new color of the media caption in full screen mode
	 */
	public void setMediaFullScreenCaptionColor(int mediaFSCaptionColor)
	{
		this.mMediaFullScreenCaptionColor = mediaFSCaptionColor;
		updateStylables(STYLE_ELEMENT.MEDIA_FULLSCREEN_CAPTION);
	}

	/**
	 * Gets the font size of the media title in full screen mode
	 * @return The font size of the media title in full screen mode
	 */
	public int getMediaFullScreenTitleFontSize()
	{
		return mMediaFullScreenTitleFontSize;
	}

	/**
	 * Sets the font size of the media title in full screen mode
	 * @param mediaFSTitleFontSize The new font size of the media title in full screen mode
	 */
	public void setMediaFullScreenTitleFontSize(int mediaFSTitleFontSize)
	{
		this.mMediaFullScreenTitleFontSize = mediaFSTitleFontSize;
		updateStylables(STYLE_ELEMENT.MEDIA_FULLSCREEN_TITLE);
	}

	/**
	 * Gets the font type of the media title in full screen mode
	 * @return The font type of the media title in full screen mode
	 */
	public Typeface getMediaFullScreenTitleFontType()
	{
		return mMediaFullScreenTitleFontType;
	}

	/**
	 * Sets the font type of the media title in full screen mode
	 * @param mediaFSTitleFontType The new font type of the media title in full screen mode
	 */
	public void setMediaFullScreenTitleFontType(Typeface mediaFSTitleFontType)
	{
		this.mMediaFullScreenTitleFontType = mediaFSTitleFontType;
		updateStylables(STYLE_ELEMENT.MEDIA_FULLSCREEN_TITLE);
	}

	/**
	 * Sets the font type and styles of the media title in full screen mode
	 * @param mediaFSTitleFontType The new font type of the media title in full screen mode
	 * @param mediaFSTitleFontStyle The new font style of the media title in full screen mode
	 */
	public void setMediaFullScreenTitleFontTypeAndStyle(Typeface mediaFSTitleFontType, int mediaFSTitleFontStyle)
	{
		// Type and style are stored together and announced once.
		this.mMediaFullScreenTitleFontType = mediaFSTitleFontType;
		this.mMediaFullScreenTitleFontStyle = mediaFSTitleFontStyle;
		updateStylables(STYLE_ELEMENT.MEDIA_FULLSCREEN_TITLE);
	}

	/**
	 * Gets the font style of the media title in full screen mode
	 * @return The font style of the media title in full screen mode
	 */
	public int getMediaFullScreenTitleFontStyle()
	{
		return mMediaFullScreenTitleFontStyle;
	}

	/**
	 * Sets the font style of the media title in full screen mode
	 * @param mediaFSTitleFontStyle The new font style of the media title in full screen mode
	 */
	public void setMediaFullScreenTitleFontStyle(int mediaFSTitleFontStyle)
	{
		this.mMediaFullScreenTitleFontStyle = mediaFSTitleFontStyle;
		updateStylables(STYLE_ELEMENT.MEDIA_FULLSCREEN_TITLE);
	}

	/**
	 * Gets the color of the media title in full screen mode
	 * @return The color of the media title in full screen mode
	 */
	public int getMediaFullScreenTitleColor()
	{
		return mMediaFullScreenTitleColor;
	}

	/**
	 * Sets the color of the media title in full screen mode
	 * @param mediaFSTitleColor The new color of the media title in full screen mode
	 */
	public void setMediaFullScreenTitleColor(int mediaFSTitleColor)
	{
		this.mMediaFullScreenTitleColor = mediaFSTitleColor;
		updateStylables(STYLE_ELEMENT.MEDIA_FULLSCREEN_TITLE);
	}

	/**
	 * Gets the font size of the media values (charts' values)
	 * @return The font size of the media values (charts' values)
	 */
	public int getMediaChartValuesFontSize()
	{
		return mMediaChartValuesFontSize;
	}

	/**
	 * Sets the font size of the media values (charts' values)
	 * @param mediaValuesFontSize The new font size of the media values (charts' values)
	 */
	public void setMediaChartValuesFontSize(int mediaValuesFontSize)
	{
		this.mMediaChartValuesFontSize = mediaValuesFontSize;
		updateStylables(STYLE_ELEMENT.MEDIA_VALUES);
	}

	/**
	 * Gets the font type of the media values (charts' values)
	 * @return The font type of the media values (charts' values)
	 */
	public Typeface getMediaChartValuesFontType()
	{
		return mMediaChartValuesFontType;
	}

	/**
	 * Sets the font type of the media values (charts' values)
	 * @param mediaValuesFontType The new font type of the media values (charts' values)
	 */
	public void setMediaChartValuesFontType(Typeface mediaValuesFontType)
	{
		this.mMediaChartValuesFontType = mediaValuesFontType;
		updateStylables(STYLE_ELEMENT.MEDIA_VALUES);
	}

	/**
	 * Sets the font type and style of the media values (charts' values)
	 * @param mediaValuesFontType The new font type of the media values (charts' values)
	 * @param mediaValuesFontStyle The new font style of the media values (charts' values)
	 */
	public void setMediaChartValuesFontTypeAndStyle(Typeface mediaValuesFontType, int mediaValuesFontStyle)
	{
		// Type and style are stored together and announced once.
		this.mMediaChartValuesFontType = mediaValuesFontType;
		this.mMediaChartValuesFontStyle = mediaValuesFontStyle;
		updateStylables(STYLE_ELEMENT.MEDIA_VALUES);
	}

	/**
	 * Gets the font style of the media values (charts' values)
	 * @return The font style of the media values (charts' values)
	 */
	public int getMediaChartValuesFontStyle()
	{
		return mMediaChartValuesFontStyle;
	}

	/**
	 * Sets the font style of the media values (charts' values)
	 * @param mediaValuesFontStyle The new font style of the media values (charts' values)
	 */
	public void setMediaChartValuesFontStyle(int mediaValuesFontStyle)
	{
		this.mMediaChartValuesFontStyle = mediaValuesFontStyle;
		updateStylables(STYLE_ELEMENT.MEDIA_VALUES);
	}

	/**
	 * Gets the color of the media values (charts' values)
	 * @return The color of the media values (charts' values)
	 */
	public int getMediaChartValuesColor()
	{
		return mMediaChartValuesColor;
	}

	/**
	 * Sets the color of the media values (charts' values)
	 * @param mediaValuesColor The new color of the media values (charts' values)
	 */
	public void setMediaChartValuesColor(int mediaValuesColor)
	{
		this.mMediaChartValuesColor = mediaValuesColor;
		updateStylables(STYLE_ELEMENT.MEDIA_VALUES);
	}

	/**
	 * Gets the array of colors to use for pie charts
	 * @return The array of colors to use for pie charts
	 */
	public String[] getPieChartColors()
	{
		// Until setPieChartColors is called, this returns the static table itself. That is the
		// same array getColorRamp reads in every instance, so writing into it changes the fallback
		// ramps everywhere.
		return mPieChartColors;
	}

	/**
	 * Sets the array of colors to use for pie charts
	 * @param pieChartColors The new array of colors to use for pie charts
	 */
	public void setPieChartColors(String[] pieChartColors)
	{
		// The array is stored without copying, and null is accepted. getColorRamp never reads this
		// field, so it does not change the ramps.
		this.mPieChartColors = pieChartColors;
		updateStylables(STYLE_ELEMENT.MEDIA_VALUES);
	}

	/**
	 * Gets the array of colors to use for charts (see getColorRamp)
	 * @return The array of colors to use for charts
	 */
	public int[] getChartColors()
	{
		// May be null, which is the default, meaning only the built-in ramps are used.
		return mChartColors;
	}

	/**
	 * Sets the array of colors to use for charts (see getColorRamp)
	 * @param chartColors The new array of colors to use for charts
	 */
	public void setChartColors(int[] chartColors)
	{
		// The array is stored without copying, so later writes to the caller's array show up in
		// getColorRamp. It holds color ints with pair i at 2i and 2i+1, and null returns
		// getColorRamp to the built-in table.
		this.mChartColors = chartColors;
		updateStylables(STYLE_ELEMENT.MEDIA_VALUES);
	}

	/**
	 * Retrieves an array of 2 colors to be used to create a gradient ramp for a chart
	 * @param index Index in the array of pair of colors (if the method is called with an index over the array size, the array indexing is continued from 0)
	 * @return An array of 2 colors to use for a chart
	 */
	public int[] getColorRamp(int index)
	{
		// A new array is built per call, so callers may change it. The index wraps modulo the
		// fifteen built-in pairs, not the custom array's size: index 17 becomes 2 and reads
		// entries 4 and 5. The index must be non-negative, because negative values are not wrapped
		// and throw ArrayIndexOutOfBoundsException.
		int[] colors = new int[2];
		// If we may need to go back to index 0 to continue the ramps
		if (index >= piechartcolors.length/2)
			index = index % (piechartcolors.length/2);
		// If user has set a custom color ramps array and we are not over its size
		if (mChartColors != null && index < mChartColors.length/2)
		{
			// A custom array covers only its first length/2 pairs. Five ints give two pairs, so
			// index 2 falls back to built-in entries 4 and 5, and custom pairs past the fifteenth
			// are never reached.
			colors[0] = mChartColors[index*2];
			colors[1] = mChartColors[index*2+1];
		}
		else // We are outside of the user's set color ramp array or no array set
		{
			// The fallback always parses the static table, never mPieChartColors.
			colors[0] = Color.parseColor(piechartcolors[index*2]);
			colors[1] = Color.parseColor(piechartcolors[index*2+1]);
		}
		return colors;
	}
}
