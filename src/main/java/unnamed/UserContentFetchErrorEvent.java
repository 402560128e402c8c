package unnamed;

/**
 * Posted when fetching the content of an item set fails.
 */
public class UserContentFetchErrorEvent {
    public final ItemSet itemSet;

    public UserContentFetchErrorEvent(ItemSet itemSet) {
        this.itemSet = itemSet;
    }
}
