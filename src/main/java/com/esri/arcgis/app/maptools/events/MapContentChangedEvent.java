/*
 * Event object holding, in two final public fields, a changed layer node and the object that
 * reported the change.
 */
package com.esri.arcgis.app.maptools.events;

import com.esri.arcgis.app.maptools.LayerNode;

public class MapContentChangedEvent {
    public final LayerNode modifiedNode;
    public final Object source;

    public MapContentChangedEvent(LayerNode modifiedNode, Object source) {
        this.modifiedNode = modifiedNode;
        this.source = source;
    }
}
