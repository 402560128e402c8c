package com.esri.arcgis.app.views.navmenu;

/**
 * Header view that displays the text.
 */
public class NavMenuHeaderItem extends NavMenuItem {

    /**
     * Creates a new header view for the given headerText.
     *
     * @param headerText The text to be displayed.
     */
    public NavMenuHeaderItem(String headerText) {
        // The header text also serves as the id. The list treats the row as disabled.
        super(headerText, 0);
        mClickable = false;
    }
}
