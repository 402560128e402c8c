package com.esri.core.map;

/**
 * Contract for layers that filter content by time. getTimeExtent covers the layer's whole span;
 * getTimeInterval is the window chosen for display.
 */
public interface TimeAwareLayer {
	
	/**
	 * Gets the interval used for defining which time-varying data to display.
	 * 
	 * @return The matching interval.
	 */
	public TimeExtent getTimeInterval();
	
	/**
	 * Sets the specified interval.
	 * 
	 * @param interval the interval to use
	 */
	public void setTimeInterval(final TimeExtent interval);
	
	/**
	 * Gets the TimeExtent for the layer's time info.
	 * 
	 * @return The TimeExtent.
	 */
	public TimeExtent getTimeExtent();
	
	/**
	 * Returns the time information for a time-aware layer.
	 * @return The Time info.
	 */
	public TimeInfo getTimeInfo();	
	
	/**
	 * Tells whether the layer is time aware.
	 * 
	 * @return true if the layer supports time.
	 */
	public boolean isTimeAware();

}
