package welvavex.jssi.interfaces;

/**
 * Listens for the load driver event of the driver manager.
 */
public interface LoadDriverListener {
}
