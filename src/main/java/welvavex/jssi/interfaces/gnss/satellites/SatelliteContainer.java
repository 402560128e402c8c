/*
 * Copies the given satellites into a new ArrayList, and a null collection makes that copy throw
 * NullPointerException. getSatellites returns the internal list itself.
 */
package welvavex.jssi.interfaces.gnss.satellites;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SatelliteContainer {
    private List satellites;

    public SatelliteContainer(Collection sats) {
        ArrayList<ISatellite> list = new ArrayList<ISatellite>(sats);
        satellites = list;
    }

    public List getSatellites() {
        return satellites;
    }
}
