package com.esri.arcgis.app.maptools.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base (abstract) class for any Find/Search results. Contains a basic "title" and "sub title".
 */
public abstract class SearchResult implements Parcelable, Comparable {

	/**
	 * Return the title for the result. Must be implemented within each derived implementation.
	 * 
	 * @return Title.
	 */
	public abstract String getTitle();
	
	/**
	 * Return the sub title for the result. Must be implemented within each derived implementation.
	 * 
	 * @return Subtitle text.
	 */
	public abstract String getSubTitle();
	
	public abstract String toString();
	
	@Override
    public int compareTo(Object other) {	    
	    // Raw Comparable bridge. An argument that is not a SearchResult throws ClassCastException.
	    return compareTo((SearchResult)other);
    }
	
	/**
	 * Feature results sort before find-place results. Same-kind pairs compare equal, so a stable
	 * sort keeps their arrival order. A null argument sorts after this.
	 */
	public int compareTo(SearchResult other) {
		if (other == null) {
			return -1;
		} else if (this instanceof FeatureSearchResult && other instanceof FindPlaceSearchResult) {
			return -1;
		} else if (this instanceof FindPlaceSearchResult && other instanceof FeatureSearchResult) {
			return 1;
		} else {
			return 0;
		}		
	}

	@Override
	public abstract void writeToParcel(Parcel dest, int flags);
}
