/*
 * Android service that builds an Authenticator when created and hands its binder to any client
 * that binds; onCreate runs before onBind, so the field is set when it is read.
 */
package com.esri.arcgis.app.framework.accounts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.Authenticator;

@Deprecated
public class AuthenticatatorService extends Service
{
	private Authenticator authenticator;
	
	@Override
	@Deprecated
	public void onCreate()
	{
		this.authenticator = new Authenticator(this);
	}
	
	@Override
	@Deprecated
	public void onDestroy()
	{
		
	}

	@Override
	@Deprecated
	public IBinder onBind(Intent aArg0)
	{
		return this.authenticator.getIBinder();
	}
}
