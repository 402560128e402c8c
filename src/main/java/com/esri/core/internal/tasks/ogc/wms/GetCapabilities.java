/*
 * Sends a WMS GetCapabilities request and parses the XML reply into a WMSCapabilities object. The
 * constructor splits any query off the service URL into key/value pairs and then checks the
 * parameters, throwing EsriServiceException when they are null or invalid. execute merges those
 * pairs over the parameters' generated request map, fetches the reply through HttpHandler from the
 * path without the query, and streams it through a SAX parser driven by CapabilitiesHandler.
 */
package com.esri.core.internal.tasks.ogc.wms;

import com.esri.core.internal.io.handler.HttpHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Handles WMS GetCapabilities Task.
 * 
 */
public class GetCapabilities extends Task {

	private static final long serialVersionUID = 1L;

	private String urlPath = null;
	
	private Map existingParams = null;
	
	public GetCapabilities(GetCapabilitiesParameters actionInput, String url, UserCredentials serviceCredentials,
			TaskListener responselistener) {
		super(actionInput, url, serviceCredentials, responselistener);
		if (serviceURL.contains("?")) {
			String[] splited = serviceURL.split("\\?");
			urlPath = splited[0];
			// Pairs are kept only when there is exactly one '?' followed by a non-empty query; for
			// "path?" or "a?b?c" none are kept, though urlPath is still the text before the first
			// '?'.
			if (splited.length == 2){
				String[] params = splited[1].split("&");
				existingParams = new HashMap();
				for (int i=0;i<params.length;i++){
					// A key without '=' maps to an empty string. In "a=b=c" the value is "b=c".
					// Values are not decoded.
					String[] item = params[i].split("=", 2);
					existingParams.put(item[0], item.length==1?"":item[1]);
				}
			}			
		}
		
		if (actionInput == null)
			throw new EsriServiceException("The WMS get capabilities task requires input parameters");
		if (!actionInput.validate()){
			throw new EsriServiceException("At least one parameter is missing or incorrect. The parameter might be version number, layer names, spatial reference, bounds, width or height. ");
		}
	}

	public GetCapabilities(GetCapabilitiesParameters actionInput, String url, UserCredentials serviceCredentials) {
		this(actionInput, url, serviceCredentials, null);
	}
	
	/**
	 * get WMS capabilities.
	 */
	public WMSCapabilities execute() throws IOException, ParserConfigurationException, SAXException {
		InputStream is = null;
		Map requestMap = this.actionInput.generateRequestParams();
		
		if(existingParams!=null){
			// URL pairs go in last, so on a duplicate key the URL's value replaces the generated
			// one; keys must match in case to count as duplicates.
			requestMap.putAll(existingParams);
		}
		
		is = HttpHandler.requestGenericInputStream(urlPath==null?serviceURL:urlPath, requestMap, getServiceCredentials());

		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader parser = sp.getXMLReader();
		// do not resolve external entities or DTDs; features the parser does not know are skipped
		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (SAXException e) {
		}
		try {
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
		}
		try {
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
		}
		// A new handler is made for each call, and its startDocument creates the WMSCapabilities
		// returned below.
		CapabilitiesHandler capabilitiesHandler = new CapabilitiesHandler();
		parser.setContentHandler(capabilitiesHandler);

		InputSource inputSrc = new InputSource();
		
		InputStreamReader reader = null;
		try {
			// The reply is decoded as UTF-8; because a character stream is handed to the parser,
			// any encoding named in the XML declaration is not used.
			reader = new InputStreamReader(is, "UTF-8");
			inputSrc.setCharacterStream(reader);
			parser.parse(inputSrc);
		} finally {
			if (reader != null) {
				// Closing the reader also closes the HTTP input stream it wraps.
				reader.close();				
			}	
		}
		return capabilitiesHandler.getWMSCapabilities();
	}

}
