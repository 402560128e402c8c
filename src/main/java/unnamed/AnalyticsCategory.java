package unnamed;

/**
 * The categories the app files its analytics events under; getName gives the category text sent
 * with each event.
 */
public enum AnalyticsCategory {
  COLLECT("Collect"),
  FEATURE_ACTIONS("Feature Actions"),
  OFFLINE("Offline"),
  ORGANIZATION_NAME("Organization Name"),
  SETTINGS("Settings"),
  SYNC("Sync"),
  SYNC_ERRORS("Sync Errors"),
  TOOL_USE("Tool Use");

  private final String name;

  AnalyticsCategory(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
