/*
 * Maps each maneuver kind to the code string the routing service uses; toString returns that code,
 * and fromString turns a code back into a constant.
 */
package com.esri.core.tasks.na;

public enum RouteManeuverType
{
  UNKNOWN("esriDMTUnknown"),  STOP("esriDMTStop"),  STRAIGHT("esriDMTStraight"),  BEAR_LEFT("esriDMTBearLeft"),  BEAR_RIGHT("esriDMTBearRight"),  TURN_LEFT("esriDMTTurnLeft"),  TURN_RIGHT("esriDMTTurnRight"),  SHARP_LEFT("esriDMTSharpLeft"),  SHARP_RIGHT("esriDMTSharpRight"),  U_TURN("esriDMTUTurn"),  FERRY("esriDMTFerry"),  ROUNDABOUT("esriDMTRoundabout"),  HIGHWAY_MERGE("esriDMTHighwayMerge"),  HIGHWAY_EXIT("esriDMTHighwayExit"),  HIGHWAY_CHANGE("esriDMTHighwayChange"),  FORK_CENTER("esriDMTForkCenter"),  FORK_LEFT("esriDMTForkLeft"),  FORK_RIGHT("esriDMTForkRight"),  DEPART("esriDMTDepart"),  TRIP_ITEM("esriDMTTripItem"),  END_OF_FERRY("esriDMTEndOfFerry"),  RAMP_RIGHT("esriDMTRampRight"),  RAMP_LEFT("esriDMTRampLeft"),  TURN_LEFT_RIGHT("esriDMTTurnLeftRight"),  TURN_RIGHT_LEFT("esriDMTTurnRightLeft"),  TURN_RIGHT_RIGHT("esriDMTTurnRightRight"),  TURN_LEFT_LEFT("esriDMTTurnLeftLeft"),  PEDESTRIAN_RAMP("esriDMTPedestrianRamp"),  ELEVATOR("esriDMTElevator"),  ESCALATOR("esriDMTEscalator"),  STAIRS("esriDMTStairs"),  DOOR_PASSAGE("esriDMTDoorPassage");
  
  /**
   * The service code for this constant, set once by the constructor.
   */
  String mValue;
  
  private RouteManeuverType(String value)
  {
    this.mValue = value;
  }
  
  @Override
  public String toString()
  {
    return this.mValue;
  }
  
  /**
   * Scans the constants in declaration order and returns the first whose code equals the argument;
   * an unmatched or null value gives null, since String.equals(null) is false. Example:
   * esriDMTTurnLeft gives TURN_LEFT.
   */
  public static RouteManeuverType fromString(String value)
  {
    RouteManeuverType[] types = values();
    int j = types.length;
    for (int i = 0; i < j; i++)
    {
      RouteManeuverType type = types[i];
      if (type.mValue.equals(value)) {
        return type;
      }
    }
    return null;
  }
}
