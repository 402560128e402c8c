/*
 * Replaces the popup title view's inherited children with the app's own layout and points the base
 * class's symbol, title, edit-info and geometry fields at the new views. It then calls refresh so
 * the base class fills them in. The context must be an Activity, since its layout inflater is
 * used. Geometry info always stays visible, falling back to a localized missing-location text when
 * none is given.
 */
package com.esri.arcgis.app.views.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.Popup;
import com.esri.arcgis.app.R;
import com.esri.core.symbol.Symbol;

public class CollectorTitleView extends ArcGISTitleView
{
	public CollectorTitleView(Context context, Popup popup)
	{
		super(context, popup);
		
		// Clears the views built by the base constructor so that only the inflated layout remains.
		removeAllViews();
		
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		LinearLayout titleLayout = (LinearLayout) inflater.inflate(R.layout.popup_title_view, null);
		addView(titleLayout, (new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)));
		
		mSymbolView = (ImageView) titleLayout.findViewById(R.id.featureLayerSymbol);
		
		LinearLayout textLayout = (LinearLayout) titleLayout.findViewById(R.id.textLayout);
		
		mTitle = (TextView) textLayout.findViewById(R.id.TitleView);
		
		mEditInfo = (TextView) textLayout.findViewById(R.id.EditInfoView);
		
		mGeometryInfo = (TextView) textLayout.findViewById(R.id.GeometryView);
		
		refresh();
	}
	
	/**
	 * Only stores the symbol in the inherited field; mSymbolView itself is not touched here.
	 */
	public void setSymbol(Symbol symbol) 
	{
		this.mSymbol = symbol;
	}
	
	/**
	 * Shows a drawable in place of the feature's symbol, such as the table icon.
	 */
	public void setSymbol(int drawableId)
	{
		mSymbolView.setImageResource(drawableId);
	}

	@Override
	public void setGeometryInfo(String info)
	{
		if(info != null)
		{
			mGeometryInfo.setText(info);
		}
		else
		{
			mGeometryInfo.setText(Popup.getPopupString("ags_missing_location", "Missing location", mGeometryInfo.getContext()));
		}
		
		mGeometryInfo.setVisibility(View.VISIBLE);
	}
}
