package com.esri.core.raster;

import com.esri.core.analysis.Function;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 
 * Function raster source represents the raster product of
 * applying functions to the source raster data.
 * 
 */
public class FunctionRasterSource extends RasterSource {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Raw list whose non-null elements are cast to Function, so any other element type fails with
	 * ClassCastException.
	 */
	private LinkedList mFunctions;

	/**
	 * Get the functions as a LinkedList.
	 * 
	 * @return The functions as a LinkedList.
	 */
	public LinkedList getFunctions() {
		return mFunctions;
	}

	/**
	 * Set the functions to be applied to the raster source.
	 * 
	 * @param functions
	 *            as a LinkedList.
	 */
	public void setFunctions(LinkedList functions) {
		mFunctions = functions;
	}

	/**
	 * The source is identified by the last function in the chain. The id is 0 when the list is
	 * null or empty, or when its last element is null.
	 */
	@Override
	public long getId() {
		long id = 0;
		if (mFunctions != null && !mFunctions.isEmpty()) {
			Object o = mFunctions.getLast();
			if (o == null)
				id = 0;
			else {
				Function lastF = (Function) o;
				id = lastF.getId();
			}
		}

		return id;
	}

	@Override
	public void dispose() {
		// Disposes every non-null function but keeps the list, so calling dispose again disposes
		// them again.
		if (mFunctions != null && !mFunctions.isEmpty()) {
			Iterator it = mFunctions.iterator();
			if (it != null) {
				while (it.hasNext()) {
					Function function = (Function) it.next();
					if (function != null)
						function.dispose();
				}
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		dispose();
	}

}
