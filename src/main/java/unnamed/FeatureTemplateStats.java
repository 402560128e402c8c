package unnamed;

/**
 * Counts, for the usage statistics, the feature templates of a map that has finished loading:
 * once per map.
 */
public final class FeatureTemplateStats {

    private FeatureTemplateStats() {
    }

    public static void record(int templateCount) {
        Analytics.getInstance().track(AnalyticsCategory.COLLECT, "feature_templates",
                String.valueOf(templateCount), StorageScope.PER_MAP);
    }
}
