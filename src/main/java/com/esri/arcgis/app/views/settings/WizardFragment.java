/*
 * Runs a multi-step wizard in which each screen is a BaseWizardController whose view is one child
 * of a ViewAnimator. Controllers are created lazily: goToNextScreen asks
 * createNextWizardController for a new one only when the current screen is the last, so the list
 * grows as the user advances, and child i of the animator belongs to controller i. Screens whose
 * shouldBeDisplayed is false are passed over in both directions. Steps veto actions through their
 * click callbacks and reveal Next or Done with enableNextActionVisible, which hasNext routes.
 */
package com.esri.arcgis.app.views.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.esri.arcgis.app.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BackPressHandler;
import unnamed.UiUtils;

public abstract class WizardFragment extends DialogFragment implements View.OnClickListener,
        BackPressHandler, Wizard {
    public static final String TAG = WizardFragment.class.getSimpleName();
    private Bundle mBundle = new Bundle();
    private ViewAnimator mViewAnimator;
    private TextView mTitleTextView;
    private View mNextTextView;
    private View mPreviousTextView;
    private View mDoneTextView;
    private BaseWizardController mCurrentWizardController;
    /**
     * Every controller created so far, in screen order; indexes match the ViewAnimator's children.
     */
    private LinkedList<BaseWizardController> mWizardControllers = new LinkedList<BaseWizardController>();
    /**
     * Controllers passed over while not displayable; when one is shown later its view is built
     * fresh, replacing any child already at its index.
     */
    private List<BaseWizardController> mSkippedWizardControllers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new WizardDialog(this, getActivity(), !UiUtils.isSmallestWidthAbove600dp(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View small = inflater.inflate(R.layout.view_user_input_collection, container, false);
        mTitleTextView = (TextView) small.findViewById(R.id.textView_title);

        View cancel = small.findViewById(R.id.textView_cancel);
        cancel.setOnClickListener(this);

        mDoneTextView = small.findViewById(R.id.textView_done);
        mDoneTextView.setOnClickListener(this);
        mViewAnimator = (ViewAnimator) small.findViewById(R.id.viewAnimator);

        mNextTextView = small.findViewById(R.id.textView_next);
        mNextTextView.setOnClickListener(this);

        mPreviousTextView = small.findViewById(R.id.textView_previous);
        mPreviousTextView.setOnClickListener(this);

        // With no controllers yet this creates and shows the first screen, so the views above must
        // be found first.
        goToNextScreen();

        return small;
    }

    private void bind() {
        mTitleTextView.setText(mCurrentWizardController.getTitle());
        // INVISIBLE keeps the header layout in place. Next and Done start hidden, so a step must
        // call enableNextActionVisible to offer a way forward.
        mPreviousTextView.setVisibility(onFirstWizardController() ? View.INVISIBLE : View.VISIBLE);
        mDoneTextView.setVisibility(View.INVISIBLE);
        mNextTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void goToNextScreen() {
        boolean newController = false;
        if (mCurrentWizardController != null) {
            // The screen being left is told first; during the skip recursion a passed-over
            // controller also gets onHidden.
            mCurrentWizardController.onHidden();
        }

        // A new controller is requested only at the end of the list, with the current one passed
        // in (null on the first call); otherwise the next existing controller is reused.
        if (mWizardControllers.isEmpty() || onLastWizardController()) {
            BaseWizardController controller = createNextWizardController(mCurrentWizardController);
            controller.setWizard(this);
            mWizardControllers.add(controller);
            newController = true;
        }
        // indexOf(null) is -1, so the first call lands on index 0; otherwise this moves to current
        // index + 1.
        setCurrentWizardController(getNextScreenController(mWizardControllers.indexOf(mCurrentWizardController)));

        // createNextWizardController must in time yield a displayable controller, since each
        // hidden one recurses here.
        if (!mCurrentWizardController.shouldBeDisplayed()) {
            if (newController) {
                // A placeholder child keeps the animator's child indexes in line with controller
                // indexes.
                mViewAnimator.addView(new View(getActivity()));
            }
            if (!mSkippedWizardControllers.contains(mCurrentWizardController)) {
                mSkippedWizardControllers.add(mCurrentWizardController);
            }
            goToNextScreen();// go to the next
        } else {
            // Clamped to the child count: controller index 3 with 2 children gives 2, so addView
            // appends rather than throwing IndexOutOfBoundsException.
            int index = mWizardControllers.indexOf(mCurrentWizardController) > mViewAnimator.getChildCount() ?
                    mViewAnimator.getChildCount() :
                    mWizardControllers.indexOf(mCurrentWizardController);
            // A new controller gets its view inserted, and a formerly skipped one has its old
            // child replaced by a fresh view; any other screen reuses its existing view.
            if (mSkippedWizardControllers.contains(mCurrentWizardController) || newController) {
                mSkippedWizardControllers.remove(mCurrentWizardController);
                if (!newController) {
                    mViewAnimator.removeViewAt(index);
                }
                mViewAnimator.addView(mCurrentWizardController.createView(getActivity().getLayoutInflater()), index);
            }
            mViewAnimator.setInAnimation(getActivity(), R.anim.left_in);
            mViewAnimator.setOutAnimation(getActivity(), R.anim.left_out);
            mViewAnimator.setDisplayedChild(index);
            // bind hides Next and Done, so it runs before onDisplayed so that a step enabling them
            // there is not undone.
            bind();
            mCurrentWizardController.onDisplayed();
        }
    }


    final boolean onFirstWizardController() {
        // False while no controller exists; WizardDialog uses it to choose between cancelling and
        // going back.
        return !mWizardControllers.isEmpty() && mCurrentWizardController == mWizardControllers.getFirst();
    }

    private boolean onLastWizardController() {
        return !mWizardControllers.isEmpty() && mWizardControllers.getLast() == mCurrentWizardController;
    }

    public abstract BaseWizardController createNextWizardController(BaseWizardController currentController);

    public abstract boolean hasNext(BaseWizardController currentController);

    private BaseWizardController getPreviousScreenController(int currentIndex) {
        return mWizardControllers.get(currentIndex - 1);
    }

    private BaseWizardController getNextScreenController(int currentIndex) {
        return mWizardControllers.get(currentIndex + 1);
    }

    /**
     * Asks each earlier controller for shouldBeDisplayed at call time; for [A hidden, B] with B
     * current it returns false.
     */
    private boolean hasDisplayableScreenBefore(BaseWizardController controller) {
        int index = mWizardControllers.indexOf(controller);
        for (int i = 0; i < index; i++) {
            if (mWizardControllers.get(i).shouldBeDisplayed()) {
                return true;
            }
        }
        return false;
    }

    private void setCurrentWizardController(BaseWizardController currentWizardController) {
        mCurrentWizardController = currentWizardController;
    }

    @Override
    public void goToPreviousScreen() {
        // Does nothing when no earlier screen is displayable.
        if (mWizardControllers.getFirst() != mCurrentWizardController
                && hasDisplayableScreenBefore(mCurrentWizardController)) {
            if (mCurrentWizardController != null) {
                mCurrentWizardController.onHidden();
            }
            // The first-screen and earlier-displayable checks keep index - 1 valid and make the
            // recursion below stop on a shown screen.
            setCurrentWizardController(getPreviousScreenController(mWizardControllers.indexOf(mCurrentWizardController)));

            if (!mCurrentWizardController.shouldBeDisplayed()) {
                goToPreviousScreen();// go to the previous
            } else {
                // Going back reuses the child already at the controller's index and slides in from
                // the opposite side.
                bind();
                int index = mWizardControllers.indexOf(mCurrentWizardController);
                mViewAnimator.setInAnimation(getActivity(), R.anim.right_in);
                mViewAnimator.setOutAnimation(getActivity(), R.anim.right_out);
                mViewAnimator.setDisplayedChild(index);
                mCurrentWizardController.onDisplayed();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false on the first displayable screen so that the caller handles Back itself.
        if (!onFirstWizardController() && hasDisplayableScreenBefore(mCurrentWizardController)) {
            goToPreviousScreen();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // A null controller cannot veto, so the action goes ahead; otherwise the step's callback
        // decides, and Done ends the wizard through exit.
        if (view.getId() == R.id.textView_cancel) {
            if (mCurrentWizardController == null || mCurrentWizardController.onCancelClick()) {
                dismiss();
            }
        } else if (view.getId() == R.id.textView_next) {
            if (mCurrentWizardController == null || mCurrentWizardController.onNextScreenClick()) {
                goToNextScreen();
            }
        } else if (view.getId() == R.id.textView_previous) {
            if (mCurrentWizardController == null || mCurrentWizardController.onPreviousScreenClick()) {
                goToPreviousScreen();
            }
        } else if (view.getId() == R.id.textView_done) {
            if (mCurrentWizardController == null || mCurrentWizardController.onDoneClick()) {
                exit();
            }
        }
    }

    @Override
    public Bundle getBundle() {
        // Recreated if it was ever cleared, so steps never get null.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }

    @Override
    public void enableNextActionVisible() {
        // hasNext decides whether the step's forward button is Next or Done; the other button is
        // left as it is.
        if (hasNext(mCurrentWizardController)) {
            mNextTextView.setVisibility(View.VISIBLE);
        } else {
            mDoneTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void disableNextActionVisible() {
        if (hasNext(mCurrentWizardController)) {
            mNextTextView.setVisibility(View.INVISIBLE);
        } else {
            mDoneTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void exit() {
        // Shown as a dialog it dismisses; when embedded it pops the fragment back stack instead.
        if (getShowsDialog()) {
            dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
