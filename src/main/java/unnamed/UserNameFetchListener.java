package unnamed;

/**
 * Receives, on the main thread, the full name that ServiceConnector fetched for a user name.
 */
public interface UserNameFetchListener {
  void onUserNameFetched(String fullName);
}
