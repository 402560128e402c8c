/*
 * Shows the sign-in screen for adding a portal account: a form where the user types or picks a
 * portal address, plus cards that are shown or hidden depending on whether any accounts are
 * already saved. onCreate reads the saved accounts into a URL-to-name map (and, on Lollipop or
 * later, a managed-configuration URL), and onCreateView then builds the form from that map, so
 * onCreate must run first. Every way of choosing an address (the Go key, the sign-in button, a
 * suggestion, a saved entry, or the managed URL at startup) ends in addNewAccount, which hands the
 * address to AccountHelper. The nested adapter and filter turn typed text into at most one
 * suggested ArcGIS organization URL. An animator hook slides the card layout in or out as the
 * fragment enters or leaves.
 */
package com.esri.arcgis.app.views.accounts;

import com.esri.arcgis.app.R;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PortalAccount;
import unnamed.AccountHelper;
import unnamed.CardUtil;
import unnamed.SlideDirection;
import unnamed.StringUtils;
import unnamed.UrlHelper;

/**
 * Lets the user sign in to a portal organization.
 */
public class SignInFragment extends BaseAccountFragment {
    public static final String TAG = SignInFragment.class.getSimpleName();

    ViewGroup mTryItCard;

    TextView mLearnMoreCard;

    /**
     * Shown instead of the try-it and learn-more cards when saved organizations exist; tapping it
     * reveals those two cards and hides itself.
     */
    TextView mMoreCard;

