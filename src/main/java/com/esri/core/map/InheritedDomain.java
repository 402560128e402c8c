package com.esri.core.map;

/**
 * {@link InheritedDomain} is a domain that is inherited from the layer itself.
 * <p>
 * See {@link CodedValueDomain} documentation and sample usage.
 * 
 */
public class InheritedDomain extends Domain {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Every instance shares this value, and getType returns it.
	 */
	final static String type = "inherited";

	/**
	 * Constructs a new instance with specified domain name.
	 * 
	 * @param name
	 *            the domain name
	 */
	public InheritedDomain(String name) {
		domainName = name;
	}
	
	/**
	 * Leaves domainName as Domain initializes it.
	 */
	public InheritedDomain() {

	}

	/**
	 * Returns the domain type. The type is used as the discriminator in domain
	 * hierarchy.
	 * 
	 * @return the domain type
	 */
	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "InheritedDomain [domainName=" + domainName + "]";
	}

}
