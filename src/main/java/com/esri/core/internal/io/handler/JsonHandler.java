/*
 * Sends REST requests through the shared `_httpclient` (or, for one upload path, a chunked
 * `HttpURLConnection`), checks the HTTP status, parses the JSON reply and inspects its head for an
 * error object. Each public overload supplies a starting retry count, usually 1, and delegates to
 * a private worker that does the same steps: add a token parameter or register HTTP credentials,
 * build and send the request, parse, then run the error check. When the check asks for a retry,
 * the worker calls itself with `numRetries + 1` and returns the new parser. SSL failures become
 * security code -10004, and unauthorized replies become -10001. Caller parameter maps are modified
 * in place, gaining "f" and "token" entries.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials.AuthenticationType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParser;

/**
 * JSON handler is for handling making requests to REST services that return
 * JSON, parsing the JSON response, and if applicable re-executing the request
 * with the required credentials in response elements found in the JSON.
 */
public class JsonHandler extends HttpHandler {

  private static final long serialVersionUID = 1L;

  /**
   * Public entry without credentials, so no token or HTTP credentials are added; the retry count
   * starts at 1.
   */
  public final static JsonParser request(String urlString, Map<String, String> params) {
    return request(urlString, params, 1, null);
  }

  public final static JsonParser request(String urlString, Map<String, String> params, ServiceCredentials credentials) {
    return request(urlString, params, 1, credentials);
  }

  /**
   * Streaming variant: the returned parser reads directly from the response body instead of a
   * buffered string; geoEnrichment is passed as false.
   */
  public final static JsonParser requestWithInputStream(String urlString, Map<String, String> params, ServiceCredentials credentials) {
    return requestWithInputStream(urlString, params, 1, credentials, false);
  }

  public final static JsonParser requestWithInputStream(String urlString, Map<String, String> params, ServiceCredentials credentials,
      boolean geoEnrichment) {
    return requestWithInputStream(urlString, params, 1, credentials, geoEnrichment);
  }

