/*
 * Builds an in-memory description of a portal or organization from a Jackson token stream and
 * turns stored thumbnail file names into image downloads. The static fromJson methods form one
 * recursive-descent reader: PortalInfo.fromJson walks the top-level object and hands nested values
 * to HelperServices, GeocodeServiceInfo, BaseMap, PortalGroup, GeometryEngine and LicenseInfo,
 * each of which consumes exactly its own value. The owning Portal is shared state: it supplies the
 * sharing URL, the pre-1.6.2 flag and the credentials, and parsing allSSL writes back into those
 * credentials. Thumbnails can only be fetched after fromJson has filled the file-name fields.
 */
package com.esri.core.portal;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.internal.tasks.ags.PortalFetchThumbnail;
import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * This class encapsulates information about the organization's portal. The information
 * includes portal's name and description, ID, the default base map to use, 
 * default extent, featured groups, thumbnails, etc.
 */
public class PortalInfo {

    /**
     * Describes one geocoding service entry, keeping every property, including the bounding
     * latitudes and longitudes, as raw JSON text rather than parsing it into numbers.
     */
    public static class GeocodeServiceInfo {
        String url;
        String singleLineFieldName;
        String northLat;
        String southLat;
        String eastLon;
        String westLon;

        public String getUrl() {
            return url;
        }

        public String getSingleLineFieldName() {
            return singleLineFieldName;
        }

        public String getNorthLat() {
            return northLat;
        }

        public String getSouthLat() {
            return southLat;
        }

        public String getEastLon() {
            return eastLon;
        }

        public String getWestLon() {
            return westLon;
        }

        /**
         * Expects the parser to sit on the entry's opening brace; returns null when
         * JsonUtil.isObjectStart rejects the current token, and otherwise reads until the matching
         * closing brace so the caller's parser ends on that brace.
         */
        public static GeocodeServiceInfo fromJson(
                JsonParser jsonParser) { try {
            if (!JsonUtil.isObjectStart(jsonParser))
                return null;

            GeocodeServiceInfo geocodeServiceInfo = new GeocodeServiceInfo();

            // Each pass starts on a field name; the name is captured before advancing because the
            // following nextToken moves onto the value.
            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String currentPropertyName = jsonParser.getCurrentName();
                jsonParser.nextToken();
                // Key matching here ignores case, so "URL" and "url" both fill the same field.
                if (currentPropertyName.equalsIgnoreCase("url")) {
                    geocodeServiceInfo.url = jsonParser.getText();
                } else if (currentPropertyName
                        .equalsIgnoreCase("singleLineFieldName")) {
                    geocodeServiceInfo.singleLineFieldName = jsonParser
                            .getText();
                } else if (currentPropertyName
                        .equalsIgnoreCase("northLat")) {
                    geocodeServiceInfo.northLat = jsonParser.getText();
                } else if (currentPropertyName
                        .equalsIgnoreCase("southLat")) {
                    geocodeServiceInfo.southLat = jsonParser.getText();
                } else if (currentPropertyName.equalsIgnoreCase("eastLon")) {
                    geocodeServiceInfo.eastLon = jsonParser.getText();
                } else if (currentPropertyName.equalsIgnoreCase("westLon")) {
                    geocodeServiceInfo.westLon = jsonParser.getText();
                } else {
                    // Unknown keys may hold objects or arrays; skipChildren jumps over the whole
                    // nested value so its inner END_OBJECT cannot end this loop early.
                    jsonParser.skipChildren();
                }
            }
            return geocodeServiceInfo;

        } catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
        }