    private ViewGroup mSignInFormCard;
    /**
     * Maps each saved account URL to its name, and only the keys appear in the saved list. It is
     * filled in onCreate and read when the views are built, so it is null until onCreate has run.
     */
    private HashMap mSavedOrgs;
    /**
     * Portal address from managed restrictions, read only on Lollipop or later; when it is null or
     * empty the address field falls back to a string resource.
     */
    private String mPortalURL;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        List<PortalAccount> accs = PortalAccount.getAccounts();
        // If we're on Lollipop or higher, check to see if there's an MDM-configured server
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPortalURL = RestrictionsHelper.checkForRestrictions(getActivity());
            // If we're not yet signed in and Mdm config is not empty, log in to the configured server.
            if (accs.isEmpty() && StringUtils.isNotEmpty(mPortalURL)) {
                addNewAccount(mPortalURL);
            }
        }
        // The up button and options menu are enabled only when accounts already exist, since only
        // then is there a screen to go back to; the home item is handled in onOptionsItemSelected.
        if (accs != null && !accs.isEmpty()) {
            setHasOptionsMenu(true);
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }

        mSavedOrgs = new HashMap();
        // Entries missing a URL or a name are skipped; if two accounts share a URL, put
        // overwrites, so the later account's name is kept.
        for (PortalAccount account : PortalAccount.getAccounts()) {
            String orgUrl = account.getUrl();
            String orgName = account.getName();
            if (StringUtils.isNotEmpty(orgUrl) && StringUtils.isNotEmpty(orgName)) {
                mSavedOrgs.put(orgUrl, orgName);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflates the main view with frames for each card
        this.mCardLayout = (ViewGroup) inflater.inflate(R.layout.signin_layout, null);

        //Sign In Form Card
        mSignInFormCard = (ViewGroup) mCardLayout.findViewById(R.id.cardSignInForm);
        mSignInFormCard.setTag(CardUtil.SIGN_IN_FORM);
        // Must run after mSignInFormCard is found and after onCreate has filled mSavedOrgs.
        setupSignInFormCard();

        // Try It Card
        mTryItCard = (ViewGroup) mCardLayout.findViewById(R.id.cardTrialOrg);
        mTryItCard.setTag(CardUtil.TRY_IT);
        // The fragment itself is the click listener for the try-it and learn-more cards and tells
        // them apart by the tags set here.
        mTryItCard.setOnClickListener(this);

        // Learn More Card
        mLearnMoreCard = (TextView) mCardLayout.findViewById(R.id.tvLearnMore);
        mLearnMoreCard.setTag(CardUtil.LEARN_MORE);
        mLearnMoreCard.setOnClickListener(this);

        // More Card
        mMoreCard = (TextView) mCardLayout.findViewById(R.id.tvSignIn);
        mMoreCard.setTag(CardUtil.LEARN_MORE);
        // Runs last because it changes the visibility of the try-it and learn-more cards looked up
        // above.
        setupMoreCard();

        return mCardLayout;
    }

    private void setupMoreCard() {
        // With no saved orgs, a new user sees the try-it and learn-more cards directly; otherwise
        // those cards stay hidden behind the More card.
        if (mSavedOrgs == null || mSavedOrgs.isEmpty()) {
            mTryItCard.setVisibility(View.VISIBLE);
            mLearnMoreCard.setVisibility(View.VISIBLE);
            mMoreCard.setVisibility(View.GONE);
        } else {
            mTryItCard.setVisibility(View.GONE);
            mLearnMoreCard.setVisibility(View.GONE);
            mMoreCard.setVisibility(View.VISIBLE);
            mMoreCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardUtil.showCard(mTryItCard);
                    CardUtil.showCard(mLearnMoreCard);
                    CardUtil.hideCard(mMoreCard);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                getFragmentManager().popBackStack();
                handled = true;
                break;
        }
        // Only the home (up) item is consumed here, popping the back stack; every other item goes
        // to the superclass.
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
        Animator anim = super.onCreateAnimator(transit, enter, nextAnim);
        // When the superclass supplies no animator, the resource id passed with the fragment
        // transaction is inflated instead; an id of 0 means none, and null is returned.
        if (anim == null && nextAnim != 0) {
            anim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
        }

        if (anim != null) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // On entering, the card layout slides in from the right. On leaving, it slides
                    // out to the left and the animator's start is delayed by 100 plus the value
                    // slideOut returns.
                    if (enter) {
                        CardUtil.slideIn(mCardLayout, 100, null, SlideDirection.RIGHT);
                    } else {
                        animation.setStartDelay(100 + CardUtil.slideOut(mCardLayout, 100, null, SlideDirection.LEFT));
                    }
                }
            });
        }

        return anim;
    }

    private void setupSignInFormCard() {
        // Hides the saved-organizations heading when there is nothing to list.
        if (mSavedOrgs == null || mSavedOrgs.isEmpty()) {
            mSignInFormCard.findViewById(R.id.tvOrgList).setVisibility(View.GONE);
        }

        // Portal address text view
        List<String> orgs = new ArrayList<String>(mSavedOrgs.keySet());
        final AutoCompleteTextView portalAddressTextView = (AutoCompleteTextView) mSignInFormCard.findViewById(R.id.etOrgUrl);

        // Prefills the managed portal URL, or the fallback string resource when no managed URL is
        // set.
        portalAddressTextView.setText(getPortalUrlText());
        portalAddressTextView.setOnClickListener(new View.OnClickListener() {
            private boolean clickedOnce;

            @Override
            public void onClick(View v) {
                // Only the first tap resets the text and selects all of it, so typing replaces the
                // prefill; later taps leave the user's edits in place.
                if (!clickedOnce) {
                    portalAddressTextView.setText(getPortalUrlText());
                    portalAddressTextView.selectAll();
                    clickedOnce = true;
                }
            }
        });

        portalAddressTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The Go action is reported as handled even when the field is empty, so nothing
                // else reacts to it; an empty address simply starts no sign-in.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    String portalAddress = portalAddressTextView.getText().toString();
                    if (!StringUtils.isEmpty(portalAddress)) {
                        addNewAccount(portalAddress);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        final PortalAdapter portalAdapter = new PortalAdapter(this);
        // Suggestions come from PortalAdapter, whose list its filter rebuilds as the user types.
        portalAddressTextView.setAdapter(portalAdapter);

        // Sign in to the portal picked from the autocomplete popup.
        portalAddressTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addNewAccount(portalAdapter.getItem(position).toString());
                portalAddressTextView.setText(null);
            }
        });

        /**
         * List of saved portal addresses.
         */
        final ListView portalsListView = (ListView) mSignInFormCard.findViewById(R.id.lvOrgs);
        // Lists the saved URLs (the map keys), not the account names, in HashMap iteration order,
        // which is unsorted.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.org_list_item, orgs.toArray(new String[orgs.size()]));
        portalsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a saved URL signs in to it directly and leaves the text field unchanged.
                addNewAccount(portalsListView.getItemAtPosition(position).toString());
            }
        });
        portalsListView.setAdapter(adapter);

        /**
         * Sign in button.
         */
        Button signInButton = (Button) mSignInFormCard.findViewById(R.id.bSignin);
        signInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String portalAddress = portalAddressTextView.getText().toString();
                // Same rule as the Go key: an empty field is ignored.
                if (!StringUtils.isEmpty(portalAddress)) {
                    addNewAccount(portalAddress);
                }
            }
        });
    }

    final String getPortalUrlText() {
        return StringUtils.isNotEmpty(mPortalURL) ? mPortalURL : getString(R.string.filesystem);
    }

    final void addNewAccount(final String portalAddress) {
        // Shared end point for every sign-in path in this fragment, including the automatic one in
        // onCreate; the address goes through UrlHelper.ensureHttpPrefix and the three null
        // arguments are passed as they are.
        AccountHelper.addAccount(getActivity(), UrlHelper.ensureHttpPrefix(portalAddress), null, null, null);
    }

    /**
     * Backs the autocomplete popup with a list that only its filter replaces; each position
     * doubles as the item id.
     */
    class PortalAdapter extends BaseAdapter implements Filterable {

        final SignInFragment signInFragment;
        List<String> mPortalsList = new ArrayList<String>();
        private LayoutInflater mInflater;
        private Filter mFilter;

        public PortalAdapter(SignInFragment signInFragment) {
            this.signInFragment = signInFragment;
            // Takes the inflater from the fragment's activity, so the adapter must be created
            // while the fragment is attached.
            this.mInflater = (LayoutInflater) this.signInFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mFilter = new PortalFilter(this);
        }

        @Override
        public int getCount() {
            return mPortalsList.size();
        }

        @Override
        public String getItem(int i) {
            return mPortalsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A row passed back for reuse is kept; the row's root is cast to TextView, so
                // org_list_item must be a single TextView.
                view = this.mInflater.inflate(R.layout.org_list_item, null);
            }

            String orgUrl = getItem(i);
            TextView textView = (TextView) view;
            textView.setText(orgUrl);

            return view;
        }

        @Override
        public Filter getFilter() {
            return this.mFilter;
        }

        class PortalFilter extends Filter {

            private static final String HTTP_PREFIX = "http://";
            private static final String ARCGIS_SUFFIX = ".arcgis.com";
            private static final String MAPS_ARCGIS_SUFFIX = ".maps.arcgis.com";
            final PortalAdapter portalAdapter;
            Object mLock = new Object();

            PortalFilter(PortalAdapter portalAdapter) {
                this.portalAdapter = portalAdapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence filterText) {
                FilterResults results = new FilterResults();
                if (filterText == null || filterText.length() == 0) {
                    // Nothing typed, so no suggestions
                    ArrayList<String> values;
                    synchronized (this.mLock) {
                        values = new ArrayList<String>();
                    }
                    results.values = values;
                    results.count = values.size();
                } else {
                    // We perform filtering operation
                    String str = filterText.toString();
                    ArrayList<String> values;
                    synchronized (mLock) {
                        values = new ArrayList<String>();
                    }

                    if (!str.startsWith(HTTP_PREFIX) && !str.startsWith("https://")) {
                        str = StringUtils.concat(HTTP_PREFIX, str);
                    }

                    // By default just add automatic ArcGIS organization URL
                    if (!(str.endsWith(MAPS_ARCGIS_SUFFIX) || str.endsWith(ARCGIS_SUFFIX))) {
                        values.add(StringUtils.concat(str, MAPS_ARCGIS_SUFFIX));
                    }

                    results.values = values;
                    results.count = values.size();

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence filteredText, FilterResults results) {
                // Runs on the UI thread after filtering; the adapter's list reference is replaced
                // whole rather than edited, and then the popup is told to redraw.
                this.portalAdapter.mPortalsList = (List<String>) results.values;
                this.portalAdapter.notifyDataSetChanged();
            }
        }
    }

}
