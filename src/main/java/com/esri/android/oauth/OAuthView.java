package com.esri.android.oauth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.core.internal.io.handler.IdentityManager;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.oauth.GetTokenTask;
import com.esri.core.internal.tasks.oauth.GetTokenTaskParameters;
import com.esri.core.internal.tasks.oauth.Token;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;

import java.net.URI;

/**
 * <p>
 * This extension to {@link WebView} allows the user to authorize this
 * application to act on their ArcGIS organization's behalf. The workflow of
 * this view is:
 * <ol>
 * <li>Update the app settings in your ArcGIS organization to include an
 * offline redirect URL (urn:ietf:wg:oauth:2.0:oob).</li>
 * <li>Add this view to your activity's XML and instantiate it in
 * {@code onCreate()} with the setters for your organization's portal URL and
 * app ID.</li>
 * <li>This view shows the sign in page of the user's ArcGIS
 * organization.</li>
 * <li>Upon success, the view retrieves the authentication token and
 * notifies the {@link CallbackListener}.</li>
 * <li>Or, if the user cancels or otherwise errors, the {@link CallbackListener}
 * notifies the app of the error.</li>
 * <li>Use the {@link UserCredentials} returned in your callback to configure
 * layers.</li>
 * </ol>
 * </p>
 * 
 */
public class OAuthView extends WebView {
  /**
   * Attribute name read in init and compared ignoring case, so "clientId" in XML also matches.
   */
  private static final String                     CLIENT_ID                                   = "clientid";
  /**
   * Each name below is looked up as a string resource in the host app's package. The paired
   * default is used when no such resource exists.
   */
  private static final String                     OAUTHVIEW_EMAIL_SUBJECT                     = "oauthview_email_subject";
  private static final String                     OAUTHVIEW_EMAIL_SUBJECT_DEFAULT_VALUE       = "Technical support";
  private static final String                     OAUTHVIEW_EMAIL_BODY                        = "oauthview_email_body";
  private static final String                     OAUTHVIEW_EMAIL_BODY_DEFAULT_VALUE          = "What's your problem?";
  private static final String                     OAUTHVIEW_ACTION_CHOOSER_TITLE              = "oauthview_action_chooser_title";
  private static final String                     OAUTHVIEW_ACTION_CHOOSER_TITLE_DEFAULT_VALUE = "Sending to";
  private static final String                     OAUTHVIEW_DEFAULT_ESRI_EMAIL                = "support@esri.com";

  /** The redirect uri. */
  private static final String REDIRECT_URI                                 = "urn:ietf:wg:oauth:2.0:oob";

  private static final String                     HTTP_AUTH_REQUEST_DIALOG_BUTTON1            = "ags_http_auth_request_dialog_button1";
  private static final String                     HTTP_AUTH_REQUEST_DIALOG_BUTTON1_DEFAULT_VALUE = "Log in";
  private static final String                     HTTP_AUTH_REQUEST_DIALOG_BUTTON2            = "ags_http_auth_request_dialog_button2";
  private static final String                     HTTP_AUTH_REQUEST_DIALOG_BUTTON2_DEFAULT_VALUE  = "Cancel";
  private static final String                     HTTP_AUTH_REQUEST_DIALOG_PASSWORD_HINT      = "ags_http_auth_request_dialog_password_hint";
  private static final String                     HTTP_AUTH_REQUEST_DIALOG_PASSWORD_HINT_DEFAULT_VALUE = "Password";
  private static final String                     HTTP_AUTH_REQUEST_DIALOG_USERNAME_HINT      = "ags_http_auth_request_dialog_username_hint";
  private static final String                     HTTP_AUTH_REQUEST_DIALOG_USERNAME_HINT_DEFAULT_VALUE  = "Username";
  private static final String                     HTTP_AUTH_REQUEST_DIALOG_TITLE              = "ags_http_auth_request_dialog_title";
  private static final String                     HTTP_AUTH_REQUEST_DIALOG_TITLE_DEFAULT_VALUE = "Authentication Required";
  private static final String                     RESOURCE_TYPE_STRING                        = "string";

  /**
   * May end with or without /sharing; getSharingUrl normalizes it before use.
   */
  private String                        portalUrl;

  private String                        appID;

  /** The listener. */
  CallbackListener                      listener;

  /**
   * <p>
   * (Optional) Receives SSL errors raised while loading the sign in page.
   * Without such a listener, an SSL error throws an
   * {@link EsriServiceException}.
   * </p>
   */
  public interface OnSslErrorListener {

