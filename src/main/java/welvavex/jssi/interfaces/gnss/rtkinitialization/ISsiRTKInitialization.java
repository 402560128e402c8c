/*
 * Resets RTK initialization, either blocking through reset or asynchronously through beginReset
 * with a callback.
 */
package welvavex.jssi.interfaces.gnss.rtkinitialization;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiRTKInitialization extends ISsiInterface {
    void reset();

    void beginReset(AsyncCallback asyncCallback);
}
