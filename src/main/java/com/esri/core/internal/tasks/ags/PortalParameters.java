/*
 * Builds the query-string map for a portal request, made of a JSON format flag, the default
 * culture, the query's own parameters and an optional relationship type and direction. The portal
 * given to the constructor is needed whenever a query is set. It supplies portal info, from which
 * the organization id is taken, and its isPreVersion162 result; both are passed to the query's own
 * parameter builder.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalInfo;
import com.esri.core.portal.PortalQueryParams;
import com.esri.core.portal.PortalRelationshipDirection;
import com.esri.core.portal.PortalRelationshipType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PortalParameters extends TaskParameters {

	private static final String CULTURE = "culture";
	private static final String RELATIONSHIP_TYPE = "relationshipType";
	private static final String RELATIONSHIP_DIRECTION = "direction";
	private static final long serialVersionUID = 1L;
	
	/**
	 * Never null once construction succeeds, because the constructor rejects a null portal.
	 */
	Portal portal;
	private PortalQueryParams queryParams;
	private PortalRelationshipType relationshipType;
	private PortalRelationshipDirection relationshipDirection;
	
	/**
	 * A null portal is stored and then rejected with IllegalArgumentException, so no instance ever
	 * exists with a null portal.
	 */
	public PortalParameters(Portal portal) {
		this.portal = portal;
		
		if (portal == null)
			throw new IllegalArgumentException("Portal == null");
	}
	
	public PortalQueryParams getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(PortalQueryParams queryParams) {
		this.queryParams = queryParams;
	}

	public PortalRelationshipType getRelationshipType() {
		return relationshipType;
	}

	public void setRelationshipType(PortalRelationshipType relationshipType) {
		this.relationshipType = relationshipType;
	}

	public PortalRelationshipDirection getRelationshipDirection() {
		return relationshipDirection;
	}

	public void setRelationshipDirection(
			PortalRelationshipDirection relationshipDirection) {
		this.relationshipDirection = relationshipDirection;
	}

	@Override
	public Map generateRequestParams() {
		String orgID = null;
		
		// LinkedHashMap keeps insertion order, so "f" comes first, then culture, then the query,
		// relationship type and direction entries.
		HashMap<String, String> requestParams = new LinkedHashMap<String, String>();
		requestParams.put("f", "json");
		
		// Culture is sent only when the static default has been set.
		if (Portal.DEFAULT_CULTURE != null)
			requestParams.put(CULTURE, Portal.DEFAULT_CULTURE);
		
		if (queryParams != null) {

			PortalInfo portalinfo = null;
			
			// Portal info is fetched only for queries that cannot search public content. A failed
			// fetch leaves portalinfo null, so the null orgID is passed on.
			if (!queryParams.isCanSearchPublic()) {
				try {
					portalinfo = portal == null ? null : portal.fetchPortalInfo();
				} catch (Exception e) {
					// without portal info the query is sent without an organization id
				}
			}
			
			// putAll can replace "f" or "culture" if the query produces the same keys. The
			// relationship entries added below can in turn replace query keys.
			requestParams.putAll(queryParams.generateRequestParams(portalinfo != null ? portalinfo.getOrganizationId() : orgID, portal.isPreVersion162() ));
		}
		
		if (relationshipType != null) {
			// The enum's toString value is sent as the parameter text.
			requestParams.put(RELATIONSHIP_TYPE, relationshipType.toString());
		}
		
		if (relationshipDirection != null) {
			requestParams.put(RELATIONSHIP_DIRECTION, 
					relationshipDirection.toString());
		}
		
		return requestParams;
	}

	@Override
	public boolean validate() {
		// Always accepts, whatever fields are set.
		return true;
	}

}
