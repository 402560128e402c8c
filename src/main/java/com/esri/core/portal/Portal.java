package com.esri.core.portal;

import com.esri.core.internal.io.handler.IdentityManager;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.ags.PortalFetchInfo;
import com.esri.core.internal.tasks.ags.PortalFetchRootProperties;
import com.esri.core.internal.tasks.ags.PortalFetchUser;
import com.esri.core.internal.tasks.ags.PortalFindGroups;
import com.esri.core.internal.tasks.ags.PortalFindItems;
import com.esri.core.internal.tasks.ags.PortalParameters;
import com.esri.core.internal.tasks.oauth.GetTokenTask;
import com.esri.core.internal.tasks.oauth.GetTokenTaskParameters;
import com.esri.core.internal.tasks.oauth.Token;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.io.UserCredentials.AuthenticationType;
import com.esri.core.map.CallbackListener;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * Represents a portal ({@code http://portalURL/sharing/rest}). Portal is the entry point
 * to portal REST application logic. This enables you to perform operations
 * against the portal as an anonymous or currently logged in user.
 * </p>
 * The following code segment can be used to access a portal:
 *
 * <pre>
 * final Portal portal = new Portal(&quot;[portal url]&quot;, null);
 * portal.fetchPortalInfo();
 * </pre>
 *
 * If a portal is secured with which you have a login name and password, then
 * you need state your credentials when you create a {@code Portal} object:
 *
 * <pre>
 * Portal portal = new Portal(&quot;[portal root url]&quot;,
 *     new UserCredentials(&quot;[login name]&quot;, &quot;[password]&quot;));
 * portal.fetchPortalInfo(); // This will succeed
 * </pre>
 *
 * Failure to provide valid credentials results in a
 * {@link com.esri.core.io.EsriSecurityException}
 */
public class Portal {
  static final String NO_SUCCESSFUL_CONNECT = "This portal has not yet connected successfully. Please wait for the PortalListener callback before using this method.";

  /**
   * A {@link java.lang.String} that is a default culture. The default is
   * generated based on {@link java.util.Locale}.
   * The format is like "zh-CN".
   */
  public static String DEFAULT_CULTURE = null;
  static {
    // DEFAULT_CULTURE is "language-country" from the JVM default locale, or null when either part
    // is blank. For example, language "zh" and country "CN" give "zh-CN", but a locale with
    // language "en" and no country gives null.
    java.util.Locale locale = java.util.Locale.getDefault();
    if (locale != null) {
      String language = locale.getLanguage();
      String country = locale.getCountry();
      if (null == language || "".equals(language.trim())
          || null == country || "".equals(country.trim())) {
        DEFAULT_CULTURE = null;
      } else {
        DEFAULT_CULTURE = language + "-" + country;
      }
    } else {
      DEFAULT_CULTURE = null;
    }
  }
  /**
   * This field is volatile because doOAuthInternal replaces it from a task pool thread, and other
   * threads read it when they build requests.
   */
  volatile UserCredentials credentials;
  private final String portalUrl;
  /**
   * Set only inside synchronized(pre162) in fetchVersion, and only after a probe succeeds.
   * findSharingUrl reads it without the lock as a first check.
   */
  private volatile String sharingURL;
  private String version = null;
  private PortalUser currentuser = null;
  private PortalInfo info = null;
  /**
   * This object serves both as the lock for sharing URL discovery and as the flag that the portal
   * answered at "/sharing/" rather than "/sharing/rest". It stays false until discovery succeeds.
   */
  final AtomicBoolean pre162 = new AtomicBoolean(false);

  /**
   * Constructs a new Portal for the provided portal URL and credentials.
   *
   * @param portalUrl   The portal URL as a string in the form:
   *                    {@code http://portalURL}. This should not include the REST specific resources.
   *                    A trailing slash is removed.
   * @param credentials Credentials used to access the portal. May be null.
   * @throws IllegalArgumentException if portalURL is not specified
   */
  public Portal(String portalUrl, UserCredentials credentials)
      throws IllegalArgumentException {
    // Only null, empty or whitespace-only URLs are rejected; the form of the URL is not checked.
    if (portalUrl == null || portalUrl.trim().length() == 0) {
      throw new IllegalArgumentException("Portal URL == null");
    }
    this.portalUrl = portalUrl.endsWith("/") ? portalUrl.substring(0,
        portalUrl.length() - 1) : portalUrl;
    // sharingURL is still null here, so setTokenServiceUrl has no effect yet. The token URL is
    // filled in later by findSharingUrl.
    this.setCredentials(credentials);
  }

  /**
   * Read 'arcgismobile.txt' file content under the portal URL root.
   * @return InputStream which is the file stream of arcgismobile.txt file, or
   *         null if it could not be read.
   */
  public InputStream fetchTxtFileContents() {
    // Any exception gives null. The response status is not checked, so the body of an error
    // response is returned as well. The caller owns the returned stream and must close it.
    InputStream result = null;
    final DefaultHttpClient client = new DefaultHttpClient();
    try{
      // getUrl switches to https once fetched portal info has allSSL set.
      final HttpGet get = new HttpGet(getUrl() + "/arcgismobile.txt");
      final org.apache.http.HttpEntity e = client.execute(get)
          .getEntity();
      result = new java.io.ByteArrayInputStream(org.apache.http.util.EntityUtils.toByteArray(e));
    }
    catch(Exception e)
    {
      // do nothing
    }
    finally
    {
      client.getConnectionManager().shutdown();
    }
    return result;
  }

  /**
   * Executes a search query against the portal for items. This method
   * executes synchronously.
   *
   * @param query The {@link PortalQueryParams} query parameters.
   * @return The full result set of items that match the query.
   * @throws JsonParseException The Portal response could not be parsed.
   */

  public PortalQueryResultSet findItems(PortalQueryParams query)
      throws JsonParseException {
    PortalParameters params = new PortalParameters(this);
    params.setQueryParams(query);
    // The first call to findSharingUrl may probe the portal over the network before the search
    // itself runs.
    PortalFindItems task = new PortalFindItems(params, findSharingUrl(),
        credentials);
    return task.execute();
  }

  /**
   * Executes a search query against the portal for groups. This method
   * executes synchronously. A typical query might be <tt>groupCreated:1307599990000
   * AND tags:dara</tt>.
   *
   * @param query The {@link PortalQueryParams} query parameters.
   * @return The full result set of groups that match the query.
   * @throws JsonParseException The Portal response could not be parsed.
   */
  public PortalQueryResultSet findGroups(PortalQueryParams query)
      throws JsonParseException {
    PortalParameters params = new PortalParameters(this);
    params.setQueryParams(query);
    PortalFindGroups task = new PortalFindGroups(params, findSharingUrl(),
        credentials);
    return task.execute();
  }

  /**
   * Retrieves the portalURL
   *
   * @return The portalURL used to invoke this portal object.
   */
  public String getUrl() {
    return changeToHttpsIfNeeded(portalUrl);
  }

  /**
   * Finds the sharing portal URL. This differs between older and newer
   * portals. The URL returned is 'http://<b>servername</b>/sharing/' if 
   * it is an old portal. It is 'http://<b>servername</b>/sharing/rest' if it 
   * is a new portal.
   * @return String which is the sharing portal URL.
   */
  public String findSharingUrl()
    {
      // Two threads may both see null here. The second thread waits on the lock and then, inside
      // fetchVersion, finds sharingURL set and does not probe again.
      if(this.sharingURL==null)
        {  
        synchronized(this.pre162){
          try{
            fetchVersion();
          }catch(Exception e){
            throw e;
          }
          // This must run after fetchVersion, because a token service URL can only be derived once
          // sharingURL is known.
          this.setTokenServiceUrl();
        }
        }
      return changeToHttpsIfNeeded(this.sharingURL);
    }

  /**
   * Returns the currently set user credentials for this portal.
   *
   * @return UserCredentials
   */
  public UserCredentials getCredentials() {
    return this.credentials;
  }

  /**
   * Sets the credentials for this portal.
   *
   * @param userCreds The new user credentials used to invoke subsequent portal calls.
   */
  private void setCredentials(UserCredentials userCreds) {
    this.credentials = userCreds;

    setTokenServiceUrl();
  }
  private void setTokenServiceUrl(){
    if(this.credentials!=null && this.credentials.getTokenServiceUrl() == null && this.sharingURL != null )
    {
      String url = this.sharingURL.replace("http://", "https://");
      url += "/generateToken";
      this.credentials.setTokenServiceUrl(url);
    }
  }
  /**
   * Fetches the user associated with the currently set credentials and returns
   * the user. The user is cached for this portal and returned immediately in
   * subsequent calls. This method is synchronous and should not be called on
   * the UI thread.
   *
   * @return The current PortalUser
   * @throws JsonParseException The Portal response could not be parsed.
   */
  public PortalUser fetchUser() throws JsonParseException {
    // Returns null without any request when there are no credentials or no user name. The check is
    // unsynchronized, so concurrent first calls may each fetch, and the last assignment is kept.
    if (currentuser == null && credentials != null
        && credentials.getUserName() != null) {
      PortalParameters params = new PortalParameters(this);
      currentuser = new PortalFetchUser(params, findSharingUrl(), credentials)
          .execute();
    }

    return currentuser;
  }

  /**
   * Get detailed information for for this {@link Portal} instance. The
   * information is cached and returned immediately in subsequent calls. This
   * method is synchronous and should not be called on the UI thread.
   *
   * @return PortalInfo
   * @throws PortalException    Could not complete portal request.
   * @throws JsonParseException The Portal response could not be parsed.
   */
  public PortalInfo fetchPortalInfo() throws PortalException,
      JsonParseException {
    // Once info is cached, changeToHttpsIfNeeded honours its allSSL flag for every URL this class
    // returns.
    if (info == null) {
      PortalParameters params = new PortalParameters(this);
      info = new PortalFetchInfo(params, findSharingUrl(), credentials)
          .execute();
    }
    return info;
  }

  /**
   * Fetch version for the portal. This should be kept available for backwards
   * support as the sharingURL has changed. This method is synchronous and
   * should not be called on the UI thread.
   *
   * @return The version this portal is running.
   */
  public String fetchVersion() {
    // The probe order matters. "/sharing/rest" is tried first, then "/sharing/" for any failure
    // other than EsriSecurityException. sharingURL is assigned only after a probe succeeds, so if
    // both probes fail the exception propagates and the next call probes again.
    if(version == null)
       {
           synchronized (pre162) {
           if(sharingURL==null){
          try {
            fetchVersion(this.portalUrl+"/sharing/rest");// newer portal
            sharingURL = this.portalUrl+"/sharing/rest";
            pre162.set(false);
        } catch (Exception e) {// could be an older portal or one with security
                                  // issues
          if(e instanceof EsriSecurityException){
            // A security failure is rethrown instead of falling back, so bad credentials are not
            // taken as a sign of an older portal.
            throw e;
          }
          else
          {
            fetchVersion(this.portalUrl+"/sharing/");
            sharingURL = this.portalUrl+"/sharing/";
            pre162.set(true);
          }
        }
      }else{
                // The sharing URL is already known, so only the version is fetched again.
                fetchVersion(sharingURL);
            }
        }
      }
    return this.version;
  }

  /**
   * Internal class to be used to simplify fetching the version under certain
   * conditions. This should only be used internally in this class.
   *
   * @param url
   */
  private void fetchVersion(String url) {
    // After any successful root request, credentials of type NONE are switched to TOKEN, and later
    // requests use token authentication.
    PortalParameters params = new PortalParameters(this);
    PortalFetchRootProperties task = new PortalFetchRootProperties(params, url,
        credentials);
    version = task.execute();

    if (this.credentials != null
        && this.credentials.getAuthenticationType() == AuthenticationType.NONE) {
      this.credentials.setAuthenticationType(AuthenticationType.TOKEN);
    }

  }

  /**
   * Sends a request to the portal and get a response. This method is synchronous
   * and should not be called on the UI thread.
   *
   * @param url
   * @return JsonParser
   */
  public JsonParser sendRequest(String url) {
    // The URL is used exactly as given, with no https rewrite. Credentials are looked up for that
    // URL through ServiceCredentials.
    final JsonParser r = JsonHandler.request(url, null,
        ServiceCredentials.getInstance(url, credentials));
    return r;
  }
  
  /**
   * Discovery failures are swallowed. If discovery never succeeded, this returns false, the flag's
   * initial value, and every call tries discovery again.
   */
  public boolean isPreVersion162()
  {
    try {
      findSharingUrl();
    } catch (Exception e) {
    }
    return pre162.get();
  }

  /**
   * Post an empty request to the portal. This method is synchronous and should
   * not be called on the UI thread.
   *
   * @param url
   * @return JsonParser
   */
  public JsonParser postRequest(String url) {
    final JsonParser r = JsonHandler.post(url, null, true,
        ServiceCredentials.getInstance(url, credentials));
    return r;
  }

  private String changeToHttpsIfNeeded(String url)
  {
    if (info != null && info.allSSL && url.startsWith("http:")) {
      url = url.replace("http:", "https:");
    }
    return url;
  }

  @Override
  public String toString() {
    return "Portal [portalUrl=" + portalUrl + ", sharingUrl=" + sharingURL + ", version=" + version
      + ", credentials=" + credentials + ", currentuser=" + currentuser + "]";
  }

  /**
   * doOAuthUserAuthenticate authentication via the out-of-band redirect URL.
   * Main sequence for authentication: 
   * 1. Build the authorization URL and call getAuthCodeCallback.getAuthcode(url)
   * to obtain the authorization code from the user.
   * 2. Generate an access token from the authorization code.
   * 
   * @param clientSecret The client secret of application.
   * @param clientId The client identifier of application.
   * @param getAuthCodeCallback  the callback used to complete user authentication. 
   * @param listener  CallbackListener used to feedback user after authentication
   * is done with this portal.
   */
  public void doOAuthUserAuthenticate(final String clientSecret,
      final String clientId,
      final GetAuthCodeCallback getAuthCodeCallback,
      final CallbackListener<Portal> listener) {
    // "urn:ietf:wg:oauth:2.0:oob" is the standard OAuth 2.0 out-of-band redirect URI. The server
    // shows the code to the user, who passes it back through the callback.
    doOAuthUserAuthenticate(clientSecret, clientId, "urn:ietf:wg:oauth:2.0:oob", getAuthCodeCallback, listener);
  }
  /**
   * doOAuthUserAuthenticate authentication via HTTP redirect URL authentication
   * process. Main sequence for authentication: 
   * 1. Build the authorization URL and call getAuthCodeCallback.getAuthcode(url)
   * to obtain the authorization code from the user.
   * 2. Generate an access token from the authorization code.
   * 
   * @param clientSecret The client secret of application.
   * @param clientId The client identifier of application.
   * @param redirectUrl The redirect URL for authentication.
   * @param getAuthCodeCallback  the callback used to complete user authentication. 
   * @param listener  CallbackListener used to feedback user after authentication
   * is done with this portal.
   */
  public void doOAuthUserAuthenticate(final String clientSecret,
      final String clientId,
      final String redirectUrl,
      final GetAuthCodeCallback getAuthCodeCallback,
      final CallbackListener<Portal> listener) {
    // Any exception from sharing URL discovery, the callback or building the parameters is
    // passed to the listener's onError.
    try{
      // 1. Generate Authorization code first.
      String callback_url = GetTokenTaskParameters.getAuthorizationUrl(this.findSharingUrl(), clientId, redirectUrl);
      // This call blocks the calling thread until the callback returns. Its result becomes the
      // first GetTokenTaskParameters argument.
      String redirect_url = getAuthCodeCallback.getAuthcode(callback_url);
      
      // 2. Generate Access token.
      GetTokenTaskParameters params = new GetTokenTaskParameters(redirect_url, clientSecret, clientId, redirectUrl);
      doOAuthInternal(clientSecret, clientId, listener, params);
    }catch(Exception e){
      listener.onError(e);
    }
  }

  /**
   * doOAuthAppAuthenticate will generate a token with client secret and client id
   * and will sign in as the owner of application. 
   *
   * @param clientSecret The client secret of application.
   * @param clientId The client identifier of application.
   * @param listener  CallbackListener used to feedback user after authentication
   * is done with this portal.
   */
  public void doOAuthAppAuthenticate(String clientSecret, String clientId,
      CallbackListener<Portal> listener) {
    GetTokenTaskParameters params = new GetTokenTaskParameters(clientSecret,
        clientId);
    doOAuthInternal(clientSecret, clientId, listener, params);
  }
  
  /**
   * doOAuthDeviceAuthenticate will generate a token with the client id only.
   *
   * @param clientId The client identifier of application.
   * @param listener  CallbackListener used to feedback user after authentication
   * is done with this portal.
   */
  public void doOAuthDeviceAuthenticate(String clientId, CallbackListener<Portal> listener){
    GetTokenTaskParameters params = new GetTokenTaskParameters(clientId);
    // Device authentication sends no client secret, so null is passed on here.
    doOAuthInternal(null, clientId, listener, params);
  }
  
  /**
   * doOAuthInternal generates the token asynchronously and replaces the
   * credentials of this portal on success.
   *
   * @param clientSecret The client secret of application.
   * @param clientId The client identifier of application.
   * @param listener  CallbackListener used to feedback user after authentication
   * is done with this portal.
   * @param params 
   * The GetTokenTaskParameters to parameterized the GetTokenTask
   */
  private void doOAuthInternal(final String clientSecret, final String clientId,
      final CallbackListener<Portal> listener, GetTokenTaskParameters params) {
    // The token request always goes over https. The same URL is also the key used for the new
    // OAuth2 credentials.
    final String checkedSharingUrl = this.findSharingUrl().replace("http://", "https://");
    final GetTokenTask gtt = new GetTokenTask(params, checkedSharingUrl, new TaskListener<Token>() {
        @Override
        public void onCompletion(short id, Token token) {

          // This replaces the credentials on the pool thread. The cached currentuser and info are
          // not cleared, so fetchUser still returns the user fetched under the old credentials.
          credentials = IdentityManager.getOAuth2Credentials(checkedSharingUrl, clientSecret, clientId, token);
          // 3. send Portal to user.
          listener.onCallback(Portal.this);
        }

        @Override
        public void onError(Throwable e) {
          listener.onError(e);
        }
      });
      // This method returns before a token exists. The listener is called later on a pool thread,
      // never on the caller's thread.
      TaskExecutor.pool.submit(gtt);
  }
  /**
   * The interface to get authentication code from the user.
   */
  public interface GetAuthCodeCallback
  {
    /**
     * Via overriding this method to return a authorization code.
     * @param authUrl the authorization url to be sent to user. the user use the authUrl to get the code.
     * @return String which is the authorization code.
     */
    public String getAuthcode(String authUrl);
  }
}
