package unnamed;

/**
 * A location source whose receiver needs a Welvavex Mobile Manager login: it takes the account ID
 * the login gives (onResult) and connects only once authenticated.
 */
public interface WelvavexLocationSource extends StringListener {
    boolean isAuthenticated();
}
