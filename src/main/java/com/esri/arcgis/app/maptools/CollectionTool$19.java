/*
 * Event-bus subscriber that forwards seven map and settings events to the CollectionTool it wraps.
 * Each @Subscribe method takes one event type and passes the same event object to the tool's
 * method of the same name. It adds no filtering, logic or threading of its own. Otto finds these
 * handlers by the annotation and the parameter type, so this object only receives events after it
 * has been registered with a bus.
 */
package com.esri.arcgis.app.maptools;

import com.squareup.otto.Subscribe;

import unnamed.MapEventContentChangedEvent;
import unnamed.MapLayersLoadingFinishedEvent;
import unnamed.BaseMapSwitchPostEvent;
import unnamed.MapEventPostZoomEvent;
import unnamed.BaseMapSwitchPreEvent;
import unnamed.MapEventStatusChangedEvent;
import unnamed.SettingsChangedEvent;

class CollectionTool$19
{
  final CollectionTool collectionTool;

  CollectionTool$19(CollectionTool paramCollectionTool)
  {
    this.collectionTool = paramCollectionTool;
  }

  /**
   * Otto matches posts to this method by the parameter's class, so changing a parameter type
   * changes which events arrive here.
   */
  @Subscribe
  public void onMapEventStatusChanged(MapEventStatusChangedEvent paramMapEventStatusChangedEvent)
  {
    this.collectionTool.onMapEventStatusChanged(paramMapEventStatusChangedEvent);
  }

  /**
   * The pre-switch and post-switch base map events go to separate tool methods, so the tool sees
   * both sides of a base map switch.
   */
  @Subscribe
  public void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent paramBaseMapSwitchPreEvent)
  {
    this.collectionTool.onMapEventPreSwitchBaseMap(paramBaseMapSwitchPreEvent);
  }

  @Subscribe
  public void onMapEventPostSwitchBaseMap(BaseMapSwitchPostEvent paramBaseMapSwitchPostEvent) {
    this.collectionTool.onMapEventPostSwitchBaseMap(paramBaseMapSwitchPostEvent);
  }

  @Subscribe
  public void onMapEventPostZoom(MapEventPostZoomEvent paramMapEventPostZoomEvent) {
    this.collectionTool.onMapEventPostZoom(paramMapEventPostZoomEvent);
  }

  @Subscribe
  public void onMapLayersLoadingFinished(MapLayersLoadingFinishedEvent paramMapLayersLoadingFinishedEvent) {
    this.collectionTool.onMapLayersLoadingFinished(paramMapLayersLoadingFinishedEvent);
  }

  @Subscribe
  public void onMapEventContentChanged(MapEventContentChangedEvent paramMapEventContentChangedEvent) {
    this.collectionTool.onMapEventContentChanged(paramMapEventContentChangedEvent);
  }

  @Subscribe
  public void onSettingsChangedEvent(SettingsChangedEvent paramSettingsChangedEvent) {
    this.collectionTool.onSettingsChangedEvent(paramSettingsChangedEvent);
  }
}
