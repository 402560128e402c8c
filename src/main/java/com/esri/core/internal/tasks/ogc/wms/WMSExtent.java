/*
 * Pairs an envelope with the SR name it was published in and offers static helpers for SR names.
 * They turn "EPSG:" and "CRS:" names into WKIDs and pick the name that best fits a
 * SpatialReference. They also decide whether a WMS 1.3.0 extent needs its axes swapped, and swap
 * them.
 */
package com.esri.core.internal.tasks.ogc.wms;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WMSExtent {
	
	static public String EPSG4326 = "EPSG:4326";
	static public String EPSG3857 = "EPSG:3857";
	static public String CRS84 = "CRS:84";
	static public String EPSG102100 = "EPSG:102100";
	
	
	//WMS 1.3.0 swap axis for these EPSG.
	static private int[][] EPSGRanges=new int[][]{{4001,4999},
		{2044,2045},{2081,2083},{2085,2086},{2093,2093},{2096,2098},{2105,2132},{2169,2170},{2176,2180},
		{2193,2193},{2200,2200},{2206,2212},{2319,2319},{2320,2462},{2523,2549},{2551,2735},{2738,2758},
		{2935,2941},{2953,2953},{3006,3030},{3034,3035},{3058,3059},{3068,3068},{3114,3118},{3126,3138},
		{3300,3301},{3328,3335},{3346,3346},{3350,3352},{3366,3366},{3416,3416},{20004,20032},{20064,20092},
		{21413,21423},{21473,21483},{21896,21899},{22171,22177},{22181,22187},{22191,22197},{25884,25884},
		{27205,27232},{27391,27398},{27492,27492},{28402,28432},{28462,28492},{30161,30179},{30800,30800},
		{31251,31259},{31275,31279},{31281,31290},{31466,31700},{3038,3051}};
	
	// lookup pairs for crs:wkid conversion.
	static private int[] CRSEPSG = new int[]{84,4326,83,4269,27,4267};

	/**
	 * Package-private and set directly or via setters while parsing; either may be null.
	 */
	Envelope extent;
	String srName;

	public Envelope getExtent() {
		return extent;
	}

	public void setExtent(Envelope extent) {
		this.extent = extent;
	}

	public String getSRName() {
		return srName;
	}

	public void setSRName(String srName) {
		this.srName = srName;
	}
	
	/**
	 * Returns -1 for null, for an unknown prefix, for an unparseable number and for a CRS code
	 * with no pair; the prefix test ignores case but parsing uses the trimmed original, so "epsg:
	 * 4326" fails on the inner space and prints a stack trace.
	 */
	static public int toWKID(String crs) {
		if (crs != null) {
			crs = crs.trim();
			String uppercaseCRS = crs.toUpperCase(Locale.ENGLISH);
			if (uppercaseCRS.startsWith("EPSG:")) {
				try {
					int wkid = Integer.parseInt(crs.substring(5));
					// Example: "EPSG:900913" yields 3857, while "EPSG:4326" yields 4326 unchanged.
					if (wkid == 900913)
						wkid = 3857;
					return wkid;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else
			if (uppercaseCRS.startsWith("CRS:")) {
				try {
					int crsid = Integer.valueOf(crs.substring(4));
					// CRSEPSG is read as consecutive (crs, wkid) pairs, so "CRS:84" scans index 0,
					// matches 84 and returns 4326; "CRS:1" matches nothing and falls through to
					// -1.
					for(int i=0;i<CRSEPSG.length/2;i++)
					{
						if (crsid==CRSEPSG[i*2])
							return CRSEPSG[i*2+1];
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return -1;
	}
	
	/**
	 * Apart from the 3857 case, the fallback EPSG name is returned even when srNames does not list
	 * it; for example sr 4326 with ["EPSG:4326"] gives "EPSG:4326", while ["CRS:84"] gives
	 * "CRS:84".
	 */
	static public String getBestSRName(SpatialReference sr, List srNames) {
		String bestSRName = null;
		if (sr == null)
			bestSRName = null;
		else if (srNames == null)
			bestSRName = "EPSG:" + sr.getID();
		else if (sr.getLatestID() == 3857) {
			if (srNames.contains(WMSExtent.EPSG3857))
				bestSRName = WMSExtent.EPSG3857;
			else if (srNames.contains("EPSG:3785"))
				bestSRName = "EPSG:3785";
			else if (srNames.contains(WMSExtent.EPSG102100))
				bestSRName = WMSExtent.EPSG102100;
			else
				bestSRName = "EPSG:102113";
		} else if (sr.getID() == 4326) {
			if (srNames.contains(WMSExtent.CRS84))
				bestSRName = WMSExtent.CRS84;
			else
				bestSRName = WMSExtent.EPSG4326;
		} else if (sr.getID() == 4269) {
			if (srNames.contains("CRS:83"))
				bestSRName = "CRS:83";
			else
				bestSRName = "EPSG:4269";
		} else if (sr.getID() == 4267) {
			if (srNames.contains("CRS:27"))
				bestSRName = "CRS:27";
			else
				bestSRName = "EPSG:4267";
		} else {
			bestSRName = "EPSG:" + sr.getID();
		}
		return bestSRName;
	}
	
	/**
	 * Only version "1.3.0" with an "EPSG:" name can return true; names of four characters or
	 * fewer, other versions and unparseable codes all return false.
	 */
	static public boolean isAxisSwappingNeeded(String version, String crs) {
		if(crs==null||crs.length()<=4)
		{
			return false;
		}
		crs = crs.trim();
        //We only deal with EPSG values
	    if (WMSCapabilities.SPEC_VER_1_3_0.equals(version)) {
	    	String uppercaseCRS = crs.toUpperCase(Locale.ENGLISH);
	    	if (!(uppercaseCRS.startsWith("CRS:"))&&uppercaseCRS.startsWith("EPSG:")) {
				try {
					int epsgID=Integer.valueOf(crs.toUpperCase(Locale.ENGLISH).substring(5));
					// Ranges are inclusive, and the first one that contains the code returns true;
					// "EPSG:4326" hits 4001..4999, whereas "EPSG:3857" lies in none and returns
					// false.
					for(int i=0;i<EPSGRanges.length;i++)
					{
						if((epsgID>=EPSGRanges[i][0])&&(epsgID<=EPSGRanges[i][1]))
							return true;
					}
				}
				catch(NumberFormatException e)
				{
				}
	    	}
	    }
	    return false;
	}
	
	/**
	 * Returns null for a null or empty set; a name toWKID cannot map becomes -1 in place, and the
	 * array follows the set's iteration order.
	 */
	static public int[] srNamesToWKIDs(Set srNames) {
		int[] wkids = null;
		if (srNames != null && srNames.size() > 0) {
			wkids = new int[srNames.size()];
			Iterator iterator = srNames.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				wkids[i] = WMSExtent.toWKID((String) iterator.next());
				i++;
			}
		}
		return wkids;
	}

	/**
	 * Builds a new envelope with x and y exchanged at both corners, so (xmin 1, ymin 2, xmax 3,
	 * ymax 4) becomes (2,1,4,3); the input is left untouched.
	 */
	static public Envelope swapAxis(Envelope env) {
	    Envelope resultExtent =null;
	    if (env==null)
	    	return null;
	    resultExtent = new Envelope();
        resultExtent.setXMax(env.getYMax());
        resultExtent.setYMax(env.getXMax());
        resultExtent.setXMin(env.getYMin());
        resultExtent.setYMin(env.getXMin());
	    return resultExtent;
	}
}
