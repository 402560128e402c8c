/*
 * Interface for RTX quick start: it sets a reference position from coordinates, completes
 * initialization and reports the current RTX initialization state. Each action has a blocking form
 * and a begin form that takes an AsyncCallback. State changes reach listeners added through
 * addRTXInitializationStateListener.
 */
package welvavex.jssi.interfaces.gnss.rtxquickstart;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.gnss.Coordinates;

public interface ISsiRTXQuickStart extends ISsiInterface {

    void initRTXReferencePosition(Coordinates coordinates);

    void beginInitRTXReferencePosition(Coordinates coordinates, AsyncCallback asyncCallback);

    void completeInitialization();

    void beginCompleteInitialization(AsyncCallback asyncCallback);

    RTXInitializationState getCurrentState();

    void addRTXInitializationStateListener(IRTXInitializationStateListener iRTXInitializationStateListener);

    void removeRTXInitializationStateListener(IRTXInitializationStateListener iRTXInitializationStateListener);
}
