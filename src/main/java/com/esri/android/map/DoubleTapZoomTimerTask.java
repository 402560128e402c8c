/*
 * Timer task that applies one double-tap-drag zoom step to the listener's map each time it runs.
 */
package com.esri.android.map;

import java.util.TimerTask;

class DoubleTapZoomTimerTask extends TimerTask {

  private final MapOnTouchListener listener;
  
  DoubleTapZoomTimerTask(MapOnTouchListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    // Reads the factor fresh on each run, so later drag updates apply on the next tick.
    listener.mMap.doubleTapZoom(listener.mDoubleTapZoomFactor);
  }

}
