/*
 * Renders an IdentifyResult as a table with one three-column row per field: label, a " : "
 * separator and value. createView adds fixed rows for layer ID, layer name, value, display field
 * name and geometry, then one row per attribute key, and addRow builds each row with white text. A
 * null result leaves the table empty, and setResult clears old rows before rebuilding.
 */
package com.esri.android.action;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.esri.core.tasks.identify.IdentifyResult;

import java.util.Set;

/**
 * A view which holds the details of any IdentifyResult.
 * 
 */
public class IdentifyResultView extends TableLayout {
	private IdentifyResult mResult;

	/**
	 * Constructor of IdentifyResultView
	 * 
	 * @param context
	 *            The context of the application
	 */
	public IdentifyResultView(final Context context) {
		super(context);
	}

	/**
	 * Constructor of IdentifyResultView
	 * 
	 * @param context
	 *            The context of the application
	 * @param result
	 *            An IdentifyResult
	 */
	public IdentifyResultView(final Context context, final IdentifyResult result) {
		super(context);
		this.mResult = result;
		if (result != null)
			this.createView();
	}

	/**
	 * Sets the IdentifyResult to be displayed
	 * 
	 * @param result
	 *            An IdentifyResult
	 */
	public void setResult(final IdentifyResult result) {
		// Clearing first keeps rows from the previous result from piling up above the new ones.
		this.removeAllViews();
		this.mResult = result;
		if (result != null)
			this.createView();
	}

	private void createView() {
		addRow("Layer ID", String.valueOf(mResult.getLayerId()));
		addRow("Layer Name", mResult.getLayerName());
		// A null value becomes an empty string so the row still appears.
		addRow("Value", mResult.getValue() == null ? "" : mResult.getValue()
				.toString());
		addRow("Display field name", mResult.getDisplayFieldName());
		// Only the geometry's type name is shown, and a missing geometry shows "None".
		if (mResult.getGeometry() != null)
			addRow("Geometry", mResult.getGeometry().getType().name());
		else
			addRow("Geometry", "None");

		// Attribute rows follow the map's keySet iteration order, and a null attribute value shows
		// as an empty string, so a key with no value yields "key : ".
		if (mResult.getAttributes() != null) {
			for (String key : (Set<String>) mResult.getAttributes().keySet()) {
				addRow(key, mResult.getAttributes().get(key) == null ? ""
						: mResult.getAttributes().get(key).toString());
			}
		}
	}

	private void addRow(final String label, final String value) {
		TableRow row = new TableRow(this.getContext());

		TextView v = new TextView(this.getContext());
		v.setGravity(Gravity.LEFT);
		v.setText(label);
		v.setTextColor(Color.WHITE);
		row.addView(v);

		v = new TextView(this.getContext());
		v.setGravity(Gravity.CENTER);
		v.setText(" : ");
		v.setTextColor(Color.WHITE);
		row.addView(v);

		v = new TextView(this.getContext());
		v.setGravity(Gravity.LEFT);
		v.setText(value);
		v.setTextColor(Color.WHITE);
		row.addView(v);

		this.addView(row);
	}
}
