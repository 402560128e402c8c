/*
 * Value object naming one tile by level, column and row, used as Tile's input. Its equals and
 * hashCode compare all three fields, so equal tiles match in hash-based collections.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.tasks.TaskParameters;

import java.util.Map;

public class TileParameters extends TaskParameters {
	
	private static final long serialVersionUID = 1L;

	// Scale
	int level;

	// Y coordinate
	int row;

	// X coordinate
	int col;
	
	/**
	 * The argument order is level, col, row, which differs from the level/row/col order used in
	 * the tile URL.
	 */
	public TileParameters(int level, int col, int row) {
		this.level = level;
		this.row = row;
		this.col = col;
	}

	@Override
	public Map<String, String> generateRequestParams() {
		// Returns null because every value travels in the URL path instead of the query string.
		return null;
	}

	@Override
	public boolean validate() {
		return false;
	}

	@Override
	public int hashCode() {
		// Folds col, level and row with multiplier 31. For level 1, col 2, row 3: 31+2=33, then
		// 33*31+1=1024, then 1024*31+3=31747.
		final int prime = 31;
		int result = 1;
		result = prime * result + col;
		result = prime * result + level;
		result = prime * result + row;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means an instance of a subclass never equals a TileParameters.
		if (getClass() != obj.getClass())
			return false;
		TileParameters other = (TileParameters) obj;
		if (col != other.col)
			return false;
		if (level != other.level)
			return false;
		if (row != other.row)
			return false;
		return true;
	}
	
}
