/*
 * Declares an abstract base for the RTX quick start interface that adds no behaviour of its own.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.rtxquickstart;

import welvavex.jssi.interfaces.gnss.rtxquickstart.ISsiRTXQuickStart;

public abstract class SsiRTXQuickStartBase implements ISsiRTXQuickStart {
}
