/*
 * Fills the Find Place suggestion list from a cursor of stored searchable items. newView inflates
 * a row once and caches its views in a ViewHolder tag. bindView then writes the text of column 1
 * and a fixed recent-history icon. Filtering text runs SearchableItem.searchByName on a background
 * thread under the "FindPlace" name.
 */
package com.esri.arcgis.app.maptools.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.app.R;

import unnamed.SearchableItem;

/**
 * Suggestion adapter to use with the search suggestion list in Find Place.
 */
public class SuggestionAdapter extends CursorAdapter {
	
	protected LayoutInflater inflater;
	
	public SuggestionAdapter(Context context, Cursor cursor) {
		
		// The third argument is false, so the adapter does not requery automatically when the
		// cursor's content changes.
		super(context, cursor, false);
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}

	/**
	 * Extracts searchable item from the cursor for given position.
	 * 
	 * @param position Cursor position.
	 * @return Searchable item.
	 */
	public SearchableItem getSearchableItem(int position) {		
		Cursor cursor = getCursor();
		// This moves the adapter's own cursor, so the position must be valid before the item is
		// read.
		cursor.moveToPosition(position);
		return SearchableItem.fromCursor(cursor);
	}
	
	@Override
	public CharSequence convertToString(Cursor cursor) {
        // Column 1 holds the text shown in each row, and the same text is put into the search box
        // when a suggestion is picked.
        return cursor != null ? cursor.getString(1) : ""; 
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View v = inflater.inflate(R.layout.find_place_suggestion_item, null);
		
		holder.mIcon = (ImageView) v.findViewById(R.id.find_place_suggestion_icon_imageview);
		holder.mNameTextView = (TextView) v.findViewById(R.id.find_place_suggestion_textview);
		v.setTag(holder);
		
		return v;
		
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		
		holder.mNameTextView.setText(cursor.getString(1));
		int _icon = android.R.drawable.ic_menu_recent_history; 
		holder.mIcon.setImageResource(_icon);
	}
	
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A null constraint, for example when the filter is cleared, is searched as an empty term.
		String term = constraint == null ? "" : constraint.toString();
		return SearchableItem.searchByName(term, "FindPlace");
	}

    /**
     * View holder for "Find Place" suggestion list.
     */
    public static class ViewHolder {
    	ImageView mIcon;
    	TextView mNameTextView;	
	
    	protected ViewHolder() {
    	}
    }
}
