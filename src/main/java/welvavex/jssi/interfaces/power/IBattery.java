package welvavex.jssi.interfaces.power;

/**
 * A battery as a power source: the internal battery or the radio battery.
 */
public interface IBattery extends IPowerSource {
}
