/*
 * The four actions an AuthResult can carry, one for each of its static factories.
 */
package unnamed;

public enum AuthAction {
    RETRY, SKIP, REQUEST_CREDENTIALS, NOT_SECURITY_RELATED;
}
