package com.esri.core.internal.tasks.ogc.wmts;

import com.esri.core.internal.io.handler.HttpHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.ogc.wmts.WMTSServiceInfo;
import com.esri.core.ogc.wmts.WMTSServiceMode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The WMTS GetCapabilities operation task. This operation provides a list of
 * metadata about the data the service represents and a description of request
 * parameters supported by the service.
 */
public class GetCapabilities extends Task {

    private static final long serialVersionUID = 1L;

    private String urlPath = null;
    private Map existingParams = null;

    public GetCapabilities(GetCapabilitiesParameters params, String serviceURL, UserCredentials userCredentials, TaskListener callbackHandler) {
	super(params, serviceURL, userCredentials, callbackHandler);
        if(serviceURL.contains("?"))
        {
            // Example: "path?token=abc&Version=1.0.1" gives urlPath "path" and existingParams
            // {token=abc, Version=1.0.1}. With more than one "?", the query is ignored but urlPath
            // is still set.
            String[] strArr = serviceURL.split("\\?");
            urlPath = strArr[0];
            if(strArr.length==2)
            {
        	String[] params1 = strArr[1].split("&");
        	existingParams = new HashMap();
        	for(int i=0;i<params1.length;i++)
        	{
        	    // A bare key or empty value is kept with an empty value.
        	    // For "a=b=c", the value "b=c" is kept.
        	    String[] innerParam = params1[i].split("=", 2);
        	    existingParams.put(innerParam[0], innerParam.length > 1 ? innerParam[1] : "");
        	}
            }
            
        }
    }
    
    /**
     * Constructor that also checks the parameters.
     * 
     * @param params
     *            non null parameters
     * @param mServiceURL
     *            non null URL
     * @param userCredentials
     *            user credentials
     */
    public GetCapabilities(GetCapabilitiesParameters params, String mServiceURL, UserCredentials userCredentials) {
        this(params, mServiceURL, userCredentials, null);
        // Validation runs after the URL is split, so a null params still throws
        // EsriServiceException here.
        if (params != null) {
            if (!(params.validate())) {
                throw new EsriServiceException("At least one parameter is missing or incorrect. ");
            }
        }
        else {
            throw new EsriServiceException("The WMTS get capabilities task requires input parameters");
        }
    }

    /**
     * @throws SAXException
     * @throws ParserConfigurationException
     * @see com.esri.core.internal.tasks.Task#execute()
     */
    @Override
    public WMTSServiceInfo execute() throws IOException, ParserConfigurationException, SAXException {
        GetCapabilitiesParameters mParams = (GetCapabilitiesParameters) actionInput;
        Map params = null;

        if (mParams.getServiceMode() == WMTSServiceMode.KVP) {
            // Only KVP mode sends parameters; REST mode requests the full service URL with null params.
            params = actionInput.generateRequestParams();
            if(existingParams!=null)
            {
        	// Query values from the URL override generated ones with the same exact key. For
        	// example, "Version=1.0.1" replaces the default "1.0.0", but "version" would be added
        	// as a second key.
        	params.putAll(existingParams); //put any existing parameters to the new hash map
            }
        	
        }

        InputStream responseStream = HttpHandler.requestGenericInputStream((urlPath==null || params==null)?serviceURL:urlPath, params, getServiceCredentials());

        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        // Must stay namespace aware because CapabilitiesHandler filters elements by namespace URI.
        parserFactory.setNamespaceAware(true);
        try {
            // do not resolve external entities of the remote document
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException e) {
            // the parser does not support these features
        }
        XMLReader parser = parserFactory.newSAXParser().getXMLReader();
        CapabilitiesHandler capBilitiesHandler = new CapabilitiesHandler();
        parser.setContentHandler(capBilitiesHandler);
        InputSource inSource = new InputSource();
        InputStreamReader inSrcReader = null;
        try {
            // The character stream is always decoded as UTF-8, whatever encoding the XML
            // declaration names. Closing the reader also closes responseStream.
            inSrcReader = new InputStreamReader(responseStream, "UTF-8");
            inSource.setCharacterStream(inSrcReader);
            parser.parse(inSource);
        } finally {
            if (inSrcReader != null) {
                inSrcReader.close();
            }
        }
        return capBilitiesHandler.getWMTSServiceInfo();
    }

}
