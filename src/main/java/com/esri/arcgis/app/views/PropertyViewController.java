package com.esri.arcgis.app.views;

import android.app.ActionBar;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.esri.arcgis.app.R;

/**
 * Helper class to display a list of properties as rows of a table.
 */
public class PropertyViewController {

    //region Private members

    private final LayoutInflater mInflater;
    private final TableLayout mPropertyContainer;

    //endregion

    //region Constructor

    public PropertyViewController(Context context){

        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPropertyContainer = (TableLayout) mInflater.inflate(R.layout.property_container_table_layout, null);
    }

    //endregion

    //region Public methods

    public View getPropertyView() {

        return mPropertyContainer;
     }

    public TextView insertProperty(String name, String value) {

        TableRow tableRow = (TableRow) mInflater.inflate(
                R.layout.map_info_property_row, null);
        TextView tv_propName = (TextView) tableRow.findViewById(R.id.map_info_property_name);
        TextView tv_propValue = (TextView) tableRow.findViewById(R.id.map_info_property_value);
        tv_propName.setText(name);
        tv_propValue.setText(value);

        // set layout parameters to be the whole width of the container
        tableRow.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));

        mPropertyContainer.addView(tableRow);
        return tv_propValue;
    }

    public void insertPropertyValue(String value) {

        TableRow tableRow = (TableRow) mInflater.inflate(
                R.layout.map_info_property_row, null);
        TextView tv_propName = (TextView) tableRow.findViewById(R.id.map_info_property_name);
        TextView tv_propValue = (TextView) tableRow.findViewById(R.id.map_info_property_value);
        tableRow.removeView(tv_propName);
        TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) tv_propValue.getLayoutParams();
        layoutParams.span = 2;
        tv_propValue.setLayoutParams(layoutParams);
        tv_propValue.setText(value);

        // set layout params to be the whole width of the container
        tableRow.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));

        // add to the container
        mPropertyContainer.addView(tableRow);
    }

    //endregion
}
