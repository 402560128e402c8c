/*
 * Collects a name for a bookmark at a given map point and scale, then saves it through the
 * bookmark tool. newInstance supplies the workspace, tool and callback, while onCreate reads the
 * initial title, coordinates and scale from the arguments bundle. onCreateDialog builds the dialog
 * with the name field, and onResume then replaces the OK handler so the dialog stays open until
 * performOKAction dismisses it. The callback gets onCancel from Cancel and onSuccess after each OK
 * tap.
 */
package com.esri.arcgis.app.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.BookmarkTool;
import com.esri.core.geometry.Point;

import unnamed.FeatureActionCallback;
import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * Dialog to add a bookmark location. Allow the user to specific the title of
 * the bookmark.
 * 
 */

public class AddBookmarkDialogFragment extends BaseDialogFragment {

	// Bundle keys for arguments
	public static String BOOKMARK_TITLE = "BOOKMARK_TITLE";

	public static String BOOKMARK_COORD_X = "BOOKMARK_COORD_X";

	public static String BOOKMARK_COORD_Y = "BOOKMARK_COORD_Y";

	public static String BOOKMARK_SCALE = "BOOKMARK_SCALE";

	private EditText mPlaceName;

	/**
	 * Set only by newInstance and not kept in the arguments bundle, so a fragment recreated by the
	 * system starts with null here.
	 */
	private Workspace mWorkspace;

	private Point mBookmarkLoc;

	private double mScale;

	private BookmarkTool mBookmarkTool;

	/**
	 * Kept so onResume can reach the positive button of the built dialog.
	 */
	private AlertDialog mAlertDialog;

	private String mInitialTitle;

	FeatureActionCallback mFeatureActionListener;
	
	/**
	 * Creates new instance
	 * 
	 * @return new instance of class
	 */
	public static AddBookmarkDialogFragment newInstance(Workspace workspace, BookmarkTool bookmarkTool, FeatureActionCallback callback) {
		// newInstance sets no arguments, so the caller must call setArguments with the keys above
		// before onCreate runs, because onCreate reads getArguments without a null check.
		AddBookmarkDialogFragment fragment = new AddBookmarkDialogFragment();

		fragment.mWorkspace = workspace;
		fragment.mBookmarkTool = bookmarkTool;
		fragment.mFeatureActionListener = callback;
		
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		mInitialTitle = args.getString(BOOKMARK_TITLE);
		// getDouble returns 0 for a missing key, so a missing coordinate or scale becomes 0 rather
		// than an error.
		double x = args.getDouble(BOOKMARK_COORD_X);
		double y = args.getDouble(BOOKMARK_COORD_Y);
		mBookmarkLoc = new Point(x, y);
		mScale = args.getDouble(BOOKMARK_SCALE);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.add_bookmark_fragment, null);

		UiUtils.setDialogHeaderTitle(dialogView, getString(R.string.add_myplace_title));

		mPlaceName = (EditText) dialogView.findViewById(R.id.add_bookmark_new_place_name_edittext);
		mPlaceName.setText(mInitialTitle);

		alertDialogBuilder.setView(dialogView);
		// A null listener here only adds the button; the real handler is attached in onResume, so
		// a tap does not dismiss the dialog automatically.
		alertDialogBuilder.setPositiveButton(R.string.ok, null);
		alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				// Send a cancel notification, if a listener exists
				if (mFeatureActionListener != null) {
					mFeatureActionListener.onCancel();
				}

				dialog.cancel();
			}
		});

		// Create alert dialog object from builder
		mAlertDialog = alertDialogBuilder.create();
		// Opens the soft keyboard with the dialog so the name can be typed at once.
		mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return mAlertDialog;
	}

	@Override
	public void onResume() {
		// onResume is called to override the OK button behavior
		// Showing keeps the dialog open unless success.
		super.onResume();

		// getButton returns the button only after the dialog is shown, which DialogFragment does
		// in onStart, before onResume.
		Button button = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onSuccess is sent after every OK tap, whether or not performOKAction added a
				// bookmark.
				performOKAction();
				
				// Send a success notification, if a listener exists
				if (mFeatureActionListener != null) {
					mFeatureActionListener.onSuccess();
				}
			}
		});
	}

	void performOKAction() {
		// Without a geodatabase nothing is saved and the dialog stays open.
		if (mWorkspace.getGeodatabase() != null) {
			String name = null;
			Editable editable = mPlaceName.getText();

			if (editable != null) {
				// Trimming makes a name of only spaces empty, so it falls back to the default name
				// below.
				name = editable.toString().trim();
			}

			if (TextUtils.isEmpty(name)) {
				// Use default name
				name = getString(R.string.add_myplace_default);
			}

			// Add the Bookmark
			mBookmarkTool.addBookmark(mBookmarkLoc, mScale, name);

			Activity activity = getActivity();

			// When the fragment is detached no toast is shown, but the bookmark is still added and
			// the dialog dismissed.
			if (activity != null) {
				Toast.makeText(activity, getString(R.string.bookmark_added, name), Toast.LENGTH_SHORT).show();
			}

			dismiss();
		}
	}

}
