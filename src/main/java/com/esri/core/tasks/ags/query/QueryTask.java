package com.esri.core.tasks.ags.query;

import com.esri.core.internal.tasks.ags.query.QueryRelatedRecordsParametersInternal;
import com.esri.core.internal.tasks.ags.query.QueryRelatedRecordsTaskInternal;
import com.esri.core.internal.tasks.ags.query.QueryTaskInternal;
import com.esri.core.internal.tasks.ags.query.QueryTaskParametersInternal;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;

import java.util.Map;

import org.codehaus.jackson.JsonParseException;

/**
 * QueryTask executes a query operation against the layer associated with the
 * endpoint. The query operation ArcGIS REST API accesses the features in this
 * layer. Query operations perform searches on the layer according to a
 * specified set of criteria. These criteria include: a where clause, Object
 * IDs, a geometry, time instances.
 */
public class QueryTask {

	// URL to use
	String _url;
	/**
	 * Left null by the single-argument constructor.
	 */
	UserCredentials credentials;

	/**
	 * Creates a new instance using the resource URL.
	 * 
	 * @param url
	 */
	public QueryTask(String url) {
		_url = url;
	}

	/**
	 * Creates a instance using the resource URL and user credentials.
	 * 
	 * @param url
	 *            The MapService or FeatureService URL that is associated with
	 *            the operation.
	 * @param credentials
	 *            Use this object if the endpoint uses a secured service.
	 */
	public QueryTask(String url, UserCredentials credentials) {
		this._url = url;
		// Keeps what getCopy returns, not the caller's object; a null credentials argument stays
		// null.
		this.credentials = credentials == null ? null : credentials.getCopy();
	}

	/**
	 * Executes the query operation.
	 * 
	 * @throws JsonParseException
	 */
	public FeatureSet execute(Query parameters) throws JsonParseException {
		// The task receives the Query's own parameter object. A null Query raises a
		// NullPointerException here.
		final QueryTaskParametersInternal query = parameters.getParams();
		final QueryTaskInternal task = new QueryTaskInternal(query, _url, credentials);
		return task.execute();
	}

	/**
	 * Executes a related records query, which will go against a relationship for
	 * a given layer.
	 * 
	 * @param query
	 *            query parameters
	 * @return the query result
	 * @throws JsonParseException
	 */
	public Map executeRelationshipQuery(RelationshipQuery query) throws JsonParseException {

		// The task receives the RelationshipQuery's own parameter object. A null query raises a
		// NullPointerException here.
		final QueryRelatedRecordsParametersInternal params = query.getParams();
		final QueryRelatedRecordsTaskInternal task = new QueryRelatedRecordsTaskInternal(params, _url, credentials);
		return task.execute();
	}
}
