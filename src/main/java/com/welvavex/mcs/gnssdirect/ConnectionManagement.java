/*
 * Runs the session protocol on top of a GNSSDirectServerConnection. After start(), it pings the
 * server and waits for the ping response, then sends the authorization info; once the server
 * answers AUTHORIZED, it sends the current receiver configuration. Packet callbacks and the
 * scheduled runnables run on the lifecycle Handler. The state is guarded by mConnectionStateLock
 * and the configuration by mConfigurationLock, and listener callbacks are invoked while
 * mListenerLock is held. Each received packet pushes the next ping 10 seconds further out, so
 * pings go out only when the link is quiet, and each ping arms a 10.5 second timeout that closes
 * the session.
 */
package com.welvavex.mcs.gnssdirect;

import android.os.Handler;
import android.util.Log;

import com.welvavex.mcs.gnssdirect.dataobjects.AuthorizationInfo;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;
import com.welvavex.mcs.gnssdirect.dataobjects.UserPermission;
import com.welvavex.mcs.gnssdirect.enums.AuthorizationResponse;
import com.welvavex.mcs.gnssdirect.internal.PacketID;
import com.welvavex.mcs.gnssdirect.internal.converters.PacketConverter;

import java.io.Closeable;
import java.nio.ByteBuffer;

