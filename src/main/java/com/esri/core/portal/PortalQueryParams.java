package com.esri.core.portal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A portal search for items or groups: the query text and the page of results (start is
 * 1-based, limit is the page size). Without public search, the query is kept to the signed-in
 * user's organization.
 */
public class PortalQueryParams {

	private String query;
	private int startIndex = 1;
	private int limit = 10;
	private boolean canSearchPublic = true;

	public PortalQueryParams(String query) {
		this.query = query;
	}

	public boolean isCanSearchPublic() {
		return canSearchPublic;
	}

	public void setCanSearchPublic(boolean canSearchPublic) {
		this.canSearchPublic = canSearchPublic;
	}

	/**
	 * The same query for the page that starts at nextStart, or null when the server gives no
	 * next page (nextStart -1, or 0 when absent).
	 */
	public PortalQueryParams withNextStart(int nextStart) {
		if (nextStart < 1)
			return null;
		PortalQueryParams next = new PortalQueryParams(query);
		next.limit = limit;
		next.canSearchPublic = canSearchPublic;
		next.startIndex = nextStart;
		return next;
	}

	/**
	 * The search request: q, start and num. An organization id (when the search is kept to the
	 * organization) is added to q as "orgid:<id>", or "accountid:<id>" for a portal older than
	 * 1.6.2, which still speaks of accounts.
	 */
	public Map<String, String> generateRequestParams(String orgId, boolean preVersion162) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String q = query;
		if (!canSearchPublic && orgId != null)
			q = "(" + q + ") AND " + (preVersion162 ? "accountid:" : "orgid:") + orgId;
		params.put("q", q);
		params.put("start", Integer.toString(startIndex));
		params.put("num", Integer.toString(limit));
		return params;
	}

	@Override
	public int hashCode() {
		return ((query == null ? 0 : query.hashCode()) * 31 + startIndex) * 31 + limit + (canSearchPublic ? 1 : 0);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PortalQueryParams))
			return false;
		PortalQueryParams other = (PortalQueryParams) obj;
		return (query == null ? other.query == null : query.equals(other.query)) && startIndex == other.startIndex
				&& limit == other.limit && canSearchPublic == other.canSearchPublic;
	}
}
