/*
 * Keeps the latest valid location fix, optionally height-adjusted and reprojected through
 * LocationTransformationData, and passes updates to two listener sets: location-update
 * registrations and data-source status listeners. Subclasses push fixes through setCurrentLocation
 * and notifyLocationListeners, and report connection or provider state through the notify methods
 * and setters. Both sets are CopyOnWriteArraySets, so a listener may register or unregister while
 * a notification loop is running. The untransformed fix is stored separately so that a later
 * setLocationTransformationData can recompute the displayed location.
 */
package com.esri.android.map.locationdatasource;

import android.content.Context;
import android.util.Log;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.nmea.NMEAFixType;
import com.esri.core.nmea.NMEALocation;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseLocationDataSource implements LocationDatasource {
	/**
	 * LocationUpdate does not override equals, so this set alone would not stop duplicates;
	 * requestLocationUpdates checks listener identity first.
	 */
	protected Set<LocationUpdate> mLocationUpdates = new CopyOnWriteArraySet<LocationUpdate>();
	private Set mLocationDatasourceListeners = new CopyOnWriteArraySet();
	private boolean mReceivingLocationInformation;
	private boolean mConnected;
	public Context mContext;
	public NMEALocation mCurrentLocation;
	/**
	 * Untransformed fix behind mCurrentLocation, kept only so a new transformation can be applied
	 * to it again.
	 */
	private NMEALocation mRawCurrentLocation;
	protected LocationTransformationData mLocationTransformationData;

	public BaseLocationDataSource(Context context) {
		this.mContext = context;
	}

	public LocationTransformationData getLocationTransformationData() {
		return this.mLocationTransformationData;
	}

	public void setLocationTransformationData(LocationTransformationData data) {
		this.mLocationTransformationData = data;
		// Passing null data reverts mCurrentLocation to the raw fix, because
		// applyLocationTransformation returns its input when no data is set.
		if (this.mRawCurrentLocation != null)
			this.mCurrentLocation = applyLocationTransformation(this.mRawCurrentLocation);
	}

	/**
	 * Returns the input unchanged if it is null, has a NaN latitude or longitude, or no
	 * transformation data is set; otherwise the result is a new NMEALocation built from the input.
	 * For example, altitude 120 with a height adjustment of 20 gives a display altitude of 100.
	 */
	protected NMEALocation applyLocationTransformation(NMEALocation location) {
		if ((location != null)
				&& (!Double.isNaN(location.getLatitude()))
				&& (!Double.isNaN(location.getLongitude()))
				&& (this.mLocationTransformationData != null)) {
			NMEALocation displayLocation = new NMEALocation(location);

			displayLocation.setAltitude(location.getAltitude()
					- this.mLocationTransformationData.getHeightAdjustment());
			Point originalPoint = new Point(displayLocation.getLongitude(),
					displayLocation.getLatitude());

			Point projectedPoint;

			// Without a composite geographic transformation, the projection uses only the input
			// and output spatial references.
			if (this.mLocationTransformationData
					.getCompositeGeographicTransformation() == null) {
				projectedPoint = (Point) GeometryEngine.project(originalPoint,
						this.mLocationTransformationData
								.getInputSpatialReference(),
						this.mLocationTransformationData
								.getOutputSpatialReference());
			} else {
				projectedPoint = (Point) GeometryEngine.project(originalPoint,
						this.mLocationTransformationData
								.getInputSpatialReference(),
						this.mLocationTransformationData
								.getOutputSpatialReference(),
						this.mLocationTransformationData
								.getCompositeGeographicTransformation());
			}

			// If the projected point is invalid, the unprojected longitude/latitude point is used,
			// so the map point is set in both branches.
			if (projectedPoint.isValid()) {
				displayLocation.setMapPoint(projectedPoint);
			} else {
				displayLocation.setMapPoint(originalPoint);
			}
			location = displayLocation;
		}
		return location;
	}

	public void setCurrentLocation(NMEALocation location) {
		// Fixes of type INVALID are ignored, so the last valid fix stays current.
		if (location.getFixType() != NMEAFixType.INVALID) {
			this.mRawCurrentLocation = location;
			this.mCurrentLocation = applyLocationTransformation(location);
		}
	}

	public NMEALocation getLastLocation() {
		return this.mCurrentLocation;
	}

	/**
	 * Listeners are matched by reference; a second call for the same listener returns early and
	 * does not replace the stored minTime and minDistance.
	 */
	public void requestLocationUpdates(long minTime, float minDistance,
			NMEALocationListener listener) {
		for (Object lobj : this.mLocationUpdates) {
			LocationUpdate l = (LocationUpdate) lobj;

			if (l.mLocationListener == listener) {
				return;
			}
		}
		this.mLocationUpdates.add(new LocationUpdate(listener, minTime,
				minDistance));
	}

	/**
	 * Removing inside the loop works because the copy-on-write set iterates over a snapshot.
	 */
	public void removeLocationUpdates(NMEALocationListener listener) {
		for (Object lobj : this.mLocationUpdates) {
			LocationUpdate l = (LocationUpdate) lobj;

			if (l.mLocationListener == listener) {
				this.mLocationUpdates.remove(l);
				return;
			}
		}
	}

	public void clearLocationUpdates() {
		this.mLocationUpdates.clear();
	}

	public boolean hasLocationUpdates() {
		return !this.mLocationUpdates.isEmpty();
	}

	protected boolean hasLocationDatasourceListeners() {
		return !this.mLocationDatasourceListeners.isEmpty();
	}

	/**
	 * The transformation is applied here but mCurrentLocation is not updated, and every registered
	 * listener receives the same result object.
	 */
	public void notifyLocationListeners(NMEALocation location) {
		NMEALocation displayLocation = applyLocationTransformation(location);
		for (Object lobj : this.mLocationUpdates) {
			LocationUpdate l = (LocationUpdate) lobj;
			l.mLocationListener.onLocationChanged(displayLocation);
		}
	}

	public void notifyLocationDatasourceListenersProviderConnected() {
		for (Object l : this.mLocationDatasourceListeners) {
			LocationDatasourceListener ls = (LocationDatasourceListener) l;
			ls.onLocationDatasourceConnected();
		}
	}

	public void notifyLocationDatasourceListenersProviderDisconnected() {
		for (Object l : this.mLocationDatasourceListeners) {
			LocationDatasourceListener ls = (LocationDatasourceListener) l;
			ls.onLocationDatasourceDisconnected();
		}
	}

	public void notifyLocationDatasourceListenersProviderEnabled() {
		for (Object l : this.mLocationDatasourceListeners) {
			LocationDatasourceListener ls = (LocationDatasourceListener) l;
			ls.onLocationDatasourceEnabled();
		}
	}

	public void notifyLocationDatasourceListenersProviderDisabled() {
		for (Object l : this.mLocationDatasourceListeners) {
			LocationDatasourceListener ls = (LocationDatasourceListener) l;
			ls.onLocationDatasourceDisabled();
		}
	}

	public void addLocationDatasourceListener(
			LocationDatasourceListener listener) {
		this.mLocationDatasourceListeners.add(listener);
	}

	public void removeLocationDatasourceListener(
			LocationDatasourceListener listener) {
		this.mLocationDatasourceListeners.remove(listener);
	}

	public void clearLocationDatasourceListeners() {
		this.mLocationDatasourceListeners.clear();
	}

	/**
	 * Location registrations go through requestLocationUpdates, so a listener already registered
	 * here keeps its existing settings instead of being added twice.
	 */
	public void copyListeners(BaseLocationDataSource other) {
		for (Object lobj : other.mLocationUpdates) {
			LocationUpdate l = (LocationUpdate) lobj;
			requestLocationUpdates(l.mMinTime, l.mMinDistance,
					l.mLocationListener);
		}
		this.mLocationDatasourceListeners
				.addAll(other.mLocationDatasourceListeners);
	}

	public boolean isReceivingLocationInformation() {
		return this.mReceivingLocationInformation;
	}

	public void setReceivingLocationInformation(
			boolean mReceivingLocationInformation) {
		this.mReceivingLocationInformation = mReceivingLocationInformation;
	}

	public boolean isConnected() {
		return this.mConnected;
	}

	public void setConnected(boolean connected) {
		this.mConnected = connected;

		Log.d(getClass().getSimpleName(), "Device connected="
				+ this.mConnected);
	}

	/**
	 * Pairs a listener with the minTime and minDistance it asked for; the base class stores these
	 * values and does not read them for throttling.
	 */
	public static class LocationUpdate {
		NMEALocationListener mLocationListener;
		protected final long mMinTime;
		protected float mMinDistance;

		public LocationUpdate(NMEALocationListener listener, long time,
				float distance) {
			this.mLocationListener = listener;
			this.mMinTime = time;
			this.mMinDistance = distance;
		}
	}
}
