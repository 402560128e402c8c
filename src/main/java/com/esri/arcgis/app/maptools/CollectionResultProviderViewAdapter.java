/*
 * Gives the collection tool its entry in the result list: the normal and selected icons plus one
 * row view per feature, showing its symbol, title and subtitle. The symbol, busy message and
 * no-results message are all returned as null, and selection does not change the row.
 */
package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.symbol.Symbol;

import unnamed.FeatureItem;
import unnamed.FeatureSymbolResolver;
import unnamed.Workspace;

public class CollectionResultProviderViewAdapter extends BaseResultProviderViewAdapter 
{

	public CollectionResultProviderViewAdapter(Workspace workspace,
			CollectionTool tool) {
		super(workspace, tool);
	}

	@Override
	public Drawable getSelectionIcon() {
		return ArcGISApp.getInstance().getResources().getDrawable(R.drawable.ic_poly_list_selected);
	}

	@Override
	public Drawable getIcon() {
		return ArcGISApp.getInstance().getResources().getDrawable(R.drawable.ic_poly_list);
	}

	@Override
	public View getResultView(FeatureItem item) {
		// Inflates with no parent, so every call builds a new row; rows are not recycled.
		View collectionView = mWorkspace.getActivity().getLayoutInflater().inflate(R.layout.collection_result_item, null);
		TextView title = (TextView) collectionView.findViewById(R.id.collection_name);
		TextView subtitle = (TextView) collectionView.findViewById(R.id.swimlane_count);
		ImageView icon = (ImageView) collectionView.findViewById(R.id.icon);
		// Makes the icon visible before the resolver draws the feature's symbol into it.
		icon.setVisibility(View.VISIBLE);
		FeatureSymbolResolver.showFeatureSymbol(this.mWorkspace, item, icon);
		
		title.setText(item.getTitle());
		subtitle.setText(item.getSubtitle());
		
		return collectionView;
	}

	/**
	 * Returns no symbol for any item.
	 */
	@Override
	public Symbol getSymbol(FeatureItem item) {
		return null;
	}

	@Override
	public String getBusyMessage() {
		return null;
	}

	@Override
	public String getNoResultsMessage() {
		return null;
	}
	
	/**
	 * Left empty, so a selected row looks the same as an unselected one.
	 */
	@Override
	public void markViewAsSelected(View view) {
	}
}
