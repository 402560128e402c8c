package com.esri.android.map;

import android.graphics.Bitmap;

/**
	 * The interface to implement for filtering a Bitmap.
	 * 
	 * <p>This can be implemented, for example, to change the brightness
	 * of a bitmap, to flip its colors, or to apply a filter to it.
	 * </p>
	*/
	public interface ImageFilter {
		/**
		 * Apply the filter in this function to the Bitmap and return the result.
		 * 
		 * <b>New Bitmaps should be only be created if the Bitmap instances being 
		 * passed in cannot be modified in place.</b> This method should just
		 * return the same Bitmap that was passed in if no new Bitmap needs to
		 * be created.
		 * 
		 * 
		 * @param bitmap
		 * Bitmap to be modified.
		 * @return
		 * Bitmap after modification.
		 */
		public Bitmap applyFilter(Bitmap bitmap);
	}
