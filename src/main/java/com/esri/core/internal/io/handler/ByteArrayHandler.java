/*
 * Fetches an HTTP response either fully buffered as a byte array or as an input stream, first
 * adding a token parameter or registering HTTP credentials from the supplied ServiceCredentials.
 * Both paths build the request with createHttpRequest, execute it on the shared _httpclient,
 * validate the status and then inspect the content type. A request with f=image that comes back as
 * text is parsed as a JSON error and can trigger token regeneration and a retry. Unauthorized
 * failures become EsriSecurityException code -10001, and any Throwable reaching the outer catch is
 * rethrown through sneakyThrow, so the public methods declare no checked exceptions.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials.AuthenticationType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * HttpHandler that deals with binary data.
 *
 */
public class ByteArrayHandler extends HttpHandler {

  private static final long serialVersionUID = 0x01L;

  /**
   * The handler, when passed a URL, will attempt to retrieve the response as a
   * ByteArray
   * 
   * @param serviceUrl String
   *        the URL target of the request
   * @param parameters Map<String,String>
   *        String-String mapping of parameters in the request
   * @return byte[]
   *         ByteArray that is the response
   * @throws Exception
   *         if there is an error
   */
	public static byte[] request(String serviceUrl, Map<String,String> parameters) {
		// Passes null credentials, so no token is added and no credential provider is registered.
		return request(serviceUrl, parameters, null);
	}

  /**
   * The handler, when passed a URL, will attempt to retrieve the response as a
   * ByteArray
   * 
   * @param serviceUrl String
   *        the URL target of the request
   * @param parameters Map<String,String>
   *        String-String mapping of parameters in the request
   * @param securityInfo ServiceCredentials
   *        container for security credentials (user name, password)
   * @return byte[]
   *         ByteArray that is the response
   */
	public static byte[] request(String serviceUrl,
			Map<String,String> parameters,
			ServiceCredentials securityInfo) {

		// A null listener means the response is never offered for interception and the bytes are
		// always returned.
		return request(serviceUrl, parameters, securityInfo, null);
	}

  /**
   * The handler, when passed a URL, will attempt to retrieve the response as a
   * ByteArray
   * 
   * @param serviceUrl String
   *        the URL target of the request
   * @param parameters Map<String,String>
   *        String-String mapping of parameters in the request
   * @param securityInfo ServiceCredentials
   *        container for security credentials (user name, password)
   * @return byte[]
   *         ByteArray that is the response
   */
  public static byte[] request(String serviceUrl,
      Map<String,String> parameters,
      ServiceCredentials securityInfo,
      ResponseListener listener) {

    // The attempt count starts at 1; the private overload retries only while attempt is below 3,
    // so a token failure gets at most two further tries.
    return request(serviceUrl, parameters, securityInfo, listener,
        1);
  }

