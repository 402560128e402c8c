/*
 * NMEA location at a given x/y that also carries averaging statistics: mean horizontal and
 * vertical accuracy, how many positions were averaged and a horizontal standard deviation. The
 * class only stores and returns these values; the code that does the averaging must fill them
 * through the setters.
 */
package com.esri.arcgis.app.maptools;

import com.esri.core.nmea.NMEALocation;

public class AveragedNmeaLocation extends NMEALocation
{
	private double mAverageHorizontalAccuracy;
	private double mAverageVerticalAccuracy;
	private int mNumberOfPositionsAveraged;
	private double mHorizontalStandardDeviation;

	public AveragedNmeaLocation(double aX, double aY)
	{
		super(aX, aY);
		
		// NaN marks both accuracies as not yet set, while the count and the standard deviation
		// keep their default of 0.
		this.mAverageHorizontalAccuracy = Double.NaN;
		this.mAverageVerticalAccuracy = Double.NaN;
	}

	public double getAverageHorizontalAccuracy()
	{
		return mAverageHorizontalAccuracy;
	}

	public double getAverageVerticalAccuracy()
	{
		return mAverageVerticalAccuracy;
	}

	public int getNumberOfPositionsAveraged()
	{
		return mNumberOfPositionsAveraged;
	}

	public double getHorizontalStandardDeviation()
	{
		return mHorizontalStandardDeviation;
	}

	public void setAverageHorizontalAccuracy(double aAverageHorizontalAccuracy)
	{
		this.mAverageHorizontalAccuracy = aAverageHorizontalAccuracy;
	}

	public void setAverageVerticalAccuracy(double aAverageVerticalAccuracy)
	{
		this.mAverageVerticalAccuracy = aAverageVerticalAccuracy;
	}

	public void setNumberOfPositionsAveraged(int aNumberOfPositionsAveraged)
	{
		this.mNumberOfPositionsAveraged = aNumberOfPositionsAveraged;
	}

	public void setHorizontalStandardDeviation(double aHorizontalStandardDeviation)
	{
		this.mHorizontalStandardDeviation = aHorizontalStandardDeviation;
	}
	
}
