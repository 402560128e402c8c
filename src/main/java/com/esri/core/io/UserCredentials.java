package com.esri.core.io;

import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.io.handler.UserCredentialsInternal;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.KeyStore;

/**
 * Class UserCredentials encapsulate the user credentials like Http user
 * account, token etc. required to access a token based secured resource.
 * 
 */
public class UserCredentials implements Serializable {

	/**
	 * The authentication type of a secured resource.
	 */
	public enum AuthenticationType {
		
		/**
		 * The ArcGIS Server instance does not have any authentication setup.
		 */
		NONE,
		/**
		 * The ArcGIS Server instance uses token based authentication.
		 */
		TOKEN,
		/**
		 * The ArcGIS Server instance uses HTTP authentication.
		 */
		HTTP,
		/**
		 * The ArcGIS Server instance uses certificates.
		 */
		CERTIFICATE,
		/**
		 * The ArcGIS Server instance uses an authentication method that is not supported.
		 */
		UNKNOWN;
	}

	/**
	 * Fixed stream identifier; changing it stops previously serialized credentials from being read
	 * back.
	 */
	private static final long serialVersionUID = 5661154003751399898L;

	/**
	 * Static, so it applies to every UserCredentials deserialized afterwards, not to one instance.
	 * readObject checks it when reading, whatever it was when the object was written.
	 */
	private static boolean sDefaultReadObject = false; 

	private UserCredentialsInternal userCredsInternal;

	/**
	 * Initializes with a new empty user credentials.
	 */
	public UserCredentials() {
		userCredsInternal = new UserCredentialsInternal();
	}

	/**
	 * Deep copies the credentials.
	 * @param userCreds The user credentials provided.
	 */
	public UserCredentials(UserCredentials userCreds) {
		// Copies through the UserCredentialsInternal copy constructor. A null argument throws
		// NullPointerException on the field access.
		userCredsInternal = new UserCredentialsInternal(userCreds.userCredsInternal);
	}

	/**
	 * Gets a deep copy of this credentials.
	 * @return A deep copy of this credentials.
	 */
	public UserCredentials getCopy() {
		return new UserCredentials(this);
	}
	
	/**
	 * Sets the trust keystore, to verify the remote server during SSL handshake.
	 * @param trustStore The trust keystore.
	 */
	public static void setTrustStore(KeyStore trustStore) {
		// Passes null for the password and the client keystore, so only the trust store is
		// supplied. The setting is static and not tied to any instance.
		setTrustStore(trustStore, null, null);
	}
	
	/**
	 * Sets the client keystore password and trust keystore.
	 * @param trustStore The trust keystore.
	 * @param keyStorePassword The the client keystore password, null if none.
	 * @param clientStore The client keystore, null if none.
	 */
	public static void setTrustStore(KeyStore trustStore, String keyStorePassword, KeyStore clientStore) {
		UserCredentialsInternal.setTrustStore(clientStore, keyStorePassword, trustStore);
	}

	/**
	 * Gets the domain associated with the user HTTP account, this is useful while accessing a domain protected (NT) 
	 * secured resource. Returns null if there is no associated domain.
	 * @return The domain.
	 */
	public String getDomain() {
		return userCredsInternal.getDomain();
	}

	/**
	 * Sets the domain associated with the user HTTP account, this is required when accessing a domain protected (NT) 
	 * secured resource.
	 * @param domain The domain.
	 */
	public void setDomain(String domain) {
		userCredsInternal.setDomain(domain);
	}

	/**
	 * Sets the user account for accessing Http secured resource.
	 * @param userName The user name.
	 * @param password The account password.
	 */
	public void setUserAccount(String userName,  String password) {
		userCredsInternal.setUserAccount(userName, password);
	}

	/**
	 * Sets the user name for accessing a secured resource where the password is not required.
	 * @param userName The user name.
	 */
	public void setUserName(String userName) {
		userCredsInternal.setUserName(userName);
	}

	/**
	 * Gets an optional url, which is useful for storing the user set up associated with domain protected (NT) account.
	 * Returns null if the value isn't specified.
	 * @return The set up url.
	 */
	public String getSetUpUrl() {
		return this.userCredsInternal.getSetupUrl();
	}
	
	/**
	 * Sets the optional url, which is useful for storing the user set up associated with domain protected (NT) account.
	 * By default its value is null.
	 * @param setupUrl The set up url.
	 */
	public void setSetUpUrl(String setupUrl) {
		this.userCredsInternal.setSetupUrl(setupUrl);
	}

	/**
	 * Sets the user token to access secured resource.
	 * @param token The user token from the token service.
	 * @param referer The referer used while creating the token.
	 */
	public void setUserToken(String token,  String referer) {
		// Uses -1 as the expiry, the value getTokenExpiry reports when no expiry is set.
		setUserToken(token, -1, referer);
	}
	
