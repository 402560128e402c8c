package welvavex.jssi.interfaces.gnss.rtk;

/**
 * Optional data of a reference station beyond its position, name and antenna height.
 */
public class AdvancedBaseData {
}
