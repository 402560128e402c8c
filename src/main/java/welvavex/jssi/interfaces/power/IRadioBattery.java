package welvavex.jssi.interfaces.power;

/**
 * A concrete power source implementation.
 * We have a spezial interface for an radio battery power source to get
 * detailed object information.
 * @see IPowerSource
 */
public interface IRadioBattery extends IBattery {
}
