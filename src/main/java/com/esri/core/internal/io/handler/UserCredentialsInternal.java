package com.esri.core.internal.io.handler;

import com.esri.core.io.UserCredentials;
import com.esri.core.io.UserCredentials.AuthenticationType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.security.KeyStore;

/**
 * Holds one set of credentials: a username and password, or a token with referer and expiry. The
 * trust store is static and shared by every instance.
 */
public class UserCredentialsInternal implements Serializable
{
	private static final long serialVersionUID = 5661154003751399898L;

	/**
	 * Certificate collection for SSL validation
	 */
	private static KeyStore _trustStore = null;

	/*
	 * Instance members
	 */
	protected String userName = null;
	private String password = null;
	private String _token = null;
	private String _tokenServiceUrl = null;
	private String _referer = null;
	private long _tokenExpires;
	protected boolean _SSLRequired;
	private AuthenticationType _type = null;
	
	private String domain = "";
	
	private String setupUrl = null;
	
	/**
	 * Creates an empty credentials object
	 */
	public UserCredentialsInternal ()
	{
	}

	/**
	 * Creates a new instance of credentials, copying state over from an
	 * existing instance.
	 * 
	 * @param src An existing instance of credentials to copy state over
	 */
	public UserCredentialsInternal (UserCredentialsInternal src)
	{
		// A null source leaves every field at its default, so the copy is empty and domain is "".
		if (src != null)
		{
			this._token = src._token;
			this.userName = src.userName;
			this.password = src.password;
			this._tokenServiceUrl = src._tokenServiceUrl;
			this._tokenExpires = src._tokenExpires;
			this._referer = src._referer;
			this._SSLRequired = src._SSLRequired;
			this._type = src._type;
			this.domain = src.domain;
		}
	}

	/**
	 * Clones state from this instance to a new instance.
	 */
	public UserCredentialsInternal getCopy ()
	{
		return new UserCredentialsInternal (this);
	}
	/**
	 *  Sets the certificate collection for SSL validation
	 */
	public static void setTrustStore(KeyStore trustStore) 
	{
		// Passes no key store or key password, so only the trust side is set.
		setTrustStore(null, null, trustStore);
	}
	/**
	 *  Sets the key store and the certificate collection for SSL/PKI validation
	 */
	public static void setTrustStore(KeyStore keyStore, String keyPassword, KeyStore trustStore)
	{
		// Static: replaces the trust store for every instance and pushes it to HttpHandler, so it
		// affects all later connections.
		_trustStore = trustStore;
		HttpHandler.setTrustStore(keyStore, keyPassword, trustStore);
	}
	/**
	 * Gets the domain associated with a user
	 */
	public String getDomain ()
	{
		return this.domain;
	}
	/**
	 * Sets the domain associated with a user
	 */
	public void setDomain (String domain)
	{
		this.domain = domain;
	}
	/**
	 * Sets the account credentials
	 * 
	 * @param username
	 *            The account username
	 * @param password
	 *            The account password
	 */
	public void setUserAccount (String username, String password)
	{
		/*
		 * Validate this hasn't been set with a token
		 */
		if (_token != null)
		{
			// A token takes priority. The account is left unchanged with no exception, so callers
			// must check the result themselves.
			System.err
					.println("Credentials have been set with a token. Username and password will not be applied. Please create a new credentials object and set username and password on it.");
		}
		else
		{

			// Whitespace-only values count as empty. For example, a password of "  " is rejected.
			if (username == null || username.trim().length() == 0
					|| password == null || password.trim().length() == 0)
			{
				throw new IllegalArgumentException(
						"Username and password must be non-empty strings");
			}

			// The username is trimmed but the password is kept exactly as given, since spaces in a
			// password can be significant.
			this.userName = username.trim();
			this.password = password;
		}
	}

	/**
	 * Sets the username
	 * 
	 * @param username
	 *            The account username
	 */
	public void setUserName (String username)
	{

		if (username == null || username.trim().length() == 0)
		{
			throw new IllegalArgumentException(
					"Username and password must be non-empty strings");
		}

		this.userName = username.trim();
	}

	/**
	 * Sets the token used to authenticate a request. The token has no known
	 * expiry (-1).
	 * 
	 * @param token
	 *            The token used to authenticate a request
	 * @param referer
	 *            The HTTP referer header to send on requests
	 */
	public void setUserToken (String token, String referer)
	{
		// -1 marks the token as having no known expiry; getTokenExpiry returns it as is.
		this.setUserToken(token, -1, referer);
	}

	/**
	 * Sets the token used to authenticate a request
	 * 
	 * @param token
	 *            The token used to authenticate a request
	 * @param expires
	 *            The time in epoch time when the token expires
	 * @param referer
	 *            The HTTP referer header to send on requests
	 */
	public void setUserToken (String token, long expires, String referer)
	{
		if (token == null || token.trim().length() == 0 || referer == null
				|| referer.trim().length() == 0)
		{
			throw new IllegalArgumentException(
					"Token and referer must be a non-empty string");
		}

		// The token is stored untrimmed. A value with surrounding spaces passes the check above
		// and is kept with them.
		_token = token;
		_referer = referer;
		_tokenExpires = expires;
	}

	/**
	 * Sets the URL of the service used to generate tokens.
	 * 
	 * @param url
	 *            The URL of the service used to generate tokens
	 */
	public void setTokenServiceUrl (String url)
	{
		if (url == null || url.trim().length() == 0)
		{

			throw new IllegalArgumentException("Token service URL is invalid "
					+ url);
		}

		this._tokenServiceUrl = url;
	}

	/**
	 * Gets the token used to authenticate a request
	 */
	public String getToken ()
	{
		return this._token;
	}

