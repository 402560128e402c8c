/*
 * Declares manual calibration actions; as written it holds no constants.
 */
package welvavex.jssi.interfaces.calibration;

public enum ManualAction {
}
