/*
 * Hosts the view of a ResultContainer and hides or shows that container along with the fragment.
 * newInstance returns null when it is given no container.
 */
package com.esri.arcgis.app.views;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ResultContainer;

public class MapResultFragment extends BaseFragment {

    ResultContainer mResultContainer;

    public static MapResultFragment newInstance(ResultContainer container) {
        MapResultFragment fragment = null;
        if (container != null){
            fragment = new MapResultFragment();
            fragment.mResultContainer = container;
        }
        return fragment;
    }

    public MapResultFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container reference is not kept in the saved state, so an instance recreated from a
        // bundle removes itself.
        if (savedInstanceState != null) {
            FragmentManager fm = getActivity().getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The container is hidden when the fragment is hidden or has no result providers, and
        // shown only when there is at least one provider.
        if (hidden || mResultContainer.getResultProviderCount() == 0) {
            mResultContainer.hideResultContainer();
        }
        else if (mResultContainer.getResultProviderCount() > 0) {
            mResultContainer.showResultContainer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = null;

        // Without a container, an empty placeholder view is returned.
        if (mResultContainer == null) {
            view = new View(getActivity());
        }
        else {
            view = mResultContainer.getResultContainerView();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void reset() {
        mResultContainer.reset();
    }
}
