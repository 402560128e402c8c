/*
 * Runs a find request against a service URL, with optional credentials, by handing the parameters'
 * internal object to FindTaskInternal and returning its list of results. Any failure, checked or
 * not, is rethrown through sneakyThrow.
 */
package com.esri.core.tasks.ags.find;

import com.esri.core.internal.util.JsonUtil;

import com.esri.core.internal.tasks.ags.find.FindTaskInternal;
import com.esri.core.io.UserCredentials;

import java.util.List;

import org.codehaus.jackson.JsonParseException;

public class FindTask {

	private String _url;
	private UserCredentials _credentials;
	
	public FindTask(String url) {
		_url = url;
	}
	
	public FindTask(String url, UserCredentials credentials) {
		_url = url;
		_credentials = credentials;
	}
	
	public List<FindResult> execute(FindParameters parameters) throws JsonParseException {
		try {
		return new FindTaskInternal(parameters.getParams(), _url, _credentials).execute();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
