package com.esri.arcgis.app.views;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import unnamed.UiUtils;
import unnamed.Workspace;
import unnamed.WorkspaceProvider;

/**
 * This is a custom dialog fragment which, on small devices, indicates its space on screen with a
 * navigational header and assists in navigation by handling back navigation.
 */
public abstract class NavigableDialogFragment extends BaseDialogFragment {

    public boolean mShownAsDialog;

    public Workspace mWorkspace;
    public View mDialogView;
    public int mContainerViewId = android.R.id.content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fixed once per creation. It drives the action bar setup, header removal and back
        // handling below.
        mShownAsDialog = getShowsDialog();

        // The activity's content view is the default unless setContainerViewId is called before
        // show.
        mContainerViewId = android.R.id.content;

        // Show the fragment in an activity (small devices)
        if (!mShownAsDialog) {
            // add the home button as our left operation and indicate this fragment can perform the action
            setHasOptionsMenu(true);

            // Requires the host activity to have an action bar; getActionBar() returns null
            // otherwise.
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Set the view in which this dialog is displayed.
     *
     * @param containerViewId View id to show the fragment
     */
    public void setContainerViewId(int containerViewId) {
        mContainerViewId = containerViewId;
    }

    /**
     * display this dialog on the specified context
     *
     * @param context       Context from which the display is requested.
     * @param fragmentMngr  FragmentManager to place this fragment on the backstack
     * @param backstackName Tag of this fragment
     */
    public void show(Context context, FragmentManager fragmentMngr, String backstackName) {
        // dismiss repeats this check. Both must see the same configuration, because each branch
        // undoes only its own way of showing.
        if (UiUtils.isSmallestWidthAbove600dp(context)) {
            // on larger devices, show it as a dialog
            super.show(fragmentMngr, backstackName);
        } else {
            // on smaller devices, add this fragment to the container view
            FragmentTransaction transaction = fragmentMngr.beginTransaction();
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            transaction.add(mContainerViewId, this, backstackName);
            // The back stack entry lets dismiss, the home button and the back key remove the
            // fragment.
            transaction.addToBackStack(null);
            // Allows committing after the activity has saved its state; the transaction can then
            // be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Dismiss this dialog fragment. On smaller devices the fragment is removed from the container view
     *
     * @param activity Activity from which to remove the fragment
     */
    public void dismiss(Activity activity) {
        if (UiUtils.isSmallestWidthAbove600dp(activity)) {
            // on larger devices, dismiss dialog
            super.dismiss();
        } else {
            // on smaller devices, clear navigational header and pop this fragment off of the backstack
            resetMapTitle();
            // Pops the top back stack entry, which is this fragment only while it is on top.
            activity.getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // resetMapTitle needs mWorkspace, so fail at attach time on a host that cannot supply it.
        if (!(activity instanceof WorkspaceProvider)) {
            throw new IllegalStateException("Activity that this fragment is attached to must implement the " +
                    "WorkspaceProvider interface.");
        }

        mWorkspace = ((WorkspaceProvider) activity).getWorkspace();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // when restored from a saved state, return an empty placeholder view
        if (savedInstanceState != null) {
            // A restored instance shows an empty view. initializeView is not called and
            // mDialogView stays null.
            return new View(getActivity());
        }

        mDialogView = initializeView(inflater, container, savedInstanceState);

        if (!mShownAsDialog) {
            // When we're on a smaller device this is shown full screen. Remove the header
            UiUtils.hideDialogHeader(mDialogView);

            // set OnKeyListener on 'back'
            mDialogView.setFocusableInTouchMode(true);
            // The view must hold focus to receive key events at all.
            mDialogView.requestFocus();
            mDialogView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // If back is pressed and released then reset the Map's title
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        resetMapTitle();
                    }

                    // Returning false leaves the back key to normal handling, which pops the back
                    // stack; this listener only resets the title.
                    return false;
                }
            });
        }

        return mDialogView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                resetMapTitle();
                getFragmentManager().popBackStack();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the host's menu items while this fragment is shown. The options menu is enabled
        // only in full-screen mode.
        menu.clear();
    }

    /**
     * Initialize and return the view that is going to be shown on screen as the content of the
     * dialog.
     *
     * @param inflater           Inflater to inflate the content of the view.
     * @param container          Container view of the fragment
     * @param savedInstanceState Bundle representing previously saved instance of this fragment.
     * @return View that is shown on screen inside the dialog.
     */
    protected abstract View initializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    // Sets the map title in the action bar
    public void resetMapTitle() {
        getActivity().getActionBar().setTitle(mWorkspace.getMap().getName());
    }
}
