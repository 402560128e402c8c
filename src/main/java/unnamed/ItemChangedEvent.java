package unnamed;

/**
 * Posted when an item of an item set changes or is removed.
 */
public class ItemChangedEvent {
    public final ItemSet itemSet;
    public final String itemId;

    public ItemChangedEvent(ItemSet itemSet, String itemId) {
        this.itemSet = itemSet;
        this.itemId = itemId;
    }
}
