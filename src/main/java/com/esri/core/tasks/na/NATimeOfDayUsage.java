package com.esri.core.tasks.na;

/**
 * Determines how a time of day is interpreted: as a start time, as an end time,
 * not at all, or as the server default.
 */
public enum NATimeOfDayUsage
{
  START_TIME("esriNATimeOfDayUseAsStartTime"),
  END_TIME("esriNATimeOfDayUseAsEndTime"),
  NOT_USED("esriNATimeOfDayNotUsed"),
  SERVER_DEFAULT("default");

  String mType;

  private NATimeOfDayUsage(String type)
  {
    mType = type;
  }

  /**
   * Returns the service string, not the constant name.
   */
  public String toString()
  {
    return mType;
  }

  /**
   * Reverse lookup by exact, case-sensitive match on the service string. Returns null for unknown
   * or null input.
   */
  public static NATimeOfDayUsage get(String type)
  {
    for (NATimeOfDayUsage value : NATimeOfDayUsage.values())
      if (value.mType.equals(type))
        return value;

    return null;
  }
}
