/*
 * Shows a popup container's view inside a fragment and announces it to the rest of the app over
 * the event bus. The container is handed over by newInstance and kept only in a field. onCreate
 * posts a ShowPopupEvent carrying it, onCreateView moves its view into the inflated layout, and
 * onDetach removes the container's listeners. A one-shot flag set by forceFadeOutTransition makes
 * the next animation a fade-out, and a hidden fragment gets a zero-length animator instead.
 */
package com.esri.arcgis.app.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.android.map.popup.PopupContainer;
import com.esri.android.map.popup.PopupContainerView;
import com.esri.arcgis.app.R;

import unnamed.EventBus;
import unnamed.ShowPopupEvent;
import unnamed.UiUtils;

@SuppressWarnings("deprecation")
public class PopupFragment extends BaseFragment {

    //region Private members

    private PopupContainer mPopupContainer;
    private View mMainView;
    private boolean mForceFadeOutTransition;

    //endregion

    //region Public methods

    public static PopupFragment newInstance(PopupContainer popupContainer){

        final PopupFragment result = new PopupFragment();
        // The container is not put into the arguments bundle, so an instance the system re-creates
        // has a null container.
        result.mPopupContainer = popupContainer;

        return result;
    }

    /**
     * The flag is consumed by the next onCreateAnimator call made while the fragment is not
     * hidden.
     */
    public void forceFadeOutTransition(){
        mForceFadeOutTransition = true;
    }

    //endregion

    //region Overridden methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null) {
            // a restored instance of this fragment is removed again
            final FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }

        // This runs for a restored instance too, in which case the event carries a null container.
        EventBus.getInstance().post(new ShowPopupEvent(mPopupContainer));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so later calls return the same view object.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.popup, container, false);
        }

        final FrameLayout popupContainerLayout = (FrameLayout)mMainView.findViewById(R.id.popupContainerLayout);
        // With no container, or no frame in the layout, the empty layout is returned as is.
        if(popupContainerLayout != null && mPopupContainer != null) {
            final PopupContainerView popupContainerView = mPopupContainer.getPopupContainerView();

            // remove this one from another parent if needed
            ViewGroup currentParent = (ViewGroup)popupContainerView.getParent();
            // addView throws IllegalStateException for a view that still has a parent, so it is
            // detached first.
            if(currentParent != null) {
                currentParent.removeView(popupContainerView);
            }

            popupContainerLayout.addView(popupContainerView);
        }

        return mMainView;
    }

    //noinspection MissingSuperCall
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim){

        // remove the keyboard if any
        UiUtils.hideKeyboard(getView());

        Animator result;
        // A zero-duration animator ends the transition at once with nothing visible moving.
        if(isHidden()) {
            result = ValueAnimator.ofInt(0);
            result.setDuration(0);
        }
        else if(mForceFadeOutTransition) {
            // Cleared before loading, so only this one animation uses the fade.
            mForceFadeOutTransition = false;
            result = AnimatorInflater.loadAnimator(getActivity(), R.animator.fade_out);
        }
        else {
            result = super.onCreateAnimator(transit, enter, nextAnim);
        }

        return result;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Guarded because a re-created instance never received a container.
        if(mPopupContainer != null)
            mPopupContainer.removeAllPopContainerListeners();
    }

    //endregion
}
