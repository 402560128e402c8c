/*
 * Callback through which RTX initialization state updates reach registered listeners.
 */
package welvavex.jssi.interfaces.gnss.rtxquickstart;

public interface IRTXInitializationStateListener {
    void onRTXInitializationStateUpdate(
            RTXInitializationStateUpdate rtxInitializationStateUpdate);
}