class ConnectionManagement implements
		GNSSDirectServerConnection.Listener, Closeable {
	
	private static final String TAG = "CONNECTIONMANAGEMENT";
	
    /**
     * Moves CLOSED to STARTED in start(), to AWAITING_AUTHORIZATON on the first ping response, and
     * to AUTHORIZED on an AUTHORIZED reply; closeServerSession returns it to CLOSED from any
     * state.
     */
    enum ConnectionState { 
        CLOSED, 
        STARTED,
        AWAITING_AUTHORIZATON,
        AUTHORIZED 
    };
    
    /**
     * Each callback is invoked while mListenerLock is held, so a setListener call from another
     * thread waits until a running callback returns.
     */
    public interface Listener {

        /**
         * Occurs when the server asks the client to close the connection.
         */
        void onRequestClientClose();

        /**
         * Occurs when the server has not answered a ping in time.
         * The server session is closed before this is called.
         */
        void onPingTimeout();

        /**
         * Occurs when this library has posted an authorization request and receives a response.
         */
        void onAuthorizationResponse(AuthorizationResponse response);
        
        /**
         * Occurs when the server has asked this library to provide a UserPermission response.
         */
        void onUserPermissionRequired(UserPermission request);

        /**
         * Occurs when the GNSS Direct Server denies the changes posted by the configuration object.
         */
        void onConfigurationDenied(ReceiverConfiguration configuration);

        
        /**
         * Occurs when the server reports that the connection is unauthorized.
         */
        void onUnauthorizedAccess();
    }
	
	/**
	 * Guards mListener; every dispatch reads and invokes the listener inside one synchronized
	 * block, so a listener cleared by setListener(null) is not called afterwards.
	 */
	final Object mListenerLock = new Object();
	Listener mListener;
	
	public void setListener(Listener listener)
	{
		synchronized(mListenerLock)
		{
			mListener = listener;	
		}
	}
	
	private final Object mConnectionStateLock = new Object();
	/**
	 * Guards mConfiguration, which configure() writes on the caller's thread and
	 * SendConfigurationRunnable reads on the handler thread.
	 */
	final Object mConfigurationLock = new Object();
	
	private ConnectionState mState;
	/**
	 * Stays null until configure() is called or SendConfigurationRunnable substitutes a default
	 * ReceiverConfiguration.
	 */
	ReceiverConfiguration mConfiguration;
	private AuthorizationInfo mAuthorizationInfo;
	
	final GNSSDirectServerConnection mConnection;
	final Handler mLifecycle;
	final PacketConverter mPacketConverter;

	ConnectionManagement(GNSSDirectServerConnection connection, Handler handler)
	{
		this(connection, handler, new PacketConverter());
	}
	
	/**
	 * Each runnable is created once so that removeCallbacks can cancel it by identity, and the
	 * state starts as CLOSED so that start() is allowed.
	 */
	ConnectionManagement(GNSSDirectServerConnection connection, Handler handler, PacketConverter packetConverter) {
		mLifecycle = handler;
		mConnection = connection;
		mPacketConverter = packetConverter;
		mPingTimeout = new PingTimeoutRunnable(this);
		mSendPing = new PingRunnable(this);
		mSendPingResponse = new PingResponseRunnable(this);
		mSendConfiguration = new SendConfigurationRunnable(this);
		mState = ConnectionState.CLOSED;
	}
	
	
	final PingTimeoutRunnable mPingTimeout;
	private final PingRunnable mSendPing;
	private final PingResponseRunnable mSendPingResponse;
	private final SendConfigurationRunnable mSendConfiguration;

	static class SendConfigurationRunnable implements Runnable {
		final ConnectionManagement management;
		
		SendConfigurationRunnable(ConnectionManagement management)
		{
			this.management = management;
		}
		public void run() {
			// The lock is held while the configuration is converted, so a concurrent configure()
			// cannot swap the object halfway through.
			synchronized(management.mConfigurationLock)
			{
				if(management.mConfiguration == null)
				{
					management.mConfiguration = new ReceiverConfiguration();
				}
				management.mConnection.send(management.mPacketConverter.toPacket(management.mConfiguration));
			}
		}
	}
	
    static class PingResponseRunnable implements Runnable 
    {
		final ConnectionManagement management;
		
    	PingResponseRunnable(ConnectionManagement management)
    	{
    		this.management = management;
    	}
        public void run() {
        	// Answering a server ping also cancels any pending ping timeout.
        	management.mLifecycle.removeCallbacks(management.mPingTimeout);
       	
            management.mConnection.send(management.mPacketConverter.toPacket(PacketID.PingResponse));
        }
    };
    
    static class PingRunnable implements Runnable {
		final ConnectionManagement management;
		
		PingRunnable(ConnectionManagement management)
    	{
    		this.management = management;
    	}
        public void run() {
        	management.mConnection.send(management.mPacketConverter.toPacket(PacketID.Ping));
        	// If no PingResponse arrives within 10.5 seconds, for example because the server has
        	// stopped answering, PingTimeoutRunnable runs and closes the session.
        	management.mLifecycle.postDelayed(management.mPingTimeout, 10500L); 
        }
    };
    
    
   static class PingTimeoutRunnable implements Runnable
    {
		final ConnectionManagement management;
		
		PingTimeoutRunnable(ConnectionManagement management)
		{
			this.management = management;
		}
		
        public void run() {
        	// if the ping times out, close the session
        	// and then notify the listener.
        	management.closeServerSession();        	
            synchronized(management.mListenerLock) {
	            if(management.mListener != null){
	                management.mListener.onPingTimeout();
	            }
            }
        }
    };

	@Override
	public void onPacketRead(int packetId, byte[] packet) 
	{
		// The pending ping is cancelled here and rescheduled at the end. With packets arriving
		// every 3 seconds, the 10 second delay never elapses and no ping is sent.
		mLifecycle.removeCallbacks(mSendPing);
		PacketID packetID = PacketID.fromPacketId(packetId);
		switch (packetID) {
		case RequestAuthorization:
		case AuthorizationResponse:
			// Both packet ids are parsed the same way, as an authorization response.
			ByteBuffer buffer = ByteBuffer.wrap(packet);
			AuthorizationResponse response=null;
			try{
			response = mPacketConverter.toAuthorizationResponse(buffer);
			}catch(Exception e)
			{
				// A parse failure is logged and the listener is not notified, but the break only
				// leaves the switch, so the ping is still rescheduled.
				Log.e(TAG, e.getMessage(), e);			
				break;
			}
			
			if(
					response != null && 
					response == AuthorizationResponse.AUTHORIZED)
			{	
				synchronized(mConnectionStateLock)
				{
					mState = ConnectionState.AUTHORIZED;		
				}
				// Runs inline on the current thread rather than being posted, so the configuration
				// is queued before the listener hears of the authorization.
				mSendConfiguration.run();
			}
			
            synchronized(mListenerLock) {
				if(response != null && mListener != null){
					mListener.onAuthorizationResponse(response);
				}
            }
			break;
		case UserPermissionRequest:
            synchronized(mListenerLock) {
	            if(mListener != null){
	            	// The packet is parsed only when a listener is set; otherwise it is dropped.
	            	UserPermission request = mPacketConverter.toUserPermission(ByteBuffer.wrap(packet));
	                mListener.onUserPermissionRequired(request);
	            }
            }
            break;
		case ConfigurationChangeDenied:
			ReceiverConfiguration configuration;
			synchronized(mConfigurationLock)
			{
				// The listener receives the configuration held now. This is null if neither
				// configure() nor SendConfigurationRunnable has run.
				configuration = mConfiguration;
			}
			
            synchronized(mListenerLock) {
	            if(mListener != null){
	                mListener.onConfigurationDenied(configuration);
	            }
            }
			break;
		case UnauthorizedAccessResponse:
			Log.i(TAG, "Received an UnAuthorized Access Response from the server.");
            synchronized(mListenerLock) {
	            if(mListener != null){
	                mListener.onUnauthorizedAccess();
	            }
            }

			break;
		case RequestClientClose:
			Log.i(TAG, "Server has requested we close the connection");
            synchronized(mListenerLock) {
	            if(mListener != null){
	                mListener.onRequestClientClose();
	            }
            }
			break;
		case Ping:
			// The reply is posted, so it runs after this packet has been handled and the next ping
			// has been rescheduled.
			mLifecycle.post(mSendPingResponse);
			break;
		case PingResponse:
			mLifecycle.removeCallbacks(mPingTimeout);
			synchronized(mConnectionStateLock)
			{
				// Only the first ping response after start() sends the authorization; later
				// responses only cancel the timeout.
				if(mState == ConnectionState.STARTED)
				{
					mConnection.send(mPacketConverter.toPacket(mAuthorizationInfo));
					mState = ConnectionState.AWAITING_AUTHORIZATON;
				}
			}
			break;
			
		case None:
			break;
		default:
			if (packetID.isSystemPacket()) {
				// system packets are ignored
			}
			break;
		};
		
		// Schedules the next ping 10 seconds after the latest packet, whatever its type.
		mLifecycle.postDelayed(mSendPing, 10000L); 
	}

	/**
	 * Requires CLOSED, otherwise it throws IllegalStateException. It registers with mLifecycle, so
	 * packets are delivered on that Handler's thread, and it posts the first ping at once.
	 */
	public void start(AuthorizationInfo authorizationInfo)
	{		
		synchronized (mConnectionStateLock) {
			if(mState != ConnectionState.CLOSED)
			{
				throw new IllegalStateException("Connection Management already started!");
			}
			mAuthorizationInfo = authorizationInfo;
			mConnection.addConnectionListener(this, mLifecycle);
			mLifecycle.post(mSendPing);
			mState = ConnectionState.STARTED;
		}
	}	
	
	/**
	 * The configuration is always stored, but it is posted for sending only when the state is
	 * AUTHORIZED; otherwise it goes out when authorization arrives.
	 */
	public void configure(ReceiverConfiguration configuration)
	{
		synchronized (mConfigurationLock) {
			mConfiguration = configuration;
		}
		
		synchronized (mConnectionStateLock) {
			if(mState == ConnectionState.AUTHORIZED)
			{
				mLifecycle.post(mSendConfiguration);
			}
		}
	}

	@Override
	public void close() {
		
		final Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				closeServerSession();
			}
		};
		
		// On the handler's own thread the close runs directly, because waiting there would block
		// the very thread that must run the close.
		if(Thread.currentThread() == mLifecycle.getLooper().getThread())
		{
			runnable.run();
		}else
		{
			// The runnable is posted while the lock is held, so its notify cannot fire before
			// wait() starts; wait() releases the lock so that closeServerSession can take it.
			synchronized(mConnectionStateLock)
			{
				mLifecycle.postAtFrontOfQueue(runnable);
				try {
					while(mState != ConnectionState.CLOSED)
					{
						mConnectionStateLock.wait();
					}
				} catch (InterruptedException e) {
					// Restores the interrupt flag and returns, possibly before the state has
					// reached CLOSED.
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	
	
	/**
	 * Cancels all four scheduled runnables and unregisters from the connection, which also drops
	 * this listener's undelivered packet messages. It then sets CLOSED and wakes a close() caller
	 * waiting on the lock; calling it again repeats the same steps.
	 */
	final void closeServerSession()
	{
		synchronized(mConnectionStateLock)
		{
			mLifecycle.removeCallbacks(mSendPing);
			mLifecycle.removeCallbacks(mSendPingResponse);
			mLifecycle.removeCallbacks(mPingTimeout);
			mLifecycle.removeCallbacks(mSendConfiguration);
			
			mConnection.removeConnectionListener(this);
			
			mState = ConnectionState.CLOSED;
			
			mConnectionStateLock.notify();
		}
	}

	@Override
	public void onClosed(boolean unexpected) {
		closeServerSession();
	}
}