	/**
	 * Gets the time in epoch time when the token expires. A value of -1 means
	 * no known expiry.
	 */
	public long getTokenExpiry ()
	{
		return this._tokenExpires;
	}

	/**
	 * Gets the HTTP referer header to send on requests
	 */
	public String getReferer ()
	{
		return this._referer;
	}

	/**
	 * Gets the URL of the service used to generate tokens.
	 */
	public String getTokenServiceUrl ()
	{
		return this._tokenServiceUrl;
	}

	/**
	 * Gets the username
	 */
	public String getUserName ()
	{
		return userName;
	}

	/**
	 * Gets the password
	 */
	public String getPassword ()
	{
		return this.password;
	}

	/**
	 * Whether SSL is required
	 */
	public boolean isSSLRequired ()
	{
		return _SSLRequired;
	}

	/**
	 * Sets whether SSL is required
	 * 
	 * @param sslRequired
	 *            Whether SSL is required
	 */
	public void setSSLRequired (boolean sslRequired)
	{
		_SSLRequired = sslRequired;
	}
	/**
	 * Gets the authentication type determined through the service metadata
	 */
	public static AuthenticationType getServiceAuthenticationType(String serviceUrl)
	{		
		return HttpHandler.getServiceAuthenticationType(serviceUrl);
	}

	/**
	 * Gets the authentication type
	 */
	public AuthenticationType getAuthenticationType() 
	{
		return this._type;
	}
	/**
	 * Sets the authentication type
	 */
	public void setAuthenticationType(AuthenticationType type)
	{
		this._type = type;
	}
	public String getSetupUrl() 
	{
		return setupUrl;
	}
	public void setSetupUrl(String setupUrl)
	{
		this.setupUrl = setupUrl;
	}
	/**
	 * Whether neither a username nor a token is set.
	 */
	public boolean isEmpty ()
	{
		// Whitespace-only values count as unset. The token needs this trim because setUserToken
		// does not trim it.
		return ((this.userName == null || this.userName.trim().length() <= 0) && (this._token == null || this._token
				.trim().length() <= 0));
	}

	@Override
	public int hashCode ()
	{
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (_SSLRequired ? 1231 : 1237);
		result = prime * result + ((domain == null) ? 0 : domain.hashCode());
		result = prime * result
				+ ((_referer == null) ? 0 : _referer.hashCode());
		result = prime * result + ((_token == null) ? 0 : _token.hashCode());
		// Folds the 64-bit expiry into 32 bits. For example, -1 gives 0xFFFFFFFF00000000 after the
		// XOR, which casts to 0.
		result = prime * result + (int) (_tokenExpires ^ (_tokenExpires >>> 32));
		result = prime * result
				+ ((_tokenServiceUrl == null) ? 0 : _tokenServiceUrl.hashCode());
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		result = prime * result + ((password == null) ? 0 : password.hashCode());
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());

		return result;
	}

	@Override
	public boolean equals (Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Exact class match, so a subclass instance never equals a base instance even with the
		// same fields.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		UserCredentialsInternal other = (UserCredentialsInternal) obj;
		if (_SSLRequired != other._SSLRequired)
		{
			return false;
		}
		if (domain == null)
		{
			if (other.domain != null)
				return false;
		}
		else if (!domain.equals(other.domain))
			return false;
		if (_referer == null)
		{
			if (other._referer != null)
				return false;
		}
		else if (!_referer.equals(other._referer))
			return false;
		if (_token == null)
		{
			if (other._token != null)
				return false;
		}
		else if (!_token.equals(other._token))
			return false;
		if (_tokenExpires != other._tokenExpires)
		{
			return false;
		}
		if (_tokenServiceUrl == null)
		{
			if (other._tokenServiceUrl != null)
				return false;
		}
		else if (!_tokenServiceUrl.equals(other._tokenServiceUrl))
			return false;
		// Identity comparison is enough because AuthenticationType is an enum.
		if (_type != other._type)
		{
			return false;
		}
		if (password == null)
		{
			if (other.password != null)
				return false;
		}
		else if (!password.equals(other.password))
			return false;
		if (userName == null)
		{
			if (other.userName != null)
				return false;
		}
		else if (!userName.equals(other.userName))
			return false;
		return true;
	}

	@Override
	public String toString ()
	{
		StringBuilder builder = new StringBuilder();
		// Prints only the username. The password and token do not appear in this text.
		builder.append("UserCredentials [Username=").append(userName)
				.append("]");
		return builder.toString();
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException 
	{
		// Field order here is the wire format. readObject must read in exactly this order.
		out.writeBoolean(_SSLRequired);
		out.writeLong(_tokenExpires);
		out.writeObject(_referer);
		out.writeObject(_token);
		out.writeObject(_tokenServiceUrl);
		out.writeObject(_type);
		out.writeObject(domain);
		out.writeObject(password);
		out.writeObject(userName);
		out.writeObject(setupUrl);
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// UserCredentials decides which reading path is used for the whole stream.
		if (UserCredentials.isDefaultReadObject())
			in.defaultReadObject();
		else
		{
			_SSLRequired = in.readBoolean();
			_tokenExpires = in.readLong();
			_referer = (String) in.readObject();
			_token = (String) in.readObject();
			_tokenServiceUrl = (String) in.readObject();
			_type = (AuthenticationType) in.readObject();
			domain = (String) in.readObject();
			password = (String) in.readObject();
			userName = (String) in.readObject();
			// setupUrl is written last. Streams that end before it raise OptionalDataException,
			// which leaves setupUrl null.
			try
			{
				setupUrl = (String) in.readObject();
			}
			catch( OptionalDataException err )
			{
				// Streams without a setupUrl end here, do nothing else
			}
		}
	}
}
