/*
 * Forwards the horizontal angle offset setter and getter unchanged to the inherited proxy, cast to
 * the horizontal-angle-adjustment proxy type, with no conversion or validation in between.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.horizontalangleadjustment;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiHorizontalAngleAdjustmentProxy;
import welvavex.jssi.interfaces.totalstation.horizontalangleadjustment.ISsiHorizontalAngleAdjustment;

public class SsiHorizontalAngleAdjustment extends SsiInterfaceBase implements ISsiHorizontalAngleAdjustment
{
  @Override
  public void SetHorizontalAngleOffset(double offset)
  {
    ((ISsiHorizontalAngleAdjustmentProxy)interfaceProxy).setHorizontalAngleOffset(offset);
  }
  
  @Override
  public double GetHorizontalAngleOffset()
  {
    return ((ISsiHorizontalAngleAdjustmentProxy)interfaceProxy).getHorizontalAngleOffset();
  }
}
