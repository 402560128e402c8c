/*
 * Maps each U-turn policy to the string the network service uses for it, which toString returns
 * and get looks up in reverse.
 */
package com.esri.core.tasks.na;

public enum UTurnRestriction
{
  ALLOW_BACKTRACK("esriNFSBAllowBacktrack"), AT_DEAD_ENDS_ONLY(
      "esriNFSBAtDeadEndsOnly"), NO_BACKTRACK("esriNFSBNoBacktrack"), AT_DEAD_ENDS_AND_INTERSECTIONS(
      "esriNFSBAtDeadEndsAndIntersections");

  @Override
  public String toString()
  {
    return mType;
  }

  UTurnRestriction(String type)
  {
    mType = type;
  }

  public static UTurnRestriction get(String type)
  {
    // A linear search over all four constants; a string that matches none, or null, gives null.
    for (UTurnRestriction e : UTurnRestriction.values())
    {
      if (e.mType.equals(type))
      {
        return e;
      }
    }
    return null;
  }

  String mType;
}
