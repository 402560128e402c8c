/*
 * Holds a restriction attribute's name, restriction usage name and parameter list, all set once by
 * the package-private constructor.
 */
package com.esri.core.tasks.na;

import java.util.ArrayList;
import java.util.List;

public class RestrictionAttribute
{
  private List mAttributeParameters = new ArrayList();
  private String mAttributeName = null;
  private String mRestrictionUsageName = null;
  
  public String getName()
  {
    return this.mAttributeName;
  }
  
  public String getRestrictionUsageName()
  {
    return this.mRestrictionUsageName;
  }
  
  public List getParameters()
  {
    // Returns the stored list itself, so changes made by the caller show in this object.
    return this.mAttributeParameters;
  }
  
  RestrictionAttribute(String attributeName, String restrictionUsageName, List attributeParameters)
  {
    this.mAttributeName = attributeName;
    this.mRestrictionUsageName = restrictionUsageName;
    this.mAttributeParameters = attributeParameters;
  }
}
