/*
 * Abstract base for an electronic bubble interface that only holds two lists, one for bubbles and
 * one for pending bubbles, both starting empty.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.electronicbubble;

import welvavex.jssi.interfaces.gnss.electronicbubble.ISsiElectronicBubble;

public abstract class SsiElectronicBubbleBase implements ISsiElectronicBubble
{
    private java.util.ArrayList bubbles = new java.util.ArrayList();
    private java.util.ArrayList pendingBubbles = new java.util.ArrayList();
}
