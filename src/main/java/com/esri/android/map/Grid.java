package com.esri.android.map;

/**
 *  The Grid is used for a coordinate system overlay, e.g. MGRS.
 */
public class Grid {
	/**
	 * Enumeration of built-in Grid rendering types.
	 */
	public enum GridType {
		/**
		 * These index values, not the ordinals, are what the native side receives.
		 */
		NONE(1), MGRS(2);

		/**
		 * Constructor for the enumeration value
		 * @param i	an integer literal used to designate the grid type
		 */
		GridType(final int i) {
			this.index = i;
		}

		/**
		 * get the integer literal for this grid type value
		 * @return the native grid type mapping
		 */
		public int index() {
			return index;
		}

		private final int index;
	}

	private GridType mGridType;
	private boolean mVisibility;
	
	private MapSurface mMapSurface;
	
	/**
	 * Starts as NONE and visible without a native call, so setting those same values later makes
	 * no native call either.
	 */
	Grid(MapSurface mapView) {
		mGridType = GridType.NONE;
		mVisibility = true;
		mMapSurface = mapView;
	}
	
	/**
	 * Sets the grid type.
	 * 
	 * @param grid_type The type of the grid used for rendering.
	 */
	public void setType(GridType grid_type) {
		// A null or unchanged type is ignored, so the native call happens only on a real change.
		if (null != grid_type && grid_type != mGridType) {
		  mGridType = grid_type;	
		  nativeSetGridType(mMapSurface.mNativeMapHandle, grid_type.index());
		}
	}

  /**
   * Returns the type of the Grid.
   * 
   * @return the type of the Grid.
   */
	public GridType getType() {
		return mGridType;
	}

  /**
   * Sets whether or not the Grid is visible.
   * 
   * @param bVisible Whether or not the Grid is shown; set to "true" to show.
   */
	public void setVisibility(boolean bVisible) {
		// The native call happens only when visibility actually changes.
		if (bVisible != mVisibility) {
		  mVisibility = bVisible;
		  nativeSetGridVisibility(mMapSurface.mNativeMapHandle, bVisible);
		}
	}

  /**
   * Returns whether or not the Grid is visible.
   * 
   * @return True is the grid is visible, false otherwise.
   */
	public boolean getVisibility() {
		return mVisibility;
	}
	
	private native static void nativeSetGridType(long pointer, int grid_type);
	
	private native static void nativeSetGridVisibility(long pointer, boolean new_visible);
}
