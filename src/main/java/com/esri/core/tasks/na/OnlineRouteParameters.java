/*
 * Route-solving parameters that keep every setting in a RouteTaskParametersInternal. The
 * constructor installs it as the inherited _params; base-class accessors reach it through that
 * field, and the route-specific accessors here reach it through getParams. Most methods only pass
 * values through. Start time differs: it is stored as epoch milliseconds, with 0 meaning no time.
 * dispose has an empty body.
 */
package com.esri.core.tasks.na;

import com.esri.core.internal.tasks.na.RouteTaskParametersInternal;

import java.util.Date;

class OnlineRouteParameters extends NAParameters implements RouteParameters
{
  public OnlineRouteParameters()
  {
    super();
    // This must run before any accessor is used, since every inherited getter and setter
    // dereferences _params.
    _params = new RouteTaskParametersInternal();
  }
  
  RouteTaskParametersInternal getParams()
  {
    // The cast relies on _params still holding the object the constructor created; if it is
    // replaced with another NATaskParametersInternal type, each call here throws
    // ClassCastException.
    return (RouteTaskParametersInternal)_params;
  }

  @Override
  public NAFeatures getStops() 
  {
    return getParams().getStops();
  }
  
  @Override
  public void setStops(NAFeatures stops) 
  {
    getParams().setStops(stops);
  }

  @Override
  public boolean isReturnDirections() 
  {
    return getParams().isReturnDirections();
  }
  
  @Override
  public void setReturnDirections(boolean returnDirections) 
  {
    getParams().setReturnDirections(returnDirections);
  }

  @Override
  public boolean isReturnRoutes() 
  {
    return getParams().isReturnRoutes();
  }
  
  @Override
  public void setReturnRoutes(boolean returnRoutes) 
  {
    getParams().setReturnRoutes(returnRoutes);
  }

  @Override
  public boolean isReturnStops() 
  {
    return getParams().isReturnStops();
  }
  
  @Override
  public void setReturnStops(boolean returnStops) 
  {
    getParams().setReturnStops(returnStops);
  }

  /**
   * These setters take a boxed Boolean while the getters return a primitive boolean; what a null
   * argument becomes is left to the delegate.
   */
  @Override
  public boolean getIgnoreInvalidLocations()
  {
    return getParams().getIgnoreInvalidLocations();
  }
  
  @Override
  public void setIgnoreInvalidLocations(Boolean ignoreInvalidLocations) 
  {
    getParams().setIgnoreInvalidLocations(ignoreInvalidLocations);
  }

  @Override
  public boolean getFindBestSequence()
  {
    return getParams().getFindBestSequence();
  } 
  
  @Override
  public void setFindBestSequence(Boolean findBestSequence) 
  {
    getParams().setFindBestSequence(findBestSequence);
  }

  @Override
  public boolean getPreserveFirstStop()
  {
    return getParams().getPreserveFirstStop();
  }
  
  @Override
  public void setPreserveFirstStop(Boolean preserveFirstStop) 
  {
    getParams().setPreserveFirstStop(preserveFirstStop);
  }

  @Override
  public boolean getPreserveLastStop()
  {
    return getParams().getPreserveLastStop();
  }
  
  @Override
  public void setPreserveLastStop(Boolean preserveLastStop) 
  {
    getParams().setPreserveLastStop(preserveLastStop);
  }

  @Override
  public boolean getUseTimeWindows()
  {
    return getParams().getUseTimeWindows();
  }
  
  @Override
  public void setUseTimeWindows(Boolean useTimeWindows) 
  {
    getParams().setUseTimeWindows(useTimeWindows);
  }

  @Override
  public Date getStartTime() 
  {
    Long aTime = getParams().getStartTime();
    // The null check comes first so a missing value is never unboxed. Because 0 is read as unset,
    // a Date at the epoch itself reads back as null.
    return aTime == null || aTime == 0 ? null : new Date(aTime);
  }
  
  @Override
  public void setStartTime(Date startTime) 
  {
    // null is stored as 0, which the getter turns back into null. For example, new Date(1000)
    // stores 1000, and getStartTime then returns a Date for 1000 ms.
    long aTime = startTime == null ? 0 : startTime.getTime();
    getParams().setStartTime(aTime);
  }
  
  @Override
  public String getDirectionsLanguage()
  {
    return getParams().getDirectionsLanguage();
  }
  
  @Override
  public void setDirectionsLanguage(String directionsLanguage)
  {
    getParams().setDirectionsLanguage(directionsLanguage);
  }
  
  @Override
  public DirectionsOutputType getDirectionsOutputType()
  {
    return getParams().getDirectionsOutputType();
  }
  
  @Override
  public void setDirectionsOutputType(DirectionsOutputType directionsOutputType)
  {
    getParams().setDirectionsOutputType(directionsOutputType);
  }
  
  @Override
  public String getDirectionsStyleName()
  {
    return getParams().getDirectionsStyleName();
  }
  
  @Override
  public void setDirectionsStyleName(String directionsStyleName)
  {
    getParams().setDirectionsStyleName(directionsStyleName);
  }
  
  @Override
  public DirectionsLengthUnit getDirectionsLengthUnit()
  {
    return getParams().getDirectionsLengthUnit();
  }
  
  @Override
  public void setDirectionsLengthUnit(DirectionsLengthUnit directionsLengthUnit)
  {
    getParams().setDirectionsLengthUnit(directionsLengthUnit);
  }
  
  /**
   * The name goes straight to the delegate; it is not checked here against any network's attribute
   * names.
   */
  public String getDirectionsTimeAttributeName()
  {
    return getParams().getDirectionsTimeAttributeName();
  }
  
  public void setDirectionsTimeAttributeName(String directionsTimeAttributeName)
  {
    getParams().setDirectionsTimeAttributeName(directionsTimeAttributeName);
  }
  
  @Override
  public void dispose() {}
}
