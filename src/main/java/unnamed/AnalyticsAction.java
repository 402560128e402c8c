/*
 * Gives each action reported to analytics a fixed text, passed to the constructor and returned by
 * getName. Code refers to the constant, and only its text leaves the app. To add an action, add a
 * constant with its text; nothing else here needs to change.
 */
package unnamed;

/**
 * The actions the app reports to analytics within a category; getName gives the action text sent
 * with each event.
 */
public enum AnalyticsAction {
  /**
   * The constants are kept in alphabetical order. ordinal() follows the declaration order, so a
   * constant inserted in the middle shifts the ordinal of every constant after it.
   */
  AVERAGE_GPS_LOCATION("Average GPS Location"),
  COLLECT_FROM_FEATURE_ACTION("Collect From Feature Action"),
  CONTINUOUS_COLLECT_SAME_ATTRIBUTES_NEW_LOCATION("Continuous Collect Same Attributes New Location"),
  CONTINUOUS_COLLECT_SAME_ATTRIBUTES_SAME_LOCATION("Continuous Collect Same Attributes Same Location"),
  CONTINUOUS_COLLECT_SAME_LOCATION("Continuous Collect Same Location"),
  CURRENT_GPS_LOCATION("Current GPS Location"),
  DELETE("Delete"),
  DELETE_SKETCH("Delete Sketch"),
  DELETE_VERTEX("Delete Vertex"),
  DIRECTIONS_NAVIGATOR("Directions Navigator"),
  DIRECTIONS_ROUTING("Directions Routing"),
  DOWNLOAD_MAP("Download Map"),
  DOWNLOAD_MAP_EXISTING_BASEMAP("Download Map Existing Basemap"),
  DOWNLOAD_MAP_WITH_NEW_BASEMAP("Download Map With New Basemap"),
  EDIT_POINT_FEATURE("Edit Point Feature"),
  EDIT_POINT_GEOMETRY("Edit Point Geometry"),
  EDIT_POLYGON_FEATURE("Edit Polygon Feature"),
  EDIT_POLYGON_GEOMETRY("Edit Polygon Geometry"),
  EDIT_POLYLINE_FEATURE("Edit Polyline Feature"),
  EDIT_POLYLINE_GEOMETRY("Edit Polyline Geometry"),
  FILTER_BROWSE("Filter Browse"),
  FILTER_RELATED_TYPES("Filter Related Types"),
  FILTER_TEMPLATES("Filter Templates"),
  GPS_AVERAGING_ENABLED("GPS Averaging Enabled"),
  MOVE_VERTEX("Move Vertex"),
  NEW_POINT_FEATURE_CREATED("New Point Feature Created"),
  NEW_POLYGON_FEATURE_CREATED("New Polygon Feature Created"),
  NEW_POLYLINE_FEATURE_CREATED("New Polyline Feature Created"),
  NINETY_FIVE_PERCENT_CONFIDENCE("Ninety Five Percent Confidence"),
  PAUSE_STREAMING("Pause Streaming"),
  REMOVE_BASEMAP_AND_FEATURES("Remove Basemap And Features"),
  REMOVE_FEATURES("Remove Features"),
  REQUIRED_ACCURACY_CHANGED("Required Accuracy Changed"),
  STOP_AVERAGING("Stop Averaging"),
  STREAM("Stream"),
  SYNC_CELLULAR("Sync Cellular"),
  SYNC_PUSH_ONLY("Sync Push Only"),
  /**
   * Each text is written out by hand, not derived from the constant's name. For example, SYNC_WIFI
   * gives "Sync Wi-Fi", with a hyphen, rather than "Sync Wifi".
   */
  SYNC_WIFI("Sync Wi-Fi"),
  TILE_LIMIT_EXCEEDED("Tile Limit Exceeded"),
  UNDO("Undo"),
  ZOOM_TO("Zoom To");

  /**
   * This private field does not replace Enum.name(). For AVERAGE_GPS_LOCATION, name() still gives
   * "AVERAGE_GPS_LOCATION", while this field holds "Average GPS Location".
   */
  private final String name;

  AnalyticsAction(String name) {
    this.name = name;
  }

  /**
   * Returns the text for analytics. Callers that want the constant's own name must use name()
   * instead.
   */
  public String getName() {
    return name;
  }
}
