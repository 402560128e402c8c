/*
 * Describes a table entry in a web map, read from JSON by fromJson, and answers popup and editing
 * queries as a WebMapPopupResource. isFederated finds the owning system URL once per instance by
 * turning the table's service URL into its "rest/info" address. That REST info comes through a
 * small cache shared by all instances. isEditingEnabled reads the capabilities text taken from the
 * JSON. Equality and hashing use only the id, so two tables with the same id but different URLs
 * compare equal.
 */
package com.esri.core.portal;

import com.esri.core.internal.io.handler.IdentityManager;
import com.esri.core.internal.tasks.ags.RestInfoFetch;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.value.RestInfo;
import com.esri.core.map.popup.PopupInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents a popup associated with a WebMapTable in a WebMap.
 */
public class WebMapTable implements WebMapPopupResource
{
	String mUrl;

	String mId;

	String mTitle;

	PopupInfo mPopupInfo;
	
	/**
	 * Raw "capabilities" text; null when the JSON had no such key.
	 */
	private String mCapabilitiesOverride;

        String mOwningSystemURL = null;
        /**
         * Set after the first lookup, so a null result from a failed fetch is kept rather than
         * retried.
         */
        boolean mOwningSystemFetched = false;

        // Small cache of fetched REST info, evicting the oldest entry beyond MAX_ENTRIES.
        static final Map mRestInfos = new LinkedHashMap() {
                  private static final int MAX_ENTRIES = 5;
                  private static final long serialVersionUID = 1L;

                  @Override
                  protected boolean removeEldestEntry(Map.Entry eldest) {
                      return size() > MAX_ENTRIES;
                  }
          };

	private WebMapTable()
	{

	}
        
        @Override	
        public String getUrl()
	{
		return mUrl;
	}

        @Override
	public WebMapPopupInfo getWebMapPopupInfo()
	{
		// A new wrapper is built on each call, pairing the table URL with its popup info.
		return new WebMapPopupInfo(this.mUrl, this.mPopupInfo);
	}

	public String getId()
	{
		return mId;
	}

	public PopupInfo getPopupInfo()
	{
		return mPopupInfo;
	}

	public String getTitle()
	{
		return mTitle;
	}

        @Override
        public boolean isFederated(String homeURL) {
          boolean ret = false; 
          if(!mOwningSystemFetched) {
            mOwningSystemURL = fetchOwningSystemURL();
            mOwningSystemFetched = true; 
          }
          // A missing or empty owning URL gives false without comparing domains.
          if(mOwningSystemURL != null && mOwningSystemURL.length() >= 1 ) {
              ret = IdentityManager.isSameDomain(mOwningSystemURL, homeURL);
          }
          return ret;  
        }

        @Override
        public boolean isEditingEnabled() {
        		String caps = getCapabilitiesOverride();
        		// A null override counts as editable; otherwise the check is case-sensitive, so
        		// "Query,update" gives true while "Query,Update" and "Query" give false.
        		return caps == null || caps.contains("update") || caps.contains("create") || caps.contains("delete"); 
        	}

	private String fetchOwningSystemURL() {
                String infoURL = null;
                String owningSystemURL = null;
                RestInfo restInfo = null;
                String url = getUrl();
                if(url != null){
                  // For ".../arcgis/rest/services/x/FeatureServer/0" the last "rest/" plus its 5
                  // characters gives the prefix ".../arcgis/rest/", so infoURL becomes
                  // ".../arcgis/rest/info"; no "rest/", or one at index 0, skips the fetch and
                  // yields null.
                  int restIndex = url.lastIndexOf("rest/");
                  if (restIndex > 0) {
                    restIndex = restIndex + 5;
                    String urlPrefix = url.substring(0, restIndex);
                    infoURL = urlPrefix + "info";
                    try {
                      // The check and fetch run under the cache lock, so concurrent lookups fetch
                      // a given infoURL once, but every lookup waits for any fetch in progress.
                      synchronized (mRestInfos) {
                        if(!mRestInfos.containsKey(infoURL)) {
                          restInfo = new RestInfoFetch(infoURL, null).execute();
                          mRestInfos.put(infoURL, restInfo);
                        }
                        else {
                          restInfo = (RestInfo)mRestInfos.get(infoURL);
                        }
                      }
                    }
                    catch (Exception e)
                    {
                      // Any fetch error yields null, which isFederated then stores.
                      return owningSystemURL;
                    }

                  }
                }
                if(restInfo!= null){
                  owningSystemURL = restInfo.getOwningSystemURL();
                }

                return owningSystemURL;
        }

	@SuppressWarnings("unchecked")
	public static WebMapTable fromJson(JsonParser jp) throws PortalException
	{
		try
		{
			WebMapTable map = null;
			// Returns null when the parser is not at an object start; any exception while reading
			// is wrapped in a PortalException.
			if (JsonUtil.isObjectStart(jp))
			{
				map = new WebMapTable();
				while (jp.nextToken() != JsonToken.END_OBJECT)
				{
					String name = jp.getCurrentName();
					// Moves to the field's value; unknown keys are skipped with skipChildren so
					// nested values do not throw the loop out of step.
					jp.nextToken();
					if ("url".equals(name))
					{
						map.mUrl = jp.getText();
					}
					else if ("id".equals(name))
					{
						map.mId = jp.getText();
					}
					else if ("title".equals(name))
					{
						map.mTitle = jp.getText();
					}
					else if ("popupInfo".equals(name))
					{
                                map.mPopupInfo = PopupInfo.fromJson(jp);
					} // end of popupInfo
					else if ("capabilities".equals(name))
					{
						map.mCapabilitiesOverride = jp.getText();
					}
					else
					{
						jp.skipChildren();
					}
				}
			}

			return map;
		}
		catch (Exception e)
		{
			throw new PortalException("Unable to construct a WebMapTable.", e);
		}
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Only mId feeds the hash, matching equals; a null id hashes to 31.
		result = prime * result + ((mId == null) ? 0 : mId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass never equals a WebMapTable.
		if (getClass() != obj.getClass())
			return false;
		WebMapTable other = (WebMapTable) obj;
		if (mId == null)
		{
			if (other.mId != null)
				return false;
		}
		else if (!mId.equals(other.mId))
			return false;
		return true;
	}

        @Override
        public String toString() {
          return "WebMapTable [Url=" + mUrl + ", Id=" + mId + ", Title=" + mTitle + ", PopupInfo=" + mPopupInfo + "]";
        }

    public String getCapabilitiesOverride()
    {
            return mCapabilitiesOverride;
    }
}
