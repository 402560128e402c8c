package com.welvavex.mcs.gnssdirect.enums;

/**
 * TectonicPlate Type Constants
 */
public final class TectonicPlateType
{
  /** AUTO Tectonic Plate  */
  public static final int AUTO      =  0;
}
