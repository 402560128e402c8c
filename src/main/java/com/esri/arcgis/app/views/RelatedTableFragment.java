package com.esri.arcgis.app.views;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgis.app.R;

import unnamed.EventBus;
import unnamed.RelatedTableRequestEvent;

/**
 * A fragment showing a related table, with the table name as action mode title.
 */
public class RelatedTableFragment
extends BaseFragment
implements ActionMode.Callback {

    //region Protected Data Members

    protected static final String ARG_TABLE_NAME = "table_name";

    //endregion

    //region Public Data Members

    public String mTableName;

    //endregion

    //region Private Data Members

    private ActionMode mActionMode;

    //endregion

    //region Fragment lifecycle methods

    public static RelatedTableFragment newInstance(String tableName) {

        final RelatedTableFragment result = new RelatedTableFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(ARG_TABLE_NAME, tableName);
        result.setArguments(arguments);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTableName = getArguments().getString(ARG_TABLE_NAME);
        if (mActionMode != null)
            mActionMode.invalidate(); // trigger the title bar update of the action mode

        EventBus.getInstance().register(this);
        EventBus.getInstance().post(new RelatedTableRequestEvent());
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this);

        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // set the background of the view
        if(view != null)
            view.setBackgroundColor(getActivity().getResources().getColor(R.color.app_primary_background));

        return view;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mActionMode = mode;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        mode.setTitle(mTableName);

        // no menu items
        final Menu mainMenu = mode.getMenu();
        mainMenu.clear();

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = true;

        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // nothing to clean up
    }

    //endregion

}
