/*
 * Solves routes through a remote routing service, building a new RouteTaskInternal from the stored
 * URL and credentials for each request. getNetworkDescription fetches the network description
 * once, caches it, and creates a helper handle from its cost attributes;
 * retrieveDefaultRouteTaskParameters triggers that load too. solve passes the helper to
 * LocalRouteTask.augmentAttributes to fill in attribute names and factors, runs the request, then
 * rescales the result's totals; finalize releases the helper.
 */
package com.esri.core.tasks.na;

import com.esri.core.internal.tasks.na.RouteTaskInternal;
import com.esri.core.internal.tasks.na.RouteTaskParametersInternal;
import com.esri.core.io.UserCredentials;

import java.util.List;

import org.codehaus.jackson.JsonParseException;

class OnlineRouteTask
  extends RouteTask
{
  String _url;
  UserCredentials credentials;
  /**
   * Handle from LocalRouteTask.createAttributeHelper; 0 means it is not yet created or already
   * released.
   */
  private long mAttributeHelper = 0L;
  private NetworkDescription mDescription = null;
  
  public OnlineRouteTask(String url)
  {
    this._url = url;
  }
  
  public OnlineRouteTask(String url, UserCredentials userCredentials)
  {
    this._url = url;
    // Null credentials stay null; otherwise the object returned by getCopy is kept instead of the
    // caller's instance.
    this.credentials = userCredentials != null ? userCredentials.getCopy() : null;
  }
  
  @Override
  public RouteParameters retrieveDefaultRouteTaskParameters()
    throws JsonParseException
  {
    RouteTaskInternal task = new RouteTaskInternal(null, this._url, this.credentials);
    OnlineRouteParameters parameters = new OnlineRouteParameters();
    parameters._params = task.getDefaultParameters();
    // Loads the description here so the attribute helper exists before solve uses it.
    if (this.mDescription == null) {
      this.mDescription = getNetworkDescription();
    }
    return parameters;
  }
  
  @Override
  public RouteResult solve(RouteParameters routeParameters)
    throws JsonParseException
  {
    // augmentAttributes fills in the impedance, time and length attribute names and their conversion factors
    String[] attributeNames = new String[3];
    // Factors start at 1.0 so any slot augmentAttributes leaves alone scales nothing: a time
    // factor of 1.0 keeps the route total exactly as returned.
    double[] factors = new double[3];
    factors[1] = 1.0D;
    factors[2] = 1.0D;
    factors[0] = 1.0D;
    String[] accumulateNames = LocalRouteTask.augmentAttributes(this.mAttributeHelper, routeParameters.getImpedanceAttributeName(), routeParameters.getAccumulateAttributeNames(), attributeNames, factors);
    // The caller's parameters are rewritten only when augmentation produced both an impedance name
    // and an accumulate list; the casts require an OnlineRouteParameters instance and otherwise
    // throw ClassCastException.
    if ((attributeNames[0] != null) && (accumulateNames != null))
    {
      routeParameters.setImpedanceAttributeName(attributeNames[0]);
      routeParameters.setAccumulateAttributeNames(accumulateNames);
      ((OnlineRouteParameters)routeParameters).setDirectionsTimeAttributeName(attributeNames[1]);
    }
    RouteTaskParametersInternal params = ((OnlineRouteParameters)routeParameters).getParams();
    RouteResult result = new RouteTaskInternal(params, this._url, this.credentials).execute();
    // Slot 1 is passed as the time attribute and slot 2 as the length attribute, with factors 0, 1
    // and 2 in that order.
    result.updateConvenience(attributeNames[1], attributeNames[2], factors[0], factors[1], factors[2]);
    return result;
  }
  
  @Override
  public synchronized NetworkDescription getNetworkDescription()
  {
    if (this.mDescription != null) {
      return this.mDescription;
    }
    this.mDescription = new RouteTaskInternal(null, this._url, this.credentials).getNetworkDescription();
    List costAttributes = this.mDescription.getCostAttributes();
    String[] names = new String[costAttributes.size()];
    String[] units = new String[costAttributes.size()];
    for (int i = 0; i < costAttributes.size(); i++)
    {
      names[i] = ((CostAttribute)costAttributes.get(i)).getName();
      units[i] = ((CostAttribute)costAttributes.get(i)).getUnits().name();
    }
    String[] defaultAccumulates = (String[])this.mDescription.mDefaultAccumulates.toArray(new String[this.mDescription.mDefaultAccumulates.size()]);
    this.mAttributeHelper = LocalRouteTask.createAttributeHelper(0L, names, units, this.mDescription.mDefaultImpedance, defaultAccumulates, this.mDescription.mDefaultDirectionsTimeAttribute);
    return this.mDescription;
  }
  
  @Override
  protected void finalize()
    throws Throwable
  {
    LocalRouteTask.releaseAttributeHelper(this.mAttributeHelper);
    this.mAttributeHelper = 0L;
    super.finalize();
  }
}
