package welvavex.jssi.interfaces.gnss.rtk;

import java.util.Collection;

public class SurveySettings {
    private ILinkParameter linkParameter;
    private ICorrectionDataSource correctionDataSource;
    private Collection rtkFeatures;

    /**
     * Constructor with RTK features set.
     *
     * @param linkParameter channel-specific communication configuration
     * @param correctionDataSource source of the correction data
     * @param rtkFeatures {@link Collection} of RTK features to use
     */
    public SurveySettings(ILinkParameter linkParameter, ICorrectionDataSource correctionDataSource, Collection rtkFeatures) {
        // Nulls are accepted for all three arguments; nothing is validated here.
        this.linkParameter = linkParameter;
        this.correctionDataSource = correctionDataSource;
        // The raw collection is kept by reference, not copied, so later changes by the caller show
        // through getFeatures.
        this.rtkFeatures = rtkFeatures;
    }

    /**
     * Constructor without setting up RTK features.
     *
     * @param linkParameter channel-specific communication configuration
     * @param correctionDataSource source of the correction data
     */
    public SurveySettings(ILinkParameter linkParameter, ICorrectionDataSource correctionDataSource) {
        // Leaves rtkFeatures null, so getFeatures returns null rather than an empty collection and
        // callers must check for null.
        this.linkParameter = linkParameter;
        this.correctionDataSource = correctionDataSource;
    }

    public ILinkParameter getLinkParameter() {
        return linkParameter;
    }

    public ICorrectionDataSource getCorrectionDataSource() {
        return correctionDataSource;
    }

    /**
     * Returns the selected RTK features, or null if none were set.
     *
     * @return {@link Collection} of RTK features
     */
    public Collection getFeatures() {
        return rtkFeatures;
    }
}