    /**
     * Call {@code handler.proceed()} to continue the SSL connection or
     * {@code handler.cancel()} to abort the connection.
     * 
     * @param view
     *          is the {@link OAuthView} that received this event.
     * @param handler
     *          specifies the SSL handler needed to continue the connection.
     * @param error
     *          specifies the SSL error returned by the server.
     */
    void onReceivedSslError(final OAuthView view, SslErrorHandler handler, final SslError error);
  }

  /** The on ssl listener. */
  OnSslErrorListener          onSslListener;
  /**
   * In minutes. It is sent with the authorize request only when expirationset is true.
   */
  private int expiration;
  private boolean expirationset=false;

  /**
   * Constructs an OAuthView from an XML layout resource.
   * 
   * @param context
   *          - The context in which {@code WebView} is embedded and used.
   * @param attrs
   *          - The attributes specified in the XML resource file such as height
   *          or width.
   */
  public OAuthView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // init validates at once, so an XML layout must supply the clientid and portalUrl attributes.
    // Calling the setters afterwards is too late to avoid the exception.
    init(context, attrs);
  }

  /**
   * Constructs an OAuthView from an XML layout resource.
   * 
   * @param context
   *          - The context in which {@code WebView} is embedded and used.
   * @param attrs
   *          - The attributes specified in the XML resource file.
   * @param defStyle
   *          - Optionally, a style resource for the view.
   */
  public OAuthView(Context context,
      AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }
  
  /**
   * Constructs the OAuthView
   *
   * @param context the context
   * @param portalUrl URL to the ArcGIS Portal
   * @param appId The client ID of the oAuth enabled application
   * @param expiration Expiration requested for the credentials.
   * @param listener to invoke upon success or failure.
   */
  public OAuthView(Context context, String portalUrl, String appId,int expiration,
      CallbackListener listener) {
    super(context);
    this.appID = appId;
    this.portalUrl = portalUrl;
    this.listener = listener;
    this.expiration=expiration;
    // Marks the expiration as requested, so load adds the expiration parameter; the constructor
    // without expiration leaves it off.
    this.expirationset=true;
    init(context, null);
  }

  /**
   * Constructs the OAuthView
   *
   * @param context the context
   * @param portalUrl URL to the ArcGIS Portal
   * @param appId The client ID of the oAuth enabled application
   * @param listener to invoke upon success or failure.
   */
  public OAuthView(Context context, String portalUrl, String appId,
      CallbackListener listener) {
    super(context);
    this.appID = appId;
    this.portalUrl = portalUrl;
    this.listener = listener;
    this.expirationset=false;
    init(context, null);
  }

  /**
   * Initialization logic to configure the view.
   * 
   * @param context
   *          the Android context from View.
   * @param attrs
   *          - a set of attributes for this View.
   */
  private void init(final Context context, AttributeSet attrs) {
    // Names are matched ignoring case, and a later duplicate overwrites an earlier one. Values
    // from XML replace any already set.
    if (attrs!=null) {
      for (int i=0; i < attrs.getAttributeCount(); i++) {
        if (CLIENT_ID.compareToIgnoreCase(attrs.getAttributeName(i)) == 0) {
          appID = attrs.getAttributeValue(i);
        } else if ("portalUrl".compareToIgnoreCase(attrs.getAttributeName(i)) == 0) {
          portalUrl = attrs.getAttributeValue(i);
        }
      }
    }

    // Checked after attributes are read and before any page loads. TextUtils.isEmpty treats null
    // and "" alike.
    if (TextUtils.isEmpty(appID)) {
      throw new EsriServiceException("OAuthView requires an App ID.");
    }
    if (TextUtils.isEmpty(portalUrl)) {
      throw new EsriServiceException("OAuthView requires a portal URL.");
    }

    getSettings().setJavaScriptEnabled(true);
    getSettings().setBuiltInZoomControls(true);
    setFocusable(true);

    setWebViewClient(new WebViewClient() {
      /*
       * (non-Javadoc)
       * 
       * @see
       * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit
       * .WebView, java.lang.String)
       */
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
          Uri uri = Uri.parse(url);
          String scheme = uri.getScheme();
          // A URL without a scheme is left for the WebView to load.
          if (scheme == null) {
            return false;
          } else if (scheme.startsWith("http")) {
            final String code = uri.getQueryParameter("code");
            String errCode = uri.getQueryParameter("error");
            // A reported error does not stop processing. If a code is also present, it is still
            // exchanged below. The code doubles as the numeric error code (-1 when absent), and a
            // non-numeric code throws to the outer catch.
            if (!TextUtils.isEmpty(errCode)) {
              String errDesc = uri.getQueryParameter("error_description");
              EsriServiceException exception = new EsriServiceException(code == null ? -1 : Integer.parseInt(code), errCode, "Unable to retrieve authcode due to: " + (TextUtils.isEmpty(errDesc) ? "unknown reason" : errDesc) + ".");
              // This throw is caught by the outer catch, which also finds no listener, so the
              // method returns false and the WebView loads the URL.
              if (listener == null) {
                throw exception;
              }
              listener.onError(exception);
            }

            // Pages under /signin load normally even with a code parameter; only other http URLs
            // carrying a code start the token exchange.
            boolean skip = url.contains("/signin");
            if (TextUtils.isEmpty(code) || skip) {
              return false;
            }
            // requestToken blocks on a network call, so it runs on TaskExecutor.service. Listener
            // callbacks therefore arrive on that executor's thread.
            TaskExecutor.service.execute(new Runnable() {
              @Override
              public void run() {
                UserCredentials credentials = null;
                try {
                  // Uses the same normalized sharing URL that the authorize page was loaded from.
                  credentials = requestToken(getSharingUrl(), code);
                } catch (Exception e) {
                  // Returning here means the listener gets exactly one of onError or onCallback
                  // per exchange.
                  if (listener != null) {
                    listener.onError(e);
                  }
                  return;
                }
                if (listener != null) {
                  listener.onCallback(credentials);
                }
              }
            });
          } else if (scheme.startsWith("mailto")) {
            String packageName = getContext().getApplicationContext()
                .getPackageName();
            String subject = getResourceString(OAUTHVIEW_EMAIL_SUBJECT, OAUTHVIEW_EMAIL_SUBJECT_DEFAULT_VALUE, packageName);
            String body = getResourceString(OAUTHVIEW_EMAIL_BODY, OAUTHVIEW_EMAIL_BODY_DEFAULT_VALUE, packageName);
            String actionChooserTitle = getResourceString(OAUTHVIEW_ACTION_CHOOSER_TITLE, OAUTHVIEW_ACTION_CHOOSER_TITLE_DEFAULT_VALUE, packageName);

            // Strips the scheme so that java.net.URI treats the recipients as a path. For
            // "mailto:a@x,b@y?subject=Hi", the path is "a@x,b@y" and the query is "subject=Hi".
            String temp = url.substring("mailto:".length());
            // Characters that are illegal in a URI throw URISyntaxException here, which the outer
            // catch reports to the listener.
            URI mailtoUri = new URI(temp);
            String[] to = new String[] { OAUTHVIEW_DEFAULT_ESRI_EMAIL };
            String[] cc = null;
            String[] bcc = null;
            
            // The default recipient is kept only when getPath returns null.
            if (mailtoUri.getPath()  != null) {
            	to = mailtoUri.getPath().split(",");
            }
            String query = mailtoUri.getQuery();
            
            if (query != null) {
              String[] parameters = query.split("&");
              for (String parameter : parameters) {
                // A pair is used only when it splits into exactly two parts, so a value containing
                // '=' is dropped. Unknown keys are ignored.
                String[] keyValue = parameter.split("=");
                if (keyValue.length == 2) {
                  if ("subject".equalsIgnoreCase(keyValue[0])) {
                    subject = keyValue[1];
                  } else if ("body".equalsIgnoreCase(keyValue[0])) {
                    body = keyValue[1];
                  } else if ("cc".equalsIgnoreCase(keyValue[0])) {
                    cc = keyValue[1].split(",");
                  } else if ("bcc".equalsIgnoreCase(keyValue[0])) {
                    bcc = keyValue[1].split(",");
                  } 
                }
              }
            }

            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(android.content.Intent.EXTRA_EMAIL, to);
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, body);
            if (cc != null) {
              email.putExtra(android.content.Intent.EXTRA_CC, cc);
            } 
            if (bcc != null) {
              email.putExtra(android.content.Intent.EXTRA_BCC, bcc);
            }
            
            // createChooser lets the user pick the app that sends the message.
            getContext().startActivity(Intent.createChooser(email, actionChooserTitle));
          }
          // Reached after a code exchange is started, after a mailto link, or for any other
          // scheme. In each case the WebView does not load the URL itself.
          return true;
        } catch (Exception e) {
          if (listener != null) {
            listener.onError(e);
          }
        }
        // Only reached after an exception. Returning false lets the WebView load the URL.
        return false;
      }

      @Override
      public void onReceivedError(WebView view, int errorCode,
          String description, String failingUrl) {
        // Only the description is kept; errorCode and failingUrl are not passed on.
        EsriServiceException exception = new EsriServiceException(description);
        if (listener != null) {
          listener.onError(exception);
        } else {
          throw exception;
        }
      }

      /**
       * Passes SSL errors to the registered {@link OnSslErrorListener}, or
       * throws if none is set.
       * 
       * @param view the view
       * @param handler the handler
       * @param error the error
       */
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler,
          SslError error) {
        // The listener chooses handler.proceed() or handler.cancel(). Without a listener, the
        // exception is thrown and the handler is not called.
        if (onSslListener != null) {
          onSslListener.onReceivedSslError(
              (OAuthView) view, handler, error);
        } else {
          throw new EsriServiceException(-10004, error.toString());
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
      }

      @Override
      public void onReceivedHttpAuthRequest(WebView view,
          HttpAuthHandler handler, String host, String realm) {
        // Plain HTTP authentication challenges are answered through a username and password
        // dialog.
        showDialog(context, handler, host);
      }

      private void showDialog(Context context, final HttpAuthHandler handler, String host) {
        String packageName = context.getApplicationContext().getPackageName();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText username;
        final EditText password;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        // UI: HTTPAuthRequest dialog with a text label (init with host)
        int blue = Color.rgb(51, 181, 229);
        TextView text = new TextView(context);
        text.setText(getResourceString(HTTP_AUTH_REQUEST_DIALOG_TITLE, HTTP_AUTH_REQUEST_DIALOG_TITLE_DEFAULT_VALUE, packageName));
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setTextSize(22);
        text.setTextColor(blue);
        text.setTypeface(text.getTypeface(), Typeface.BOLD);
        text.setPadding(0, 10, 0, 5);
        root.addView(text, LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        text = new TextView(context);
        text.setText(host);
        text.setTextColor(blue);
        text.setPadding(0, 5, 0, 10);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(text, LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        // UI: Horizontal seperator
        View line = new View(context);
        line.setBackgroundColor(blue);
        // One pixel high, the width of the dialog.
        root.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // UI: Text field for username
        username = new EditText(context);
        username.setPadding(username.getPaddingLeft(), 20, username.getPaddingRight(), username.getPaddingBottom());
        username.setHint(getResourceString(HTTP_AUTH_REQUEST_DIALOG_USERNAME_HINT, HTTP_AUTH_REQUEST_DIALOG_USERNAME_HINT_DEFAULT_VALUE, packageName));
        root.addView(username, LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

        // UI: Text field for password
        password = new EditText(context);
        password.setHint(getResourceString(HTTP_AUTH_REQUEST_DIALOG_PASSWORD_HINT, HTTP_AUTH_REQUEST_DIALOG_PASSWORD_HINT_DEFAULT_VALUE, packageName));
        password.setInputType(InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(password, LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE: {
              handler.proceed(username.getText().toString(), password.getText().toString());
              break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
              handler.cancel();
              break;
            }
            }
          }
        };
        String buttonText1 = getResourceString(HTTP_AUTH_REQUEST_DIALOG_BUTTON1, HTTP_AUTH_REQUEST_DIALOG_BUTTON1_DEFAULT_VALUE, packageName);
        String buttonText2 = getResourceString(HTTP_AUTH_REQUEST_DIALOG_BUTTON2, HTTP_AUTH_REQUEST_DIALOG_BUTTON2_DEFAULT_VALUE, packageName);
        // show() has to come before getButton, which returns null until the dialog is shown.
        final AlertDialog dialog = builder
            .setPositiveButton(buttonText1, listener)
            .setNegativeButton(buttonText2, listener).setView(root).show();
        // Tapping outside does not dismiss the dialog. The back key still cancels it, and the
        // cancel listener below turns that into handler.cancel().
        dialog.setCanceledOnTouchOutside(false);
        // Log in stays disabled until both fields have text; the watcher below updates it on every
        // edit.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        // Watch for change in Username & Password, update ok
        // button.setEnabled(true) accordingly
        TextWatcher watcher = new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before,
              int count) {
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,
              int after) {
          }

          @Override
          public void afterTextChanged(Editable s) {
            Button btnOk = dialog
                .getButton(AlertDialog.BUTTON_POSITIVE);
            btnOk.setEnabled(username.getText().length() > 0
                && password.getText().length() > 0);
          }
        };
        username.addTextChangedListener(watcher);
        password.addTextChangedListener(watcher);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          public void onCancel(DialogInterface dialog) {
            Log.i("ArcGIS", "onCancel");
            handler.cancel();
          }
        });
      }
      
      private String getResourceString(String name, String defaultValue, String packageName)
      {
          // getIdentifier returns 0 when the host app defines no such string, and the built-in
          // default is used then.
          int id = getResources().getIdentifier(name, RESOURCE_TYPE_STRING, packageName);
          String retString = (id != 0) ? getResources().getString(id) : defaultValue;
          
          return retString;
      }
    });
    // Loading starts during construction. Later changes through setters only reach the page via
    // refresh().
    load(getSharingUrl());
  }

  /**
   * Spin up the web view and start loading oauth page.
   *
   * @param esriOauthUrl the esri oauth url
   */
  private void load(String esriOauthUrl) {
    // appID is concatenated without URL encoding. With client id "abc" and no expiration, this
    // loads "<sharing
    // url>/oauth2/authorize?client_id=abc&response_type=code&redirect_uri=urn:ietf:wg:oauth:2.0:oob&hideCancel=true".
    loadUrl(esriOauthUrl + "/oauth2/authorize?client_id=" + appID
        + "&response_type=code&redirect_uri=" + REDIRECT_URI + "&hideCancel=true" + (!expirationset?"":"&expiration="+expiration));
  }

  /**
   * Completes the oauth handshake.
   *
   * @param esriOauthUrl the esri oauth url
   * @param code the code
   * @return the user credentials
   */
  final UserCredentials requestToken(String esriOauthUrl, String code) {
    // The client secret is passed as null, and the value given to IdentityManager is read back
    // from params.
    GetTokenTaskParameters params = new GetTokenTaskParameters(code, null, appID);
    // execute the authentication in the background
    Token token = new GetTokenTask(params, esriOauthUrl).execute();
    UserCredentials credentials = IdentityManager.getOAuth2Credentials(esriOauthUrl, params.getClientSecret(), params.getClientId(), token);
    // The setup URL is the portal URL as given, not the /sharing form used for the token.
    credentials.setSetUpUrl(portalUrl);
    return credentials;
  }

  /**
   * Sets the callback listener.
   * 
   * @param listener
   *          is the callback listener.
   */
  public void setCallbackListener(CallbackListener listener) {
    // The token callback reads this field when it completes, so whichever listener is set at that
    // moment receives the result.
    this.listener = listener;
  }

  /**
   * Sets the listener for SSL errors raised while loading the sign in page.
   * 
   * @param onSslListener
   *          - the {@link OnSslErrorListener} listener.
   */
  public void setOnSslErrorListener(OnSslErrorListener onSslListener) {
    this.onSslListener = onSslListener;
  }

  /**
   * The URL to the ArcGIS organization portal. '/sharing' is appended
   * when the URL does not already end with it.
   * 
   * @param url - the URL to the organization's portal.
   */
  public void setPortalUrl(String url) {
    // Only stored; the page already loaded keeps the old URL until refresh().
    this.portalUrl = url;
  }

  /**
   * The OAuth2 App ID from your ArcGIS app item.
   *
   * @param appId the new app id
   */
  @Deprecated
  public void setappID(String appId) {
    this.appID = appId;
  }
  
  /**
   * The OAuth2 App ID from your ArcGIS app item.
   *
   * @param id the new client id
   */
  public void setClientId(String id) {
    this.appID = id;
  }
  
  /**
   * Sets the expiration requested for the credentials.
   * @param minutes the expiration
   */
  public void setExpiration(int minutes)  {
    // Takes effect on the next load, such as refresh().
    this.expiration = minutes;
    this.expirationset = true;
  }
  
  /**
   * Reloads the sign in page.
   */
  public void refresh() {
    load(getSharingUrl());
  }

  /**
   * Returns sharing URL with /sharing path.
   *
   * @return the sharing url
   */
  final String getSharingUrl() {
    // ".../portal" becomes ".../portal/sharing"; URLs ending in "/sharing" or "/sharing/" are
    // returned unchanged.
    return (!portalUrl.endsWith("/sharing/") && !portalUrl.endsWith("/sharing")) ? portalUrl + "/sharing" : portalUrl;
  }
}
