/*
 * Shared contract for online and offline related table layers.
 */
package com.esri.android.map.relatedtables;

public interface RelatedTableLayer {
        boolean isEditable();
        String getDisplayField();
}