  /**
   * Unlike `request`, the body is never read fully into memory. The parser wraps the live response
   * stream, so the response stays open while the caller reads it, and only the first bytes are
   * peeked for the error check.
   */
  private final static JsonParser requestWithInputStream(String urlString, Map<String, String> params, int numRetries, ServiceCredentials credentials,
      boolean geoEnrichment) { try {
    JsonParser parser = null;
    String requestUrl = changeToHttpsIfNeeded(urlString, credentials);
    try {
      AuthenticationType authenticationType = null;
      if (credentials != null && credentials.userCredentials != null) {
        authenticationType = credentials.userCredentials.getAuthenticationType();
      }
      // The token goes into params, so a map passed in by the caller gains a "token" entry, and a
      // null map is replaced by a new one. A retry reuses this map, and a regenerated token
      // overwrites the previous entry.
      if (authenticationType == AuthenticationType.TOKEN) {
        String token = getToken(credentials);
        if (null != token) {
          if (null == params) {
            params = new HashMap<String, String>();
          }
          params.put("token", token);
        }
      } else if (authenticationType == AuthenticationType.HTTP) {
        // The credential provider is keyed on the original urlString, not on requestUrl as
        // returned by `changeToHttpsIfNeeded`.
        setCredentialProvider(urlString, credentials.userCredentials);
      }

      HttpUriRequest request = createHttpRequest(requestUrl, validate(params), getReferer(credentials), geoEnrichment);

      HttpResponse response = _httpclient.execute(request);
      // The status is checked before the body is touched, so HTTP-level failures surface as the
      // exceptions handled below instead of as JSON parse errors.
      validateHttpResponseStatus(response);
      BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent());
      // only need about to get the first 20 chars to see if there are errors
      bis.mark(20);
      // The bytes peeked here become a short string for the error check. If the read returns 0 or
      // -1, checkError stays null and the error check is skipped entirely.
      byte[] b = new byte[40];
      int by = bis.read(b);
      String checkError = null;
      if (by > 0) {
        checkError = new String(b);
      }
      if (by > 0) {
        // The reset rewinds to the mark so the parser sees the body from its first byte. It runs
        // only when something was read.
        bis.reset();
      }
      parser = JsonUtil.getJsonParser(bis);
      // `nextToken` places the parser on the opening token, which the error check relies on when
      // it reads an error object from the parser.
      parser.nextToken();
      if (checkError != null) {
        // `ese` is a one-slot out-parameter. The check can record a security error without
        // throwing, and the error is thrown only when no retry URL comes back.
        EsriSecurityException[] ese = new EsriSecurityException[1];
        String retryUrl = checkJsonErrorResponseAndRetryRequest(checkError, parser, requestUrl, ese, numRetries, credentials);
        if (retryUrl != null) {
          // Consuming the first response's entity releases it before the retry sends a new request
          // over the same client.
          if (response != null && response.getEntity() != null) {
            response.getEntity().consumeContent();
          }
          parser = requestWithInputStream(retryUrl, params, numRetries + 1, credentials, geoEnrichment);
        } else if (ese[0] != null) {
          throw ese[0];
        }
      }
    } catch (SSLException e) {
      // The parser wraps the response stream, so each failure path closes it before mapping or
      // rethrowing the error.
      if (parser != null) {
        parser.close();
      }
      throw new EsriSecurityException(-10004, "Untrusted server certificate from " + requestUrl, e);
    } catch (HttpResponseException e) {
      if (parser != null) {
        parser.close();
      }
      if (e.getMessage().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
      }
      throw e;
    } catch (EsriServiceException e) {
      if (parser != null) {
        parser.close();
      }
      // A 401 code or an "Unauthorized" message is mapped to -10001. Codes 301 and 302 are treated
      // as redirects, and the exception message is used as the target URL.
      if (e.getCode() == 401 || e.getMessage().trim().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
      } else if ((e.getCode() == 302) || (e.getCode() == 301)) {
        // The redirect is followed with null params, so `validate` and the token step rebuild
        // them; the retry count keeps increasing instead of restarting.
        parser = requestWithInputStream(e.getMessage(), null, numRetries + 1, credentials, geoEnrichment);
      } else {
        throw e;
      }
    } catch (IOException e) {
      if (parser != null) {
        parser.close();
      }
      throw e;
    }

    return parser;
  } catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Buffered variant: the whole body is decoded to a string before parsing. A token is added only
   * when the URL does not already contain "token=". For example, ".../MapServer?token=abc" is sent
   * without a second token parameter.
   */
  private final static JsonParser request(String urlString, Map<String, String> params, int numRetries, ServiceCredentials credentials) { try {
    JsonParser parser = null;
    String requestUrl = changeToHttpsIfNeeded(urlString, credentials);
    try {
      AuthenticationType authenticationType = null;
      if (credentials != null && credentials.userCredentials != null) {
        authenticationType = credentials.userCredentials.getAuthenticationType();
      }
      if (authenticationType == AuthenticationType.TOKEN && !urlString.contains("token=")) {
        String token = getToken(credentials);
        if (null != token) {
          if (null == params) {
            params = new HashMap<String, String>();
          }
          params.put("token", token);
        }
      } else if (authenticationType == AuthenticationType.HTTP) {
        setCredentialProvider(urlString, credentials.userCredentials);
      }

      HttpUriRequest request = createHttpRequest(requestUrl, validate(params), getReferer(credentials), false);

      String resultString = null;
      // The anonymous handler replaces `BasicResponseHandler`'s own response handling. It runs
      // `validateHttpResponseStatus` first, then decodes the entity as UTF-8, so a bad status
      // throws before any body is read.
      resultString = _httpclient.execute(request, new BasicResponseHandler() {
        @Override
        public String handleResponse(HttpResponse response) throws IOException {
          validateHttpResponseStatus(response);
          return EntityUtils.toString(response.getEntity(), "UTF-8");
        }
      });

      parser = JsonUtil.getJsonParser(resultString);
      parser.nextToken();
      EsriSecurityException[] ese = new EsriSecurityException[1];
      // The full body string is handed to the error check, which scans its beginning for an
      // "error" key.
      String retryUrl = checkJsonErrorResponseAndRetryRequest(resultString, parser, requestUrl, ese, numRetries, credentials);
      if (retryUrl != null) {
        parser = request(retryUrl, params, numRetries + 1, credentials);
      } else if (ese[0] != null) {
        throw ese[0];
      }
    } catch (SSLException e) {
      throw new EsriSecurityException(-10004, "Untrusted server certificate from " + requestUrl, e);
    } catch (HttpResponseException e) {
      if (e.getMessage().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
      }
      throw e;
    } catch (EsriServiceException e) {
      if (e.getCode() == 401 || e.getMessage().trim().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
      } else if ((e.getCode() == 302) || (e.getCode() == 301)) {
        // Here a redirect restarts the retry count at 1, whereas the streaming variant passes
        // `numRetries + 1`.
        parser = request(e.getMessage(), null, 1, credentials);
      } else {
        throw e;
      }
    }

    return parser;
  } catch (Throwable t) { throw sneakyThrow(t); }
  }

