package welvavex.jssi.interfaces.subscriptions;

/**
 * Identifies a generic subscription with custom subscription type identifier.
 *
 */
public class SubscriptionTypeGeneric extends SubscriptionType {
    /**
     * The identifier becomes the name used by equals, hashCode and toString.
     */
    public SubscriptionTypeGeneric(String subscriptionTypeId) {
        super(subscriptionTypeId);
    }
}
