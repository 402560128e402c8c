/*
 * Holds the values describing an RTK reference station: its coordinates, name, numeric ID, antenna
 * height and optional advanced base data. All are set at construction and only read back through
 * getters.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.interfaces.gnss.Coordinates;

public class ReferenceStation {
    private Coordinates coordinates;
    private String name;
    private int ID;
    private double antennaHeight;
    private AdvancedBaseData advancedBaseData;
    /**
     * Package-private, and set true only when the constructor gets non-null advanced base data;
     * with null, this flag stays false and advancedBaseData stays null.
     */
    boolean hasAdvancedBaseData = false;

    public ReferenceStation(Coordinates coords, String name, int id, double antennaHeight, AdvancedBaseData advancedBaseData) {
        this.coordinates = coords;
        this.name = name;
        ID = id;
        this.antennaHeight = antennaHeight;
        if(advancedBaseData != null) {
            this.advancedBaseData = advancedBaseData;
            this.hasAdvancedBaseData = true;
        }
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public String getName() {
        return name;
    }

    public int getID() {
        return ID;
    }

    public double getAntennaHeight() {
        return antennaHeight;
    }

    public AdvancedBaseData getAdvancedBaseData() {
        return advancedBaseData;
    }

    public boolean hasAdvancedBaseData() {
        return hasAdvancedBaseData;
    }
}
