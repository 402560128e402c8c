package unnamed;

/**
 * Posted when the user's content has been refreshed.
 */
public class UserContentRefreshedEvent {
}
