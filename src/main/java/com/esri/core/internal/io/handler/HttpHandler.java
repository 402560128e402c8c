/*
 * Sends HTTP requests through one shared, statically configured Apache HttpClient, with a separate
 * HttpURLConnection path for chunked POST uploads. Request builders turn parameter maps into a
 * GET, or into a form POST once the GET URL would reach the length limit. Response checks turn
 * failures into service or security exceptions with numeric codes. Tokens are located through the
 * server's info endpoint, fetched, cached on the user credentials and regenerated on token errors,
 * while HTTP and NTLM credentials are registered per host and port. The client, its credentials
 * provider, the JVM-wide cookie handler and the default Authenticator are process-wide, so setters
 * such as setTrustStore or setProxyInfo affect every later request.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.NativeLoaderFactory;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.io.UserCredentials.AuthenticationType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolException;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 *  An HTTP handler used for making HTTP requests.
 */
public abstract class HttpHandler implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Both timeouts are in milliseconds: 20 × 60 × 1000 = 1,200,000 ms, or 20 minutes. They seed
	 * the shared client's parameters in the static block, and CONNECTION_TIMEOUT is also the
	 * connect timeout of chunked connections.
	 */
	public static final int SOCKET_TIMEOUT = 20 * 60 * 1000;
	public static final int CONNECTION_TIMEOUT = 20 * 60 * 1000;
	public static final int SOCKET_BUFFER_SIZE = 8192;
	/**
	 * Upper bound on token attempts: a retry regenerates a token only while the attempt count
	 * passed along is below 3.
	 */
	public static final int NUM_ATTEMPTS_ALLOWED = 3;
	public static final String CHARSET = "UTF-8";

	/**
	 * createHttpRequest falls back to POST when the fully encoded GET URL is 2000 characters or
	 * longer.
	 */
	private static final int HTTP_GET_LENGTH_LIMIT = 2000;
	/**
	 * Path markers that getServerContext matches against the URL path to decide how much of that
	 * path forms a server context.
	 */
	private static final String SERVICES = "services";
	private static final String ARCGIS_OUTPUT = "arcgisoutput";
	private static final String SHARING = "sharing";
	private static final String MOBILE = "mobile";
	private static final String URL_SEPARATOR = "/";
	private static final String SHARING_REST = "/sharing/rest/";

	/**
	 * Server contexts (see getServerContext) for which HTTP credentials are currently registered.
	 * setCredentialProvider adds and removes entries without duplicates, and clearAllCaches
	 * empties the list.
	 */
	protected final static List httpCache = new ArrayList();
	
	/**
	 * Sent as the referer and, with the prefix "ref.", as the clientid when requesting tokens.
	 */
	private static String _referer = "ArcGIS_AndroidSDK";
	private static String _userAgent = NativeLoaderFactory.API_LABEL;
	/**
	 * Optional application name appended to the user agent; null or empty means the user agent is
	 * sent alone.
	 */
	private static String _userAgentAppName = null;
	/**
	 * Socket factory for HttpsURLConnection requests. It stays null, which leaves the platform
	 * default in place, until setTrustStore builds one from the given stores.
	 */
	private static SSLSocketFactory javaxNetSSLSocketFactory = null;

	/**
	 * Created once in the static block and shared by every request. The thread-safe manager pools
	 * connections, so concurrent callers can all use the single client.
	 */
	protected final static ClientConnectionManager _manager;
	protected final static DefaultHttpClient _httpclient;

	static
	{

		// Set default HttpClient properties
		final HttpParams params = new BasicHttpParams();
		// These defaults apply to every request unless a request overrides them in its own
		// parameters, as plainRequest does for redirects.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params,
				HttpHandler.CHARSET);
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		HttpConnectionParams
				.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params,
				SOCKET_BUFFER_SIZE);
		// Redirects are off by default, so validateHttpResponseStatus sees 301 and 302 and reports
		// the Location. Only requests that set HANDLE_REDIRECTS themselves reach the redirect
		// handler below.
		HttpClientParams.setRedirecting(params, false);
		HttpProtocolParams.setUserAgent(params, _userAgent);

		// Register the "http" and "https" protocol in registry
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Https uses the interactive SSL factory on port 443 until setTrustStore registers a
		// replacement scheme under the same name.
		InteractiveSSLSocketFactory sslSocketFactory2 = new InteractiveSSLSocketFactory();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", sslSocketFactory2, 443));

		// Create an HttpClient with the ThreadSafeClientConnManager
		_manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		_httpclient = new DefaultHttpClient(_manager, params);
		// The stale connection handler decides whether a failed execution is retried. NTLM is
		// registered as an extra auth scheme, so the credentials that setCredentialProvider stores
		// under the ntlm scope can be used.
		_httpclient
				.setHttpRequestRetryHandler(new StaleConnectionHandler());

		_httpclient.getAuthSchemes().register("ntlm",
				new NTLMSchemeFactory());

		// Routes follow the JVM's default ProxySelector until setProxyInfo installs a fixed proxy
		// planner.
		_httpclient
				.setRoutePlanner(new ProxySelectorRoutePlanner(_httpclient
						.getConnectionManager().getSchemeRegistry(), ProxySelector
						.getDefault()));

		_httpclient.setRedirectHandler(new RedirectHandler()
		{
			public boolean isRedirectRequested(HttpResponse response,
					HttpContext context)
			{

				// Follows only GET, HEAD and DELETE. A POST answered with 302, for example, is
				// handed back as it is rather than re-sent to the new location.
				if (response == null || context == null)
					return false;

				String method = ((HttpRequest) context.getAttribute("http.request")).getRequestLine().getMethod();
				if (method != null && !method.equalsIgnoreCase("get") && !method.equalsIgnoreCase("head") && !method.equalsIgnoreCase("delete"))
					return false;

				// Statuses 301, 302, 303 and 307 are treated as redirects; any other status,
				// including 300 and 304, ends the chain.
				int statusCode = response.getStatusLine().getStatusCode();
				switch (statusCode)
				{
				case HttpStatus.SC_MOVED_TEMPORARILY:
				case HttpStatus.SC_MOVED_PERMANENTLY:
				case HttpStatus.SC_SEE_OTHER:
				case HttpStatus.SC_TEMPORARY_REDIRECT:
					return true;
				default:
					return false;
				}
			}

			public URI getLocationURI(HttpResponse response, HttpContext context)
					throws ProtocolException
			{
				// Scans every header and keeps the last Location found, normalized so that a path
				// like /a/../b becomes /b. With no Location header the result is null, and a
				// malformed value is reported as a protocol error.
				Header[] hs = response.getAllHeaders();
				URI uri = null;
				String loc = null;
				for (Header h : hs)
				{
					if (h.getName().equalsIgnoreCase("location"))
					{
						loc = h.getValue();
						try
						{
							uri = new URI(loc);
							uri = uri.normalize();
						}
						catch (URISyntaxException e)
						{
							throw new ProtocolException("Invalid redirect URI: " + loc, e);
						}
					}
				}
				return uri;
			}
		});
		_httpclient.addRequestInterceptor(new HttpRequestInterceptor()
		{
			public void process(HttpRequest request,
					HttpContext context)
			{
				// request gzip/deflate compressed responses
				request.addHeader("Accept-Encoding",
						"gzip,deflate");
				// Every request asks for compressed bodies and starts with an attempt-count of 0
				// in its context.
				context.setAttribute("attempt-count", 0);
			}
		});
		_httpclient.addRequestInterceptor(new HttpRequestInterceptor()
		{
			public void process(HttpRequest request,
					HttpContext context)
			{
				// get the cookies associated with the current host
				HttpHost host = (HttpHost) context
						.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
				// The cast holds because the static block installs a java.net.CookieManager as the
				// default handler further down.
				java.net.CookieStore cookieStore = ((java.net.CookieManager) CookieHandler
						.getDefault()).getCookieStore();
				try
				{
					List<java.net.HttpCookie> cookies = cookieStore
							.get(new URI(host.getSchemeName(), host.toHostString(),
									null, null, null));
					if (cookies != null)
					{
						String locale = java.util.Locale.getDefault()
								.toString();
						for (java.net.HttpCookie cookie : cookies)
						{
							if (cookie.getName().equalsIgnoreCase(
									"esri_auth")
									|| cookie.getName().equalsIgnoreCase(
											"agssignin_" + locale))
							{
								if (request != null
										&& !cookie.hasExpired())
									request.addHeader("Cookie", cookie
											.getName()
											+ "="
											+ cookie.getValue());
							}
							else if (cookie.getName().equalsIgnoreCase(
									"AGS_ROLES"))
							{
								if (request != null
										&& !cookie.hasExpired())
									request.addHeader("Cookie", cookie
											.getName()
											+ "="
											+ cookie.getValue());
							}
							else if (cookie.getName().equalsIgnoreCase(
									"AGS_AUTH_TOKEN"))
							{
								if (request != null
										&& !cookie.hasExpired())
									request.addHeader("Cookie", cookie
											.getName()
											+ "="
											+ cookie.getValue());
							}
							else if (cookie.getName().equalsIgnoreCase(
									"agsauthtoken"))
							{
								if (request != null
										&& !cookie.hasExpired())
									request.addHeader("Cookie", cookie
											.getName()
											+ "="
											+ cookie.getValue());
							}
							else if (cookie.getName().equalsIgnoreCase(
									"esri_id"))
							{
								if (request != null
										&& !cookie.hasExpired())
									request.addHeader("Cookie", cookie
											.getName()
											+ "="
											+ cookie.getValue());
							}
							else if (cookie.getName().equalsIgnoreCase(
									"esriocsid"))
							{
								if (request != null
										&& !cookie.hasExpired())
									request.addHeader("Cookie", cookie
											.getName()
											+ "="
											+ cookie.getValue());
							} 
							else if (cookie.getName().equalsIgnoreCase("ocsid"))
							{
								if (request != null
										&& !cookie.hasExpired())
									request.addHeader("Cookie", cookie
											.getName()
											+ "="
											+ cookie.getValue());
							} 
						}
					}
				}
				catch (URISyntaxException e)
				{
				}
			}
		});
		
		// Register the lenient cookie handler
		_httpclient.getCookieSpecs().register("lenient",
				new CookieSpecFactory()
				{
					public CookieSpec newInstance(final HttpParams params)
					{
						return new BrowserCompatSpec();
					}
				});
		HttpClientParams.setCookiePolicy(_httpclient.getParams(),
				"lenient");

		// Installed JVM-wide, so every HttpURLConnection in the process shares this handler. The
		// policy only governs what put() accepts; cookies added straight through getCookieStore()
		// are still kept and read by the interceptors.
		final java.net.CookieManager manager = new java.net.CookieManager();
		manager.setCookiePolicy(new CookiePolicy()
		{
			// we reject all cookies here as we manually push and pull them from the httpClient
			public boolean shouldAccept(URI uri, HttpCookie cookie)
			{
				return false;
			}
		});
		java.net.CookieHandler.setDefault(manager);

		// Runs only for responses with status 500 or higher. It pulls the cookie header map that
		// the default handler holds for the target host and copies it onto the response.
		// Set-Cookie and Set-Cookie2 values are added as they are. Each Cookie value of the form
		// name=value is matched by name, ignoring case, against the stored cookies, then re-added
		// as a Set-Cookie header carrying that cookie's comment, domain, path, secure flag and
		// version.
		HttpResponseInterceptor cookieFixer = new HttpResponseInterceptor()
		{

			public void process(final HttpResponse response,
					final HttpContext context) throws HttpException,
					IOException
			{
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR)
				{

					HttpHost target = (HttpHost) context
							.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
					java.net.CookieHandler cookieHandler = java.net.CookieHandler
							.getDefault();

					try
					{
						Map<String, List<String>> map = cookieHandler
								.get(new URI("https", target.toHostString(),
										target.getSchemeName(), null,
										null), new HashMap<String, List<String>>());
						for (String key : map.keySet())
						{
							if (key == null || map.get(key) == null)
								continue;
							if (key.equalsIgnoreCase("Set-Cookie")
									|| key.equalsIgnoreCase("Set-Cookie2"))
							{
								for (String val : map.get(key))
								{
									response.addHeader(key, val);
								}
							}
							else if (key.equalsIgnoreCase("Cookie"))
							{
								String n = null;
								String v = null;
								for (String val : map.get(key))
								{
									// Splitting on = must give exactly two parts, so a value with
									// a second = or with none is skipped; for a=b, the name is a
									// and the value is b.
									String[] vals = val.split("=");
									if (vals.length == 2)
									{
										n = vals[0];
										v = vals[1];
									}
									else
										n = v = null;
									if (n == null || v == null)
										continue;
									BasicClientCookie cookie = new BasicClientCookie(
											n, v);
									HttpCookie c = null;
									for (HttpCookie cook : manager
											.getCookieStore().get(
													new URI(
															"https",
															target.toHostString(),
															target.getSchemeName(),
															null, null)))
									{
										if (cook.getName()
												.equalsIgnoreCase(n))
										{
											c = cook;
											break;
										}
									}
									if (c != null)
									{
										cookie.setComment(c.getComment());
										cookie.setDomain(c.getDomain());
										cookie.setExpiryDate(new Date(
												c.getMaxAge() * 1000));
										cookie.setPath(c.getPath());
										cookie.setSecure(c.getSecure());
										cookie.setVersion(c.getVersion());
										response.addHeader("Set-Cookie",
												cookie.toString());
									}
								}
							}
						}
					}
					catch (URISyntaxException e)
					{
					}
				}
			}
		};

		_httpclient
				.addResponseInterceptor(cookieFixer);
	}
	
	/**
	 * Changes the connect timeout, in milliseconds, of the shared client, so it applies to every
	 * later request. Chunked HttpURLConnection posts keep CONNECTION_TIMEOUT.
	 */
	public static void setConnectionTimeout(int timeout)
	{
		HttpConnectionParams.setConnectionTimeout(_httpclient.getParams(), timeout);
	}
	
	/**
	 * Both setters rebuild the header and store it in the shared client's parameters; the chunked
	 * connection path reads it fresh through buildUserAgentHeader.
	 */
	public static void setUserAgent(String userAgent)
	{
	  _userAgent = userAgent;
	  HttpProtocolParams.setUserAgent(_httpclient.getParams(), buildUserAgentHeader());
	}
	  
		
	public static void setAppName(String appName){
	  _userAgentAppName = appName;
	  HttpProtocolParams.setUserAgent(_httpclient.getParams(), buildUserAgentHeader());
	}

  /**
   * Joins the base agent and the application name with one space: agent X and name MyApp give "X
   * MyApp". A null or empty name yields the agent alone.
   */
  private static String buildUserAgentHeader()
  {
    return StringUtil.isEmpty(_userAgentAppName) ?
        _userAgent : 
          String.format("%1$s %2$s", _userAgent, _userAgentAppName);
  }
	
	/**
	 * Opens a POST connection that streams its body in 64 KB chunks instead of buffering it to
	 * learn its length. The caller writes the body, checks the result with
	 * validateHttpURLConnectionResponseStatus and reads it with
	 * receiveResponseFromHttpURLConnection. The content type and referer headers are added only
	 * when they are non-null.
	 */
	static HttpURLConnection createChunkedPostHttpURLConnection(String url, String contentType, String referer) throws IOException{
		URL targetURL = new URL(url);
		final HttpURLConnection connection = (HttpURLConnection) targetURL.openConnection();
		connection.setConnectTimeout(HttpHandler.CONNECTION_TIMEOUT);
		// setFollowRedirects is a static setting of HttpURLConnection, so it turns off automatic
		// redirects for every connection the JVM creates afterwards, not just this one.
		HttpURLConnection.setFollowRedirects(false);// handle redirect manually instead
		connection.setRequestProperty("User-Agent", buildUserAgentHeader());
		connection.setRequestMethod(HttpPost.METHOD_NAME);
	    connection.setChunkedStreamingMode(64*1024);
	    connection.setRequestProperty("Accept-Encoding", "gzip");
	    if(contentType != null){
	    	connection.setRequestProperty("Content-Type", contentType);
	    }
	    if(referer != null){
	    	connection.setRequestProperty("Referer", referer);
	    }
	    connection.setDoInput(true);
	    connection.setDoOutput(true);
	    connection.setUseCaches (false);
	    
	    //Use the configured SSL socket factory if it is a HTTPS connection.
	    if(connection instanceof HttpsURLConnection)
	    {
	    	// When setTrustStore has not run, the connection keeps the platform's default SSL
	    	// factory.
	    	if(javaxNetSSLSocketFactory!= null)      
	    	{
	    		((HttpsURLConnection)connection)      
    				.setSSLSocketFactory(javaxNetSSLSocketFactory);    
	    	}
	    }
	    return connection;
	}

	/**
	 * Reads the whole body as UTF-8 text, wrapping the stream in GZIP decoding when the server
	 * labels the encoding exactly "gzip". Characters are read 1024 at a time into a buffer that
	 * starts at 4096 and grows. Closing the reader also closes the stream, and an IOException is
	 * rethrown unchecked through sneakyThrow.
	 */
	static String receiveResponseFromHttpURLConnection(HttpURLConnection con){
		InputStream stream = null;
		try
		{
			stream = "gzip".equals(con.getContentEncoding()) ?  new GZIPInputStream(con.getInputStream()) : con.getInputStream();
			CharArrayBuffer buffer = new CharArrayBuffer(4096);
			InputStreamReader r = null;
			try
			{
				r = new InputStreamReader(stream, HTTP.UTF_8);
				char cbuf[] = new char[1024];
				int n = 0;
				while ((n = r.read(cbuf)) != -1)
				{
					buffer.append(cbuf, 0, n);
				}
			}
			finally
			{
				if (r != null)
					r.close();
			}
			return buffer.toString();
		}
		catch (IOException e)
		{
			throw sneakyThrow(e);
		}
	}
	
	
	/**
	 * Request a Java {@link java.io.InputStream} using {@link org.apache.http.client.HttpClient} to fetch the input stream.
	 * 
	 * @param serviceUrl
	 *            The service URL string.
	 * @param params
	 *            the request parameters
	 * @return The {@link java.io.InputStream} returned by {@link org.apache.http.client.HttpClient}.
	 */
	public final static InputStream requestGenericInputStream(
			String serviceUrl, Map<String, String> params, ServiceCredentials credentials)
	{
		// The outer catch rethrows every throwable unchecked, so the security exceptions built by
		// the inner catches reach the caller unchanged.
		try
		{
			HttpResponse response = null;
			try
			{
				// The URL may be switched to https when the credentials call for it. HTTP
				// credentials are still registered under the caller's original URL, whose host and
				// port define the auth scope.
				String url = changeToHttpsIfNeeded(serviceUrl, credentials);
				AuthenticationType authType = credentials != null
						&& credentials.userCredentials != null ? credentials.userCredentials
						.getAuthenticationType() : null;
				// For token auth, a cached or newly generated token is added to the map as the
				// token parameter. A null map is replaced by a new one first, so a non-null map
				// from the caller is changed in place.
				if (authType == AuthenticationType.TOKEN)
				{
		
					String token = getToken(credentials);
					if (token != null)
					{
						if (params == null)
							params = new HashMap<String, String>();
						params.put("token", token);
					}
				}
				else if (authType == AuthenticationType.HTTP)
					setCredentialProvider(serviceUrl, credentials.userCredentials);
		
				HttpUriRequest request = createHttpRequest(url,
						params, getReferer(credentials), false);
		
				// Redirects are not followed here, so a 301 or 302 becomes a service exception in
				// validateHttpResponseStatus. The returned stream belongs to the caller, and
				// closing it releases the pooled connection.
				response = _httpclient.execute(request);
				validateHttpResponseStatus(response);
		
				HttpEntity entity = response.getEntity();
				return entity.getContent();
			}
			catch (SSLException e)
			{
				// Certificate failures map to -10004. Unauthorized answers, whether a 401 status
				// or that word in the message, map to -10001. Other errors pass through.
				throw new EsriSecurityException(
						-10004,
						"Untrusted server certificate from " + serviceUrl, e);
			}
			catch (org.apache.http.client.HttpResponseException re)
			{
				if (re.getMessage().contains("Unauthorized"))
					throw new EsriSecurityException(
							-10001,
							"Invalid or missing user credentials", re);
				throw re;
			}
			catch (EsriServiceException e)
			{
				if (e.getCode() == HttpStatus.SC_UNAUTHORIZED
						|| e.getMessage().trim().contains("Unauthorized"))
					throw new EsriSecurityException(
							-10001,
							"Invalid or missing user credentials", e);
				else
					throw e;
			}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	/**
	 * Makes a plain HTTP request.
	 */
	public static HttpResponse plainRequest(String url, List params,
			String referer)
	{
		// Unlike the default, this request follows redirects through the client's redirect
		// handler. No status check is made, so the caller must consume the entity to free the
		// connection.
		try
		{
			HttpUriRequest get = createHttpGet(url, params, referer);
			get.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS, true);
			HttpResponse response = _httpclient.execute(get);
			return response;
		}
		catch (IOException e)
		{
			throw sneakyThrow(e);
		}
	}

	public static HttpGet createHttpGet(String serviceUrl, List params,
			String referer)
	{
		serviceUrl = encodeUrl(serviceUrl);

		if (params != null && !params.isEmpty())
		{
			String suffix = serviceUrl.contains("?") ? "&" : "?";
			suffix += URLEncodedUtils.format(params, CHARSET);
			serviceUrl += suffix;
		}

		HttpGet get = new HttpGet(serviceUrl);
		if (referer != null)
			get.addHeader("Referer", referer);
		return get;
	}

	public static HttpPost createHttpPost(String serviceUrl, List params,
			String referer)
	{
		try
		{
			// The form entity carries the UTF-8 encoded parameters; a null or empty list sends a
			// POST with no body. The encoding exception declared by the entity is rethrown
			// unchecked.
			HttpPost post = new HttpPost(encodeUrl(serviceUrl));

			if (params != null && !params.isEmpty())
				post.setEntity(new UrlEncodedFormEntity(params, CHARSET));

			if (referer != null)
				post.addHeader("Referer", referer);
			return post;
		}
		catch (IOException e)
		{
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Sends the JSON text as the body when it is non-empty; a null or empty string gives a POST
	 * without a body.
	 */
	public static HttpPost createJsonHttpPost(String serviceUrl, String json)
	{
		try
		{
			HttpPost post = new HttpPost(encodeUrl(serviceUrl));

			if (StringUtil.isNotEmpty(json))
				post.setEntity(new StringEntity(json, CHARSET));

			return post;
		}
		catch (Exception e)
		{
			throw sneakyThrow(e);
		}
	}


	/**
	 * Builds the GET first to measure its full encoded URL. For example, a 1900-character base
	 * plus 150 characters of parameters gives 2050, which is not below 2000, so the same pairs are
	 * sent as a POST form instead. alwaysUsePost skips the GET attempt.
	 */
	public static HttpUriRequest createHttpRequest(String url,
			Map<String, String> params, String referer,
			boolean alwaysUsePost)
	{
		HttpUriRequest request = null;
		List<NameValuePair> pairs = new ArrayList();
		populateRequestParams(params, pairs);
		if (!alwaysUsePost)
		{
			request = createHttpGet(url, pairs, referer);
			String getUrl = ((HttpGet) request).getURI().toASCIIString(); 
			if (getUrl.length() < HTTP_GET_LENGTH_LIMIT)
				return request;
		}

		// fall back to POST when the GET URL would be too long
		request = createHttpPost(url, pairs, referer);
		return request;
	}

	/**
	 * Appends entries to the target list in the map's iteration order, dropping any with a null or
	 * empty key or a null value. An empty string value is kept and sent as key=.
	 */
	public final static void populateRequestParams(
			Map<String, String> rawParams, List<NameValuePair> targetParams)
	{
		if (rawParams != null && !rawParams.isEmpty()) {
			for (Map.Entry<String, String> entry : rawParams.entrySet())
			{
				String key = entry.getKey();
				String value = entry.getValue();
				if (!isEmptyString(key) && value != null)
				{
					targetParams.add(new BasicNameValuePair(key, value));
				}
			}
		}
	}

	private final static boolean isEmptyString(String value)
	{
		return (value == null || value.length() < 1);
	}

	/**
	 * Replaces the https scheme of the shared client with a factory built from the given stores,
	 * and builds a matching factory for HttpURLConnection requests, so both paths trust the same
	 * certificates. Any failure surfaces as a security exception, rethrown unchecked. The
	 * one-argument form passes no key store and no password.
	 */
	public static void setTrustStore(KeyStore trustStore)
	{
		setTrustStore(null, null, trustStore);
	}

	public static void setTrustStore(KeyStore keyStore, String password,
			KeyStore trustStore)
	{
		try
		{
			try
			{
				InteractiveSSLSocketFactory sf = new InteractiveSSLSocketFactory(keyStore,
						password, trustStore);
				_httpclient.getConnectionManager().getSchemeRegistry()
						.register(new Scheme("https", sf, 443));
				javaxNetSSLSocketFactory = SSLUtil.createSSLContext(keyStore, password, trustStore).getSocketFactory();
			}
			catch (Exception e)
			{
				throw new EsriSecurityException(e);
			}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	/**
	 * Inspects a response body for a JSON error and tells the caller whether to repeat the
	 * request: it returns the URL to retry, possibly rewritten to https, or null. A body counts as
	 * an error only when "error" appears within its first 15 characters, so a body of 14
	 * characters or fewer never does. When no retry is possible, the exception to throw is put in
	 * securityException[0]; errors of other kinds are rethrown.
	 */
	final static String checkJsonErrorResponseAndRetryRequest(String result,
			JsonParser parser, String url,
			EsriSecurityException[] securityException, int retryAttemptCount,
			ServiceCredentials credentials)
	{
		try
		{
			if (result.length() > 14
					&& result.substring(0, 15).indexOf("\"error\"") > -1)
			{
				EsriServiceException ex = EsriServiceException.fromJson(parser);
				// Handles code 498 or an Invalid token message. With a known token service and
				// fewer than 3 attempts, a fresh token is generated with the attempt count raised
				// by one, and the same URL is returned for a retry. Otherwise code -10002 is set.
				if (ex.getMessage().trim().contains("Invalid token")
						|| ex.getCode() == 498)
				{

					if (getTokenServiceURL(credentials) != null
							&& retryAttemptCount < NUM_ATTEMPTS_ALLOWED)
					{
						if (Thread.currentThread().isInterrupted())
							throw new InterruptedException();
						generateAndCacheToken(credentials, retryAttemptCount + 1);
						return url;
					}
					else
					{
						securityException[0] = new EsriSecurityException(
								-10002,
								"Invalid token used to access a secure service - "
										+ url);
					}
				}
				else if (ex.getMessage().trim()
						.contains("Unauthorized access")
						|| ex.getCode() == HttpStatus.SC_UNAUTHORIZED
						|| ex.getCode() == 499
						|| ex.getCode() == HttpStatus.SC_FORBIDDEN)
				{
					// A 403 whose message mentions ssl, on a URL that does not yet start with
					// https, is answered by retrying over https without touching the credentials.
					if (ex.getCode() == HttpStatus.SC_FORBIDDEN
							&& ex.getMessage().trim().toLowerCase()
									.contains("ssl")
							&& !url.startsWith("https"))
					{
						url = url.replace("http", "https");
						return url;
					}
					// Code 499 switches the user credentials to token authentication before a
					// token is generated.
					if (ex.getCode() == 499 && credentials != null
							&& credentials.userCredentials != null)
					{
						credentials.userCredentials
								.setAuthenticationType(AuthenticationType.TOKEN);
					}
					
					// As with invalid tokens, a retry is allowed only while attempts stay below 3
					// and a service URL is known. An interrupt stops the loop with an
					// InterruptedIOException.
					if (getServiceURL(credentials) != null
							&& retryAttemptCount < NUM_ATTEMPTS_ALLOWED)
					{
						if (Thread.currentThread().isInterrupted())
							throw new InterruptedIOException();
						generateAndCacheToken(credentials, retryAttemptCount + 1);
						return url;
					}
					else
						securityException[0] = new EsriSecurityException(
								-10001,
								"Unauthorized access to a secure service - "
										+ url);
				}
				else
					throw ex;
			}
			return null;
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	/**
	 * Turns an unusable response into a service exception carrying the status code: any status of
	 * 400 or more, or a response with no entity. The entity is consumed first so its connection
	 * returns to the pool.
	 */
	final static void validateHttpResponseStatus(HttpResponse response) throws IOException
	{
		StatusLine statusLine = response.getStatusLine();
		if (statusLine.getStatusCode() >= HttpStatus.SC_BAD_REQUEST
				|| response.getEntity() == null)
		{
			EntityUtils.consume(response.getEntity());
			throw new EsriServiceException(statusLine.getStatusCode(),
					statusLine.getReasonPhrase());
		}
		else if (statusLine.getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY
				|| statusLine.getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY)
		{
			// 301 and 302 are reported as errors because redirects are off by default. The message
			// is the Location header when the reason phrase holds no ?, and the reason phrase
			// otherwise.
			String msg = statusLine.getReasonPhrase();
			if (!msg.contains("?"))
			{
				Header statusHeader = response
						.getFirstHeader("Location");
				if (statusHeader != null)
					msg = statusHeader.getValue();
			}
			EntityUtils.consume(response.getEntity());
			throw new EsriServiceException(statusLine.getStatusCode(), msg);
		}
	}

	/**
	 * Applies the same checks to an HttpURLConnection, without the null-body case, and first
	 * examines a 401 for NTLM challenges. IOExceptions from reading the status are wrapped in a
	 * RuntimeException.
	 */
	final static void validateHttpURLConnectionResponseStatus(
			HttpURLConnection con)
	{
		try
		{
			if (con.getResponseCode() >= HttpStatus.SC_BAD_REQUEST)
			{
				if (con.getResponseCode() == HttpStatus.SC_UNAUTHORIZED)
				{
					checkForNtlmChallenge(con);
				}
				
				throw new EsriServiceException(con.getResponseCode(),
						con.getResponseMessage());
			}
			else if (con.getResponseCode() == HttpStatus.SC_MOVED_TEMPORARILY
					|| con.getResponseCode() == HttpStatus.SC_MOVED_PERMANENTLY)
			{
				String msg = con.getResponseMessage();
				if (!msg.contains("?"))
				{
					String s = con.getHeaderField("Location");
					if (s != null)
						msg = s;
				}
				throw new EsriServiceException(con.getResponseCode(), msg);
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Raises code -10006 in two cases: a 401 carrying both NTLM and Negotiate challenges, with an
	 * empty message, or a request that already had an Authorization header, with the first
	 * challenge as the message. Otherwise nothing is thrown here, and the caller reports the plain
	 * 401.
	 */
	private static void checkForNtlmChallenge(HttpURLConnection con)
	{
		List<String> authChallenges = con.getHeaderFields().get("www-authenticate");
		if(authChallenges!=null && !authChallenges.isEmpty())
		{
			if(authChallenges.contains("NTLM") && authChallenges.contains("Negotiate"))
			{
				throw new EsriServiceException(-10006, "");
			}
			else if(con.getRequestProperty("Authorization") != null)
			{
				//The Authorization header is present, meaning that it was included by the user,
				//yet the challenge is still coming.
				throw new EsriServiceException(-10006, authChallenges.get(0));
			}
		}
	}
	
	public static void setProxyInfo(String hostName, int port)
	{
		setProxyInfo(hostName, port, "http");
	}
	
	/**
	 * Replaces the route planner of the shared client, so from then on every target goes through
	 * this one proxy and the JVM's ProxySelector is ignored. A route is marked secure when the
	 * target's scheme is https. The two-argument form uses the http scheme for the proxy.
	 */
	public static void setProxyInfo(final String hostName, final int port,
			final String protocol)
	{
		final HttpHost proxy = new HttpHost(hostName, port, protocol);
		_httpclient.setRoutePlanner(new HttpRoutePlanner()
		{
			public HttpRoute determineRoute(HttpHost host,
					HttpRequest request, HttpContext context)
					throws HttpException
			{
				return new HttpRoute(new HttpHost(host.getHostName(), host
						.getPort()), null, proxy, "https"
						.equals(host.getSchemeName()));
			}
		});

	}

	/**
	 * Produces a new token. OAuth2 credentials refresh their own token; all other credentials go
	 * through the token service flow. The attempt count lets callers stop retrying once
	 * NUM_ATTEMPTS_ALLOWED is reached.
	 */
	public static String generateAndCacheToken(
			ServiceCredentials serviceCredentials, int attempt)
	{
		UserCredentials credentials = serviceCredentials.userCredentials;
		if (credentials instanceof OAuth2Credentials)
		{
			return generateAndCacheOAuth2Token(serviceCredentials, attempt);
		}
		else
		{
			return generateAndCacheArcGISToken(serviceCredentials, attempt);	
		}
	}

	private static String generateAndCacheOAuth2Token(
			ServiceCredentials serviceCredentials, int attempt)
	{
		// Any failure in the refresh is printed, and an empty string is returned instead of a
		// token.
		OAuth2Credentials credentials = (OAuth2Credentials) serviceCredentials.userCredentials;
		String token = "";
		try
		{
			credentials.refreshToken();
			token = credentials.getToken();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return token;
	}

	/**
	 * Obtains a token in four steps. It finds the token service URL unless the credentials already
	 * hold one, builds the request parameters, POSTs them, and reads the token from a cookie, a
	 * JSON reply or the plain body. The result and its expiry are cached on the user credentials
	 * unless a federated refresh failed. Failures become security exceptions: -10004 for
	 * certificates, -10003 when no token service answers, and -10001 otherwise.
	 */
	private static String generateAndCacheArcGISToken(ServiceCredentials serviceCredentials, int attempt) 
	{
		try
		{
		UserCredentials credentials = serviceCredentials.userCredentials;
		URL targetURL = null;
		String bareServicePath = serviceCredentials.serviceURL;
		try
		{

			String c = null;
			long ms = 0;

			if (serviceCredentials.getTokenServiceUrl() != null)
				targetURL = new URL(serviceCredentials.getTokenServiceUrl());
			String tokenServiceUrl = null;
			if (targetURL == null)
			{
				// The info endpoint sits right after the rest segment. For example,
				// .../srv/rest/services/Map gives .../srv/rest/info, and .../srv/rest gives
				// .../srv/rest/info. A URL with no rest segment is queried as it is.
				StringBuilder restPart = new StringBuilder();
				if (bareServicePath.contains("rest/"))
				{
					int index = bareServicePath.lastIndexOf("rest/");
					restPart.append(bareServicePath.substring(0, index + 5));
					restPart.append("info");
				}
				else if (bareServicePath.contains("rest"))
				{
					int index = bareServicePath.lastIndexOf("rest");
					restPart.append(bareServicePath.substring(0, index + 4));
					restPart.append("/info");
				}
				else
				{
					restPart.append(bareServicePath);
				}

				String tokenServiceUrl1 = null;

				ArrayList<NameValuePair> params_tok = new ArrayList<NameValuePair>();
				Map<String, String> params = new HashMap<String, String>();

				params.put("f", "json");
				HttpHandler.populateRequestParams(params, params_tok);
				String result_tok = null;
				try
				{
					HttpGet get_token = createHttpGet(
							restPart.toString(), params_tok,
							getReferer(serviceCredentials));
					// A failed info request is only logged; result_tok stays null, and the tokens
					// endpoint fallback below is used.
					result_tok = _httpclient.execute(get_token,
							new BasicResponseHandler());
				}
				catch (Exception e)
				{
					System.err
							.println("Server does not support the info operation "
									+ restPart);
				}
				// A reply counts as an error only when "error" shows within its first 15
				// characters. Anything else is parsed for owningSystemUrl and
				// authInfo.tokenServicesUrl, and all other fields are skipped.
				if (result_tok != null
						&& (result_tok.length() <= 14 || result_tok
								.substring(0, 15).indexOf("\"error\"") <= -1))
				{
					try
					{
						String title = null;
						JsonParser parser = JsonUtil
								.getJsonParser(result_tok);
						parser.nextToken();
						if (parser.getCurrentToken() == JsonToken.START_OBJECT)
							while (parser.nextToken() != JsonToken.END_OBJECT)
							{
								String s = parser.getCurrentName();
								parser.nextToken();
								if (s
										.equals("owningSystemUrl"))
									title = parser.getText();
								else if (s
										.equals("authInfo"))
								{
									if (parser.getCurrentToken() == JsonToken.START_OBJECT)
										while (parser.nextToken() != JsonToken.END_OBJECT)
										{
											s = parser.getCurrentName();
											parser.nextToken();
											if (s
													.equals("tokenServicesUrl"))
												tokenServiceUrl1 = parser
														.getText();
											else
												parser.skipChildren();
										}
								}
								else
									parser.skipChildren();							
							}
						else
						{
							parser.skipChildren();
						}
						parser.close();
						if (title != null && title.length() > 0)
						{
							title = title.replace("http:", "https:");
							tokenServiceUrl1 = title
									+ "/sharing/generateToken";
						}

						tokenServiceUrl = tokenServiceUrl1;
					}
					catch (JsonParseException ex)
					{
						// not a JSON response, fall back to the tokens endpoint
						int index = bareServicePath
								.lastIndexOf(getRestPathPart(bareServicePath));
						tokenServiceUrl = bareServicePath.substring(0, index)
								+ "/tokens";
					}
				}
				else
				{
					// With no answer to the info request, there is no error to read either.
					if (result_tok != null)
					{
						JsonParser parser = JsonUtil
								.getJsonParser(result_tok);
						parser.nextToken();

						EsriServiceException ex = EsriServiceException
								.fromJson(parser);
						// A 403 over http asks for https, so the info request is made once more
						// over https; a 403 over https falls back to the tokens endpoint.
						if (ex.getCode() == HttpStatus.SC_FORBIDDEN
								&& !bareServicePath.startsWith("https"))
						{
							serviceCredentials.setSSLRequired(true);
							return generateAndCacheArcGISToken(
									serviceCredentials, 1);
						}
					}
					int index = bareServicePath
							.lastIndexOf(getRestPathPart(bareServicePath));
					tokenServiceUrl = bareServicePath.substring(0, index)
							+ "/tokens";
				}

				// A discovered URL is saved on the credentials, so the next call uses it directly
				// and skips the info request.
				targetURL = new URL(tokenServiceUrl);
				serviceCredentials.setTokenServiceUrl(targetURL
						.toExternalForm());
			}

			boolean isFederation = credentials != null
					&& (credentials instanceof FederatedUserCredentials);
			FederatedUserCredentials fCred = isFederation ? (FederatedUserCredentials) credentials
					: null;

			ArrayList<NameValuePair> params_tok = new ArrayList<NameValuePair>();
			Map<String, String> params = new HashMap<String, String>();

			// Username and password go into the form unless the credentials are federated.
			// Federated credentials send them only when the portal URL ends with the hosted domain
			// named here. Federated generateToken requests carry the federating portal's token and
			// the server URL instead.
			if (!isFederation
					|| (isFederation
							&& fCred != null && fCred._portal
							.getUrl().endsWith("arcgis.com")))
			{
				params.put("username", credentials.getUserName());
				params.put("password", credentials.getPassword());
			}
			params.put(
					"clientid",
					"ref."
							+ _referer);

			params.put("_servicesUrl", "1");
			params.put("request", "gettoken");

			// Only a URL ending in generateToken gets the referer and f=json parameters, and only
			// its reply is parsed as JSON below; a reply from the tokens endpoint is taken as
			// plain text.
			boolean isGenToken = targetURL
					.toExternalForm().endsWith("generateToken");

			if (isGenToken)
			{
				if (isFederation)
				{
					params.put("token",
							getTokenForFederatingPortal(credentials));
					params.put("serverUrl",
							fCred.getFederatedServerUrl());
				}
				params.put("referer",
						_referer);
				params.put("f", "json");
			}

			String tokenUrl = changeToHttpsIfNeeded(
					targetURL.toExternalForm(),
					serviceCredentials);

			populateRequestParams(params, params_tok); 
			String result = null;
			try
			{
				HttpPost post_token = createHttpPost(tokenUrl,
						params_tok, getReferer(serviceCredentials));
				// The handler rejects statuses of 400 or more. It then prefers a token delivered
				// in the first Set-Cookie or Set-Cookie2 header, splitting that header on ; and
				// returning the first part that holds one of the two token assignments, with the
				// prefix removed. Otherwise the body is returned as UTF-8 text.
				result = _httpclient.execute(post_token, new ResponseHandler<String>()
				{
					public String handleResponse(HttpResponse response)
							throws ClientProtocolException, IOException
					{
						StatusLine statusLine = response.getStatusLine();
						if (statusLine.getStatusCode() >= HttpStatus.SC_BAD_REQUEST)
							throw new HttpResponseException(statusLine.getStatusCode(),
									statusLine.getReasonPhrase());

						Header esri_auth_header = null;
						HttpEntity entity = response.getEntity();
						String esri_auth = null;
						if (entity != null)
						{
							if ((esri_auth_header = response.getFirstHeader("Set-Cookie")) != null)
								esri_auth = esri_auth_header.getValue();
							else if ((esri_auth_header = response.getFirstHeader("Set-Cookie2")) != null)
								esri_auth = esri_auth_header.getValue();

							if (esri_auth != null)
							{
								for (String s : esri_auth.split(";"))
								{
									if (s.contains("esri_auth=")
											|| s.contains("token="))
									{
										return s.replace("esri_auth=", "")
												.replace("token=", "");
									}
								}
							}
						}

						return entity == null ? null : EntityUtils.toString(entity, HTTP.UTF_8);
					}
				});
			}
			catch (org.apache.http.client.HttpResponseException hre)
			{
				// tokenServiceUrl is non-null only when it was discovered in this call. Then a 401
				// registers the user's name and password as HTTP credentials for the token URL and
				// the POST is sent once more; a second failure gives -10001. For a URL taken from
				// the credentials, 404 gives -10003 and 401 gives -10001. Other statuses leave
				// result null.
				if (tokenServiceUrl != null)
				{
					if (hre.getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
					{
						setCredentialProvider(tokenServiceUrl,
								credentials);
						try
						{
							HttpPost post_token = createHttpPost(tokenServiceUrl, params_tok, getReferer(serviceCredentials));
							result = _httpclient.execute(post_token, new BasicResponseHandler());
						}
						catch (org.apache.http.client.HttpResponseException a)
						{
							throw new EsriSecurityException(
									-10001,
									"Error while generating a token from "
											+ tokenServiceUrl, a);
						}
					}
				}
				else
				{
					if (hre.getStatusCode() == HttpStatus.SC_NOT_FOUND)
						throw new EsriSecurityException(
								-10003,
								"Could not find a token service running on "
										+ targetURL);
					else if (hre.getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
						throw new EsriSecurityException(
								-10001,
								"Error while generating a token from "
										+ targetURL, hre);

				}
			}

			String jString = result == null ? null : result.trim();

			boolean cache = true;
			JsonParser parser = null;
			// The generateToken reply is an object with token, ssl and expires fields, and expires
			// becomes the expiry passed to setUserToken. An empty or missing token field falls
			// back to the whole reply text.
			if (isGenToken
					&& JsonUtil.isObjectStart(parser = JsonUtil.getJsonParser(jString)))
			{
				while (parser.nextToken() != JsonToken.END_OBJECT)
				{
					String key = parser.getCurrentName();
					parser.nextToken();
					if (key.equals("token"))
						c = parser.getText();
					else if (key.equals("ssl"))
						serviceCredentials.setSSLRequired(parser
								.getBooleanValue());
					else if (key.equals("expires"))
						ms = parser.getLongValue();
					else if (key.equals("error"))
					{
						// An error in the reply lets a federated login refresh its tokens while
						// attempts stay below 3; without a refreshed token, nothing is cached.
						// Otherwise the message and the details array, joined with commas, become
						// a -10001 exception; details [a, b], for example, give Details: a, b.
						if (isFederation && attempt < NUM_ATTEMPTS_ALLOWED)
						{
							String refreshed = fCred.checkAndRefreshTokens();
							if (refreshed != null)
							{
								ms = fCred.getTokenExpiry();
								jString = refreshed;
							}
							else
								cache = false;
							parser.nextToken();
						}
						else
						{
							String message = null;
							String detailString = null;
							while (parser.nextToken() != JsonToken.END_OBJECT)
							{
								key = parser.getCurrentName();
								parser.nextToken();
								if (key
										.equals("message"))
									message = parser.getText();
								else if (key
										.equals("details"))
								{
									detailString = "";
									while (parser.nextToken() != JsonToken.END_ARRAY)
									{
										detailString += parser.getText()
												+ ", ";
									}
									if(detailString.endsWith(", ")) {
										detailString = detailString.substring(0, detailString.lastIndexOf(", "));
									}
								}
							}
							throw new EsriSecurityException(
									-10001,
									"Message: " + message + " Details: "
											+ detailString);
						}
					}
					else
						parser.skipChildren();
				}
				if (c == null || "".equals(c))
					c = jString;
			}
			else
				c = jString;

			// A missing token, or text containing a space such as a sentence or a page, is not
			// accepted as a token. Federated credentials may still refresh while attempts stay
			// below 3; anything else throws -10001 with that text.
			if (c == null || c.contains(" "))
			{
				if (isFederation && attempt < NUM_ATTEMPTS_ALLOWED)
				{
					String refreshed = fCred.checkAndRefreshTokens();
					if (refreshed != null)
					{
						c = refreshed;
						ms = fCred.getTokenExpiry();
					}
					else
						cache = false;
				}
				else
					throw new EsriSecurityException(
							-10001, c);
			}

			if (cache)
				credentials.setUserToken(c, ms, _referer);
			return c;
		}
		catch (Exception e)
		{
			// Security exceptions pass unchanged, certificate errors give -10004, a refused
			// connection gives -10003, and everything else gives -10001 with the cause attached.
			if (e instanceof EsriSecurityException)
				throw (EsriSecurityException) e;
			else if (e instanceof SSLException)
			{
				throw new EsriSecurityException(
						-10004,
						"Untrusted server certificate from " + targetURL, e);
			}
			else if (e instanceof HttpHostConnectException)
				throw new EsriSecurityException(
						-10003,
						"Could not find a token service running on "
								+ targetURL);
			else
				throw new EsriSecurityException(
						-10001,
						"Error while generating a token", e);
		}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}
	
	
	private static final String getRestPathPart(String bareServicePath)
	{
		Pattern p = Pattern.compile(".*(/.*?rest/)");
		Matcher m = p.matcher(bareServicePath);
		String restPart = "";
		while (m.find())
		{
			restPart = m.group(1);
		}
		return restPart;
	}

	/**
	 * Federated credentials use the federating portal's token when they hold such credentials, and
	 * their own token otherwise.
	 */
	private static final String getTokenForFederatingPortal(
			UserCredentials credentials)
	{
		UserCredentials cred = ((FederatedUserCredentials) credentials)
				.getFederatingPortalCredentials();
		return cred == null ? credentials.getToken() : cred.getToken();
	}

	/**
	 * Returns the cached token. When none is cached and the credentials use token auth, one is
	 * generated with attempt 1, and a null result throws -10003. Without user credentials the
	 * result is null.
	 */
	final static String getToken(ServiceCredentials credentials) throws EsriSecurityException
	{
		String tok = null;
		if(credentials!=null && credentials.userCredentials != null)
		{
			tok = credentials.userCredentials.getToken();
			if (credentials != null && credentials.userCredentials != null
					&& tok == null
					&& credentials.userCredentials.getAuthenticationType() == AuthenticationType.TOKEN)
			{
				tok = generateAndCacheToken(credentials, 1);
				if (tok == null)
					throw new EsriSecurityException(
							-10003);
			}
		}
		return tok;
	}

	final static String getTokenServiceURL(ServiceCredentials credentials)
	{
		return credentials != null ? credentials.getTokenServiceUrl() : null;
	}

	/**
	 * Referer of the user credentials, or null when there are none; createHttpGet and
	 * createHttpPost then add no Referer header.
	 */
	final static String getReferer(ServiceCredentials credentials)
	{
		return credentials != null && credentials.userCredentials != null ? credentials.userCredentials
				.getReferer() : null;
	}

	final static String getServiceURL(ServiceCredentials credentials)
	{
		return credentials != null ? credentials.serviceURL : null;
	}

	final static boolean tokenSupported(ServiceCredentials credentials)
	{
		return credentials != null && credentials.userCredentials != null
				&& credentials.userCredentials.getAuthenticationType() == AuthenticationType.TOKEN;
	}

	/**
	 * Registers the user name and password with the shared client for the URL's host and port:
	 * under any scheme for basic-style auth, and under the ntlm scheme with the host as
	 * workstation and the credentials' domain. A URL without an explicit port matches any port.
	 * Null credentials remove both entries and the server context, and a malformed URL gives
	 * -10001.
	 */
	public final static void setCredentialProvider(String serviceUrl,
			UserCredentials credentials)
	{
		try
		{
		URL targetURL = null;
		try
		{
			targetURL = new URL(serviceUrl);
		}
		catch (MalformedURLException e)
		{
			throw new EsriSecurityException(
					-10001);
		}
		String context = getServerContext(targetURL);
		final AuthScope authScopeBasic = new AuthScope(targetURL.getHost(),
				targetURL.getPort() != -1 ? targetURL.getPort()
						: AuthScope.ANY_PORT, AuthScope.ANY_REALM,
				AuthScope.ANY_SCHEME);
		final AuthScope authScopeNTLM = new AuthScope(targetURL.getHost(),
				targetURL.getPort() != -1 ? targetURL.getPort()
						: AuthScope.ANY_PORT, AuthScope.ANY_REALM, "ntlm");

		if (credentials != null)
		{
			_httpclient.getCredentialsProvider().setCredentials(
					authScopeBasic,
					new UsernamePasswordCredentials(credentials.getUserName(),
							credentials.getPassword()));
			_httpclient
					.getCredentialsProvider()
					.setCredentials(
							authScopeNTLM,
							new NTCredentials(credentials.getUserName(),
									credentials.getPassword(), targetURL
											.getHost(), credentials.getDomain()));
			if (!httpCache.contains(context))
				httpCache.add(context);
		}
		else
		{
			if (_httpclient.getCredentialsProvider().getCredentials(
					authScopeBasic) != null)
				_httpclient.getCredentialsProvider().setCredentials(
						authScopeBasic, null);
			if (_httpclient.getCredentialsProvider().getCredentials(
					authScopeNTLM) != null)
				_httpclient.getCredentialsProvider().setCredentials(
						authScopeNTLM, null);
			if (httpCache.contains(context))
				httpCache.remove(context);

		}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}
	
	static String getServerContext (URL targetURL) 
	{
		String res = null;
		if(targetURL != null && targetURL.toExternalForm().length() != 0)
		{
			String path = targetURL.getPath();
			String[] names = path.toLowerCase().split(URL_SEPARATOR);
			StringBuilder sb = new StringBuilder(targetURL.getHost());
			if(names.length < 3)
			{
				if(!path.startsWith(URL_SEPARATOR) && !path.isEmpty())
				{
					sb.append(URL_SEPARATOR);
				}
				
				sb.append(path);
			}
			else
			{
				if(!(path.contains(SERVICES) || path.contains(ARCGIS_OUTPUT)) 
						|| path.contains(SHARING_REST))
				{  
					if ((!path.contains(SHARING) && names[2].equals(MOBILE)) 
							|| (path.contains(SHARING_REST) && !names[1].equals(SHARING)))
					{
						if(!names[1].startsWith(URL_SEPARATOR) && !names[1].isEmpty())
						{
							sb.append(URL_SEPARATOR);
						}
						
						sb.append(names[1]);
					}
				}
				else
				{
					if(!names[1].startsWith(URL_SEPARATOR) && !names[1].isEmpty())
					{
						sb.append(URL_SEPARATOR);
					}
					
					sb.append(names[1]);
				}
			}
	
			res = sb.toString();
		}
		return res;
	}
	
	/**
	 * Delegates to the credentials, which may switch the URL to https; without credentials, the
	 * URL is returned unchanged.
	 */
	final static String changeToHttpsIfNeeded(String serviceURL,
			ServiceCredentials credentials)
	{
		return credentials != null ? credentials
				.changeToHTTPSIfNeeded(serviceURL) : serviceURL;
	}

	public static String encodeUrl(String url)
	{

		if (url != null && !url.contains("%"))
		{
			try
			{
				java.net.URL u2 = new java.net.URL(url);
				java.net.URI uri = new java.net.URI(u2.getProtocol(), u2
						.getUserInfo(), u2.getHost(), u2.getPort(), u2
						.getPath(), u2.getQuery(), u2.getRef());
				return uri.toURL().toString();
			}
			catch (Exception e)
			{
			}
		}
		return url;
	}

	/**
	 * Empties only the shared client's own cookie store; cookies held by the JVM-wide
	 * CookieManager are left in place.
	 */
	public static void clearCookies()
	{
		_httpclient.getCookieStore().clear();
	}

	/**
	 * Forgets every registered credential and all server contexts; cookies are kept.
	 */
	public static void clearAllCaches()
	{
		_httpclient.getCredentialsProvider().clear();
		httpCache.clear();
	}

	/**
	 * Probes a service with an unauthenticated GET on a separate thread and waits at most 120
	 * seconds for the classification. A timeout or failure is printed, and the result stays
	 * UNKNOWN. The client's own cookie store is cleared before the probe is sent.
	 */
	public static UserCredentials.AuthenticationType getServiceAuthenticationType(
			final String serviceUrl)
	{
		if (serviceUrl == null || serviceUrl.length() == 0)
			throw new IllegalArgumentException(
					"Must pass in a non-null, non empty string for service URL");
		final UserCredentials credentials = new UserCredentials();
		credentials
				.setAuthenticationType(UserCredentials.AuthenticationType.UNKNOWN);
		credentials.setSetUpUrl(serviceUrl);

		clearCookies();
		RunnableFuture<Object> futureTask = new FutureTask<Object>(
				new Callable<Object>()
				{
					public Object call() throws Exception
					{
						HttpGet request = new HttpGet(serviceUrl);
						// redirects have to be followed for this request
						request.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS, true);
						HttpResponse response = _httpclient.execute(request);
						int status = response.getStatusLine().getStatusCode();
						// The status is checked before the body, so a 401 with a JSON error body
						// still yields HTTP. The (?s) flag lets the pattern span lines, and \D
						// after 49[89] rejects longer codes such as 4990. A status below 300
						// without such a body counts as NONE, and anything else as UNKNOWN.
						String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity());
						// HTTP asks with 401; a token-secured resource answers error 499 or 498
						credentials.setAuthenticationType(status == HttpStatus.SC_UNAUTHORIZED ? AuthenticationType.HTTP
								: body.matches("(?s)\\s*\\{\\s*\"error\".*\"code\"\\s*:\\s*49[89]\\D.*") ? AuthenticationType.TOKEN
								: status < 300 ? AuthenticationType.NONE : AuthenticationType.UNKNOWN);
						// The body has already been read in full, and aborting releases the
						// connection at once.
						request.abort();
						return null;
					}
				});
		new Thread(futureTask).start();

		try
		{
			futureTask.get(120, TimeUnit.SECONDS);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return credentials.getAuthenticationType();

	}

	/**
	 * Adds the authentication information for a {@link HttpURLConnection}
	 * request: a token is added to the request parameters, HTTP credentials
	 * are set on the default {@link Authenticator}.
	 * 
	 * @param params
	 *            - the request parameters.
	 * @param credentials
	 *            - the service credentials.
	 * @throws EsriSecurityException
	 */
	public static void updateAuthenticationForHttpURLConnection(Map params, ServiceCredentials credentials) throws EsriSecurityException
	{
		// Token auth puts a cached or newly generated token into params, changing the caller's
		// map. HTTP auth installs a JVM-wide default Authenticator that replaces any earlier one,
		// so it also answers for other HttpURLConnections in the process.
		AuthenticationType authType = credentials != null && credentials.userCredentials != null ? credentials.userCredentials.getAuthenticationType(): null;

		if(authType == AuthenticationType.TOKEN)
		{
			String token = getToken(credentials);
			if (token != null)
			{
				params.put("token", token);
			}
		}
		else if(authType == AuthenticationType.HTTP)
		{
			if(credentials == null)
			{
				Authenticator.setDefault(null);
			}
			else
			{
				Authenticator.setDefault(new Authenticator()
				{
					protected PasswordAuthentication getPasswordAuthentication ()
					{
						// only the server (scheme, host and port) of the credentials' service is answered
						try
						{
							URL service = new URL(credentials.serviceURL);
							if (getRequestorType() != RequestorType.SERVER
									|| !service.getProtocol().equalsIgnoreCase(getRequestingProtocol())
									|| !service.getHost().equalsIgnoreCase(getRequestingHost())
									|| (service.getPort() != -1 ? service.getPort() : service.getDefaultPort()) != getRequestingPort())
								return null;
						}
						catch (MalformedURLException e)
						{
							return null;
						}
						return new PasswordAuthentication (credentials.userCredentials.getUserName(), credentials.userCredentials.getPassword().toCharArray());
					}
				});
			}
		}
	}

	/**
	 * Rethrows the given throwable without requiring it to be declared.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased at run time, so the original throwable, checked or
		// not, is thrown as it is. The RuntimeException return type lets callers write throw
		// sneakyThrow(e), so the compiler treats that branch as ending.
		throw (T) thrown;
	}
}
