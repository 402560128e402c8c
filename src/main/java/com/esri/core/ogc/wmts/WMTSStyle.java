package com.esri.core.ogc.wmts;

import com.esri.core.ogc.OwsDescription;

/**
 * Describes a Layer style.
 * 
 */
public class WMTSStyle extends OwsDescription {
    private String mIdentifier;
    private boolean mIsDefault;

    /**
     * Parsed styles start with a null identifier until an Identifier element supplies one.
     */
    WMTSStyle(boolean isDefault) {
        super();
        mIsDefault = isDefault;
    }

    public WMTSStyle() {
        // A style built this way is always the default and is named "default".
        this(true);
        mIdentifier = "default";
    }

    /**
     * Gets the identifier associated with the style.
     * 
     * @return The identifier.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * States if this style is the default style for the corresponding layer.
     * 
     * @return isDefault
     */
    public boolean isDefault() {
        return mIsDefault;
    }

    @Override
    public void endElement(String tag) {
        if ("Identifier".equals(getCurrentTagName())) {
            // The identifier text is taken untrimmed; an empty Identifier keeps the earlier value.
            parseIdentifier(mData.toString());
        }
        super.endElement(tag);
    }

    private void parseIdentifier(String identifier) {
        if (null != identifier && identifier.length() > 0) {
            mIdentifier = identifier;
        }
    }
}
