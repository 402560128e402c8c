package com.esri.arcgis.app.views;

import java.util.Collection;
import java.util.regex.Pattern;

import unnamed.FeatureItem;

/**
 * Filters feature templates (feature items) by the words of their template and layer names.
 */
public class TemplateFilter extends BaseFilter {

    public interface TemplateFilterListener extends FilterListener {
    }

    public TemplateFilter(TemplateFilterListener listener) {
        super(listener);
    }

    public void setFeatureItemsTofilter(Collection featureItems) {
        setItemsTofilter(featureItems);
    }

    /**
     * Every word must appear in the template's name or its layer's name.
     */
    @Override
    public boolean matchesPattern(Pattern pattern, Object item) {
        FeatureItem featureItem = (FeatureItem) item;
        String text = featureItem.getTitle() + " " + featureItem.getSubtitle();
        return pattern.matcher(text).find();
    }
}
