/*
 * Supplies the icons, busy and empty messages, result rows and map symbols used to show identify
 * results. Each row is inflated fresh and filled from its feature item. A row is highlighted
 * through markViewAsSelected when the tool reports its item as selected, and it shows the
 * feature's symbol image.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.Symbol;

import unnamed.FeatureItem;
import unnamed.FeatureSymbolResolver;
import unnamed.ResultProvider;
import unnamed.Workspace;

public class IdentifyResultProviderViewAdapter extends BaseResultProviderViewAdapter {

    /**
     * Pin symbol for reverse-geocode results, created on first request and then shared by later
     * ones.
     */
    private Symbol mSymbol;

    public IdentifyResultProviderViewAdapter(Workspace workspace, IdentifyTool mapTool) {
        super(workspace, mapTool);
    }

    @Override
    public Drawable getSelectionIcon() {
        return mWorkspace.getActivity().getResources().getDrawable(R.drawable.ic_menu_found_feature_light);
    }

    @Override
    public Drawable getIcon() {
        return mWorkspace.getActivity().getResources().getDrawable(R.drawable.ic_menu_found_feature_dark);
    }

    @Override
    public View getResultView(FeatureItem featureItem) {
        // Inflated without a parent, so no container layout parameters are applied and the view is
        // returned unattached.
        View view = mWorkspace.getActivity().getLayoutInflater().inflate(R.layout.map_results_cell, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.map_results_cell_text_textview);
        TextView subTitleTextView = (TextView) view.findViewById(R.id.map_results_cell_subtext_textview);

        ImageView imageViewSymbol = (ImageView) view.findViewById(R.id.map_results_cell_symbol_imageview);
        imageViewSymbol.setVisibility(View.VISIBLE);

        titleTextView.setText(featureItem.getTitle());
        titleTextView.setLines(1);
        subTitleTextView.setText(featureItem.getSubtitle());
        subTitleTextView.setVisibility(View.VISIBLE);

        // The tool given to the constructor must also be a ResultProvider for this cast to
        // succeed.
        if (((ResultProvider)mMapTool).isFeatureItemSelected(featureItem)) {
            markViewAsSelected(view);
        }

        FeatureSymbolResolver.showFeatureSymbol(mWorkspace, featureItem, imageViewSymbol);
        return view;
    }

    @Override
    public Symbol getSymbol(FeatureItem featureItem) {
        Symbol symbol = null;

        if ("FEATURE_TYPE_REVERSE_GEOCODE".equals(featureItem.getType())) {
            if (mSymbol == null) {
                Activity activity = mWorkspace.getActivity();
                mSymbol = new PictureMarkerSymbol(activity, activity.getResources().getDrawable(
                        R.drawable.pin_blue_centered));
            }
            symbol = mSymbol;
        }
        return symbol;
    }

    @Override
    public String getBusyMessage() {
        return mWorkspace.getActivity().getString(R.string.waitingforaddress);
    }

    @Override
    public String getNoResultsMessage() {
        return mWorkspace.getActivity().getString(R.string.noaddress);
    }

    @Override
    public void markViewAsSelected(View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.map_results_cell_text_textview);
        TextView subTitleTextView = (TextView) view.findViewById(R.id.map_results_cell_subtext_textview);

        Activity activity = mWorkspace.getActivity();
        Resources resources = activity.getResources();
        titleTextView.setTextColor(resources.getColor(R.color.esri_blue));
        subTitleTextView.setTextColor(resources.getColor(R.color.esri_light_blue));
    }
}
