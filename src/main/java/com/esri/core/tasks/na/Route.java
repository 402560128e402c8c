/*
 * Holds one solved route: its graphic, extent, name, ID, directions and totals derived from the
 * graphic's attributes. updateConvenience fills the minute, mile and kilometer totals by reading
 * attributes named with a prefix plus an attribute name and multiplying them by given factors;
 * other fields are set directly within the package. equals and hashCode compare envelope, graphic,
 * ID, name, directions, drive time, length and total minutes, but not the miles, kilometers, wait
 * or violation totals.
 */
package com.esri.core.tasks.na;

import com.esri.core.geometry.Envelope;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Route
{
  /**
   * Prefixes joined to a cost attribute name form graphic attribute keys: for attribute X the
   * total is read from Total_X, violation time from TotalViolation_X and wait time from
   * TotalWait_X.
   */
  private static final String totalPrefix = "Total_";
  private static final String violationPrefix = "TotalViolation_";
  private static final String waitPrefix = "TotalWait_";
  Envelope envelope;
  Graphic route;
  String routeName;
  int routeID;
  double totalLength = 0.0D;
  double totalMiles = 0.0D;
  double totalKilometers = 0.0D;
  double totalTime = 0.0D;
  double totalDriveTime = 0.0D;
  double totalWaitTime = 0.0D;
  double totalViolationTime = 0.0D;
  double totalStopTime = 0.0D;
  List routingDirections = new ArrayList();
  
  Route() {}
  
  public Graphic getRouteGraphic()
  {
    return this.route;
  }
  
  public String getRouteName()
  {
    return this.routeName;
  }
  
  public double getTotalMiles()
  {
    return this.totalMiles;
  }
  
  public double getTotalKilometers()
  {
    return this.totalKilometers;
  }
  
  public double getTotalMinutes()
  {
    return this.totalTime;
  }
  
  public double getTotalViolationMinutes()
  {
    return this.totalViolationTime;
  }
  
  public double getTotalWaitMinutes()
  {
    return this.totalWaitTime;
  }
  
  public Envelope getEnvelope()
  {
    return this.envelope;
  }
  
  /**
   * Gives 0.0 when the attribute is absent or not stored as a Double.
   */
  public double getTotalCost(String attributeName)
  {
    return getDoubleAttributeValue("Total_" + attributeName);
  }
  
  public List<RouteDirection> getRoutingDirections()
  {
    // The list is copied, so adding or removing entries does not affect the route, though the
    // RouteDirection objects are shared.
    return new ArrayList(this.routingDirections);
  }
  
  @Override
  public int hashCode()
  {
    int i = this.envelope == null ? 0 : this.envelope.hashCode();
    i = (i + 31) * 31;
    int j = this.route == null ? 0 : this.route.hashCode();
    j = ((j + i) * 31 + this.routeID) * 31;
    int nameHash = this.routeName == null ? 0 : this.routeName.hashCode();
    int directionsHash = this.routingDirections == null ? 0 : this.routingDirections.hashCode();
    i = (nameHash + j) * 31 + directionsHash;
    long l = Double.doubleToLongBits(this.totalDriveTime);
    int k = (int)(l ^ l >>> 32);
    l = Double.doubleToLongBits(this.totalLength);
    int m = (int)(l ^ l >>> 32);
    l = Double.doubleToLongBits(this.totalTime);
    return ((i * 31 + k) * 31 + m) * 31 + (int)(l ^ l >>> 32);
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    if (getClass() != object.getClass()) {
      return false;
    }
    Route other = (Route)object;
    if (this.envelope == null)
    {
      if (other.envelope != null) {
        return false;
      }
    }
    else if (!this.envelope.equals(other.envelope)) {
      return false;
    }
    if (this.route == null)
    {
      if (other.route != null) {
        return false;
      }
    }
    else if (!this.route.equals(other.route)) {
      return false;
    }
    if (this.routeID != other.routeID) {
      return false;
    }
    if (this.routeName == null)
    {
      if (other.routeName != null) {
        return false;
      }
    }
    else if (!this.routeName.equals(other.routeName)) {
      return false;
    }
    if (this.routingDirections == null)
    {
      if (other.routingDirections != null) {
        return false;
      }
    }
    else if (!this.routingDirections.equals(other.routingDirections)) {
      return false;
    }
    // Bit comparison treats two NaN values as equal and 0.0 and -0.0 as different, matching the
    // hashing above.
    if (Double.doubleToLongBits(this.totalDriveTime) != Double.doubleToLongBits(other.totalDriveTime)) {
      return false;
    }
    if (Double.doubleToLongBits(this.totalLength) != Double.doubleToLongBits(other.totalLength)) {
      return false;
    }
    return Double.doubleToLongBits(this.totalTime) == Double.doubleToLongBits(other.totalTime);
  }
  
  @Override
  public String toString()
  {
    return String.format("Route [Name=%s, Miles=%f, Kilometers=%f, Minutes=%f]", new Object[] { this.routeName, Double.valueOf(this.totalMiles), Double.valueOf(this.totalKilometers), Double.valueOf(this.totalTime) });
  }
  
  private double getDoubleAttributeValue(String attributeName)
  {
    double d;
    // A null or empty name, or a route with no graphic, yields 0.0 without a lookup; an Integer
    // value also yields 0.0 since only a Double passes.
    if ((attributeName != null) && (!attributeName.isEmpty()) && (this.route != null))
    {
      Object attributeValue = this.route.getAttributeValue(attributeName);
      if ((attributeValue instanceof Double)) {
        d = ((Double)attributeValue).doubleValue();
      } else {
        d = 0.0D;
      }
    }
    else
    {
      d = 0.0D;
    }
    return d;
  }
  
  void updateConvenience(String timeAttributeName, String lengthAttributeName, double timeFactor, double milesFactor, double kilometersFactor)
  {
    if ((timeAttributeName != null) && (!timeAttributeName.isEmpty()))
    {
      // Example: timeFactor 60 and Total_X equal to 2.5 give totalTime 150.0.
      this.totalTime = (timeFactor * getTotalCost(timeAttributeName));
      this.totalViolationTime = (timeFactor * getDoubleAttributeValue("TotalViolation_" + timeAttributeName));
      this.totalWaitTime = (timeFactor * getDoubleAttributeValue("TotalWait_" + timeAttributeName));
      // These values are multiplied in place, so each call scales totalDriveTime and every
      // direction's time again.
      this.totalDriveTime *= timeFactor;
      Iterator iterator = this.routingDirections.iterator();
      while (iterator.hasNext())
      {
        RouteDirection direction = (RouteDirection)iterator.next();
        direction.setTime(direction.getMinutes() * timeFactor);
      }
    }
    // Length totals are skipped when no length attribute is named, leaving them at 0.0 or their
    // earlier values; with Total_L of 10 and factors 1.0 and 1.609, miles become 10 and kilometers
    // 16.09.
    if ((lengthAttributeName != null) && (!lengthAttributeName.isEmpty()))
    {
      this.totalMiles = (getTotalCost(lengthAttributeName) * milesFactor);
      this.totalKilometers = (getTotalCost(lengthAttributeName) * kilometersFactor);
    }
  }
}
