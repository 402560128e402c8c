package welvavex.jssi.interfaces.subscriptions;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * The ISsiSubscriptions interface allows the client to get a supported subscription object
 * to subscribe the events (for example {@link ILinkQualityListener}).
 *
 * <b>Remarks</b>
 * <ul>
 *   <li>If <code>subscriptionType</code> is null, the methods of the interface throw an ArgumentException.</li>
 *   <li>If a subscription is not supported (marked as <code>false</code> in the interface property table),
 *       the methods of the interface throw a NotSupportedException.</li>
 * </ul>
 *
 *
 *
 * @see ISubscription
 * @see ISystem#getSsiInterface(Class)
 */
public interface ISsiSubscriptions extends ISsiInterface {
    /**
     * Determines whether a subscription of requested type is available.
     *
     * <b>Remarks</b>
     * <ul>
     *   <li>If <code>subscriptionType</code> is null, there is an exception and the return
     *       value shows <code>false</code>.</li>
     * </ul>
     *
     * <b>Exceptions</b>
     * <ul>
     *   <li>ArgumentNullException: Thrown when <code>subscriptionType</code> is <code>null</code></li>
     * </ul>
     *
     * @param subscriptionType subscription type to check for
     * @return <code>true</code> if there is a subscription of requested type, otherwise <code>false</code>
     */
    boolean hasSubscription(SubscriptionType subscriptionType);

    /**
     * Provides a list of supported subscription types.
     *
     * <b>Exceptions</b>
     * <ul>
     *   <li>BluetoothDeviceException: Thrown when Bluebooth device is not accessible</li>
     * </ul>
     *
     * @return collection of SubscriptionType
     * @see ISsiSubscriptions#getSubscription(SubscriptionType)
     */
    Collection listSupportedSubscriptionTypes();

    /**
     * Begins the asynchronous call to get a supported subscription.
     *
     * <b>Remarks</b>
     * <ul>
     *   <li>If <code>subscriptionType</code> is <code>null</code>, there is an exception
     *       and a <code>null</code> reference is returned.</li>
     * </ul>
     *
     * <b>Exceptions</b>
     * <ul>
     *   <li>ArgumentNullException: Thrown when <code>subscriptionType</code> is <code>null</code></li>
     * </ul>
     *
     * @param subscriptionType subscription type to get
     * @param callback callback to be invoked after operation completed
     * @see ISsiSubscriptions#getSubscription(SubscriptionType)
     */
    void beginGetSubscription(SubscriptionType subscriptionType, AsyncCallback callback);

    /**
     * Gets a supported subscription.
     *
     * <b>Remarks</b>
     * <ul>
     *   <li>If <code>subscriptionType</code> is <code>null</code>, there is an exception and
     *       a <code>null</code> reference is returned.</li>
     * </ul>
     *
     * <b>Exceptions</b>
     * <ul>
     *   <li>ArgumentNullException: Thrown when <code>subscriptionType</code> is <code>null</code></li>
     * </ul>
     *
     * @param subscriptionType subscription type to get
     * @see ISsiSubscriptions#hasSubscription(SubscriptionType)
     * @see ISsiSubscriptions#listSupportedSubscriptionTypes()
     * @see ISsiSubscriptions#beginGetSubscription(SubscriptionType, AsyncCallback)
     */
    ISubscription getSubscription(SubscriptionType subscriptionType);
}
