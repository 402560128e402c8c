/*
 * Holds one resource URL entry, its format, resource type and URL template, as parseResourceUrl
 * reads them from a ResourceURL element; there are no setters.
 */
package com.esri.core.ogc;

public class ResourceUrlInfo {
    private String mFormat;
    private String mResourceType;
    private String mTemplate;

    public ResourceUrlInfo(String format, String resourceType, String template) {
        mFormat = format;
        mResourceType = resourceType;
        mTemplate = template;
    }

    public String getFormat() {
        return mFormat;
    }

    public String getResourceType() {
        return mResourceType;
    }

    public String getTemplate() {
        return mTemplate;
    }
}
