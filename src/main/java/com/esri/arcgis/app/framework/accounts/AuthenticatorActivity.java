/*
 * Activity for the account authenticator flow that only inflates the
 * deprecated_authenticator_activity layout when created; everything else is inherited from
 * AccountAuthenticatorActivity.
 */
package com.esri.arcgis.app.framework.accounts;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;

import com.esri.arcgis.app.R;

public class AuthenticatorActivity extends AccountAuthenticatorActivity
{
   
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle aSavedInstanceState)
	{
	    super.onCreate(aSavedInstanceState);
	    setContentView(R.layout.deprecated_authenticator_activity);
	}
}