        @Override
        public String toString() {
            return "GeocodeServiceInfo [url=" + url + ", northLat="
                    + northLat + ", southLat=" + southLat + ", eastLon="
                    + eastLon + ", westLon=" + westLon + "]";
        }

    }

    /**
     * This class contains the information and URLs for helper services in a portal, like, routing,
     * printing, geocoding, etc.
     */
    public static class HelperServices {

        String print;
        String route;
        String geometry;
        /**
         * Created empty in the constructor, so callers get an empty list rather than null when no
         * geocode entries are present.
         */
        ArrayList<GeocodeServiceInfo> geocodeServiceInfos;

        public HelperServices() {
            geocodeServiceInfos = new ArrayList<GeocodeServiceInfo>();
        }

        public String getPrintService() {
            return print;
        }

        public String getRouteService() {
            return route;
        }

        public String getGeometryService() {
            return geometry;
        }

        /**
         * Hands back the internal list itself, so additions or removals by the caller change this
         * object.
         */
        public List<GeocodeServiceInfo> getGeocodeServices() {
            return geocodeServiceInfos;
        }

        /**
         * Same contract as GeocodeServiceInfo.fromJson: null unless positioned on an object start,
         * otherwise reads to the object's closing brace.
         */
        public static HelperServices fromJson(JsonParser jsonParser) { try {
            if (!JsonUtil.isObjectStart(jsonParser))
                return null;

            HelperServices helperServices = new HelperServices();

            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String currentPropertyName = jsonParser.getCurrentName();
                // Each recognized key checks the current token type before descending, so a value
                // of an unexpected shape is not read as a nested array or object.
                if (currentPropertyName.equalsIgnoreCase("geocode")) {
                    if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                            // Every array element is parsed and appended in source order, so the
                            // list keeps the server's order of geocode services.
                            GeocodeServiceInfo geocodeService = GeocodeServiceInfo
                                    .fromJson(jsonParser);
                            helperServices.geocodeServiceInfos
                                    .add(geocodeService);
                        }
                    }
                } else if (currentPropertyName.equalsIgnoreCase("route")) {
                    // Only the nested "url" property is kept for the route and geometry services;
                    // their other properties are read and dropped.
                    if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                            jsonParser.getCurrentName();
                            jsonParser.nextToken();
                            if (jsonParser.getCurrentName().equalsIgnoreCase(
                                    "url"))
                                helperServices.route = jsonParser.getText();
                        }
                    }
                } else if (currentPropertyName.equalsIgnoreCase("geometry")) {
                    if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                            jsonParser.getCurrentName();
                            jsonParser.nextToken();
                            if (jsonParser.getCurrentName().equalsIgnoreCase(
                                    "url"))
                                helperServices.geometry = jsonParser.getText();
                        }
                    }
                } else if (currentPropertyName.equalsIgnoreCase("printTask")) {
                    // For the print task the URL is kept and the "templates" value, which may be a
                    // nested structure, is skipped whole so the inner loop stays aligned on this
                    // object's keys.
                    if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                            String currentProperty2 = jsonParser
                                    .getCurrentName();
                            jsonParser.nextToken();
                            if (currentProperty2.equalsIgnoreCase("url"))
                                helperServices.print = jsonParser.getText();
                            else if (currentProperty2
                                    .equalsIgnoreCase("templates"))
                                jsonParser.skipChildren();

                        }
                    }
                } else {
                    // Unrecognized helper services are skipped entirely, including any nested
                    // content.
                    jsonParser.skipChildren();
                }
            }

            return helperServices;

        } catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
        }

        @Override
        public String toString() {
            return "HelperServices [print=" + print + ", route=" + route
                    + ", geometry=" + geometry + ", geocodeServiceInfos="
                    + geocodeServiceInfos + "]";
        }

    }

    /**
     * Fixed at construction; used for the sharing URL, version checks and credentials, so a
     * PortalInfo always stays tied to the Portal it was parsed for.
     */
    final Portal portal;
    String basemapGalleryGroupQuery;
    String homepageFeaturedContentGroupQuery;
    BaseMap defaultBaseMap;
    MapGeometry defaultExtent;
    String organizationDescription;
    /**
     * Stays null when the JSON has no featuredGroups key; once that key is seen it becomes a list,
     * possibly empty.
     */
    List<String> featuredGroupsQueries;
    String featuredItemsGroupQuery;
    String organizationId;
    String organizationName;
    String portalThumbnailFileName;
    String portalName;
    boolean showHomePageDescription;
    String organizationThumbnailFileName;
    PortalAccess access;
    PortalMode portalMode;
    String urlKey;
    String customBaseURL;
    boolean allSSL;
    /**
     * Both public-access flags default to true, so a response that omits them is treated as
     * permitting public search and sharing.
     */
    boolean canSearchPublic = true;
    boolean canSharePublic = true;
    String ipCountryCode;
    HelperServices helperServices;
    /**
     * Key names for the Bing key and version entries; both are compared case-insensitively during
     * parsing.
     */
    private final static String JSTAG_BING_KEY = "bingKey";
    private final static String JSTAG_CURRENT_VERSION = "currentVersion";
    private String bingKey;
    /**
     * Stays 0.0 when the response has no currentVersion entry.
     */
    private double currentVersion;
    /**
     * Unlike the two public-access flags, Bing sharing and OAuth support default to false when
     * absent, while comments default to enabled.
     */
    private boolean canShareBingPublic = false;
    private boolean supportsOAuth = false;
    private boolean isPortal;
    private boolean commentsEnabled = true;
    private boolean usageStatisticsEnabled;
    /**
     * Created lazily during parsing, only when subscription information appears or the response
     * marks itself as a portal; otherwise it stays null.
     */
    private LicenseInfo licenseInfo;

    /**
     * Package-private, so instances come from fromJson with a non-null portal from the same
     * package.
     */
    PortalInfo(Portal portal) {
        this.portal = portal;
    }

    /**
     * Builds the absolute thumbnail URL from the portal's sharing URL; returns null when the
     * chosen file name is null, blank, or the literal text "null" in any case.
     */
    private final String getThumbnailURL(boolean isOrganizationThumb) {
        String thumbnailUrl = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(portal.findSharingUrl());
            String thumbnailFileName = null;
            if (isOrganizationThumb) {
                thumbnailFileName = organizationThumbnailFileName;
                if (thumbnailFileName == null
                        || thumbnailFileName.trim().length() == 0
                        || thumbnailFileName.equalsIgnoreCase("null"))
                    return null;
                // portals before version 1.6.2 keep resources under "accounts", later ones under "portals"
                if(portal.isPreVersion162())
                    builder.append("/accounts");
                else
                    builder.append("/portals");
                // For example, sharing URL S with file "org.png" on a newer portal gives
                // S/portals/self/resources/org.png.
                builder.append("/self/resources/").append(thumbnailFileName);
            } else {
                thumbnailFileName = portalThumbnailFileName;
                if (thumbnailFileName == null
                        || thumbnailFileName.trim().length() == 0
                        || thumbnailFileName.equalsIgnoreCase("null"))
                    return null;
                // Portal-level thumbnails sit under the info path, so file "logo.png" gives
                // S/info/logo.png, whatever the portal version.
                builder.append("/info/").append(thumbnailFileName);
            }
            thumbnailUrl = builder.toString();
        } catch (Exception ex) {
            // Failures while resolving the sharing URL are passed through JsonUtil.sneakyThrow
            // instead of being declared.
            throw JsonUtil.sneakyThrow(ex);
        }
        return thumbnailUrl;
    }

    /**
     * Fetches the organization thumbnail synchronously.
     *
     * @return array of bytes containing the thumbnail image.
     */
    public byte[] fetchOrganizationThumbnail() {
        // This early test only catches null and the exact lowercase "null"; getThumbnailURL then
        // also rejects blank names and other casings, and either case ends in a null result with
        // no request made.
        if (organizationThumbnailFileName == null
                || "null".equals(organizationThumbnailFileName))
            return null;
        String thumbnailUrl = getThumbnailURL(true);
        if (thumbnailUrl == null)
            return null;
        // The download runs on the calling thread using the portal's credentials, so this call
        // blocks until the image bytes arrive or the task fails.
        PortalFetchThumbnail fetchThumbnail = new PortalFetchThumbnail(thumbnailUrl, portal.credentials);
        return fetchThumbnail.execute();
    }

    /**
     * Fetches the portal thumbnail synchronously.
     *
     * @return array of bytes containing the thumbnail image.
     */
    public byte[] fetchPortalThumbnail() {
        if (portalThumbnailFileName == null
                || "null".equals(portalThumbnailFileName))
            return null;
        // Same flow as the organization thumbnail, but the URL is built from the portal thumbnail
        // name under the info path.
        String thumbnailUrl = getThumbnailURL(false);
        if (thumbnailUrl == null)
            return null;
        PortalFetchThumbnail fetchThumbnail = new PortalFetchThumbnail(thumbnailUrl, portal.credentials);
        return fetchThumbnail.execute();
    }

    /**
     * Reads one portal description object; returns null when the parser is not on an object start,
     * and otherwise consumes through the matching closing brace, delegating nested values to the
     * other parsers.
     */
    public static PortalInfo fromJson(JsonParser jsonParser, Portal portal)
            throws PortalException, JsonParseException { try {
        if (!JsonUtil.isObjectStart(jsonParser))
            return null;
        PortalInfo portalInfo = new PortalInfo(portal);

        // Lets string values contain raw control characters and lets numbers be written as NaN or
        // Infinity; these parser settings stay on after this method returns.
        jsonParser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
        jsonParser.enable(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS);

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String currentPropertyName = jsonParser.getCurrentName();
            // Moves from the field name onto its value, so every branch below reads the value
            // token directly.
            jsonParser.nextToken();
            // The early keys are matched case-sensitively with equals, while keys from
            // customBaseUrl onward use equalsIgnoreCase.
            if (currentPropertyName.equals("allSSL")) {
                portalInfo.allSSL = jsonParser.getBooleanValue();
                // The SSL requirement is pushed into the shared credentials at once, so later
                // requests through this portal follow the parsed setting.
                if (portal != null && portal.credentials != null)
                    portal.credentials.setSSLRequired(portalInfo.allSSL);
            } else if (currentPropertyName.equals("basemapGalleryGroupQuery")) {
                portalInfo.basemapGalleryGroupQuery = jsonParser.getText();
            } else if (currentPropertyName.equals("homePageFeaturedContent")) {
                portalInfo.homepageFeaturedContentGroupQuery = jsonParser
                        .getText();
            } else if (currentPropertyName.equals("access")) {
                // Mapping the access text depends on the portal version, because access values are
                // interpreted differently for portals before 1.6.2.
                portalInfo.access = PortalAccess.getByValue(jsonParser.getText(), portal.isPreVersion162());
            } else if (currentPropertyName.equals("defaultBasemap")) {
                // Nested values are handed to their own parsers, which must leave the parser on
                // the value's last token for this loop to continue correctly.
                portalInfo.defaultBaseMap = BaseMap.fromJson(jsonParser);
            } else if (currentPropertyName.equals("defaultExtent")) {
                portalInfo.defaultExtent = GeometryEngine
                        .jsonToGeometry(jsonParser);
            } else if (currentPropertyName.equals("description")) {
                portalInfo.organizationDescription = jsonParser.getText();
            } else if (currentPropertyName.equals("featuredGroups")) {
                // Each featured group object is reduced to a search query string instead of being
                // kept as a group.
                portalInfo.featuredGroupsQueries = new ArrayList<String>();
                if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        PortalGroup featuredGroup = PortalGroup.fromJson(
                                jsonParser, portal);
                        // For a group titled Parks owned by gisadmin this yields title:"Parks" AND
                        // owner:"gisadmin"; with only an owner it yields owner:"gisadmin", and
                        // with neither an empty string is added.
                        StringBuilder qry = new StringBuilder(32);
                        if (featuredGroup.title != null) {
                            qry.append("title:\"");
                            qry.append(featuredGroup.title);
                            qry.append("\"");
                        }
                        if (featuredGroup.owner != null) {
                            // The AND joiner is added only when a title clause precedes the owner
                            // clause.
                            if (qry.length() > 0) {
                                qry.append(" AND ");
                            }
                            qry.append("owner:\"");
                            qry.append(featuredGroup.owner);
                            qry.append("\"");
                        }
                        portalInfo.featuredGroupsQueries.add(qry.toString());
                    }
                }
            } else if (currentPropertyName.equals("featuredItemsGroupQuery")) {
                portalInfo.featuredItemsGroupQuery = jsonParser.getText();
            } else if (currentPropertyName.equals("id")) {
                portalInfo.organizationId = jsonParser.getText();
            } else if (currentPropertyName.equals("name")) {
                portalInfo.organizationName = jsonParser.getText();
            } else if (currentPropertyName.equals("portalName")) {
                portalInfo.portalName = jsonParser.getText();
            } else if (currentPropertyName.equals("portalThumbnail")) {
                portalInfo.portalThumbnailFileName = jsonParser.getText();
            } else if (currentPropertyName.equals("showHomePageDescription")) {
                portalInfo.showHomePageDescription = jsonParser
                        .getBooleanValue();
            } else if (currentPropertyName.equals("thumbnail")) {
                portalInfo.organizationThumbnailFileName = jsonParser.getText();
            } else if (currentPropertyName.equals("canSharePublic")) {
                portalInfo.canSharePublic = jsonParser.getBooleanValue();
            } else if (currentPropertyName.equals("canSearchPublic")) {
                portalInfo.canSearchPublic = jsonParser.getBooleanValue();
            } else if (currentPropertyName.equals("portalMode")) {
                portalInfo.portalMode = PortalMode.getByValue(jsonParser
                        .getText());
            } else if (currentPropertyName.equals("urlKey")) {
                portalInfo.urlKey = jsonParser.getText();
            } else if (currentPropertyName.equalsIgnoreCase("customBaseUrl")) {
                portalInfo.customBaseURL = jsonParser.getText();
            } else if (currentPropertyName.equalsIgnoreCase("helperServices")) {
                // Helper service URLs are optional; this field stays null when the key is absent.
                portalInfo.helperServices = HelperServices
                        .fromJson(jsonParser);
            } else if (currentPropertyName.equalsIgnoreCase("ipCntryCode")) {
                portalInfo.ipCountryCode = jsonParser.getText();
            }
            else if(currentPropertyName.equalsIgnoreCase(JSTAG_BING_KEY)){
                portalInfo.bingKey = jsonParser.getText();
            }
            else if(currentPropertyName.equalsIgnoreCase("canShareBingPublic")){
                portalInfo.canShareBingPublic = jsonParser.getBooleanValue();
            }
            else if (currentPropertyName.equalsIgnoreCase("supportsOAuth")) {
                portalInfo.supportsOAuth = jsonParser.getBooleanValue();
            }
            else if (currentPropertyName.equalsIgnoreCase("commentsEnabled")) {
                portalInfo.commentsEnabled = jsonParser.getBooleanValue();
            }
            else if (currentPropertyName.equalsIgnoreCase("eueiEnabled")) {
                portalInfo.usageStatisticsEnabled = jsonParser.getBooleanValue();
            }
            else if (currentPropertyName.equalsIgnoreCase("subscriptionInfo")) {
                // Reuses an instance created earlier by an isPortal entry, so subscription data is
                // applied whichever of the two keys comes first.
                if(portalInfo.licenseInfo == null)
                    portalInfo.licenseInfo = new LicenseInfo(portalInfo);
                portalInfo.licenseInfo.initFromJson(jsonParser);
            }
            else if (currentPropertyName.equalsIgnoreCase("isPortal")) {
                portalInfo.isPortal = jsonParser.getBooleanValue();
                // A portal response gets a LicenseInfo even without subscription data; a later
                // subscriptionInfo key fills that same instance.
                if(portalInfo.licenseInfo == null && portalInfo.isPortal)
                    portalInfo.licenseInfo = new LicenseInfo(portalInfo);
            }
            else if (currentPropertyName.equalsIgnoreCase(JSTAG_CURRENT_VERSION)) {
                // The version arrives as text and is parsed as a double, so "2.3" becomes 2.3 and
                // non-numeric text raises NumberFormatException, which reaches sneakyThrow below.
                portalInfo.currentVersion = Double.parseDouble(jsonParser.getText());
            }
            else {
                // Any other key, including nested objects and arrays, is skipped whole so the loop
                // stays on this object's top-level fields.
                jsonParser.skipChildren();
            }
        }
        // Falls back to PUBLIC when no access key was seen or its value mapped to null.
        if (portalInfo.access == null)
            portalInfo.access = PortalAccess.PUBLIC;

        return portalInfo;
    } catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
    }

    public Portal getPortal() {
        return portal;
    }

    public boolean isAllSSL() {
        return allSSL;
    }

    public String getBasemapGalleryGroupQuery() {
        return basemapGalleryGroupQuery;
    }

    public String getHomepageFeaturedContentGroupQuery() {
        return homepageFeaturedContentGroupQuery;
    }

    public BaseMap getDefaultBaseMap() {
        return defaultBaseMap;
    }

    public MapGeometry getDefaultExtent() {
        return defaultExtent;
    }

    public String getOrganizationDescription() {
        return organizationDescription;
    }

    /**
     * Returns the list of query strings built during parsing, or null when the response had no
     * featuredGroups entry.
     */
    public List getFeaturedGroupsQueries() {
        return featuredGroupsQueries;
    }
  

    public String getFeaturedItemsGroupQuery() {
        return featuredItemsGroupQuery;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getPortalName() {
        return portalName;
    }

    public HelperServices getHelperServices() {
        return helperServices;
    }

    public String getPortalThumbnailFileName() {
        return portalThumbnailFileName;
    }

    public boolean isShowHomePageDescription() {
        return showHomePageDescription;
    }

    public String getOrganizationThumbnailFileName() {
        return organizationThumbnailFileName;
    }

    public PortalAccess getAccess() {
        return access;
    }

    public PortalMode getPortalMode() {
        return portalMode;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public String getCustomBaseURL() {
        return customBaseURL;
    }

    /**
     * Returns true unless the response explicitly set it to false.
     */
    public boolean isCanSearchPublic() {
        return canSearchPublic;
    }

    public boolean isCanSharePublic() {
        return canSharePublic;
    }

    public String getIpCountryCode() {
        return ipCountryCode;
    }
    
    public String getBingKey() {
        return bingKey;
    }

    /**
     * Returns the current version of the Portal or ArcGIS Server that is running.
     * @return the current version
     */
    public double getCurrentVersion() {
        // Returns 0.0 when the parsed response carried no version.
        return currentVersion;
    }
    
    
    /**
     * Indicates whether the Bing Map can be shared publicly as content in web maps. 
     * @return true if can share Bing, false otherwise.
     */
    public boolean isCanShareBingPublic() {
		return canShareBingPublic;
	}
    
    /**
     * Indicates whether a registered app OAuth workflow is supported.
     * @return true if supports OAuth, false otherwise.
     */
	public boolean isSupportsOAuth() {
		return supportsOAuth;
	}

	/**
	 * Indicates whether comments are enabled for the organization
	 * @return true if comments are enabled, false otherwise
	 */
    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    /**
     * Indicates whether user data can be collected for the organization
     * @return true if usage statistics are enabled, false otherwise
     */
    public boolean isUsageStatisticsEnabled() {
        return usageStatisticsEnabled;
    }
    
	@Override
	public String toString() {
		return "PortalInfo [portal=" + portal + ", basemapGalleryGroupQuery="
				+ basemapGalleryGroupQuery
				+ ", homepageFeaturedContentGroupQuery="
				+ homepageFeaturedContentGroupQuery + ", defaultBaseMap="
				+ defaultBaseMap + ", defaultExtent=" + defaultExtent
				+ ", organizationDescription=" + organizationDescription
				+ ", featuredGroupsQueries=" + featuredGroupsQueries
				+ ", featuredItemsGroupQuery=" + featuredItemsGroupQuery
				+ ", organizationId=" + organizationId + ", organizationName="
				+ organizationName + ", portalThumbnailFileName="
				+ portalThumbnailFileName + ", portalName=" + portalName
				+ ", showHomePageDescription=" + showHomePageDescription
				+ ", organizationThumbnailFileName="
				+ organizationThumbnailFileName + ", access=" + access
				+ ", portalMode=" + portalMode + ", urlKey=" + urlKey
				+ ", customBaseURL=" + customBaseURL + ", canSearchPublic="
				+ canSearchPublic + ", canSharePublic=" + canSharePublic
				+ ", ipCountryCode=" + ipCountryCode + ", helperServices="
				+ helperServices + ", bingKey= " + bingKey
				+ ", canShareBingPublic= " + canShareBingPublic
				+ ", supportsOAuth= " + supportsOAuth  + ", commentsEnabled= " + commentsEnabled + "]";
	}
	
	/**
	 * Returns license information about the portal or ArcGIS server entity
	 */
	public LicenseInfo getLicenseInfo(){
	    // Null unless the response contained subscription information or marked itself as a
	    // portal.
	    return licenseInfo;
	}

    /**
     * Indicates whether this information represents a Portal or an ArcGIS Server entity.
     * @return true if this is a Portal, false otherwise.
     */
    public boolean getIsPortal() {
        // Defaults to false when the response has no isPortal entry.
        return isPortal;
    }
}
