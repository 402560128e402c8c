/*
 * Event object holding, in one final public field, the map tool it concerns.
 */
package com.esri.arcgis.app.maptools.events;

import com.esri.arcgis.app.maptools.MapTool;

public class MapToolStartedEvent {
    public final MapTool mapTool;

    public MapToolStartedEvent(MapTool mapTool) {
        this.mapTool = mapTool;
    }
}
