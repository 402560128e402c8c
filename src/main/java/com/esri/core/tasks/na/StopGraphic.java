/*
 * Turns a Graphic into a routing stop whose properties are entries in the inherited attributes
 * map, under fixed keys such as "Name", "Sequence" and "TimeWindowStart". Every setter removes its
 * key when given an empty or non-positive value, so an unset property is an absent key. In that
 * case the getters return null or 0.
 */
package com.esri.core.tasks.na;

import com.esri.core.geometry.Geometry;
import com.esri.core.map.Graphic;

import java.util.Date;
import java.util.Map;

public class StopGraphic extends Graphic
{

  private static final long serialVersionUID = 1L;
  
  public StopGraphic(Geometry geom)
  {
    super(geom, null);
  }
  
  public StopGraphic(Geometry geom, Map<String, Object> attributes)
  {
    super(geom, null, attributes);
  }
  
  public StopGraphic(Graphic g)
  {
    // A null graphic gives a stop with null geometry and null attributes.
    this(g == null ? null : g.getGeometry(), g == null ? null : g.getAttributes());
  }
  
  public String getName()
  {
   return  (String)attributes.get("Name");
  }
  
  public void setName(String name)
  {
    if(name != null && name.length() > 0)
      attributes.put("Name", name);
    else
      if(attributes.containsKey("Name"))
        attributes.remove("Name");
  }
  
  public String getRouteName()
  {
   return  (String)attributes.get("RouteName");
  }
  
  public void setRouteName(String name)
  {
    if(name != null && name.length() > 0)
      attributes.put("RouteName", name);
    else
      if(attributes.containsKey("RouteName"))
        attributes.remove("RouteName");
  }
  
  public int getSequence()
  {
    Integer i = (Integer)attributes.get("Sequence");
    return i == null ? 0 : i;
  }
  
  public void setSequence(int sequence)
  {
   // Sequence numbers start at 1; 0 or a negative value clears the key, and getSequence then
   // reports 0.
   if (sequence > 0)
      attributes.put("Sequence", sequence);
    else
      if(attributes.containsKey("Sequence"))
        attributes.remove("Sequence");
  }
  
  public Date getTimeWindowStart()
  {
    Long value = (Long)attributes.get("TimeWindowStart" );
    return value == null ? null : new Date(value);
  }
  
  public void setTimeWindowStart(Date start)
  {
    // The date is stored as epoch milliseconds, so a date at or before 1970-01-01T00:00Z clears
    // the window start; start must not be null since getTime is called first.
    long value = start.getTime();
    if (value > 0)
      attributes.put("TimeWindowStart", start.getTime());
    else
      if(attributes.containsKey("TimeWindowStart"))
        attributes.remove("TimeWindowStart");
  }
  
  public Date getTimeWindowEnd()
  {
    Long value = (Long)attributes.get("TimeWindowEnd" );
    return value == null ? null : new Date(value);
  }
  
  public void setTimeWindowEnd(Date end)
  {
    // Same as the start: an epoch value of 0 or less removes the key, and end must be non-null.
    long value = end.getTime();
    if (value > 0)
      attributes.put("TimeWindowEnd", end.getTime());
    else
      if(attributes.containsKey("TimeWindowEnd"))
        attributes.remove("TimeWindowEnd");
  }
  
  
  public void setAddedCost(String costAttribute, double value)
  {
    if (costAttribute == null || costAttribute.isEmpty())
      return;
    // Each cost is kept under "Attr_" plus its name, for example setAddedCost("Minutes", 5.0)
    // stores 5.0 under "Attr_Minutes"; null or empty names are ignored.
    this.attributes.put("Attr_" + costAttribute, value);
  }
  
  public double getAddedCost(String costAttribute)
  {
    Double value = (Double)attributes.get("Attr_" + costAttribute);
    // A cost that was never set reads as 0.
    return value == null ? 0 : value;
  }
}