  public final static JsonParser post(String urlString, File file, String formName, String realContentType, ServiceCredentials credentials)
      throws IOException {
    return post(urlString, file, formName, realContentType, 1, credentials);
  }

  public final static JsonParser post(String urlString, File file, String formName, String realContentType, int numRetries,
      ServiceCredentials credentials) throws IOException {
    // The file's own name is used as the part's file name.
    MultipartFileEntity multipartEntity = new MultipartFileEntity(file, file.getName(), formName, realContentType);
    return post(urlString, multipartEntity, numRetries, credentials);
  }

  public final static JsonParser post(String urlString, InputStream inputStream, String fileName, String formName, String realContentType,
      ServiceCredentials credentials) throws IOException {
    return post(urlString, inputStream, fileName, formName, realContentType, 1, credentials);
  }

  public final static JsonParser post(String urlString, InputStream inputStream, String fileName, String formName, String realContentType,
      int numRetries, ServiceCredentials credentials) throws IOException {
    // Unlike the File overload, the caller supplies the file name, because a bare stream carries
    // none.
    MultipartFileEntity multipartEntity = new MultipartFileEntity(inputStream, fileName, formName, realContentType);
    return post(urlString, multipartEntity, numRetries, credentials);
  }

  /**
   * Because the body is the multipart entity, the few form parameters (only "f"=json plus an
   * optional token) travel in the URL query. For example, ".../uploads/upload" becomes
   * ".../upload?f=json&token=abc", or gets "&" instead of "?" when the encoded URL already has a
   * query.
   */
  public final static JsonParser post(String urlString, MultipartFileEntity multipartEntity, int numRetries, ServiceCredentials credentials) { try {
    JsonParser parser = null;
    List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    Map<String, String> params = new HashMap<String, String>();
    params.put("f", "json");
    String requestUrl = changeToHttpsIfNeeded(urlString, credentials);
    try {

      AuthenticationType authenticationType = null;
      if (credentials != null && credentials.userCredentials != null) {
        authenticationType = credentials.userCredentials.getAuthenticationType();
      }
      if (authenticationType == AuthenticationType.TOKEN) {
        String token = getToken(credentials);
        if (null != token) {
          params.put("token", token);
        }
      } else if (authenticationType == AuthenticationType.HTTP && credentials != null) {
        setCredentialProvider(urlString, credentials.userCredentials);
      }

      populateRequestParams(validate(params), postParameters);

      StringBuilder encodedUrl = new StringBuilder(encodeUrl(requestUrl));
      encodedUrl.append((postParameters != null && !postParameters.isEmpty()) ?
          (encodedUrl.indexOf("?") >= 0 ?
              "&" :
              "?") + URLEncodedUtils.format(postParameters, "UTF-8") :
          "");
      HttpPost httpPost = new HttpPost(encodedUrl.toString());

      String referer = getReferer(credentials);
      if (referer != null) {
        httpPost.addHeader("Referer", referer);
      }
      httpPost.setEntity(multipartEntity);
      String resultString = null;
      resultString = _httpclient.execute(httpPost, new BasicResponseHandler() {
        @Override
        public String handleResponse(HttpResponse response) throws IOException {
          validateHttpResponseStatus(response);
          return EntityUtils.toString(response.getEntity(), "UTF-8");
        }
      });
      parser = JsonUtil.getJsonParser(resultString);
      parser.nextToken();

      EsriSecurityException[] ese = new EsriSecurityException[1];
      String retryUrl = checkJsonErrorResponseAndRetryRequest(resultString, parser, requestUrl, ese, numRetries, credentials);
      if (retryUrl != null) {
        // The retry re-sends the same multipart entity object to the URL returned by the check.
        parser = post(retryUrl, multipartEntity, numRetries + 1, credentials);
      } else if (ese[0] != null) {
        throw ese[0];
      }
    } catch (SSLException e) {
      throw new EsriSecurityException(-10004, "Untrusted server certificate from " + requestUrl, e);
    } catch (HttpResponseException e) {
      if (e.getMessage().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
      }
      throw e;
    } catch (EsriServiceException e) {
      if (e.getCode() == 401 || e.getMessage().trim().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
      } else {
        throw e;
      }
    }
    return parser;
  } catch (Throwable t) { throw sneakyThrow(t); }
  }
  
