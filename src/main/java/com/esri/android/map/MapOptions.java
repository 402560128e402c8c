package com.esri.android.map;

import java.util.Locale;

/**
 * What a MapView shows first: a basemap type and, optionally, a center (WGS84 latitude and
 * longitude) and a zoom level of the basemap's tiling scheme. Without a center or zoom the map
 * keeps the basemap's own initial extent.
 */
public class MapOptions {

	/**
	 * The basemaps a MapView can be built on. The tiled services live on the host that the setting
	 * "services.arcgisonline.com" names.
	 */
	public enum MapType {
		TOPO("World_Topo_Map"),
		STREETS("World_Street_Map"),
		SATELLITE("World_Imagery"),
		/**
		 * Imagery with the reference layer of boundaries and places drawn over it.
		 */
		HYBRID("Reference/World_Boundaries_and_Places", "World_Imagery"),
		/**
		 * OpenStreetMap, drawn by an OpenStreetMapLayer rather than from service URLs.
		 */
		OSM();

		private final String[] services;

		MapType(String... services) {
			this.services = services;
		}

		/**
		 * The URLs of the tiled map services of this type, the base layer last.
		 */
		public String[] getURLs() {
			String[] urls = new String[services.length];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = "http://" + System.getProperty("services.arcgisonline.com", "services.arcgisonline.com")
						+ "/ArcGIS/rest/services/" + services[i] + "/MapServer";
			}
			return urls;
		}

		/**
		 * The type of the given name, in any case, e.g. "topo" gives TOPO.
		 * 
		 * @throws IllegalArgumentException when no type has that name
		 */
		public static MapType newInstance(String name) {
			return valueOf(name.trim().toUpperCase(Locale.ENGLISH));
		}
	}

	MapType mapType;
	double lat;
	double lon;
	int zoom;
	/**
	 * True until a center or zoom is given.
	 */
	boolean keepmapextent = true;

	public MapOptions(MapType mapType) {
		this.mapType = mapType;
	}

	/**
	 * Centers the map at the latitude and longitude (WGS84).
	 */
	public void setCenter(double latitude, double longitude) {
		this.lat = latitude;
		this.lon = longitude;
		keepmapextent = false;
	}

	/**
	 * Zooms the map to the level of its basemap's tiling scheme; a level past the last one is the
	 * last one.
	 */
	public void setZoom(int level) {
		this.zoom = level;
		keepmapextent = false;
	}
}
