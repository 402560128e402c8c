package welvavex.jssi.interfaces.gnss.nmeaoutput;

/**
 * The settings of NMEA output on Bluetooth
 */
public interface INmeaBluetoothOutputSettings extends INmeaOutputSettings {
}
