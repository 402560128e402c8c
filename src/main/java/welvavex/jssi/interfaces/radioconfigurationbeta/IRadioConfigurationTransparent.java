/*
 * Adds no members; it takes every radio setting from the Pacific Crest configuration interface.
 */
package welvavex.jssi.interfaces.radioconfigurationbeta;

public interface IRadioConfigurationTransparent extends IRadioConfigurationPacificCrest {
}
