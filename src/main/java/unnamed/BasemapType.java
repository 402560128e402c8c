/*
 * Gives each basemap type a fixed array of seven integers, exposed by getScales; UNKNOWN_TYPE
 * holds the same value in all seven slots.
 */
package unnamed;

public enum BasemapType
{
  UNKNOWN_TYPE(new int[]{ 9999, 9999, 9999, 9999, 9999, 9999, 9999 }), 
  STREET_TYPE(new int[]{ 5300, 6600, 6700, 6400, 5400, 4800, 4400 }), 
  TOPO_TYPE(new int[]{ 9800, 9100, 8600, 7100, 6700, 6400, 6100 }), 
  IMAGERY_TYPE(new int[]{ 9800, 11400, 10800, 11900, 12300, 10800, 10600 });
  private int[] scales;
  
  private BasemapType(int[] scales)
  {
    this.scales = scales;
  }
  
  /**
   * Returns the enum's own array, so writes by a caller change the value for every later user.
   */
  public int[] getScales()
  {
    return this.scales;
  }
}
