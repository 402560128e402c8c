/*
 * Callback that receives an IdleAnglesChangedEvent carrying new spherical angles.
 */
package welvavex.jssi.interfaces.totalstation;

import java.util.EventListener;

public interface IIdleAnglesChangedListener extends EventListener {
    void idleAnglesChanged(IdleAnglesChangedEvent eventArgs);
}
