/*
 * Shows the stored location providers in a ListView with an add row as its footer. Tapping a
 * provider row records it as the selected one in LocationProviderStore. Tapping the footer opens a
 * dialog backed by LocationProviderLookUpAdapter; the receiver chosen there is stored and the list
 * is reread. The adapter exists only after onCreateView, so refresh and onItemClick depend on that
 * having run.
 */
package com.esri.arcgis.app.views.settings.locationprovider;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.esri.arcgis.app.R;

import unnamed.LocationProvider;
import unnamed.LocationProviderStore;

/**
 * Lists the configured location providers; a tap selects the one the app uses, and the footer
 * adds a paired Bluetooth receiver or an attached USB receiver.
 */
public class LocationProviderFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = LocationProviderFragment.class.getSimpleName();

    private LocationProviderAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.location_provider_settings_fragment, container, false);
        // Inflated with the list as parent, so its layout parameters fit a list row, but not
        // attached; addFooterView attaches it.
        View addView = inflater.inflate(R.layout.add_location_provider_view, listView, false);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLookUpDialog();
            }
        });
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addFooterView(addView);
        mAdapter = new LocationProviderAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    /**
     * Rereads the stored providers, e.g. after one was edited.
     */
    public void refresh() {
        mAdapter.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no header, positions at or past getCount() belong to the footer, so only provider
        // rows reach getItem and get selected.
        if (position < mAdapter.getCount()) {
            LocationProviderStore.saveSelectedProvider(mAdapter.getItem(position));
            // Redraws the rows after the stored selection has changed.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Offers the receivers not configured yet; the one picked is stored and listed.
     */
    void showLookUpDialog() {
        final LocationProviderLookUpAdapter lookUpAdapter = new LocationProviderLookUpAdapter(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.location_provider_settings_select_a_gps_receiver)
                .setAdapter(lookUpAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index in the lookup adapter, so it maps straight to
                        // that adapter's item.
                        LocationProvider provider = lookUpAdapter.getItem(which);
                        LocationProviderStore.saveProvider(provider);
                        // Rereads the stored providers so the new one appears in the list.
                        refresh();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
