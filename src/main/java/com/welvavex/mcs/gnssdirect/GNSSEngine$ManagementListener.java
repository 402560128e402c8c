/*
 * Maps connection-management events onto the engine. Authorization rejections, ping timeouts and
 * unauthorized access become server errors. Permission requests and denied configurations fan out
 * to the engine's listener sets. The AUTHORIZED case is the hand-off that completes connect():
 * under mConnectionLock it passes the saved Uri to the translator, clears it and wakes the thread
 * waiting in connect().
 */
package com.welvavex.mcs.gnssdirect;

import android.util.Log;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;
import com.welvavex.mcs.gnssdirect.dataobjects.UserPermission;
import com.welvavex.mcs.gnssdirect.enums.AuthorizationResponse;
import com.welvavex.mcs.gnssdirect.enums.ServerErrorType;
import com.welvavex.mcs.gnssdirect.internal.ConnectRequest;
import com.welvavex.mcs.gnssdirect.listeners.ReceiverConfigurationDeniedListener;
import com.welvavex.mcs.gnssdirect.listeners.UserPermissionRequiredListener;

import java.util.Set;

class GNSSEngine$ManagementListener implements ConnectionManagement.Listener
{
    final GNSSEngine engine;

    GNSSEngine$ManagementListener(GNSSEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onUnauthorizedAccess()
    {
        engine.onServerError(ServerErrorType.NOT_AUTHORIZED);
    }

    @Override
    public void onAuthorizationResponse(AuthorizationResponse authorizationResponse)
    {
        Log.i("GNSSENGINE", String.format("Received authorization response: %s", authorizationResponse.name()));
        switch (authorizationResponse)
        {
            case AUTHORIZED:
                // This lock pairs with the wait loop in connect(). Setting
                // mReturnFromConnectMethod before notify lets the waiter leave the loop, and a
                // spurious wakeup before that just waits again.
                synchronized (engine.mConnectionLock)
                {
                    // Only proceed while connect() is still waiting for the authorization.
                    if(engine.mReceiverConnectionState == GNSSEngine$ConnectionState.CONNECTING)
                    {
                        ConnectRequest request = new ConnectRequest(engine.mConnectionDetails);
                        engine.mTranslator.connect(request);

                        // With the Uri null and the state still CONNECTING,
                        // validateConnectionState throws until onConnected moves the state to
                        // CONNECTED.
                        engine.mConnectionDetails = null;
                        engine.mReturnFromConnectMethod = true;
                        engine.mConnectionLock.notify();
                    }
                }
                break;
            // Both rejections go through onServerError. The state is not yet CONNECTED, so it
            // reports a connect failure and releases the thread blocked in connect().
            case NOT_AUTHORIZED:
                engine.onServerError(ServerErrorType.NOT_AUTHORIZED);
                break;
            case CLIENT_TOO_OLD:
                engine.onServerError(ServerErrorType.CLIENT_NOT_SUPPORTED);
                break;

            // Any other response is only logged above, and connect() keeps waiting.
            default:
                break;
        }
    }

    @Override
    public void onPingTimeout()
    {
        engine.onServerError(ServerErrorType.TIMEOUT);
    }

    /**
     * Close requests from the server are ignored here, and the connection stays open.
     */
    @Override
    public void onRequestClientClose() {
    }


    @Override
    public void onUserPermissionRequired(UserPermission userPermission)
    {
        for (UserPermissionRequiredListener userPermissionRequiredListener : (Set<UserPermissionRequiredListener>) engine.mUserPermissionRequiredListeners)
        {
            userPermissionRequiredListener.onUserPermissionRequired(userPermission);
        }
    }

    @Override
    public void onConfigurationDenied(ReceiverConfiguration attemptedConfiguration)
    {
        for(ReceiverConfigurationDeniedListener configurationChangeDeniedListener : (Set<ReceiverConfigurationDeniedListener>) engine.mConfigurationDeniedListeners)
        {
            // The changeset is rebuilt for each listener. It diffs the attempt against the
            // configuration cached by the last onConfigurationChanged, which is null if none has
            // arrived since the engine was built.
            ReceiverConfigurationChangeset diffsAgainstCurrentCache = new ReceiverConfigurationChangeset(engine.mCachedConfiguration, attemptedConfiguration);
            ReceiverConfigurationDenied receiverConfigurationDenied = new ReceiverConfigurationDenied(attemptedConfiguration, diffsAgainstCurrentCache);
            configurationChangeDeniedListener.onReceiverConfigurationDenied(receiverConfigurationDenied);
        }
    }
}
