package unnamed;

/**
 * Posted when the content of an item set has been updated.
 */
public class UserContentUpdatedEvent {
    public final ItemSet itemSet;

    public UserContentUpdatedEvent(ItemSet itemSet) {
        this.itemSet = itemSet;
    }
}
