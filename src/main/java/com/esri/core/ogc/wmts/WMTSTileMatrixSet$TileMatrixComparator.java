package com.esri.core.ogc.wmts;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Comparator;

public class WMTSTileMatrixSet$TileMatrixComparator
  implements Comparator
{
  final WMTSTileMatrixSet owner;

  public WMTSTileMatrixSet$TileMatrixComparator(WMTSTileMatrixSet set)
  {
    owner = set;
  }

  public int compare(Object o1, Object o2)
  {
    return compare((WMTSTileMatrix)o1, (WMTSTileMatrix)o2);
  }

  public int compare(WMTSTileMatrix m1, WMTSTileMatrix m2)
  {
    // Rounds to 6 significant digits before comparing, so 559082264.028 and 559082264.1 both
    // become 559082000 and compare equal.
    MathContext mc = new MathContext(6);
    BigDecimal res1 = new BigDecimal(m1.getScaleDenominator(), mc);
    BigDecimal res2 = new BigDecimal(m2.getScaleDenominator(), mc);
    // Negate to have descending order
    return res1.compareTo(res2) * -1;
  }
}
