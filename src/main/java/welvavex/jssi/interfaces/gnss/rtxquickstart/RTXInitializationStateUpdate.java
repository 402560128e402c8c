/*
 * Holds one RTX initialization state, set at construction with no setter, as handed to listener
 * callbacks.
 */
package welvavex.jssi.interfaces.gnss.rtxquickstart;

public class RTXInitializationStateUpdate {
    private RTXInitializationState state;

    public RTXInitializationStateUpdate(RTXInitializationState state) {
        this.state = state;
    }

    public RTXInitializationState getState() {
        return state;
    }
}
