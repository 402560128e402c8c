package com.esri.core.tasks.na;

/**
 * Travel direction relative to a facility: away from it, toward it, or the server default.
 */
public enum NATravelDirection
{
  FROM_FACILITY("esriNATravelDirectionFromFacility"),
  TO_FACILITY("esriNATravelDirectionToFacility"),
  SERVER_DEFAULT("default");

  String mType;

  private NATravelDirection(String type)
  {
    mType = type;
  }

  /**
   * Yields the service string, not the constant name.
   */
  public String toString()
  {
    return mType;
  }

  /**
   * Exact, case-sensitive reverse lookup. Returns null for unknown or null input.
   */
  public static NATravelDirection get(String type)
  {
    for (NATravelDirection value : NATravelDirection.values())
      if (value.mType.equals(type))
        return value;

    return null;
  }
}
