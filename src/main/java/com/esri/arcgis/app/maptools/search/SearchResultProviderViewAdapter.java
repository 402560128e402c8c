/*
 * Supplies the icons, list rows, map symbol and status messages for the search tool's results
 * list. A row is either a section header, chosen by the item type "SEARCH_HEADER", or a result
 * cell. A result cell shows a title, an optional subtitle and a feature symbol. Selection is read
 * from the SearchTool, which colours the row when it is built. markViewAsSelected recolours a row
 * that is already on screen.
 */
package com.esri.arcgis.app.maptools.search;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.BaseResultProviderViewAdapter;
import com.esri.arcgis.app.maptools.SearchTool;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.Symbol;

import unnamed.FeatureItem;
import unnamed.FeatureSymbolResolver;
import unnamed.StringUtils;
import unnamed.Workspace;

/**
 * View adapter for the list view displaying "Search" tool results.
 */
public class SearchResultProviderViewAdapter extends BaseResultProviderViewAdapter {

	/**
	 * This is created lazily on the first getSymbol call and then shared by every result item.
	 */
	private PictureMarkerSymbol mSymbol;
	
	/**
	 * Creates an instance of this class.
	 */
	public SearchResultProviderViewAdapter(Workspace workspace, SearchTool mapTool) {
		super(workspace, mapTool);
	}

	@Override
	public Drawable getSelectionIcon() {
		Drawable icon = mWorkspace.getActivity().getResources().getDrawable(
				R.drawable.ic_menu_search_light);
		return icon;
	}

	@Override
	public Drawable getIcon() {
		Drawable icon = mWorkspace.getActivity().getResources().getDrawable(
				R.drawable.ic_menu_search_dark);
		return icon;
	}
	
	@Override
	public View getResultView(FeatureItem featureItem) {
		return "SEARCH_HEADER".equals(featureItem.getType()) 
				? getHeaderView(featureItem)
				: getSearchResultView(featureItem);
	}

	private View getHeaderView(FeatureItem featureItem) {
		// Inflating with a null parent gives a fresh, unattached row view for each call. No
		// convertView is reused here.
		View view = mWorkspace.getActivity().getLayoutInflater()
				.inflate(R.layout.result_list_header, null);
		TextView textView = (TextView) view.findViewById(R.id.result_list_header_textView);
		textView.setText(featureItem.getTitle());
		return view;
	}
	
	private View getSearchResultView(FeatureItem featureItem) {
		View view = mWorkspace.getActivity().getLayoutInflater()
				.inflate(R.layout.map_results_cell, null);
		TextView titleView = (TextView) view.findViewById(R.id.map_results_cell_text_textview);
		// Multi-line is enabled here so that setLines below can give the title one or two lines.
		titleView.setSingleLine(false);
		
		TextView subtitleView = (TextView) view.findViewById(
				R.id.map_results_cell_subtext_textview);

		ImageView imageView = (ImageView) view.findViewById(
				R.id.map_results_cell_symbol_imageview);
		imageView.setVisibility(View.VISIBLE);
		// Made visible before the symbol lookup, so the image slot always takes space in the row,
		// whatever the lookup shows.
		FeatureSymbolResolver.showFeatureSymbol(mWorkspace, featureItem, imageView);
		
		Resources resources = mWorkspace.getActivity().getResources();
		// The selected state is computed once here and used to colour both the title and the
		// subtitle.
		boolean featureItemSelected = ((SearchTool)mMapTool).isFeatureItemSelected(featureItem);
		
		titleView.setText(featureItem.getTitle());
		if (featureItemSelected) {
			titleView.setTextColor(resources.getColor(
					R.color.map_results_list_selected_item_title_text_color));
		}
		
		String subTitle = featureItem.getSubTitle();
		// With no subtitle, the title takes both lines and the subtitle view is GONE, so it takes
		// no space. Otherwise each text gets one line.
		if (StringUtils.isEmpty(subTitle)) {
			titleView.setLines(2);
			subtitleView.setVisibility(View.GONE);
		} else {
			titleView.setLines(1);
			subtitleView.setText(subTitle);
			subtitleView.setVisibility(View.VISIBLE);
			if (featureItemSelected) {
				subtitleView.setTextColor(resources.getColor(
						R.color.map_results_list_selected_item_subtitle_text_color));
			}
		}
		return view;
	}
	
	@Override
	public Symbol getSymbol(FeatureItem featureItem) {
		// The featureItem argument is not used, so all results draw with the same red pin. The
		// drawable is loaded only once.
		if (mSymbol == null) {
			Activity activity = mWorkspace.getActivity();
	        mSymbol = new PictureMarkerSymbol(activity, activity.getResources().getDrawable(
	        		R.drawable.pin_red));
		}
		return mSymbol;
	}
	
	@Override
	public String getBusyMessage() {
		String query = ((SearchTool)mMapTool).getSearchQuery();
		
		// With a null or empty query, the busy message is blank instead of a formatted sentence.
		if (StringUtils.isEmpty(query)) {
			return "";
		} else {
			return String.format(mWorkspace.getActivity().getString(R.string.find_place_busy_message),
					query);
		}
	}
	
	@Override
	public String getNoResultsMessage() {
		String query = ((SearchTool)mMapTool).getSearchQuery();
		// Unlike getBusyMessage, this does not check for an empty query before formatting.
		return String.format(mWorkspace.getActivity().getString(R.string.find_place_no_results_message),
				query);
	}
	
	@Override
	public void markViewAsSelected(View rowView) {
		TextView titleView = (TextView) rowView.findViewById(R.id.map_results_cell_text_textview);
		TextView subtitleView = (TextView) rowView.findViewById(
				R.id.map_results_cell_subtext_textview);
		Resources resources = mWorkspace.getActivity().getResources();
		// These colours differ from the selected-item colours used when getSearchResultView builds
		// a row.
		titleView.setTextColor(resources.getColor(R.color.esri_blue));
		subtitleView.setTextColor(resources.getColor(R.color.esri_light_blue));
	}
}