  /**
   * Uploads over a chunked `HttpURLConnection` instead of `_httpclient`. The authentication step
   * writes its parameters into the fresh params map, which is then encoded into the URL query the
   * same way as the multipart-entity post.
   */
  public final static JsonParser post(String urlString, MultipartFileForHttpURLConnection multipartFile, int numRetries,
      ServiceCredentials credentials) { try {
    JsonParser parser = null;
    List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    Map<String, String> params = new HashMap<String, String>();
    HttpURLConnection uRLConnection = null;
    String requestUrl = changeToHttpsIfNeeded(urlString, credentials);
    try {
      HttpHandler.updateAuthenticationForHttpURLConnection(params, credentials);
      populateRequestParams(validate(params), postParameters);

      StringBuilder encodedUrl = new StringBuilder(encodeUrl(requestUrl));
      String query = "";
      if (postParameters != null && !postParameters.isEmpty()) {
        query += (encodedUrl.indexOf("?") >= 0 ? "&" : "?") + URLEncodedUtils.format(postParameters, "UTF-8");
      }
      uRLConnection = HttpHandler.createChunkedPostHttpURLConnection(encodedUrl.toString() + query, multipartFile.getContentType(),
          getReferer(credentials));

      // The multipart body is written to the connection's output stream before the status is read.
      // Reading the status afterwards completes the exchange.
      multipartFile.sendRequest(uRLConnection.getOutputStream());

      validateHttpURLConnectionResponseStatus(uRLConnection);
      String resultString = null;
      // The body is read fully into a string, as in the other buffered paths.
      resultString = receiveResponseFromHttpURLConnection(uRLConnection);

      parser = JsonUtil.getJsonParser(resultString);
      parser.nextToken();

      EsriSecurityException[] ese = new EsriSecurityException[1];
      String retryUrl = checkJsonErrorResponseAndRetryRequest(resultString, parser, requestUrl, ese, numRetries, credentials);
      if (retryUrl != null) {
        // The first send read the file to its end: reset rewinds or reopens it for the retry.
        multipartFile.reset();
        parser = post(retryUrl, multipartFile, numRetries + 1, credentials);
      } else if (ese[0] != null) {
        throw ese[0];
      }
    } catch (SSLException e) {
      throw new EsriSecurityException(-10004, "Untrusted server certificate from " + requestUrl, e);
    } catch (HttpResponseException e) {
      if (e.getMessage().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
      }
      throw e;
    } catch (EsriServiceException e) {
      // Code -10006 triggers a fallback to the `_httpclient` multipart path. The entity is rebuilt
      // from the same file, or from the input stream when no file is set, along with the same
      // names, content type and params. It is posted to the original urlString with the retry
      // count reset to 1.
      if (e.getCode() == -10006) {
        File file = multipartFile.getFile();
        MultipartFileEntity multipartFileEntity;
        if (file == null) {
          InputStream inputStream = multipartFile.getFileInputStream();
          multipartFileEntity = new MultipartFileEntity(inputStream, multipartFile.getFileName(), multipartFile.getFormName(), multipartFile.getRealContentType(),
              multipartFile.getParams());
        } else {
          multipartFileEntity = new MultipartFileEntity(file, multipartFile.getFileName(), multipartFile.getFormName(), multipartFile.getRealContentType(),
              multipartFile.getParams());
        }
        parser = post(urlString, multipartFileEntity, 1, credentials);
      } else if (e.getCode() == 401 || e.getMessage().trim().contains("Unauthorized")) {

        throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
      } else {
        throw e;
      }
    } finally {
      // The `finally` block disconnects on every exit from the inner try, including the fallback
      // post and all rethrows.
      if (uRLConnection != null)
        uRLConnection.disconnect();

    }
    return parser;
  } catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Form-encoded post of params; jsonResponse is passed to the worker, and the retry count starts
   * at 1.
   */
  public final static JsonParser post(String urlString, Map<String, String> params, boolean jsonResponse, ServiceCredentials credentials) {
    return post(urlString, params, jsonResponse, 1, credentials);
  }

  /**
   * The request is built by `createHttpPost` from the form pairs and referer. Unlike the other
   * workers, this one does not catch SSLException, so TLS failures propagate unmapped. A retry
   * passes true for jsonResponse.
   */
  private final static JsonParser post(String urlString, Map<String, String> params, boolean jsonResponse, int numRetries, ServiceCredentials credentials) { try {
    JsonParser parser = null;
    String requestUrl = changeToHttpsIfNeeded(urlString, credentials);
    try {
      List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

      AuthenticationType authenticationType = null;
      if (credentials != null && credentials.userCredentials != null) {
        authenticationType = credentials.userCredentials.getAuthenticationType();
      }
      if (authenticationType == AuthenticationType.TOKEN) {
        String token = getToken(credentials);
        if (null != token) {
          if (null == params) {
            params = new HashMap<String, String>();
          }
          params.put("token", token);
        }
      } else if (authenticationType == AuthenticationType.HTTP) {
        setCredentialProvider(urlString, credentials.userCredentials);
      }

      populateRequestParams(validate(params), postParameters);
      HttpPost httpPost = createHttpPost(requestUrl, postParameters, getReferer(credentials));

      String resultString = _httpclient.execute(httpPost, new BasicResponseHandler() {
        @Override
        public String handleResponse(HttpResponse response) throws IOException {
          validateHttpResponseStatus(response);
          return EntityUtils.toString(response.getEntity(), "UTF-8");
        }
      });

      parser = JsonUtil.getJsonParser(resultString);
      parser.nextToken();
      EsriSecurityException[] ese = new EsriSecurityException[1];
      String retryUrl = checkJsonErrorResponseAndRetryRequest(resultString, parser, requestUrl, ese, numRetries, credentials);
      if (retryUrl != null) {
        parser = post(retryUrl, params, true, numRetries + 1, credentials);
      } else if (ese[0] != null) {
        throw ese[0];
      }
    } catch (HttpResponseException e) {
      if (e.getMessage().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
      }
      throw e;
    } catch (EsriServiceException e) {
      if (e.getCode() == 401 || e.getMessage().trim().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing user credentials", e);
      } else {
        throw e;
      }
    }
    return parser;
  } catch (Throwable t) { throw sneakyThrow(t); }
  }

  public final static String geotriggerApiPost(String urlString, String jsonBody, ServiceCredentials credentials, Header[] additionalHeaders)
      throws EsriSecurityException {
    // Only `OAuth2Credentials` are accepted. Null credentials or any other credential type fail
    // with -10001 before any network call.
    if (credentials == null || !(credentials.userCredentials instanceof OAuth2Credentials)) {
      throw new EsriSecurityException(-10001, "Invalid or missing user credentials");
    }
    return geotriggerApiPost(urlString, jsonBody, 1, credentials, additionalHeaders);
  }

  public final static JsonParser post(String urlString, Map<String, String> params, ServiceCredentials credentials)
      throws EsriSecurityException {
    // Same OAuth2 guard as `geotriggerApiPost`, checked before the worker runs.
    if (credentials == null || !(credentials.userCredentials instanceof OAuth2Credentials)) {
      throw new EsriSecurityException(-10001, "Invalid or missing user credentials");
    }
    return post(urlString, params, 1, credentials);
  }

  public final static JsonParser registerPortalClient(String url, Map<String, String> params) {
    // The retry count starts at 2 with no credentials. A 498 reply at count 2 allows one retry at
    // count 3, and a further 498 records -10002.
    return post(url, params, 2, null);
  }

  /**
   * Compared with the other posts, this worker leaves urlString unchanged (no
   * `changeToHttpsIfNeeded`), sends no referer, forces "f" to json and sets a form content type. A
   * retry reuses the same URL and the same params map.
   */
  private final static JsonParser post(String urlString, Map<String, String> params, int numRetries, ServiceCredentials credentials) { try {
    JsonParser parser = null;

    try {
      List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

      AuthenticationType authenticationType = null;
      if (credentials != null && credentials.userCredentials != null) {
        authenticationType = credentials.userCredentials.getAuthenticationType();
      }
      if (authenticationType == AuthenticationType.TOKEN) {
        String token = getToken(credentials);
        if (null != token) {
          if (null == params) {
            params = new HashMap<String, String>();
          }
          params.put("token", token);
        }
      } else if (authenticationType == AuthenticationType.HTTP) {
        setCredentialProvider(urlString, credentials.userCredentials);
      }

      params = validate(params);
      // `validate` adds "f" only when it is absent, but this `put` overwrites any caller value.
      // For example, {"f":"pjson"} is sent as {"f":"json"}.
      params.put("f", "json");
      populateRequestParams(params, postParameters);
      HttpPost httpPost = createHttpPost(urlString, postParameters, null);

      httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");

      String resultString = null;
      resultString = _httpclient.execute(httpPost, new BasicResponseHandler() {
        @Override
        public String handleResponse(HttpResponse response) throws IOException {
          validateHttpResponseStatus(response);
          return EntityUtils.toString(response.getEntity(), "UTF-8");
        }
      });
      parser = JsonUtil.getJsonParser(resultString);
      parser.nextToken();
      EsriSecurityException[] ese = new EsriSecurityException[1];
      // The boolean variant returns only whether to retry, not a new URL, so the recursive call
      // below re-posts to the same urlString.
      boolean retryRequest = checkJsonErrorResponseAndRetryRequest(false, resultString, parser, urlString, ese, numRetries, credentials);
      if (retryRequest) {
        parser = post(urlString, params, numRetries + 1, credentials);
      } else if (ese[0] != null) {
        throw ese[0];
      }

    } catch (HttpResponseException e) {
      if (e.getMessage().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing credentials", e);
      }
      throw e;
    } catch (EsriServiceException e) {
      if (e.getCode() == 401 || e.getMessage().trim().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing credentials", e);
      } else {
        throw e;
      }
    }
    return parser;

  } catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Returns the raw response body, not a parser. The parser built below serves only the error
   * check.
   */
  private final static String geotriggerApiPost(String urlString, String jsonBody, int numRetries, ServiceCredentials credentials, Header[] additionalHeaders) { try {
    String resultString = null;
    try {
      HttpUriRequest request = createJsonHttpPost(urlString, jsonBody);
      if (additionalHeaders != null && additionalHeaders.length > 0) {
        // `setHeaders` replaces any headers already on the request, so it must run before
        // Content-Type and Authorization are added; the reverse order would wipe them out.
        request.setHeaders(additionalHeaders);
      }
      request.addHeader("Content-Type", "application/json");
      AuthenticationType authenticationType = null;
      if (credentials != null && credentials.userCredentials != null) {
        authenticationType = credentials.userCredentials.getAuthenticationType();
      }
      if (authenticationType == AuthenticationType.TOKEN) {
        // The token is sent as a Bearer Authorization header instead of a query or form parameter.
        request.addHeader("Authorization", "Bearer " + getToken(credentials));
      } else if (authenticationType == AuthenticationType.HTTP) {
        setCredentialProvider(urlString, credentials.userCredentials);
      }
      resultString = _httpclient.execute(request, new BasicResponseHandler() {
        @Override
        public String handleResponse(HttpResponse response) throws IOException {
          validateHttpResponseStatus(response);
          return EntityUtils.toString(response.getEntity(), "UTF-8");
        }
      });

      JsonParser parser = JsonUtil.getJsonParser(resultString);
      parser.nextToken();
      EsriSecurityException[] ese = new EsriSecurityException[1];
      boolean retryRequest = checkJsonErrorResponseAndRetryRequest(true, resultString, parser, urlString, ese, numRetries, credentials);
      if (retryRequest) {
        // A successful retry's body replaces the first response's body as the result.
        resultString = geotriggerApiPost(urlString, jsonBody, numRetries + 1, credentials, additionalHeaders);
      } else if (ese[0] != null) {
        throw ese[0];
      }
    } catch (HttpResponseException e) {
      if (e.getMessage().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing credentials", e);
      }
      throw e;
    } catch (EsriServiceException e) {
      if (e.getCode() == 401 || e.getMessage().trim().contains("Unauthorized")) {
        throw new EsriSecurityException(-10001, "Invalid or missing credentials", e);
      } else {
        throw e;
      }
    }
    return resultString;
  } catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Returns true when the request should be re-sent after a new token was generated. Security
   * failures are recorded in `ese[0]` instead of being thrown, and other service errors are thrown
   * as `EsriServiceException`. When geotrigger is set, the error is built from the string;
   * otherwise it is read from the parser, which the caller has already moved to its first token.
   */
  private static final boolean checkJsonErrorResponseAndRetryRequest(boolean geotrigger, String resultString, JsonParser parser, String urlString,
                                                                     EsriSecurityException[] ese, int numRetries, ServiceCredentials credentials) { try {
    boolean forceRetry = false;

    // Only the first 15 characters are scanned. For `{"error":{"code":498}}` they are
    // `{"error":{"code`, which contains `"error"`. A body shorter than 15 characters is never
    // treated as an error.
    if (resultString.length() > 14 && resultString.substring(0, 15).contains("\"error\"")) {
      EsriServiceException e = null;
      if (geotrigger) {
        e = EsriServiceException.fromGeotriggerJson(resultString);
      } else {
        e = EsriServiceException.fromJson(parser);
      }
      // A 401, 403 or 499 code, or an "Unauthorized access" message, records -10001 and returns
      // false, so the caller throws it without retrying.
      if (e.getMessage().trim().contains("Unauthorized access") || (e.getCode() == 401) || (e.getCode() == 499)
          || (e.getCode() == 403)) {
        ese[0] = new EsriSecurityException(-10001, "Unauthorized access to a secure service - " + urlString);
      } else if (e.getCode() == 498) { // re-authenticate token
        // With a start count of 1, the 498 replies at counts 1 and 2 each regenerate the token and
        // retry, and a third 498 at count 3 records -10002. The new token is cached for count
        // `numRetries + 1` before the caller re-sends.
        if (numRetries < 3) {
          // An interrupted thread stops the token retry loop here. The checked
          // InterruptedException escapes through sneakyThrow.
          if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
          }
          forceRetry = true;
          generateAndCacheToken(credentials, numRetries + 1);
        } else {
          ese[0] = new EsriSecurityException(-10002, "Invalid token used to access a secure service - " + urlString);
        }
      } else {
        // Other service errors are thrown here and reach the caller's `EsriServiceException`
        // handler, which maps 401 or "Unauthorized" to -10001 and rethrows the rest.
        throw e;
      }
    }

    // Returns false both for bodies without an error and for errors that were only recorded in
    // `ese`.
    return forceRetry;
  } catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Returns the same map it was given, modified in place, or a new map when given null. A missing
   * "f" key gets "json": {"where":"1=1"} becomes {"where":"1=1","f":"json"}, while an existing "f"
   * is left unchanged.
   */
  private final static Map<String, String> validate(Map<String, String> params) {
    if (null == params) {
      params = new HashMap<String, String>();
    }
    if (!params.containsKey("f")) {
      params.put("f", "json");
    }
    return params;
  }
}
