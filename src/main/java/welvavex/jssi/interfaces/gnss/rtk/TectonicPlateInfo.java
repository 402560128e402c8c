package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.interfaces.gnss.TectonicPlate;

/**
 * Plain mutable holder. All fields can be changed after construction through the setters, with no
 * checks on plate or distance.
 */
public class TectonicPlateInfo {
    /**
     * Represents global position and geographical attributes of a tectonic
     * plate.
     */
    private TectonicPlate tectonicPlate;
    /**
     * True if the requested position is inside the tectonic plate. The
     * interpretation must consider report on region, calculated on predefined
     * minimum distance from tectonic plate border line.
     */
    private boolean inside;
    /**
     * Minimum distance of the requested position from tectonic plate border
     * line. Depends on resolution and generalization of the underlying
     * tectonic plate model.
     */
    private double distance;

    /**
     * Bean-style constructor: the plate starts null, inside false and distance 0.0 until the
     * setters run.
     */
    public TectonicPlateInfo() {
    }

    public TectonicPlateInfo(TectonicPlate tectonicPlate, boolean inside,
                             double distance) {
        this.tectonicPlate = tectonicPlate;
        this.inside = inside;
        this.distance = distance;
    }


    public TectonicPlate getTectonicPlate() {
        return tectonicPlate;
    }

    public void setTectonicPlate(TectonicPlate tectonicPlate) {
        this.tectonicPlate = tectonicPlate;
    }

    public boolean isInside() {
        return inside;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
