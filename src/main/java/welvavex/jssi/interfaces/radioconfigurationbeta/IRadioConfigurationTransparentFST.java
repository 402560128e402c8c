/*
 * Adds no members; it reuses all Pacific Crest settings, like the plain transparent interface.
 */
package welvavex.jssi.interfaces.radioconfigurationbeta;

public interface IRadioConfigurationTransparentFST extends IRadioConfigurationPacificCrest {
}
