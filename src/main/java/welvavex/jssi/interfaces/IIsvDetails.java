package welvavex.jssi.interfaces;

/**
 * The details of the independent software vendor, handed to the driver manager.
 */
public interface IIsvDetails {
}
