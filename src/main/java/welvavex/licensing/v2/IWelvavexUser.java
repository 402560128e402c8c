package welvavex.licensing.v2;

/**
 * The signed-in user that the driver manager licenses its drivers for.
 */
public interface IWelvavexUser {
}
