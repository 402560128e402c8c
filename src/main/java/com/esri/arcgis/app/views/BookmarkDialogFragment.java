/*
 * Builds two lists each time its view is made: the tool's web bookmarks, if it has any, and its
 * local bookmarks. Each ListView is fed only names, while the matching bookmark objects go into a
 * field list in the same order. Both lists share this fragment as their click listener, and a
 * click tells them apart by list id. It then looks up the object at the clicked position, hands it
 * to the tool and dismisses. The tool must be supplied through newInstance before the view is
 * built.
 */
package com.esri.arcgis.app.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.BookmarkTool;
import com.esri.core.map.Bookmark;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalBookmark;

/**
 * Lists the web map's bookmarks and the user's own places (local bookmarks); picking one zooms
 * the map to it.
 */
public class BookmarkDialogFragment extends NavigableDialogFragment implements AdapterView.OnItemClickListener {

    private BookmarkTool mBookmarkTool;
    /**
     * Kept in the same order as the names in the web list, so a row's position indexes its
     * bookmark.
     */
    private final List mBookmarks = new ArrayList();
    private final List mLocalBookmarks = new ArrayList();

    public static BookmarkDialogFragment newInstance(BookmarkTool bookmarkTool) {
        BookmarkDialogFragment fragment = new BookmarkDialogFragment();
        fragment.mBookmarkTool = bookmarkTool;
        return fragment;
    }

    @Override
    protected View initializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getActionBar().setTitle(R.string.bookmark);
        View view = inflater.inflate(R.layout.bookmark_dialog_fragment, container, false);
        List names = new ArrayList();
        // Cleared before refilling so that, if the view is built again, the objects do not pile up
        // and positions stay aligned with the names.
        mBookmarks.clear();
        if (mBookmarkTool.getWebBookmarks() != null) {
            for (Bookmark bookmark : mBookmarkTool.getWebBookmarks()) {
                mBookmarks.add(bookmark);
                names.add(bookmark.getName());
            }
        }
        ListView webList = (ListView) view.findViewById(R.id.bookmark_webmap_listview);
        webList.setAdapter(new ArrayAdapter(getActivity(), R.layout.bookmark_list_item,
                R.id.bookmark_list_item_label_textview, names));
        webList.setOnItemClickListener(this);

        List localNames = new ArrayList();
        mLocalBookmarks.clear();
        for (LocalBookmark bookmark : mBookmarkTool.getLocalBookmarks()) {
            mLocalBookmarks.add(bookmark);
            localNames.add(bookmark.getTitle());
        }
        ListView localList = (ListView) view.findViewById(R.id.bookmark_local_listview);
        localList.setAdapter(new ArrayAdapter(getActivity(), R.layout.bookmark_list_item,
                R.id.bookmark_list_item_label_textview, localNames));
        localList.setOnItemClickListener(this);
        // The note about saved places shows only when no local bookmark was added.
        view.findViewById(R.id.bookmark_no_savedplace).setVisibility(localNames.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Any list other than the local one is treated as the web list when picking which field
        // list to index.
        boolean local = parent.getId() == R.id.bookmark_local_listview;
        mBookmarkTool.showBookmark(local ? mLocalBookmarks.get(position) : mBookmarks.get(position));
        dismiss(getActivity());
    }
}
