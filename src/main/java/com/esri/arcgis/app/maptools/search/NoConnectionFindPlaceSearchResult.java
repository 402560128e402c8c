package com.esri.arcgis.app.maptools.search;

public class NoConnectionFindPlaceSearchResult extends FindPlaceSearchResult {

    /**
     * Constructs a "no connection" search result.
     *
     * @param title The text explaining that this search result was returned because of no connectivity.
     */
    public NoConnectionFindPlaceSearchResult(String title) {
        // All fields start null, so the POI type is NONE and getTitle returns the title set below.
        super(null, null, null, null, null, null, null, null, null, null, null);
        mName = title;
    }
}
