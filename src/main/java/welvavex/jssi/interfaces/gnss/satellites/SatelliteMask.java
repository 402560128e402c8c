/*
 * Satellite mask as a list of parameters. The list is copied at construction, and getParameters
 * returns that copy itself.
 */
package welvavex.jssi.interfaces.gnss.satellites;

import java.util.ArrayList;
import java.util.List;

public class SatelliteMask {
    private final List parameters;

    public SatelliteMask(List parameterList) {
        parameters = new ArrayList<>(parameterList);
    }

    public List getParameters() {
        return parameters;
    }

}
