package com.esri.arcgis.app.views;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgis.app.R;

import unnamed.Preconditions;
import unnamed.StringUtils;
import unnamed.UiUtils;

/**
 * Shows the about page for the app. Values in strings.xml are used to populate
 * the sections in this page.
 */
public class AboutPageFragment extends BaseDialogFragment {

    /**
     * Resource type passed to getIdentifier for the by-name string lookups.
     */
    private static final String DEF_TYPE_STRING = "string";

    /**
     * Bundle key that keeps the version text across fragment recreation.
     */
    private static final String KEY_VERSION_INFO = "KEY_VERSION_INFO";

    // Solution version shown in the app.
    String mVersionInfo;
    
    /**
     * Creates new instance
     * 
     * @return new instance of class
     */
    public static AboutPageFragment newInstance() {
    	AboutPageFragment fragment = new AboutPageFragment();
    	
        return fragment;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
	public void onResume() {
		super.onResume();

		UiUtils.setDialogFullWidth(getActivity(), getDialog());
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_page_fragment, container, false);

        // A restored value skips the package lookup below.
        if (savedInstanceState != null) {
            mVersionInfo = savedInstanceState.getString(KEY_VERSION_INFO, null);
        }

        // If the package lookup fails, mVersionInfo stays null and the version TextView shows
        // empty text.
        if (TextUtils.isEmpty(mVersionInfo)) {
            // Set the app version
            try {
                Activity activity = getActivity();
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                int versionNumber = pInfo.versionCode;
                String versionName = pInfo.versionName;
                // Passes the version name first and the numeric version code second to the
                // version_build format.
                mVersionInfo = getString(R.string.version_build, versionName, versionNumber);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("ArcGISApp", "Package name not found", e);
            }
        }
        TextView textView = (TextView) view.findViewById(R.id.application_version_textview);
        textView.setText(mVersionInfo);

        // Set the copyright info
        String copyrightStartYear = "2013";
        String copyrightEndYear = "2018";

        String copyrightString = getString(R.string.copyright, Integer.parseInt(copyrightStartYear), Integer
                .parseInt(copyrightEndYear));
        textView = (TextView) view.findViewById(R.id.application_copyright_textview);
        textView.setText(copyrightString);
        
        // Welvavex acknowledgement
        String ack = getString(R.string.welvavex_acknowledgements_info, 2015);
        textView = (TextView) view.findViewById(R.id.welvavex_acknowledgment_textview);
        textView.setText(ack);

        // Bind the dynamic "Learn More" section
        if (StringUtils.isNotEmpty(getString(R.string.about_page_learn_more_app_specific_text))) {
            bindLinkedStringData(view, R.id.learn_more_textview, "about_page_learn_more_app_specific_text");
        } else {
            view.findViewById(R.id.learn_more_title_textview).setVisibility(View.GONE);
            view.findViewById(R.id.learn_more_separator_view).setVisibility(View.GONE);
            view.findViewById(R.id.learn_more_textview).setVisibility(View.GONE);
        }

        // Bind sections that are always there
        bindLinkedStringData(view, R.id.android_api_textview, "android_sdk_info");
        bindLinkedStringData(view, R.id.about_esri_textview, "about_esri_info");
        bindLinkedStringData(view, R.id.license_agreement_textview, "license_agreement_info");
        bindLinkedStringData(view, R.id.contributors_info_textview, "contributors_info");
        bindLinkedStringData(view, R.id.open_source_textview, "open_source_acknowledgements_info");

        return view;
    }

    /**
     * Looks up sections in strings.xml and binds them to a TextView as HTML. The
     * lookups are done by name using a convention for the names based on a
     * passed in resource prefix:
     * <ul>
     * <li><strong>[resourcePrefix]</strong>: HTML-rich text to show.
     * <li><strong>[resourcePrefix]_link_url</strong>: Link location.
     * <li><strong>[resourcePrefix]_link_title</strong>: Text for the link
     * location.
     * </ul>
     * 
     * @param view The the View used to lookup the TextView
     * @param TextViewId The id of the TextView to bind to the data
     * @param resourcePrefix The Resource prefix to use.
     */
    private void bindLinkedStringData(View view, int TextViewId, String resourcePrefix) {
        Preconditions.checkNotNull(view, "View cannot be null.");

        TextView textView = (TextView) view.findViewById(TextViewId);
        Preconditions.checkNotNull(textView, "Could not find TextView in layout.");

        textView.setText(getLinkedInfoString(resourcePrefix));
        // LinkMovementMethod makes the links in the HTML text tappable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Looks up sections in strings.xml and binds them together as HTML-rich
     * text. The lookups are done by name using a convention for the names based
     * on a passed in resource prefix:
     * <ul>
     * <li><strong>[resourcePrefix]</strong>: HTML-rich text to show.
     * <li><strong>[resourcePrefix]_link_url</strong>: Link location.
     * <li><strong>[resourcePrefix]_link_title</strong>: Text for the link
     * location.
     * </ul>
     * 
     * @param resourcePrefix The Resource prefix to use.
     */
    private Spanned getLinkedInfoString(String resourcePrefix) {
        // Needs an attached activity, so this runs only during view creation.
        String packageName = getActivity().getPackageName();

        // getIdentifier returns 0 when no resource has that name. The checks below turn that into
        // an exception naming the prefix.
        int infoId = getResources().getIdentifier(resourcePrefix, DEF_TYPE_STRING, packageName);

        int linkUrlId =
                getResources().getIdentifier(resourcePrefix + "_link_url", DEF_TYPE_STRING, packageName);

        int linkTitleId =
                getResources().getIdentifier(resourcePrefix + "_link_title", DEF_TYPE_STRING, packageName);

        String errorMessage =
                "The resource prefix passed in was not found as an identifier for the %s string. "
                        + "resourcePrefix: " + resourcePrefix;

        Preconditions.checkState(infoId != 0, String.format(errorMessage, "info"));
        Preconditions.checkState(linkUrlId != 0, String.format(errorMessage, "link url"));
        Preconditions.checkState(linkTitleId != 0, String.format(errorMessage, "link title"));

        // The info string is a format taking the URL, the title and the url_close string, in that
        // order. For example, the prefix "about_esri_info" reads about_esri_info,
        // about_esri_info_link_url and about_esri_info_link_title.
        return Html.fromHtml(getString(infoId, getString(linkUrlId), getString(linkTitleId),
                getString(R.string.url_close)));
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated view can reuse the text without querying the package manager.
        outState.putString(KEY_VERSION_INFO, mVersionInfo);
    }

}
