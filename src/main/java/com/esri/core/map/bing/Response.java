/*
 * Parses a JSON reply object into status fields and a list of typed results. The caller sets the
 * result class in the constructor and optionally calls setOutSR, then calls fromJson with the
 * parser on the reply's opening object. Each entry under resourceSets[].resources is created from
 * that class and filled by its own Result.fromJson.
 */
package com.esri.core.map.bing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class Response {
  /**
   * Stays -1 until setOutSR is called, and is passed unchanged to every Result.fromJson, so it
   * must be set before fromJson runs.
   */
  private int outSR = -1;
  private String authenticationResultCode = null;
  private URL brandLogoUri = null;
  private String copyright = null;
  private int statusCode;
  private String statusDescription = null;
  private String traceId = null;
  /**
   * Must name a class with an accessible no-argument constructor that implements Result, or
   * newInstance or the cast in fromJson fails.
   */
  private Class resultClass = null;
  /**
   * Stays null when the reply has no resourceSets key.
   */
  private List results = null;

  public Response(Class resultClassType) {
    this.resultClass = resultClassType;
  }

  public String getAuthenticationResultCode() {
    return authenticationResultCode;
  }

  public URL getBrandLogoUri() {
    return brandLogoUri;
  }

  public String getCopyright() {
    return copyright;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getStatusDescription() {
    return statusDescription;
  }

  public String getTraceId() {
    return traceId;
  }

  public List getResults() {
    return results;
  }

  public int getOutSR() {
    return outSR;
  }

  public void setOutSR(int outSR) {
    this.outSR = outSR;
  }

  public void fromJson(JsonParser jp)
      throws IllegalAccessException, InstantiationException, MalformedURLException, JsonParseException {
      try {
    if (!JsonUtil.isObjectStart(jp)) {
      throw new EsriServiceException("This response cannot be parsed.");
    }

    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String key = jp.getCurrentName();
      // Moves from the field name onto its value, so each branch below reads or skips the value
      // itself.
      jp.nextToken();
      if ("authenticationResultCode".equals(key)) {
        authenticationResultCode = jp.getText();
      } else if ("brandLogoUri".equals(key)) {
        brandLogoUri = new URL(jp.getText());
      } else if ("copyright".equals(key)) {
        copyright = jp.getText();
      } else if ("statusCode".equals(key)) {
        statusCode = jp.getIntValue();
      } else if ("statusDescription".equals(key)) {
        statusDescription = jp.getText();
      } else if ("traceId".equals(key)) {
        traceId = jp.getText();
      } else if ("resourceSets".equals(key)) {
        // A repeated resourceSets key replaces the earlier list;
        // {"resourceSets":[{"resources":[{},{}]}]} ends with two results.
        results = new ArrayList();

        while (jp.nextToken() != JsonToken.END_ARRAY) {//in case of multiple sets, this loop is entered multiple times.
          while (jp.nextToken() != JsonToken.END_OBJECT) {
            key = jp.getCurrentName();
            jp.nextToken();
            if ("resources".equals(key)) {
              while (jp.nextToken() != JsonToken.END_ARRAY) {
                Result result = (Result) resultClass.newInstance();
                // Must leave the parser on the resource's closing token so the next nextToken
                // reaches the following resource or END_ARRAY.
                result.fromJson(jp, outSR);
                results.add(result);
              }
            } else {
              jp.skipChildren();
            }
          }
        }
      } else {
        jp.skipChildren();
      }
    }
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }
}
