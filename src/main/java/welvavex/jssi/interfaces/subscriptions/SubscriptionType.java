/*
 * Identifies a subscription by one name string; equality and hashing use that name alone, so
 * instances built from the same name, both null included, match as hash-collection keys.
 */
package welvavex.jssi.interfaces.subscriptions;

/**
 * The SubscriptionType identifies a specific subscription.
 *
 */
public class SubscriptionType {
    private String name;

    public SubscriptionType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null name hashes as 0, giving 31; otherwise the result is 31 plus the name's hash.
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        SubscriptionType other = (SubscriptionType) obj;
        if (this.name == null) {
            if (other.name != null) return false;
        } else if (!this.name.equals(other.name)) return false;
        return true;
    }
}
