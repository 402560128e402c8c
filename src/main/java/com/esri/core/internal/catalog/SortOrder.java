package com.esri.core.internal.catalog;

/**
 * Sort order of a catalog search; toString gives the sortOrder request value.
 */
public enum SortOrder {
	ASC {
		public String toString() { return "asc"; }
	},
	DESC {
		public String toString() { return "desc"; }
	}
}