  /**
   * Retries are made by recursion, and each nested call gets attempt plus one so the retry limit
   * can be checked.
   */
  private static byte[] request(String serviceUrl, 
      Map<String,String> parameters,
      ServiceCredentials securityInfo,
      ResponseListener listener, 
      int attempt) {
    try {
      HttpUriRequest httpRequest = null;
      HttpEntity entity = null;
      // The request goes to requestUrl, but the token check and the credential provider below use
      // the unmodified serviceUrl.
      String requestUrl = changeToHttpsIfNeeded(serviceUrl, securityInfo);
      try {
        AuthenticationType authenticationType = null;
        if (securityInfo != null && securityInfo.userCredentials != null)
          authenticationType = securityInfo.userCredentials
              .getAuthenticationType();
        // A token is added only when the URL does not already carry one; when the caller passed a
        // map, the token is written into that same map.
        if (authenticationType == AuthenticationType.TOKEN && 
            !serviceUrl.contains("token=")) { 
          String token = getToken(securityInfo);
          if (token != null) {
            if (parameters == null)
              parameters = new HashMap<String,String>();
            parameters.put("token", token);
          }
        } else if (authenticationType == AuthenticationType.HTTP) {
          // securityInfo cannot be null here, because authenticationType is only set when
          // securityInfo and its userCredentials are non-null.
          setCredentialProvider(serviceUrl,
              securityInfo.userCredentials);
        }
        String referer = getReferer(securityInfo);
        httpRequest = createHttpRequest(requestUrl, parameters, referer,
            false);
        httpRequest.setHeader("Connection", "keep-alive");
        httpRequest.getParams().setParameter(
            ClientPNames.HANDLE_REDIRECTS, true);
        HttpResponse response = _httpclient.execute(httpRequest);
        validateHttpResponseStatus(response);
        entity = response.getEntity();
        // The whole body is read into memory before any content-type check, so large responses are
        // held entirely in the array.
        byte[] bytes = EntityUtils.toByteArray(entity);
        // Getting the response as a ByteArray, so need to check
        // contentType
        // to see if it is coming back as a text document, in which case it
        // is likely
        // an error.
        if (parameters != null
            && parameters.containsKey("f")
            && parameters.get("f").equals("image")
            && entity.getContentType() != null
            && !entity.getContentType().getValue().equals("")
            && entity.getContentType().getValue().contains("text")) {
          EsriServiceException exception = null;
          JsonParser parser = null;
          try {
            parser = JsonUtil.getJsonParser(bytes);
            // The parser must be moved to its first token before fromJson can read the error
            // object.
            parser.nextToken();
            exception = EsriServiceException.fromJson(parser);
          } catch (JsonParseException jpe) {
            // not a JSON error response
          } finally {
            // The parser is closed even when parsing fails; a JsonParseException leaves exception
            // null and the bytes are returned unchanged.
            if (parser != null)
              parser.close();
          }

          if (exception != null) {
            // With attempt 1 or 2 a new token is generated and the request repeated; on attempt 3
            // the text response becomes an EsriServiceException.
            if (tokenSupported(securityInfo) && attempt < 3) {
              httpRequest.abort();
              httpRequest = null;
              // Interruption is checked before the token round trip, so a cancelled thread does
              // not start another network call.
              if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
              }
              generateAndCacheToken(securityInfo, 1);
              // The same parameters map is passed down, and the nested call overwrites its "token"
              // entry with the freshly cached token.
              bytes = request(serviceUrl, parameters, securityInfo,
                  listener, attempt + 1);
              return bytes;
            } else {
              throw new EsriServiceException(
                  "Requested an image but received content type text. Either the token used to access this server has expired or the parameters of this request are invalid.");
            }
          }
        }
        
        // A listener that returns true takes over the response, and the method then returns null
        // instead of the bytes.
        if (listener != null) {
          if (listener.onResponseInterception(response)){
            return null;
          }
        }
        
        return bytes;
      } catch (Exception e) {
        // Aborting releases the connection before the exception is translated.
        if (httpRequest != null) {
          httpRequest.abort();
        }
        if (e instanceof HttpResponseException) {
          if (((HttpResponseException) e).getMessage().contains(
              "Unauthorized")) {
            throw new EsriSecurityException(
                -10001,
                "Invalid or missing user credentials", e);
          }
          throw e;
        } else if (e instanceof EsriServiceException) {
          EsriServiceException ese = (EsriServiceException) e;
          // Either an "Unauthorized" message or code 401 is reported as missing or invalid
          // credentials.
          if (ese.getMessage().trim().contains("Unauthorized")
              || ese.getCode() == 401) {

            throw new EsriSecurityException(
                -10001,
                "Invalid or missing user credentials", e);
          } else if (ese.getCode() == 302 || ese.getCode() == 301) {
            int split = ese.getMessage().indexOf(':');
            URI url = null;
            String scheme = ese.getMessage().substring(0, split);
            String schemeSpecificPart = ese.getMessage().substring(
                split + 1);
            url = new URI(scheme, schemeSpecificPart, null);
            // The redirected call uses the three-argument overload, so the listener is not passed
            // on and the attempt count starts again at 1.
            return request(url.toString(), parameters, securityInfo);
          } else if (ese.getCode() == 498) { // Invalid Token
            if (attempt < 3) {
              if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
              }
              generateAndCacheToken(securityInfo, attempt);
              return request(requestUrl, parameters, securityInfo,
                  listener, attempt + 1);
            } else {
              throw new EsriSecurityException(
                  -10002,
                  "Invalid token used to access a secure service - "
                      + requestUrl);
            }
          } else {
            throw e;
          }
        } else {
          throw e;
        }
      } finally {
        // Consuming the rest of the entity lets the connection be reused; a SocketException here
        // is printed and ignored so it cannot mask the result.
        if (entity != null) {
          try {
            entity.consumeContent();
          } catch (SocketException e) {
            e.printStackTrace();
            // The HttpCore library may throw SocketException `Socket
            // closed` here.
          }
        }

        // Idle connections are closed right after every request, including failed ones, since this
        // runs in the finally block.
        _httpclient.getConnectionManager().closeIdleConnections(0,
            TimeUnit.MILLISECONDS);
      }
    } catch (Throwable thrown) {
      // sneakyThrow lets checked exceptions such as URISyntaxException or InterruptedException
      // leave a method that declares none.
      throw sneakyThrow(thrown);
    }
  }
  
  public static InputStream requestInputStream(String serviceURL,
      Map<String,String> parameters, ServiceCredentials securityInfo) {

    // A range of -1 sends no Range header, so the whole resource is requested.
    return requestInputStream(serviceURL, parameters, -1, 1,
        securityInfo, null);
  }
  
  /**
   * A range of zero or more resumes the download from that byte offset.
   */
  public static InputStream requestInputStream(String serviceURL,
      Map<String,String> parameters, long range, ServiceCredentials securityInfo,
      ResponseListener listener) {

    return requestInputStream(serviceURL, parameters, range, 1,
        securityInfo, listener);
  }
  
  /**
   * No finally block consumes the entity on this path, so the returned stream stays open for the
   * caller to read and close.
   */
  private static InputStream requestInputStream(String serviceURL,
      Map<String,String> parameters, long range, int attempt, ServiceCredentials securityInfo, 
      ResponseListener listener) {
    try {
      HttpUriRequest httpRequest = null;
      String requestUrl = changeToHttpsIfNeeded(serviceURL, securityInfo);
      try {

        AuthenticationType authenticationType = null;
        if (securityInfo != null && securityInfo.userCredentials != null) {
          authenticationType = securityInfo.userCredentials
              .getAuthenticationType();
        }
        if (authenticationType == AuthenticationType.TOKEN && !serviceURL.contains("token=")) {
          String token = getToken(securityInfo);
          if (token != null) {
            if (parameters == null)
              parameters = new HashMap<String,String>();
            parameters.put("token", token);
          }
        } else if (authenticationType == AuthenticationType.HTTP) {
          setCredentialProvider(serviceURL,
              securityInfo.userCredentials);
        }

        InputStream inputStream = null;
        String referer = getReferer(securityInfo);
        httpRequest = createHttpRequest(requestUrl, parameters, referer,
            false);
        httpRequest.getParams().setParameter(
            ClientPNames.HANDLE_REDIRECTS, true);
        // Example: range 500 sends "Range: bytes=500-", asking for every byte from offset 500 to
        // the end.
        if (range > -1) {
          httpRequest.addHeader("Range", "bytes=" + range + "-");
        }
        HttpResponse response = _httpclient.execute(httpRequest);
        validateHttpResponseStatus(response);
        HttpEntity entity = response.getEntity();
        inputStream = entity.getContent();
        if (parameters != null 
            && parameters.containsKey("f")
            && parameters.get("f").equals("image")
            && entity.getContentType() != null
            && !entity.getContentType().getValue().equals("")
            && entity.getContentType().getValue().contains("text")) {
          // The text body is copied one byte at a time and then wrapped in a ByteArrayInputStream,
          // because the original stream can be read only once.
          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
          int next;
          while ((next = inputStream.read()) != -1) {
            buffer.write(next);
          }
          byte[] bytes = buffer.toByteArray();
          inputStream = new ByteArrayInputStream(bytes);
          EsriServiceException exception = null;
          JsonParser parser = null;
          try {
            parser = JsonUtil.getJsonParser(bytes);
            parser.nextToken();
            exception = EsriServiceException.fromJson(parser);
          } catch (JsonParseException jpe) {
            // not a JSON error response
          } finally {
            if (parser != null)
              parser.close();
          }

          if (exception != null) {
            // This path has no attempt limit: it makes a single inline retry with a new token
            // rather than a recursive call.
            if (tokenSupported(securityInfo)) {
              httpRequest.abort();
              httpRequest = null;
              if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
              }
              generateAndCacheToken(securityInfo, 1);
              // parameters is non-null here because the enclosing condition required an "f" entry.
              parameters.put("token", getToken(securityInfo));
              httpRequest = createHttpRequest(requestUrl, parameters,
                  getReferer(securityInfo), false);
              httpRequest.getParams().setParameter(
                  ClientPNames.HANDLE_REDIRECTS, true);
              if (range > -1) {
                httpRequest.addHeader("Range", "bytes=" + range + "-");
              }
              response = _httpclient.execute(httpRequest);
              validateHttpResponseStatus(response);
              entity = response.getEntity();
              
              if (listener != null) {
                if (listener.onResponseInterception(response)){
                  return null;
                }
              }

              // This second check also rejects an empty content type, which the first check let
              // through.
              if (parameters.containsKey("f")
                  && parameters.get("f").equals("image")
                  && entity.getContentType() != null
                  && (entity.getContentType().getValue().equals("")
                      || entity.getContentType().getValue().contains("text"))) {
                throw new EsriServiceException(
                    "Requested an image but received content type text. Either the token used to access this server has expired or the parameters of this request are invalid.");
              }
              
              // The retried entity's stream is returned directly, without buffering or any JSON
              // error check.
              return entity.getContent();
            } else {
              throw new EsriServiceException(
                  "Requested an image but received content type text. Either the token used to access this server has expired or the parameters of this request are invalid.");
            }
          }
        } else if (parameters != null 
            && parameters.containsKey("f")
            && parameters.get("f").equals("json")
            && (parameters.get("jsonStream") == null
                || entity.getContentLength() < 1024)
                && entity.getContentType() != null
                && entity.getContentType().getValue()
                .startsWith("text")) {
          // JSON text is buffered when no jsonStream parameter is set or the body is under 1024
          // bytes; an unknown length is reported as -1 and so is buffered too. With jsonStream set
          // and a length of 5000 the stream is returned unread.
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          int next;
          while ((next = inputStream.read()) != -1) {
            baos.write(next);
          }
          baos.flush();
          byte[] baosStream = baos.toByteArray();
          inputStream = new ByteArrayInputStream(baosStream);

          // The buffered bytes are decoded with the platform default charset to build the error
          // text passed to the check below.
          String error = new String(baosStream);
          try {
            JsonParser parser = JsonUtil.f
                .createJsonParser(new ByteArrayInputStream(baosStream));
            parser.nextToken();
            EsriSecurityException[] secException = new EsriSecurityException[1];
            // The one-element array lets the check hand back a security exception; a non-null URL
            // means the request should be repeated there.
            String newUrl = checkJsonErrorResponseAndRetryRequest(
                error, parser, requestUrl, secException, attempt,
                securityInfo);

            if (newUrl != null) {
              httpRequest.abort();
              httpRequest = null;
              // attempt is incremented before the call, so the nested request sees the next
              // attempt number.
              return requestInputStream(newUrl, parameters, range, ++attempt,
                  securityInfo, listener);
            } else if (secException[0] != null) {
              throw secException[0];
            }

            // A new stream over the buffered bytes is returned, starting at the first byte.
            inputStream = new ByteArrayInputStream(baosStream);
          } catch (JsonParseException e) {
            // not JSON; the buffered content is returned as it is
          }
        }
        
        // The listener check runs for every response that reaches this point, whether or not it
        // was buffered.
        if (listener != null) {
          if (listener.onResponseInterception(response)){
            return null;
          }
        }
        
        return inputStream;
      } catch (Exception e) {
        if (httpRequest != null) {
          httpRequest.abort();
        }
        if (e instanceof HttpResponseException) {
          if (((HttpResponseException) e).getMessage().contains(
              "Unauthorized")) {
            throw new EsriSecurityException(
                -10001,
                "Invalid or missing user credentials", e);
          }
          throw e;
        } else if (e instanceof HttpHostConnectException) {
          // When the host refuses the connection and the credentials do not yet require SSL, SSL
          // is switched on and the request is repeated, with changeToHttpsIfNeeded applied again
          // to the updated credentials.
          if (securityInfo != null) {
            if (securityInfo.userCredentials != null
                && !securityInfo.userCredentials.isSSLRequired()) {
              securityInfo.serviceURL = serviceURL;
              securityInfo.setSSLRequired(true);
              return requestInputStream(serviceURL, parameters, range, attempt + 1, securityInfo, listener);
            }
          }
          throw e;
        } else if (e instanceof EsriServiceException) {
          EsriServiceException ese = (EsriServiceException) e;
          // As on the byte-array path, an "Unauthorized" message or code 401 becomes code -10001;
          // every other service error is rethrown unchanged.
          if (ese.getMessage().trim().contains("Unauthorized")
              || ese.getCode() == 401) {

            throw new EsriSecurityException(
                -10001,
                "Invalid or missing user credentials", e);
          } else {
            throw e;
          }
        } else {
          throw e;
        }
      }
    } catch (Throwable thrown) {
      // Every failure leaves through sneakyThrow, including the security exceptions built above.
      throw sneakyThrow(thrown);
    }
  }
}
