/*
 * Sends closest-facility requests for one service URL and turns the JSON replies into parameter,
 * result and network-description objects. Each of the three request methods follows the same
 * steps. It builds the request fields, gets a JsonParser from JsonHandler, hands the parser to a
 * fromJson factory, and closes it in a finally block whether parsing succeeds or fails.
 * getDefaultParameters and getNetworkDescription send the same f=json request to the base URL and
 * differ only in which type reads the reply. execute posts the parameters held by the Task to the
 * solve endpoint.
 */
package com.esri.core.internal.tasks.na;

import com.esri.core.internal.util.JsonUtil;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.na.ClosestFacilityResult;
import com.esri.core.tasks.na.NetworkDescription;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class ClosestFacilityTaskInternal extends Task
{

  private static final long serialVersionUID = 1L;

  public ClosestFacilityTaskInternal(ClosestFacilityTaskParametersInternal taskParameters, String serviceURL, UserCredentials credentials)
  {
    super(taskParameters, serviceURL, credentials);
  }

  public ClosestFacilityTaskInternal(ClosestFacilityTaskParametersInternal taskParameters, String serviceURL, UserCredentials credentials, TaskListener taskListener)
  {
    super(taskParameters, serviceURL,credentials, taskListener);
  }

  public ClosestFacilityTaskParametersInternal getDefaultParameters() throws JsonParseException
  {
      try {
    JsonParser jp = null;
    try
    {
      Map<String, String> params = new HashMap<String, String>();
      params.put("f", "json");
      jp = JsonHandler.request(this.serviceURL, (Map) params, getServiceCredentials());
      return ClosestFacilityTaskParametersInternal.fromJson(jp);
    }
    finally
    {
      if (jp != null) 
      {
        jp.close();
      }
    }
      } catch (Throwable ex) {
          // Any failure, checked or unchecked, including one thrown by close, is passed to
          // JsonUtil.sneakyThrow and what it returns is thrown, so no exception is wrapped or
          // swallowed here.
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  @Override
  public ClosestFacilityResult execute() throws JsonParseException
  {
      try {
    JsonParser jp = null;
    try
    {
      // The solve address is serviceURL with this path appended, so serviceURL has to be the bare
      // service address; a query string on it would end up in front of the path.
      String url = this.serviceURL + "/solveClosestFacility";
      jp = JsonHandler.requestWithInputStream(url, this.actionInput
          .generateRequestParams(), getServiceCredentials(), true);
      return ClosestFacilityResult.fromJson(jp);
    }
    finally 
    {
      if (jp != null) 
      {
        jp.close();
      }
    }
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }

  public NetworkDescription getNetworkDescription()
  {
      try {
    JsonParser jp = null;
    try
    {
      Map<String, String> params = new HashMap<String, String>();
      params.put("f", "json");

      jp = JsonHandler.request(this.serviceURL, (Map) params, getServiceCredentials());
      // This is the same request getDefaultParameters sends, so both read one service description;
      // only the type that parses the reply differs.
      NetworkDescription networkDesc = NetworkDescription.fromJson(jp);
      return networkDesc;
    }
    finally
    {
      if (jp != null)
      {
        jp.close();
      }
    }
      } catch (Throwable ex) {
          throw JsonUtil.sneakyThrow(ex);
      }
  }
}
