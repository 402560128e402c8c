/*
 * Shared click handling for the start-screen account fragments. The learn-more card opens the
 * app's web page, and the try-it card slides mCardLayout out and then launches CollectorActivity
 * in try-it mode. Subclasses must set mCardLayout before the try-it card can be clicked and pass
 * unhandled clicks here.
 */
package com.esri.arcgis.app.views.accounts;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorActivity;

import unnamed.AccountHelper;
import unnamed.CardUtil;
import unnamed.SlideDirection;
import unnamed.ViewAnimationListener;

public class BaseAccountFragment extends Fragment implements
    View.OnClickListener {

  public static final String TAG = BaseAccountFragment.class.getSimpleName();

  protected ViewGroup mCardLayout;

  @Override
  public void onClick(View view) {
    // Ids not listed here are ignored.
    switch (view.getId()) {
    case R.id.learn_more_card:
    case R.id.tvLearnMore:
      // Go to the learn more web page.
      learnMore();
      break;
    case R.id.try_collector_card_wrapper:
    case R.id.cardTrialOrg:
      // tryCollector runs only when the view handed to onAnimationEnd carries the CARD_LEARN_MORE
      // tag.
      CardUtil.slideOut(mCardLayout, 100L,
          new ViewAnimationListener() {

            @Override
            public void onAnimationStart(Animation animation, View view) {
            }

            @Override
            public void onAnimationRepeat(Animation animation, View view) {
            }

            @Override
            public void onAnimationEnd(Animation animation, View view) {
              if (CardUtil.CARD_LEARN_MORE == view.getTag()) {
                tryCollector();
              }
            }

          }, SlideDirection.LEFT);
      break;
    }
  }
  
  final void tryCollector() {
    // finish() only schedules the activity's teardown, so getActivity() still returns it while the
    // intent below is built.
    getActivity().finish();
    AccountHelper.setCollectorEnabled(true);
    Intent tryActivity = new Intent(getActivity(), CollectorActivity.class);
    tryActivity.putExtra(StartScreenActivity.KEY_ACTION, StartScreenActivity.ACTION_TRY_IT_NOW);
    startActivity(tryActivity);
  }
  
  private void learnMore() {
    String url = getString(R.string.app_url);
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      String failMessage = getString(R.string.fail_to_learn_more, url);
      Log.e(TAG, failMessage, e);
      Toast.makeText(getActivity(), failMessage, Toast.LENGTH_LONG)
          .show();
    }
  }
}