	/**
	 * Sets the user token to access secured resource.
	 * @param token The user token from the token service.
	 * @param tokenExpiry The time when the token expires, in ms since January 1, 1970.
	 * @param referer The referer used while creating the token.
	 */
	public void setUserToken(String token, long tokenExpiry, String referer) {
		userCredsInternal.setUserToken(token, tokenExpiry, referer);
	}
	
	/**
	 * Sets the token service Url, if the token service Url is different from those defined in ArcGIS server.
	 * @param tokenServiceUrl The token service URL.
	 */
	public void setTokenServiceUrl(String tokenServiceUrl) {
		userCredsInternal.setTokenServiceUrl(tokenServiceUrl);
	}

	/**
	 * Gets the user token to access secured resource.
	 * @return The token.
	 */
	public String getToken() {
		return userCredsInternal.getToken();
	}

	/**
	 * Gets the time when the token expires.
	 * @return The token expiry time, in ms since January 1, 1970. Returns -1 if its not set.
	 */
	public long getTokenExpiry() {
		return userCredsInternal.getTokenExpiry();
	}
	
	/**
	 * Gets the referer used while creating the token.
	 * @return The referer.
	 */
	public String getReferer() {
		return userCredsInternal.getReferer();
	}

	/**
	 * Gets the token services url where the token was generated.
	 * @return The URL where the token was generated.
	 */
	public String getTokenServiceUrl() {
		return userCredsInternal.getTokenServiceUrl();
	}

	/**
	 * Gets the user name in the user HTTP account.
	 * @return The user name, returns null, if there is no associated user name.
	 */
	public String getUserName() {
		return userCredsInternal.getUserName();
	}

	/**
	 * Gets the account password in user HTTP account.
	 * @return The account password.
	 */
	public String getPassword() {
		return userCredsInternal.getPassword();
	}
	
	/**
	 * Gets a value indicating whether the SSL connection required to compute the credentials.
	 * @return a value indicating whether the SSL connection required to compute the credentials.
	 */
	public boolean isSSLRequired() {
		return userCredsInternal.isSSLRequired();
	}

	/**
	 * Sets a value indicating whether the SSL connection required to compute the credentials.
	 * @param ssl value indicating whether the SSL connection required to compute the credentials.
	 */
	public void setSSLRequired(boolean ssl) {
		userCredsInternal.setSSLRequired(ssl);
	}

	/**
	 * Gets the Authentication type of the secured resource.
	 * @param  serviceUrl The service URL where the resource is hosted.
	 * @return The Authentication type of the secured resource.
	 */
	public static AuthenticationType getServiceAuthenticationType(String serviceUrl) {		
		return UserCredentialsInternal.getServiceAuthenticationType(serviceUrl);
	}
	
	/**
	 * Clears the internal cache storing the credentials against the service information.
	 */
	public static void clearCachedCredentials() throws EsriSecurityException {
		// Static call, so it is not limited to the credentials of this instance.
		ServiceCredentials.clearCachedCredentials();
	}

	/**
	 * Gets the Authentication type of the user credentials.
	 * @return the authentication type.
	 */
	public AuthenticationType getAuthenticationType(){
		return userCredsInternal.getAuthenticationType();
	}

	/**
	 * Sets the AuthenticationType of the user credentials.
	 * @param auth The AuthenticationType.
	 */
	public void setAuthenticationType(AuthenticationType auth) {
		userCredsInternal.setAuthenticationType(auth);
	}

	/**
	 * Determines whether user credentials are set.
	 * @return a value indicating whether user credentials are set.
	 */
	public boolean isEmpty() {
		return userCredsInternal.isEmpty();
	}

	/**
	 * Delegates to the internal object, as equals does, so the two stay consistent with each
	 * other.
	 */
	@Override
	public int hashCode() {
		return userCredsInternal.hashCode();
	}
	
	/**
	 * instanceof also rejects null. Two objects are equal exactly when their internal credentials
	 * are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UserCredentials))
			return false;
		
		UserCredentialsInternal cr = ((UserCredentials) o).userCredsInternal;
		return userCredsInternal.equals(cr);
	}

	@Override
	public String toString() {
		return userCredsInternal.toString();
    }
	
	/**
	 * Gets a value indicating whether the default java read/write object is used, or the custom one.
	 * @return a value indicating whether the default java read/write object is used, or the custom one.
	 */
	public static boolean isDefaultReadObject() {
		return sDefaultReadObject;
	}
	
	/**
	 * Sets a value indicating whether the default java read/write object is used, or the custom one.
	 * @param isDefault value to use default readObject.
	 */
	public static void setDefaultReadObject(boolean isDefault) {
		sDefaultReadObject = isDefault;
	}
	
	/**
	 * Writes only the internal credentials object. The custom branch of readObject reads back that
	 * single object in the same position.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.writeObject(userCredsInternal);
	}

	/**
	 * The path is chosen by the static flag at read time. The custom branch expects exactly the
	 * one object that writeObject writes.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		if (sDefaultReadObject)
			in.defaultReadObject();
		else
			userCredsInternal = (UserCredentialsInternal) in.readObject();
	}
	
}
