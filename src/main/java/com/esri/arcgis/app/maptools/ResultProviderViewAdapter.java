/*
 * Declares what a tool that produces feature results must supply to show them: per-item views and
 * symbols, icons for the normal and selected states, selection marking, and messages for empty and
 * busy states.
 */
package com.esri.arcgis.app.maptools;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.esri.core.symbol.Symbol;

import unnamed.FeatureItem;

public interface ResultProviderViewAdapter {
	public abstract View getResultView(FeatureItem item);
	public abstract Drawable getIcon();
	public abstract void markViewAsSelected(View view);
	public abstract Drawable getSelectionIcon();
	public abstract Symbol getSymbol(FeatureItem feature);
	public abstract String getNoResultsMessage();
	public abstract String getBusyMessage();
}
