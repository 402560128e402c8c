package unnamed;

/**
 * The settings the app keeps for an account that its parts read through ArcGISApp.getStorage:
 * the units distances are shown in, whether accuracies are given at 95% confidence and whether a
 * sync only sends edits. The app's settings class builds on it. Until a unit is set, an account's
 * settings show distances in the units stored with the current account.
 */
public class AppStorage {
  private DistanceUnit unit;
  private boolean useNinetyFivePercentConfidence;
  private boolean pushOnlySync;

  public AppStorage() {
  }

  AppStorage(DistanceUnit unit) {
    this.unit = unit;
  }

  public DistanceUnit getUnit() {
    if (unit == null) {
      PortalAccount account = AccountHelper.getCurrentAccount();
      return toUnit(account == null ? null : account.getUnit());
    }
    return unit;
  }

  public void setUnit(DistanceUnit unit) {
    this.unit = unit;
  }

  public boolean isUseNinetyFivePercentConfidence() {
    return useNinetyFivePercentConfidence;
  }

  public void setUseNinetyFivePercentConfidence(boolean useNinetyFivePercentConfidence) {
    this.useNinetyFivePercentConfidence = useNinetyFivePercentConfidence;
  }

  public boolean isPushOnlySync() {
    return pushOnlySync;
  }

  public void setPushOnlySync(boolean pushOnlySync) {
    this.pushOnlySync = pushOnlySync;
  }

  /**
   * The portal's names for the units: "metric", else "english".
   */
  static DistanceUnit toUnit(String name) {
    return "metric".equals(name) ? DistanceUnit.METRIC : DistanceUnit.IMPERIAL;
  }

  static String toName(DistanceUnit unit) {
    return unit == DistanceUnit.METRIC ? "metric" : "english";
  }
}
