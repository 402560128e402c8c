package unnamed;

/**
 * Posted when fetching the content of an item set has finished.
 */
public class UserContentFetchFinishedEvent {
    public final ItemSet itemSet;

    public UserContentFetchFinishedEvent(ItemSet itemSet) {
        this.itemSet = itemSet;
    }
}
