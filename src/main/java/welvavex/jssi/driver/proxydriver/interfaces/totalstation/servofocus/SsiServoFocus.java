/*
 * Forwards each focus-distance request unchanged to the inherited interfaceProxy, which is treated
 * as an ISsiServoFocusProxy.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.servofocus;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiServoFocusProxy;
import welvavex.jssi.drivercommon.interfaces.totalstation.servofocus.SsiServoFocusBase;

public class SsiServoFocus extends SsiServoFocusBase {
   /**
    * The cast throws ClassCastException if interfaceProxy does not implement ISsiServoFocusProxy.
    */
   @Override
   public void SetFocusDistance(double distance) {
      ((ISsiServoFocusProxy) interfaceProxy).SetFocusDistance(distance);      
   }
}
