/*
 * Holds the result of one portal query as a value object: the query parameters it came from, a
 * second parameters object, a total count and a raw list of results. The public constructor stores
 * all four values by reference without copying them. The setters are package-private, so only code
 * in this package can change a result set after it is built. equals and hashCode cover all four
 * fields.
 */
package com.esri.core.portal;

import java.util.List;

/**
 * Represents a set of the results of a portal query 
 * containing a group of portal items that match the query.
 * 
 * @see PortalQueryParams
 */
public class PortalQueryResultSet {
   
    PortalQueryParams queryParams;
    PortalQueryParams nextQueryParams;
    /**
     * Stored as given and not checked against the list size.
     */
    int totalResults;
    /**
     * Raw list stored as passed in; getResults hands out this same reference.
     */
    List results;
    
    /**
     * Stores the four arguments as given, any of which may be null; equals and hashCode treat a
     * null field as matching only another null.
     */
    public PortalQueryResultSet(PortalQueryParams queryParams, 
                         PortalQueryParams nextQueryParams, 
                         int totalResults, 
                         List results) {
        this.queryParams = queryParams;
        this.nextQueryParams = nextQueryParams;
        this.totalResults = totalResults;
        this.results = results;
    }
    
    /**
     * The query parameters used to create this result set.
     * 
     * @return the queryParams
     */
    public PortalQueryParams getQueryParams() {
        return queryParams;
    }
    
    /**
     * Package-private, like the other setters, so callers outside the package see a read-only
     * object.
     */
    void setQueryParams(PortalQueryParams queryParams) {
        this.queryParams = queryParams;
    }
    
    public PortalQueryParams getNextQueryParams() {
        return nextQueryParams;
    }
    
    void setNextQueryParams(PortalQueryParams nextQueryParams) {
        this.nextQueryParams = nextQueryParams;
    }
    
    public int getTotalResults() {
        return totalResults;
    }
    
    void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }
    
    public List getResults() {
        return results;
    }
    
    void setResults(List results) {
        this.results = results;
    }
  
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the fields in the order nextQueryParams, queryParams, results, totalResults, using
        // the common prime-31 pattern.
        result = prime
                * result
                + ((nextQueryParams == null) ? 0 : nextQueryParams.hashCode());
        result = prime * result
                + ((queryParams == null) ? 0 : queryParams.hashCode());
        // Hashes the whole list, so changing the list after construction changes this hash code.
        result = prime * result + ((results == null) ? 0 : results.hashCode());
        result = prime * result + totalResults;
        return result;
    }
    @Override
    public boolean equals(Object obj) {
      
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof PortalQueryResultSet))
            return false;
        PortalQueryResultSet other = (PortalQueryResultSet) obj;
        if (nextQueryParams == null) {
            if (other.nextQueryParams != null)
                return false;
        } else if (!nextQueryParams.equals(other.nextQueryParams))
            return false;
        if (queryParams == null) {
            if (other.queryParams != null)
                return false;
        } else if (!queryParams.equals(other.queryParams))
            return false;
        // Uses List.equals, which compares elements in order.
        if (results == null) {
            if (other.results != null)
                return false;
        } else if (!results.equals(other.results))
            return false;
        if (totalResults != other.totalResults)
            return false;
        return true;
    }
    @Override
    public String toString() {
        // Prints the full results list, so the output grows with the number of results.
        return "PortalQueryResultSet [queryParams=" + queryParams
                + ", nextQueryParams=" + nextQueryParams + ", totalResults="
                + totalResults + ", results=" + results + "]";
    }  
}
