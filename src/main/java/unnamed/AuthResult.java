/*
 * Pairs an AuthAction with the credentials to use for it. Each static factory fixes the action,
 * and only retry supplies credentials, so getCredentials returns null for every other factory.
 * Both fields are set once in the constructor and have no setters.
 */
package unnamed;

import com.esri.core.io.UserCredentials;

public class AuthResult {
    private AuthAction type;
    private UserCredentials credentials;


    public static final AuthResult skip() {
        return new AuthResult(AuthAction.SKIP, null);
    }

    /**
     * Stores the given credentials as they are, so passing null yields a RETRY result with no
     * credentials.
     */
    public static final AuthResult retry(UserCredentials usercredentials) {
        return new AuthResult(AuthAction.RETRY, usercredentials);
    }

    public static final AuthResult requestCredentials() {
        return new AuthResult(AuthAction.REQUEST_CREDENTIALS, null);
    }

    public static final AuthResult notSecurityRelated() {
        return new AuthResult(AuthAction.NOT_SECURITY_RELATED, null);
    }

    public AuthResult(AuthAction authAction, UserCredentials usercredentials) {
        type = authAction;
        credentials = usercredentials;
    }

    public AuthAction getType() {
        return type;
    }

    public UserCredentials getCredentials() {
        return credentials;
    }
}
