/*
 * Shows the account-picker start screen: a card listing saved portal accounts, plus try-it and
 * learn-more cards hidden behind a "more" card. onCreateView inflates the screen and fills the
 * accounts card with one row per PortalAccount, separated by dividers. When no accounts exist, it
 * hands off to the activity's signIn() instead. Rows come from AccountAdapter: a row click slides
 * the cards out and posts an AccountGetEvent, and the row's menu button opens a Remove popup and
 * confirmation dialog that ends in removeAccount. removeAccount keeps the row views, mAccountList
 * and the stored accounts in step, and returns to sign-in once the list empties.
 */
package com.esri.arcgis.app.views.accounts;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.SimplePopupWindow;
import com.esri.arcgis.app.views.SimplePopupWindow.BaseMenuAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PortalAccount;
import unnamed.AccountGetEvent;
import unnamed.PortalAccountManager;
import unnamed.CardUtil;
import unnamed.EventDispatcher;
import unnamed.SlideDirection;
import unnamed.StringHelper;
import unnamed.ViewAnimationListener;

public class AccountPickFragment extends BaseAccountFragment {
  public static final String TAG = AccountPickFragment.class.getSimpleName();

  TextView mLearnMoreCard;
  TextView mMoreCard;
  ScrollView mMainScreenScrollView;
  ViewGroup mTryItCard;
  private ViewGroup mAccountsCard;
  /**
   * Accounts shown in the card, in row order; row i sits at child 2*i of the list layout, which
   * removeAccount relies on.
   */
  List mAccountList;
  private AccountAdapter mAdapter;
  /**
   * Maps each saved account's user id to its username, filled in onCreate only for accounts where
   * both are non-empty.
   */
  private HashMap mSavedOrgs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mSavedOrgs = new HashMap();
    List<PortalAccount> list = PortalAccount.getAll();
    for (PortalAccount acct : list) {
      final String id = acct.getUserId();
      final String name = acct.getUsername();
      if (StringHelper.isNotEmpty(id) && StringHelper.isNotEmpty(name)) {
        mSavedOrgs.put(id, name);
      }
    }
  }

  @Override
  public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

    // Falls back to loading the nextAnim resource when the base class supplies no animator.
    Animator anim = super.onCreateAnimator(transit, enter, nextAnim);
    if (anim == null && nextAnim != 0) {
      anim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
    }

    // For entering transitions the cards are hidden while the fragment animation runs, then made
    // visible and slid in from the right.
    if (anim != null && enter) {
      anim.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          ViewGroup cardLayout = (ViewGroup) mMainScreenScrollView
              .findViewById(R.id.main_screen_card_layout);
          cardLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          ViewGroup cardLayout = (ViewGroup) mMainScreenScrollView
              .findViewById(R.id.main_screen_card_layout);
          cardLayout.setVisibility(View.VISIBLE);

          CardUtil.slideIn(cardLayout, 100L, null,
              SlideDirection.RIGHT);
        }
      });
    }
    return anim;
  }

  @Override
  public void onResume() {
    // Disables the action bar's up and home affordances before the base resume runs.
    getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
    getActivity().getActionBar().setHomeButtonEnabled(false);
    super.onResume();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mMainScreenScrollView = (ScrollView) inflater.inflate(
        R.layout.start_authentication_main, null);

    // mCardLayout is the base class field that its try-it slide-out animates, so it must be set
    // before that card can be clicked.
    mCardLayout = (LinearLayout) mMainScreenScrollView
        .findViewById(R.id.main_screen_card_layout);

    mAccountsCard = (ViewGroup) mCardLayout
        .findViewById(R.id.accounts_card_wrapper);
    mAccountsCard.setTag(CardUtil.CARD_ACCOUNTS);
    setupAccountsCard();

    mTryItCard = (ViewGroup) mCardLayout
        .findViewById(R.id.try_collector_card_wrapper);
    mTryItCard.setOnClickListener(this);
    mTryItCard.setTag(CardUtil.CARD_TRY_IT);

    mLearnMoreCard = (TextView) mCardLayout.findViewById(R.id.learn_more_card);
    mLearnMoreCard.setOnClickListener(this);
    mLearnMoreCard.setTag(CardUtil.CARD_LEARN_MORE);

    mMoreCard = (TextView) mCardLayout.findViewById(R.id.more_card);
    mMoreCard.setTag(CardUtil.CARD_LEARN_MORE);
    setupMoreCard();

    mAccountList = PortalAccount.getAll();
    // With no saved accounts the activity is sent to sign-in and neither the adapter nor any rows
    // are created.
    if (mAccountList == null || mAccountList.isEmpty()) {
      StartScreenActivity activity = (StartScreenActivity) getActivity();
      activity.signIn();
    } else {
      mAdapter = new AccountAdapter(inflater);
      LinearLayout list = (LinearLayout) mAccountsCard
          .findViewById(R.id.accounts_card_list_layout);
      View linebreak;
      // populate card with one view per account, separated by dividers.
      for (int i = 0; i < mAdapter.getCount(); i++) {
        // A divider is inflated on each pass but attached only between rows: for three accounts
        // the children become row0, div, row1, div, row2, five views in all.
        linebreak = inflater.inflate(R.layout.card_divider_line, list, false);
        // A null convertView makes the adapter inflate a fresh row and attach its click listeners.
        View view = mAdapter.getView(i, null, list);
        list.addView(view);
        if (i < mAdapter.getCount() - 1) {
          list.addView(linebreak);
        }
      }
      accountListLayout();
    }
    return mMainScreenScrollView;
  }

  private void setupMoreCard() {
    // The screen starts collapsed, with only the more card showing; tapping it reveals try-it and
    // learn-more and hides the more card itself.
    mTryItCard.setVisibility(View.GONE);
    mLearnMoreCard.setVisibility(View.GONE);
    mMoreCard.setVisibility(View.VISIBLE);

    mMoreCard.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        CardUtil.show(mTryItCard);
        CardUtil.show(mLearnMoreCard);
        CardUtil.hide(mMoreCard);
      }
    });
  }

  /**
   * Row i is child 2*i and its preceding divider is child 2*i-1. Removing index 2 of three takes
   * child 4 first, then child 3, leaving row0, div, row1; the higher index goes first so the lower
   * one stays valid. For index 0 the row is removed at 0, the following divider slides to 0 and is
   * removed next; a lone account has no divider, hence -1. An account not found by indexOf is
   * ignored.
   */
  final void removeAccount(final PortalAccount obj) {
    int index = mAccountList.indexOf(obj);
    if (index >= 0) {
      int firstViewIdx = 0;
      if (index == 0) {
        firstViewIdx = 0;
      } else {
        firstViewIdx = index * 2;
      }

      int secondViewIdx = 0;
      if (index == 0) {
        if (mAccountList.size() > 1) {
          secondViewIdx = 0;
        } else {
          secondViewIdx = -1;
        }
      } else {
        secondViewIdx = index * 2 - 1;
      }

      LinearLayout list = (LinearLayout) mAccountsCard
          .findViewById(R.id.accounts_card_list_layout);
      list.removeViewAt(firstViewIdx);
      if (secondViewIdx > -1) {
        list.removeViewAt(secondViewIdx);
      }
      // The account leaves the in-memory list first and is then deleted through
      // PortalAccountManager.
      mAccountList.remove(obj);
      PortalAccountManager.getInstance().delete(obj);

      // return to sign-in if that was the last account
      if (mAccountList.isEmpty()) {
        StartScreenActivity activity = (StartScreenActivity) getActivity();
        activity.signIn();
      }
    }
  }

  private void setupAccountsCard() {
    Button addAccountButton = (Button) mAccountsCard
        .findViewById(R.id.accounts_card_add_account_button);
    // Adding an account slides the cards out to the left and calls signIn once the animation
    // reports a view tagged CARD_LEARN_MORE.
    addAccountButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        exitAnimation(new ViewAnimationListener() {

          @Override
          public void onAnimationStart(Animation animation, View view) {
          }

          @Override
          public void onAnimationRepeat(Animation animation, View view) {
          }

          @Override
          public void onAnimationEnd(Animation animation, View view) {
            if (CardUtil.CARD_LEARN_MORE == view.getTag()) {
              StartScreenActivity activity = (StartScreenActivity) getActivity();
              activity.signIn();
            }
          }
        });
      }
    });
  }

  /**
   * Update the layout to the "Accounts" present state.
   *
   */
  private void accountListLayout() {
    // Called only from onCreateView when at least one account exists.
    mAccountsCard.setVisibility(View.VISIBLE);
    mTryItCard.setVisibility(View.GONE);
    mLearnMoreCard.setVisibility(View.GONE);
    mMoreCard.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View v) {
    // Only the row menu buttons are handled here; every other id falls through to the base class
    // handler for the try-it and learn-more cards.
    switch (v.getId()) {
    case R.id.accounts_card_item_menu_button:
      final PortalAccount acct = (PortalAccount) v.getTag();
      // One-item popup menu whose Remove action opens a confirmation dialog.
      List mFeatureActions = new ArrayList(1);
      mFeatureActions.add(new BaseMenuAction(getString(R.string.action_remove)) {
        @Override
        public void doAction() {
          /* Create alert dialog */
          DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Accounts whose isRemovable() is false stay in place even after the user confirms.
              if (acct.isRemovable()) {
                // removeAccount edits the view hierarchy, so it is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    removeAccount(acct);
                  }
                });
              }
            }
          };

          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setTitle(getString(R.string.title_remove_account));

          builder.setMessage(getString(R.string.message_remove_account,
              acct.getName()));

          // On the Yes button, provide a dialog listener that will remove the
          // account.
          builder.setPositiveButton(getString(R.string.action_remove),
              onClickListener);

          // On No dismiss the dialog. Nothing to do.
          builder.setNegativeButton(getString(R.string.action_cancel),
              (android.content.DialogInterface.OnClickListener) null);

          // create and show the dialog
          builder.show();
        }
      });

      SimplePopupWindow removeAccount = new SimplePopupWindow(v,
          mFeatureActions);
      removeAccount.show();
      break;

    default:
      super.onClick(v);
      break;
    }
  }

  /**
   * Slides the whole card layout out to the left with a duration argument of 100L; the listener
   * decides what happens after the slide.
   */
  final void exitAnimation(ViewAnimationListener listener) {
    CardUtil.slideOut(
        (ViewGroup) mMainScreenScrollView
            .findViewById(R.id.main_screen_card_layout),
        100L, listener, SlideDirection.LEFT);
  }

  /**
   * Used only to build rows once in onCreateView; getCount and getItem read mAccountList live, so
   * positions shift after a removal.
   */
  class AccountAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;

    @Override
    public int getCount() {
      return mAccountList.size();
    }

    public AccountAdapter(LayoutInflater inflater) {
      mInflater = inflater;
    }

    @Override
    public PortalAccount getItem(int position) {
      return (PortalAccount) mAccountList.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The position doubles as the item id.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      final PortalAccount item = getItem(position);

      // Listeners and the row tag are set only on a newly inflated row, so a reused convertView
      // keeps the account it was first built for, while the menu button tag below is refreshed on
      // every call.
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.carditem_account, null);
        convertView.setTag(item);
        convertView.setOnClickListener(this);
        convertView.findViewById(R.id.accounts_card_item_menu_button).setOnClickListener(AccountPickFragment.this);
      }

      ImageView img = (ImageView) convertView
          .findViewById(R.id.accounts_card_item_image);
      byte[] photo = item.getPhoto();
      // A missing or empty photo leaves the layout's default image.
      if (photo != null && (photo.length > 0)) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        img.setImageBitmap(bitmap);
      }
      convertView.findViewById(R.id.accounts_card_item_menu_button).setTag(item);

      TextView tv = (TextView) convertView
          .findViewById(R.id.accounts_card_item_name);
      tv.setText(item.getName());

      String username = item.getUsername();
      // The secondary line shows the username, falls back to the user id, and keeps the layout's
      // text when both are empty.
      if (TextUtils.isEmpty(username)) {
        username = item.getUserId();
      }
      if (!TextUtils.isEmpty(username)) {
        tv = (TextView) convertView
            .findViewById(R.id.accounts_card_item_org_name);
        tv.setText(username);
      }
      return convertView;
    }

    @Override
    public void onClick(final View view) {
      // Only the row layout id starts navigation; the row's tag, set when the row was inflated,
      // supplies the account.
      if (view.getId() == R.id.accounts_card_item_layout) {
        exitAnimation(new ViewAnimationListener() {

          @Override
          public void onAnimationStart(Animation animation, View animatedView) {
          }

          @Override
          public void onAnimationRepeat(Animation animation, View animatedView) {
          }

          @Override
          public void onAnimationEnd(Animation animation, View animatedView) {
            if (CardUtil.CARD_LEARN_MORE == animatedView.getTag()) {
              // The account to retrieve info about, based on the object set
              // into the view upon creation.
              final PortalAccount item = (PortalAccount) view.getTag();
              // The event carries the fragment's arguments along with the account, with null as
              // the second argument.
              AccountGetEvent event = new AccountGetEvent(item, null,
                  AccountPickFragment.this.getArguments());
              EventDispatcher.getDefault().post(event);
            }
          }
        });
      }
    }
  }

}
