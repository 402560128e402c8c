package welvavex.jssi.interfaces.subscriptions;

/**
 * A subscription of the sensor, as ISsiSubscriptions.getSubscription returns it.
 */
public interface ISubscription {
}
