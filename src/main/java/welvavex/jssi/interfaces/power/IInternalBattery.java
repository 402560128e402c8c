package welvavex.jssi.interfaces.power;

/**
 * A concrete power source implementation.
 * We have a spezial interface for an internal battery power source to get
 * detailed object information.
 * @see IPowerSource
 */
public interface IInternalBattery extends IBattery {
}
