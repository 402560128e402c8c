/*
 * Exposes service-area solve settings as a thin facade: every getter and setter casts the
 * inherited _params to ServiceAreaTaskParametersInternal and delegates to it, so this class keeps
 * no state of its own. The constructor installs that internal object, and every accessor depends
 * on it; if _params were replaced with another type, each call would fail with a
 * ClassCastException.
 */
package com.esri.core.tasks.na;

import com.esri.core.geometry.Unit;
import com.esri.core.internal.tasks.na.ServiceAreaTaskParametersInternal;

public class ServiceAreaParameters extends NAParameters {

	/**
	 * Installs the internal parameter object that all the casts below expect; a subclass must not
	 * swap it for another type.
	 */
	public ServiceAreaParameters() {
		_params = new ServiceAreaTaskParametersInternal();
	}

	/**
	 * Returns the same internal object the accessors use, so settings written through this class
	 * are what the task reads.
	 */
	ServiceAreaTaskParametersInternal getParams() {
		return (ServiceAreaTaskParametersInternal)_params;
		
	}
	
	public NAFeatures getFacilities() {
		return ((ServiceAreaTaskParametersInternal)_params).getFacilities();
	}
	
	public void setFacilities(NAFeatures facilities) {
		((ServiceAreaTaskParametersInternal)_params).setFacilities(facilities);
	}
	
	public Double[] getDefaultBreaks() {
		return ((ServiceAreaTaskParametersInternal)_params).getDefaultBreaks();
	}
	
	public void setDefaultBreaks(Double[] defaultBreaks){
		((ServiceAreaTaskParametersInternal)_params).setDefaultBreaks(defaultBreaks);
	}
	
	public String[] getExcludeSourcesFromPolygons(){
		return ((ServiceAreaTaskParametersInternal)_params).getExcludeSourcesFromPolygons();
	}
	
	public void setExcludeSourcesFromPolygons(String[] excludeSourcesFromPolygons){
		((ServiceAreaTaskParametersInternal)_params).setExcludeSourcesFromPolygons(excludeSourcesFromPolygons);
	}

	/**
	 * Boxed flags such as this one pass null through unchanged, unlike the primitive
	 * returnFacilities flag.
	 */
	public Boolean getMergeSimilarPolygonRanges() {
		return ((ServiceAreaTaskParametersInternal)_params).getMergeSimilarPolygonRanges();
	}

	public void setMergeSimilarPolygonRanges(Boolean mergeSimilarPolygonRanges) {
		((ServiceAreaTaskParametersInternal)_params).setMergeSimilarPolygonRanges(mergeSimilarPolygonRanges);
	}

	public NAOutputPolygon getOutputPolygons() {
		return ((ServiceAreaTaskParametersInternal)_params).getOutputPolygons();
	}

	public void setOutputPolygons(NAOutputPolygon outputPolygons) {
		((ServiceAreaTaskParametersInternal)_params).setOutputPolygons(outputPolygons);
	}

	public Boolean getOverlapLines() {
		return ((ServiceAreaTaskParametersInternal)_params).getOverlapLines();
	}

	public void setOverlapLines(Boolean overlapLines) {
		((ServiceAreaTaskParametersInternal)_params).setOverlapLines(overlapLines);
	}

	public Boolean getOverlapPolygons() {
		return ((ServiceAreaTaskParametersInternal)_params).getOverlapPolygons();
	}

	public void setOverlapPolygons(Boolean overlapPolygons) {
		((ServiceAreaTaskParametersInternal)_params).setOverlapPolygons(overlapPolygons);
	}

	public Boolean getSplitLinesAtBreaks() {
		return ((ServiceAreaTaskParametersInternal)_params).getSplitLinesAtBreaks();
	}

	public void setSplitLinesAtBreaks(Boolean splitLinesAtBreaks) {
		((ServiceAreaTaskParametersInternal)_params).setSplitLinesAtBreaks(splitLinesAtBreaks);
	}

	public Boolean getSplitPolygonsAtBreaks() {
		return ((ServiceAreaTaskParametersInternal)_params).getSplitPolygonsAtBreaks();
	}

	public void setSplitPolygonsAtBreaks(Boolean splitPolygonsAtBreaks) {
		((ServiceAreaTaskParametersInternal)_params).setSplitPolygonsAtBreaks(splitPolygonsAtBreaks);
	}

	public Boolean getTrimOuterPolygon() {
		return ((ServiceAreaTaskParametersInternal)_params).getTrimOuterPolygon();
	}

	public void setTrimOuterPolygon(Boolean trimOuterPolygon) {
		((ServiceAreaTaskParametersInternal)_params).setTrimOuterPolygon(trimOuterPolygon);
	}

	/**
	 * The trim distance and its units are separate settings, so setting one leaves the other
	 * unchanged.
	 */
	public Double getTrimPolygonDistance() {
		return ((ServiceAreaTaskParametersInternal)_params).getTrimPolygonDistance();
	}

	public void setTrimPolygonDistance(Double trimPolygonDistance) {
		((ServiceAreaTaskParametersInternal)_params).setTrimPolygonDistance(trimPolygonDistance);
	}

	public Unit.EsriUnit getTrimPolygonDistanceUnits() {
		return ((ServiceAreaTaskParametersInternal)_params).getTrimPolygonDistanceUnits();
	}

	public void setTrimPolygonDistanceUnits(
			Unit.EsriUnit trimPolygonDistanceUnits) {
		((ServiceAreaTaskParametersInternal)_params).setTrimPolygonDistanceUnits(trimPolygonDistanceUnits);
	}

	/**
	 * A primitive boolean, unlike the other flags here, so this class cannot set it to null.
	 */
	public boolean isReturnFacilities() {
		return ((ServiceAreaTaskParametersInternal)_params).isReturnFacilities();
	}

	public void setReturnFacilities(boolean returnFacilities) {
		((ServiceAreaTaskParametersInternal)_params).setReturnFacilities(returnFacilities);
	}

	public Long getTimeOfDay() {
		return ((ServiceAreaTaskParametersInternal)_params).getTimeOfDay();
	}

	public void setTimeOfDay(Long timeOfDay) {
		((ServiceAreaTaskParametersInternal)_params).setTimeOfDay(timeOfDay);
	}

	public NATravelDirection getTravelDirection() {
		return ((ServiceAreaTaskParametersInternal)_params).getTravelDirection();
	}
	
	public void setTravelDirection(NATravelDirection travelDirection) {
		((ServiceAreaTaskParametersInternal)_params).setTravelDirection(travelDirection);
	}

}
