/*
 * Holds one removal choice: its type and a preformatted size label.
 */
package com.esri.arcgis.app.views.offline;

public class RemoveOption {
	public RemoveOptionType mRemoveOptionType;
	public String mSize;

	public	RemoveOption(RemoveOptionType type, String size) {
		mRemoveOptionType = type;
		mSize = size;
	}
}
